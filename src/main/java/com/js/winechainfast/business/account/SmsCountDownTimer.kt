/*
 * Drives the countdown on an SMS code button: each tick makes the TextView unclickable and shows
 * the remaining whole seconds, and when the countdown finishes it makes the view clickable again
 * with retry text, keeping the same white text and background throughout.
 */
package com.js.winechainfast.business.account

import android.os.CountDownTimer
import android.widget.TextView
import com.js.library.common.util.ResourceUtils
import com.js.winechainfast.R

/**
 *  计时器工具类
 */
class SmsCountDownTimer(
    private val textView: TextView,
    millisInFuture: Long,
    countDownInterval: Long
) : CountDownTimer(millisInFuture, countDownInterval) {

    override fun onFinish() {
        textView.text = "重新获取"
        textView.isClickable = true
        textView.setTextColor(ResourceUtils.getColor(R.color.white))
        textView.setBackgroundResource(R.drawable.shape_sms_btn_bg)
    }

    override fun onTick(millisUntilFinished: Long) {
        textView.isClickable = false
        // Integer division truncates, so 59400 ms left shows as "59s".
        textView.text = String.format("%ds", millisUntilFinished / 1000)
        textView.setTextColor(ResourceUtils.getColor(R.color.white))
        textView.setBackgroundResource(R.drawable.shape_sms_btn_bg)
    }


}
