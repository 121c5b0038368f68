/*
 * Binds one lucky-exchange activity per row and runs a count-down for rows still open. Count-downs
 * are kept in a map keyed by each row's time view, so a recycled row can find and cancel the timer
 * it was running. The host calls releaseCountDown when the list goes away, so no timer keeps
 * writing into its views.
 */
package com.js.winechainfast.adapter.list

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.js.library.common.util.PriceFormatter
import com.js.winechainfast.R
import com.js.winechainfast.application.ImageLoader
import com.js.winechainfast.business.manor.luckexchange.ActivityListCountTimer
import com.js.winechainfast.entity.ActivityListEntity
import java.math.BigInteger

/**
 * The lucky-exchange activities of one [searchType]: product, term, price, participants and the
 * activity's state; a running one counts down to its [ActivityListEntity.endSeconds].
 */
class ActivityListAdapter(val searchType: Int) :
    BaseQuickAdapter<ActivityListEntity, BaseViewHolder>(R.layout.item_activity_list), LoadMoreModule {

    /** The running count-down of each row's time view. */
    private val timers = HashMap<TextView, ActivityListCountTimer>()

    override fun convert(holder: BaseViewHolder, item: ActivityListEntity) {
        val product = item.productInfo
        ImageLoader.with(context).load(product?.pictureList?.firstOrNull()?.pictureUrl)
            .into(holder.getView<ImageView>(R.id.product_img))
        holder.setText(R.id.product_name, product?.productName)
            .setText(R.id.term_number, context.getString(R.string.term_number, item.detailNo))
            .setText(R.id.wine_price, PriceFormatter.formatDecimal(product?.winePrice ?: 0.0, 2, false))
            .setText(R.id.user_count, context.getString(R.string.participation_count, item.userCount))
        val time = holder.getView<TextView>(R.id.activity_time)
        // Rows are recycled, so this time view may still be counting down for an earlier item;
        // cancelling first stops two timers writing into one view. It also leaves no timer for
        // rows that show fixed text.
        timers.remove(time)?.cancel()
        // For example, an endSeconds 5000 above the current millisecond clock gives left 5000, and
        // the timer below gets 5000 with a step of 1000.
        val left = item.endSeconds - System.currentTimeMillis()
        // Status 1 shows the opening text with beginTime. Status 2 or 3 counts down only while
        // left is positive. Any other status, or a running one with left at zero or below, shows
        // the finished text.
        when {
            item.activityStatus == 1 -> time.text = context.getString(R.string.opening_and_robbing, item.beginTime)
            (item.activityStatus == 2 || item.activityStatus == 3) && left > 0 ->
                timers[time] = ActivityListCountTimer(BigInteger.valueOf(left), 1000, time).apply { start() }
            else -> time.text = context.getString(R.string.finished)
        }
    }

    /** Stops every row's count-down. */
    fun releaseCountDown() {
        // Each timer is cancelled before the map is cleared, so dropping the map never leaves a
        // timer running.
        timers.values.forEach { it.cancel() }
        timers.clear()
    }
}
