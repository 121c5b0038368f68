package com.js.winechainfast.entity

/** A privilege bubble shown on a product card. */
class BubbleListEntity {
    var name: String? = null
    var desc: String? = null
}
