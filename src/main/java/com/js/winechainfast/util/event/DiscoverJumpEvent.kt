package com.js.winechainfast.util.event

/**
 * 发现界面跳转event
 */
data class DiscoverJumpEvent(
        var id: Int// 跳转到哪个界面
)
