// Stand-in for the bravonor ad SDK's SplashVideoDialog (ads, not rebuilt): the prompt before a
// reward video; "观看视频" answers true, "取消" false.
package com.bravonor.adsdk.view

import android.app.Activity
import android.app.AlertDialog
import com.bravonor.adsdk.Interface.SplashVideoListener

class SplashVideoDialog(activity: Activity, listener: SplashVideoListener) {
    private val dialog = AlertDialog.Builder(activity)
        .setMessage("观看一段视频即可继续")
        .setPositiveButton("观看视频") { _, _ -> listener.splashVideo(true) }
        .setNegativeButton("取消") { _, _ -> listener.splashVideo(false) }
        .setCancelable(false)
        .create()

    fun show() = dialog.show()
}
