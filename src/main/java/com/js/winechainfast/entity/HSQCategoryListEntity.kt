package com.js.winechainfast.entity

/** A sub-category of the save-money (HSQ) mall. */
class HSQCategoryListEntity {
    var categoryId: Int = 0
    var categoryName: String? = null
    var icon: String? = null
}
