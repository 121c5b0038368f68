package com.js.winechainfast.api

/**
 * 酒庄页面
 */
object WineManorPaths {
    /***
     * 获取首页信息
     */
    const val GET_INDEX = "WineManor/GetIndex"

    /***
     * 统计信息
     */
    const val GET_STATISTIC = "WineManor/GetStatistic"

    /***
     * 统计列表
     */
    const val GET_STATISTIC_LIST = "WineManor/GetStatisticList"

    /***
     * 价格走势
     */
    const val GET_WINE_PRICE_CHART = "UserWallet/GetWinePriceChart"

    /***
     * 获取产品详情
     */
    const val GET_PRODUCT_DETAIL = "WineManor/GetProductDetail"

    /***
     * 获取产品详情
     */
    const val SG_MALL_GET_PRODUCT_DETAIL = "SgMall/GetProductDetail"

    /***
     * 推荐首页
     */
    const val GET_RECOMMEND_INDEX = "WineManor/GetRecommendIndex"

    /***
     * 获取更多分页
     */
    const val GET_MORE_PRODUCT_LIST = "WineManor/GetMoreProductList"

    /***
     * 菜单产品列表
     */
    const val GET_MENU_PRODUCT_LIST = "WineManor/GetMenuProductList"

    /***
     * 工具产品列表
     */
    const val GET_TOOL_PRODUCT_LIST = "WineManor/GetToolProductList"

    /***
     * 产品列表
     */
    const val GET_PRODUCT_LIST = "WineManor/GetProductList"

    /***
     * SgMall产品列表
     */
    const val SG_MALL_GET_PRODUCT_LIST = "SgMall/GetProductList"

    /***
     * SgMall首页
     */
    const val SG_MALL_GET_INDEX = "SgMall/GetIndex"

    /***
     * 工具产品详情
     */
    const val GET_TOOL_PRODUCT_DETAIL = "WineManor/GetToolProductDetail"

    /***
     * 提交虚拟订单
     */
    const val SUBMIT_VIRTUAL_ORDER = "UserOrder/SubmitVirtualOrder"

    /***
     * 幸运抽奖首页
     */
    const val GET_LUCKY_INDEX = "WineManor/GetLuckyIndex"

    /***
     * 活动详情
     */
    const val GET_ACTIVITY_DETAIL = "WineManor/GetActivityDetail"

    /***
     * 活动详情列表
     */
    const val GET_ACTIVITY_DETAIL_LIST = "WineManor/GetActivityDetailList"

    /***
     * 获取用户列表
     */
    const val GET_USER_LIST = "WineManor/GetUserList"

    /***
     * 开始参与
     */
    const val TAKE_PART_IN = "WineManor/TakePartyIn"

    /***
     * 中奖记录
     */
    const val GET_USER_LUCKY_LIST = "UserActivity/GetUserLuckyList"
}
