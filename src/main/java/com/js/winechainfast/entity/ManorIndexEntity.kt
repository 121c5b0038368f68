package com.js.winechainfast.entity

/** The manor page: its menus, bulletin and exchange statistic. */
class ManorIndexEntity {
    var menuList: List<MenuListEntity>? = null
    var bulletin: String? = null
    var exchStatistic: ArrayList<String>? = null
}
