package com.js.winechainfast.adapter.list

import com.mob.secverify.ui.adapter.LoginAdapter

/** The app's adapter of SecVerify's authorization page (registered by OneKeyVerifyHelper.init). */
class MyLoginAdapter : LoginAdapter()
