/*
 * Carries a login state flag that defaults to false when no argument is given.
 */
package com.js.winechainfast.util.event

data class LoginEvent(var loginState: Boolean = false//false--未登录，true--已登录
)
