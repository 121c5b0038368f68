package com.js.winechainfast.business.taste

import android.os.CountDownTimer
import android.widget.TextView
import com.js.library.common.ktx.setThrottleClick
import com.js.winechainfast.R

internal class TasteWineCountDown2(private val activity: TasteWineActivity,
    private val b:Int, millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {
    override fun onFinish() {
        val drawable = activity.resources.getDrawable(R.drawable.icon_refresh)
        activity.findViewById<TextView>(R.id.tv_count_down2).apply {
            text = activity.getString(R.string.refresh)
            setTextColor(activity.resources.getColor(R.color.common_color_007aff))
            // Compound drawables need bounds set first, otherwise the icon is drawn at zero size.
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            setCompoundDrawables(drawable, null, null, null)
        }

        // Tapping "refresh" asks the view model to reload the second list
        activity.findViewById<TextView>(R.id.tv_count_down2).setThrottleClick(1000L) {
            activity.viewModel.countDownState.value = 2
        }
    }

    override fun onTick(millisUntilFinished: Long) {
        // Clears any refresh listener so taps do nothing while counting down; onFinish adds it
        // again.
        activity.findViewById<TextView>(R.id.tv_count_down2).setOnClickListener(null)
        activity.findViewById<TextView>(R.id.tv_count_down2).apply {
            // Whole seconds left, truncated: 4999 ms shows 4.
            text = activity.getString(R.string.count_down_time, (millisUntilFinished / 1000).toString())
            setTextColor(activity.resources.getColor(R.color.common_color_afadac))
            setCompoundDrawables(null, null, null, null)
        }
    }

}
