package com.js.winechainfast.business.manor

import android.view.View
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.core.view.isVisible
import com.js.winechainfast.R

/**
 * Fills a manor tab's strip (layout_manor_strip): the [bulletin], if any, and the exchange
 * statistic lines, whose tap opens the statistic's detail of [dataType] titled [title].
 */
fun bindManorStrip(strip: View, bulletin: String?, exchStatistic: List<String>?, dataType: Int, @StringRes title: Int) {
    strip.findViewById<TextView>(R.id.tv_bulletin).apply {
        text = bulletin
        isVisible = !bulletin.isNullOrEmpty()
    }
    strip.findViewById<TextView>(R.id.tv_exch_statistic).apply {
        text = exchStatistic?.joinToString("      ")
        isVisible = !exchStatistic.isNullOrEmpty()
        // selected, so the line scrolls (marquee)
        isSelected = true
        setOnClickListener { ExchangeStatisticDetailActivity.start(context, dataType, context.getString(title)) }
    }
}
