package com.js.winechainfast.entity

/** A category of the one-yuan (YYD) mall. */
class YYDCategoryEntity {
    var id: Int = 0
    var name: String? = null
    var icon: String? = null
}
