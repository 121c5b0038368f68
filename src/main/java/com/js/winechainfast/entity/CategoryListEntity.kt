package com.js.winechainfast.entity

import java.io.Serializable

/** A category of a manor menu, handed to the menu's tab in its arguments. */
class CategoryListEntity : Serializable {
    var categoryId: Int = 0
    var categoryName: String? = null
}
