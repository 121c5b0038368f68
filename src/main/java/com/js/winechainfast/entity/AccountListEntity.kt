package com.js.winechainfast.entity

/** A withdrawal account in the user's account list. */
class AccountListEntity {
    var infoCode: Int = 0
}
