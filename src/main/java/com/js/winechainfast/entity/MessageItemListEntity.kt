package com.js.winechainfast.entity

/**
 * Count is the only var; changing it alters equals and hashCode results.
 */
data class MessageItemListEntity(
        val Type: Int,
        val Name: String?,
        val PictureUrl: String?,
        val Message: String?,
        var Count: Int,
        val Time: String?
)
