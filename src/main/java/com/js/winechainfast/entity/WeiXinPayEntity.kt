package com.js.winechainfast.entity

/**
 * Every field is a non-null String, including TimeStamp, so all seven must be supplied.
 */
data class WeiXinPayEntity(val PrePayId: String, val AppId: String, val PartnerId: String,
                           val NonceStr: String,val TimeStamp: String, val Package: String, val Sign: String)
{
}
