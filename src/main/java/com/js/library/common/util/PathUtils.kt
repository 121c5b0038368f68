/*
 * Absolute paths in the app's own storage, looked up through the running application on every
 * call.
 */
package com.js.library.common.util

import java.io.File

object PathUtils {
    @JvmStatic
    fun getCrashPath(): String {
        val app = Utils.getApp()
        // Without external files storage, the crash folder sits under the internal files
        // directory.
        return File(app.getExternalFilesDir(null) ?: app.filesDir, "crash").absolutePath
    }

    @JvmStatic
    fun getInternalAppCachePath(): String = Utils.getApp().cacheDir.absolutePath

    /** "" when there is no external storage. */
    @JvmStatic
    fun getExternalAppCachePath(): String = Utils.getApp().externalCacheDir?.absolutePath ?: ""
}
