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
        val visibilityEvent = VisibilityEvent(visibility)
        EventBus.getDefault().post(visibilityEvent)
    }

    fun postRefreshEvent() {
        val loginSucEvent = LoginSucEvent()
        // Sticky: a screen made later still gets it.
        EventBus.getDefault().postSticky(loginSucEvent)
    }

    fun postCodeEvent(code: Int) {
        // Posts a DiscoverJumpEvent carrying the given code.
        val codeEvent = DiscoverJumpEvent(code)
        EventBus.getDefault().post(codeEvent)
    }

    fun postToggleEvent(toggle: Boolean) {
        val toggleEvent = ToggleEvent(toggle)
        EventBus.getDefault().post(toggleEvent)
    }

    fun postSwitchEvent(change:Boolean) {
        // Despite the method name, this posts a LoginEvent, not a LoginSucEvent.
        val loginEvent = LoginEvent(change)
        EventBus.getDefault().post(loginEvent)
    }

    fun postPairEvent(secondCode:Int,threeCode:Int) {
        // secondCode and threeCode are passed to WineManorJumpEvent in that order; sticky, so the
        // manor page made for it still gets it (ManorFragment removes it once taken).
        EventBus.getDefault().postSticky(WineManorJumpEvent(secondCode,threeCode))
    }

}
