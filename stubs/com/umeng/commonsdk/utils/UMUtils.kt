// Stand-in for Umeng's common SDK (analytics service; see UMConfigure): the process check it offers.
package com.umeng.commonsdk.utils

import android.app.Application
import android.content.Context

object UMUtils {
    /** Whether this is the app's main process (named as the package). */
    @JvmStatic
    fun isMainProgress(context: Context): Boolean = Application.getProcessName() == context.packageName
}
