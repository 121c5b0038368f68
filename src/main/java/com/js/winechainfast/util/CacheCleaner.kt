package com.js.winechainfast.util

import com.bumptech.glide.Glide
import com.js.winechainfast.application.App

/** Lets go of the pictures a screen held in memory (Glide's memory cache), for its onDestroy. */
object CacheCleaner {
    fun clear() = Glide.get(App.app).clearMemory()
}
