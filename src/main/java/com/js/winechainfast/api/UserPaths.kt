package com.js.winechainfast.api

/**
 * 个人中心相关API路径
 */
object UserPaths {
    /**
     * 个人中心首页
     */
    const val GET_WINE_INDEX = "UserWine/GetIndex"
    
    /**
     * 设置首页
     */
    const val GET_SETTING_INDEX = "UserSetting/GetIndex"
    
    /**
     * 用户反馈
     */
    const val USER_FEEDBACK = "User/UserFeedback"
    
    /**
     * 解除绑定微信
     */
    const val UNBIND_WX = "UserSetting/UnbindWx"
    
    /**
     * 联系我们
     */
    const val GET_CONTACT_US = "UserSetting/GetContactUs"
}
