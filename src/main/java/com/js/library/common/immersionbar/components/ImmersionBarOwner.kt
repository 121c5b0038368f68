package com.js.library.common.immersionbar.components

/** An activity that styles its status bar in [initImmersionBar]. */
interface ImmersionBarOwner {
    fun initImmersionBar()

    fun immersionBarEnabled(): Boolean
}

/** A fragment that styles its activity's status bar while it is the one shown. */
interface SimpleImmersionOwner : ImmersionBarOwner
