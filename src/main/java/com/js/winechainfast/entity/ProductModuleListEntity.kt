package com.js.winechainfast.entity

/**
 * A product module of the home page under its title; [moduleType] lays out its products: 1 one
 * per row, 2 one large and two small, 3 two per row, 4 two rows of two.
 */
class ProductModuleListEntity {
    var moduleType: Int = 0
    var moduleName: String? = null
    var moduleIcon: String? = null
    var productList: MutableList<HomeProductListEntity>? = null
}
