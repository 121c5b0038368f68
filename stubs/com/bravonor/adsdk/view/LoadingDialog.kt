// Stand-in for the bravonor ad SDK's LoadingDialog (ads, not rebuilt): shown while a video loads.
package com.bravonor.adsdk.view

import android.app.Activity
import android.app.Dialog
import android.widget.ProgressBar

class LoadingDialog(activity: Activity) : Dialog(activity) {
    init {
        setContentView(ProgressBar(activity))
        setCancelable(false)
    }
}
