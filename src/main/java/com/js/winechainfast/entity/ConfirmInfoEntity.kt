package com.js.winechainfast.entity

/** Information shown when an order is confirmed. */
class ConfirmInfoEntity {
    var usableDesc: String? = null
}
