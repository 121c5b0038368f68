/*
 * Shows a remaining-time countdown on a TextView and hides the view once the countdown ends. The
 * constructor narrows the BigInteger duration to a Long for CountDownTimer. Each tick makes the
 * view visible, and the final text is either a whole-day count or a seconds-based format from
 * ExchangeTimeUtils.
 */
package com.js.winechainfast.business.manor.luckexchange

import android.os.CountDownTimer
import android.view.View
import android.widget.TextView
import com.js.library.common.util.PriceFormatter
import com.js.library.common.util.ResourceUtils
import com.js.library.common.util.TimeUtils
import com.js.winechainfast.R
import com.js.winechainfast.util.ExchangeTimeUtils
import java.math.BigInteger

class ActivityListCountTimer(mills: BigInteger, interval: Long, private val textView: TextView) : CountDownTimer(mills.toLong(), interval) {

    override fun onFinish() {
        textView.visibility = View.GONE
    }

    override fun onTick(millisUntilFinished: Long) {
        textView.visibility = View.VISIBLE
        textView.text = ResourceUtils.getString(R.string.payment_count_down, TimeUtils.formatMillis(millisUntilFinished, 4))

        // 剩余一天及以上按天显示，否则按剩余秒数格式化显示
        if (millisUntilFinished >= (1000 * 24 * 60 * 60)) {
            // Integer division drops the partial day, so 90,000,000 ms gives day = 1.
            val day = millisUntilFinished / 86_400_000
            textView.text = ResourceUtils.getString(R.string.end_count_down_day, PriceFormatter.formatNumber(day.toDouble(), 0, false))
        } else {
            // Only whole seconds are passed, so 3,599,999 ms becomes 3599.
            textView.text = ResourceUtils.getString(R.string.end_count_down, ExchangeTimeUtils.formatCountDown(millisUntilFinished / 1000))
        }
    }
}
