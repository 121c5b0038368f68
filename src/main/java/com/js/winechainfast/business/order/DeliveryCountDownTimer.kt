/*
 * Shows a live delivery countdown in the given TextView: each tick writes the remaining time into
 * the delivery_time_over string, and when time runs out the text switches to the finish string.
 */
package com.js.winechainfast.business.order

import android.os.CountDownTimer
import android.view.View
import android.widget.TextView
import com.js.library.common.util.ResourceUtils
import com.js.library.common.util.TimeUtils
import com.js.winechainfast.R
import java.math.BigInteger

/**
 * CountDownTimer，For Delivery Time
 */
class DeliveryCountDownTimer(millisInFuture: BigInteger,
                             countDownInterval: Long,
                             private val textView: TextView) : CountDownTimer (millisInFuture.toLong(), countDownInterval) {

    /**
     * Visibility is only set in onTick, so a timer that finishes without ever ticking leaves the
     * view as the layout set it.
     */
    override fun onFinish() {
        textView.text = ResourceUtils.getString(R.string.finish)
    }

    override fun onTick(millisUntilFinished: Long) {
        textView.visibility = View.VISIBLE
        textView.text = ResourceUtils.getString(R.string.delivery_time_over,
                TimeUtils.formatMillis(millisUntilFinished, 4))
    }
}
