package com.js.library.common.util

import java.io.File

object CleanUtils {
    /** Deletes what the app's internal cache holds; true when all of it went. */
    @JvmStatic
    fun cleanInternalCache(): Boolean = cleanDir(Utils.getApp().cacheDir)

    /** Deletes what the app's external cache holds; true when all of it went, or there is none. */
    @JvmStatic
    fun cleanExternalCache(): Boolean = cleanDir(Utils.getApp().externalCacheDir)

    private fun cleanDir(dir: File?): Boolean =
        dir?.listFiles()?.map { it.deleteRecursively() }?.all { it } ?: true
}
