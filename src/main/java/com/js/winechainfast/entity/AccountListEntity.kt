package com.js.winechainfast.entity

/** A withdrawal account in the user's account list. */
class AccountListEntity {
    var infoCode: Int = 0
    var bankName: String? = null
    var accountName: String? = null
    var accountNo: String? = null
    var isDefault: Boolean = false
}
