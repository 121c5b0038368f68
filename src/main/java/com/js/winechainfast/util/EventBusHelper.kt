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
        EventBus.f().q(visibilityEvent)
    }

    fun postRefreshEvent() {
        val loginSucEvent = LoginSucEvent()
        // This is the only method here that calls t; every other event goes through q.
        EventBus.f().t(loginSucEvent)
    }

    fun postCodeEvent(code: Int) {
        // Posts a DiscoverJumpEvent carrying the given code.
        val codeEvent = DiscoverJumpEvent(code)
        EventBus.f().q(codeEvent)
    }

    fun postToggleEvent(toggle: Boolean) {
        val toggleEvent = ToggleEvent(toggle)
        EventBus.f().q(toggleEvent)
    }

    fun postSwitchEvent(change:Boolean) {
        // Despite the method name, this posts a LoginEvent, not a LoginSucEvent.
        val loginEvent = LoginEvent(change)
        EventBus.f().q(loginEvent)
    }

    fun postPairEvent(secondCode:Int,threeCode:Int) {
        // secondCode and threeCode are passed to WineManorJumpEvent in that order.
        EventBus.f().q(WineManorJumpEvent(secondCode,threeCode))
    }

}
