package com.js.library.common.util

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Process

object AppHelper {
    /** Finishes every activity of the app, then ends its process. */
    @JvmStatic
    fun exitApp() {
        Utils.getActivityList().asReversed().forEach { it.finish() }
        Process.killProcess(Process.myPid())
    }

    /** Whether the app [packageName] is installed. */
    @JvmStatic
    fun isAppInstalled(packageName: String): Boolean = try {
        Utils.getApp().packageManager.getPackageInfo(packageName, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }

    /** Starts the app [packageName] at its launcher screen. */
    @JvmStatic
    fun launchApp(packageName: String) {
        val app = Utils.getApp()
        app.packageManager.getLaunchIntentForPackage(packageName)?.let {
            app.startActivity(it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }
}
