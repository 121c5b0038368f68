package com.js.winechainfast.entity

/**
 * Equality covers every field; only the String fields may be null.
 */
data class UserEntity(
    val UserId: Long,
    val UserName: String?,
    val IsBindWx: Boolean,
    val SecurityCode: String?,
    val UserAccount: String?,
    val IsSetPwd: Boolean,
    val IsSetPayPwd: Boolean,
    val IsDisabled: Boolean,
    val OnekeyCode: String?,
    val ServicePhone: String?,
    val Wine: Double
)
