package com.base.library.common.event.model

/** Posted sticky to ask the screens that show user data to load again. */
class LoginSucEvent
