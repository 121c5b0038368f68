package com.js.winechainfast.entity

/** The categories of the save-money (HSQ) mall. */
class HSQProductCategoryEntity {
    val categoryList: List<HSQCategoryListEntity>? = null
}
