package com.js.winechainfast.util

import com.base.library.common.event.model.LoginSucEvent
import com.base.library.common.event.model.ToggleEvent
import com.base.library.common.event.model.VisibilityEvent
import com.js.winechainfast.util.event.DiscoverJumpEvent
import com.js.winechainfast.util.event.LoginEvent
import com.js.winechainfast.util.event.WineManorJumpEvent
import org.greenrobot.eventbus.EventBus

object EventBusHelper {

    fun postVisibilityEvent(visibility: Boolean) {
        EventBus.getDefault().post(VisibilityEvent(visibility))
    }

    fun postRefreshEvent() {
        // Sticky: a screen made later still gets it.
        EventBus.getDefault().postSticky(LoginSucEvent())
    }

    fun postDiscoverJumpEvent(id: Int) {
        EventBus.getDefault().post(DiscoverJumpEvent(id))
    }

    fun postToggleEvent(toggle: Boolean) {
        EventBus.getDefault().post(ToggleEvent(toggle))
    }

    fun postLoginEvent(loginState:Boolean) {
        EventBus.getDefault().post(LoginEvent(loginState))
    }

    fun postWineManorJumpEvent(menuType:Int,menuId:Int) {
        // Sticky, so the manor page made for it still gets it (ManorFragment removes it once taken).
        EventBus.getDefault().postSticky(WineManorJumpEvent(menuType,menuId))
    }

}
