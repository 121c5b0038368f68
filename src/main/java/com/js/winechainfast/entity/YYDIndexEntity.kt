package com.js.winechainfast.entity

/** The one-yuan (YYD) mall's index: its categories. */
class YYDIndexEntity {
    var categoryList: List<YYDCategoryEntity>? = null
}
