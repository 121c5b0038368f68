package com.js.winechainfast.api

/**
 * 消息中心相关API路径
 */
object MessageCenterPaths {
    /**
     * 首页
     */
    const val GET_INDEX = "MessageCenter/GetIndex"
    
    /**
     * 系统消息
     */
    const val SYS_NOTIFY_LIST = "MessageCenter/SysNotifyList"
    
    /**
     * 订单通知
     */
    const val ORDER_NOTIFY_LIST = "MessageCenter/OrderNotifyList"
    
    /**
     * 活动通知
     */
    const val ACTIVITY_NOTIFY_LIST = "MessageCenter/ActivityNotifyList"
    
    /**
     * 获取消息数量
     */
    const val GET_MESSAGE_COUNT = "MessageCenter/GetMessageCount"
}
