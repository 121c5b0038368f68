package com.js.winechainfast.entity

/** One page of a list, with what the server sends beside it (banners and the like). */
class PageDataEntity<T> {
    var pageData: MutableList<T>? = null
    var extraData: Any? = null
}
