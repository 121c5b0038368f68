package com.js.winechainfast.api

/**
 * 消息推送相关API路径
 */
object PushPaths {
    /**
     * 提交App安装信息
     */
    const val INSTALL = "Push/Install"
    
    /**
     * 绑定推送
     */
    const val BIND = "Push/Bind"
    
    /**
     * 解绑推送
     */
    const val UNBIND = "Push/Unbind"
}
