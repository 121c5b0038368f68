package com.js.winechainfast.api

/**
 * 酒庄相关API路径
 */
object ChateauPaths {
    /**
     * 酒庄主頁
     */
    const val GET_INDEX = "UserChateau/GetIndex"
    
    /**
     * 获取好友排行分页
     */
    const val GET_FRIEND_RANK_LIST = "UserChateau/GetFriendRankList"
    
    /**
     * 获取动态列表分页
     */
    const val GET_DYNAMIC_LIST = "UserChateau/GetDynamicList"
    
    /**
     * 品酒
     */
    const val TASTE_WINE = "UserChateau/TasteWine"
    
    /**
     * 获取品酒列表
     */
    const val GET_TASTE_WINE_LIST = "UserChateau/GetTasteWineList"
}
