package com.js.winechainfast.api

/**
 * 发现商城相关API路径
 */
object FindMallPaths {
    /**
     * 获取发现页面
     */
    const val GET_INDEX = "FindMall/GetIndex"
    
    /**
     * 获取产品分类列表
     */
    const val GET_PRODUCT_CATEGORY = "FindMall/GetProductCategory"
    
    /**
     * 获取产品列表(分页)
     */
    const val GET_PRODUCT_LIST = "FindMall/GetProductList"
    
    /**
     * 产品搜索
     */
    const val SEARCH_PRODUCT = "FindMall/SearchProduct"
    
    /**
     * 商城产品搜索
     */
    const val WINE_MALL_SEARCH_PRODUCT = "WineMall/SearchProduct"
    
    /**
     * 商城 获取更多产品列表
     */
    const val WINE_MALL_GET_MORE_PRODUCT_LIST = "WineMall/GetMoreProductList"
    
    /**
     * 商城首页
     */
    const val GET_WINE_MALL_INDEX = "FindMall/GetWineMallIndex"
    
    /**
     * 获取商城产品列表(分页)
     */
    const val WINE_MALL_GET_PRODUCT_LIST = "WineMall/GetProductList"
    
    /**
     * YydMall首页
     */
    const val YYD_MALL_GET_INDEX = "YydMall/GetIndex"
    
    /**
     * 获取YydMall产品列表(分页)
     */
    const val YYD_MALL_GET_PRODUCT_LIST = "YydMall/GetProductList"
    
    /**
     * 获取产品详情
     */
    const val GET_PRODUCT_DETAIL = "FindMall/GetProductDetail"
    
    /**
     * 商城产品详情
     */
    const val WINE_MALL_GET_PRODUCT_DETAIL = "WineMall/GetProductDetail"
    
    /**
     * YydMall产品详情
     */
    const val YYD_MALL_GET_PRODUCT_DETAIL = "YydMall/GetProductDetail"
    
    /**
     * 节点商品首页
     */
    const val GET_NODE_INDEX = "FindMall/GetNodeIndex"
}
