package com.js.winechainfast.entity

/** The discover tab: its sub-pages, each a menu whose menuType picks the page. */
class DiscoverIndexEntity {
    var menuList: List<MenuListEntity>? = null
}
