package com.js.winechainfast.api

/**
 * 搜索中心
 */
object WineManorSearchPaths {

    /***
     * 产品搜索
     */
    const val SEARCH_PRODUCT = "WineManor/SearchProduct"
}
