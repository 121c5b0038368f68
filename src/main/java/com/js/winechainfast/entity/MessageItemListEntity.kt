package com.js.winechainfast.entity

/**
 * count is the only var; changing it alters equals and hashCode results.
 */
data class MessageItemListEntity(
        val type: Int,
        val name: String?,
        val pictureUrl: String?,
        val message: String?,
        var count: Int,
        val time: String?
)
