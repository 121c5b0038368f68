/*
 * Read-only holder for one user's account data, with nullable text fields and boolean status
 * flags.
 */
package com.js.winechainfast.entity

/**
 * Being a data class, equals, hashCode and copy use all eleven constructor fields.
 */
data class UserEntity(
    val userId: Long,
    val userName: String?,
    val isBindWx: Boolean,
    val securityCode: String?,
    val userAccount: String?,
    val isSetPwd: Boolean,
    val isSetPayPwd: Boolean,
    val isDisabled: Boolean,
    val onekeyCode: String?,
    val servicePhone: String?,
    val wine: Double
)
