package com.js.winechainfast.api

/**
 * 首页等相关API路径
 */
object WineWorldPaths {
    /**
     * 首页信息
     */
    const val GET_INDEX = "WineWorld/GetIndex"
    
    /**
     * 获取弹窗
     */
    const val GET_POP_WINDOW = "WineWorld/GetPopWindow"
    
    /**
     * 获取更多产品列表
     */
    const val GET_MORE_PRODUCT_LIST = "WineWorld/GetMoreProductList"
}
