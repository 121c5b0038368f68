package com.js.winechainfast.util.event

/**
 * 酒庄界面跳转event
 */
data class WineManorJumpEvent(
        var menuType: Int,// 标识跳转到哪个界面
        var menuId: Int// 菜单id
)
