/*
 * Drives a resend-verification-code label. While ticking, it blocks clicks and shows the remaining
 * seconds in one color. On finish, it restores the resend text, makes the label clickable again
 * and switches the text color.
 */
package com.js.winechainfast.business.mine

import android.os.CountDownTimer
import android.widget.TextView
import com.js.library.common.util.ResourceUtils
import com.js.winechainfast.R

/**
 * 描述：重新获取验证码倒计时控制类
 */
class ResendCodeCountDownTimer(private val textView: TextView, millisInFuture: Long, countDownInterval: Long) :
    CountDownTimer(millisInFuture, countDownInterval) {

    override fun onFinish() {
        textView.text = "重新获取"
        textView.isClickable = true
        textView.setTextColor(ResourceUtils.getColor(R.color.common_color_afadac))
        textView.setBackgroundResource(R.drawable.shape_pay_pwd_sms_bg)
    }

    override fun onTick(millisUntilFinished: Long) {
        textView.isClickable = false
        // Integer division truncates, so 59,800 ms shows "59s".
        val formatStr = String.format("%ds", millisUntilFinished / 1000)
        textView.text = formatStr
        textView.setTextColor(ResourceUtils.getColor(R.color.common_color_ffa42f))
        textView.setBackgroundResource(R.drawable.shape_pay_pwd_sms_bg)
    }
}
