package com.js.winechainfast.api

/**
 * 取酒相关API路径
 */
object WineTakePaths {
    /**
     * 取酒首页
     */
    const val GET_INDEX = "UserTake/GetIndex"
    
    /**
     * 获取酒滴
     */
    const val TAKE_WINE_DROP = "WineWorld/TakeWineDrop"
    
    /**
     * 获取授权地址
     */
    const val GET_AUTH_URL = "Shandw/GetAuthUrl"
    
    /**
     * 点击游戏
     */
    const val CLICK_GAME = "WineWorld/ClickGame"
    
    /**
     * 酒进账说明
     */
    const val GET_WINE_RECORD_INDEX = "WineWorld/GetWineRecordIndex"
    
    /**
     * 能量值说明
     */
    const val GET_ABILITY_RECORD_INDEX = "WineWorld/GetAbilityRecordIndex"
    
    /**
     * 酒进账记录
     */
    const val GET_WINE_RECORD_LIST = "WineWorld/GetWineRecordList"
    
    /**
     * 能量值进账记录
     */
    const val GET_ABILITY_RECORD_LIST = "WineWorld/GetAbilityRecordList"
    
    /**
     * AdWine首页
     */
    const val AD_WINE_GET_INDEX = "AdWine/GetIndex"
    
    /**
     * 邀请记录
     */
    const val AD_WINE_GET_INVITE_RECORD = "AdWine/GetInviteRecord"
    
    /**
     * 开关
     */
    const val SWITCH_ON = "AdWine/SwitchOn"
    
    /**
     * 自主进账记录
     */
    const val GET_SELF_INCOME = "AdWine/GetSelfIncome"
    
    /**
     * 邀请好友进账记录
     */
    const val GET_FRIEND_PROFIT = "AdWine/GetFriendProfit"
    
    /**
     * Sg记录
     */
    const val GET_SG_RECORD = "AdWine/GetSgRecord"
}
