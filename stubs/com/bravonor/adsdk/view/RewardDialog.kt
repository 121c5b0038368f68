// Stand-in for the bravonor ad SDK's RewardDialog (ads, not rebuilt): shown when a rewarded video
// closes.
package com.bravonor.adsdk.view

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface

class RewardDialog(activity: Activity, listener: DialogInterface.OnClickListener?) {
    private val dialog = AlertDialog.Builder(activity)
        .setMessage("恭喜获得奖励")
        .setPositiveButton("知道了", listener)
        .create()

    fun show() = dialog.show()
}
