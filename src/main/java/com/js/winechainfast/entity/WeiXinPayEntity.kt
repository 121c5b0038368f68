package com.js.winechainfast.entity

/**
 * Every field is a non-null String, including timeStamp, so all seven must be supplied.
 */
data class WeiXinPayEntity(val prePayId: String, val appId: String, val partnerId: String,
                           val nonceStr: String,val timeStamp: String, val `package`: String, val sign: String)
{
}
