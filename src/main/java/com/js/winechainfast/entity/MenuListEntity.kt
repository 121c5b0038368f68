package com.js.winechainfast.entity

/** A menu of the manor page; menuType picks the page shown for it. */
class MenuListEntity {
    var menuId: Int = 0
    var menuType: Int = 0
    var menuName: String = ""
    var categoryList: List<CategoryListEntity>? = null
}
