/*
 * Binds one mall module card, showing its title, description and banner image. It can also show an
 * icon label that is resized to keep its aspect ratio, and a countdown to the module's end time.
 * Countdowns are CountDownTimer objects kept in timerList. openTimer replaces the entry for a row,
 * a timer removes its own entry when it finishes, and closeTimer cancels and drops them all.
 * Tapping the card opens the module's banner through BannerRouter. The label's tag holds the last
 * Glide target, so a rebind can clear a request started for an earlier item.
 */
package com.js.winechainfast.adapter.list.home

import android.content.Context
import android.graphics.Bitmap
import android.os.CountDownTimer
import android.text.TextUtils
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.vlayout.LayoutHelper
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.js.library.common.util.PriceFormatter
import com.js.library.common.util.ResourceUtils
import com.js.winechainfast.R
import com.js.winechainfast.adapter.base.BaseDelegateAdapter
import com.js.winechainfast.adapter.base.BaseDelegateViewHolder
import com.js.winechainfast.entity.MallModuleListEntity
import com.js.winechainfast.util.BannerRouter
import com.js.winechainfast.util.ExchangeTimeUtils

class HomeMallModuleAdapter(context: Context?, resLayout: Int, layoutHelper: LayoutHelper) :
    BaseDelegateAdapter<MallModuleListEntity?, BaseDelegateViewHolder>(context, resLayout, layoutHelper) {

    /**
     * Running timers keyed by their countdown TextView's hashCode. A recycled row rebinds the same
     * view, so openTimer cancels the timer of the item the row showed before starting another.
     */
    private val timerList: SparseArray<TimeLabelCountDownTimer> = SparseArray()

    /**
     * endTime is compared with System.currentTimeMillis(), so it is read as epoch milliseconds. A
     * value of zero or less, or a past end time, hides the countdown. An end 90 s ahead gives a
     * duration of 90000 that ticks every 1000 ms.
     */
    private fun openTimer(endTime: Long, countDownLayout: LinearLayout, tvGiftCountDownTime: TextView, position: Int) {
        // Looking up the timer by key and cancelling it first means two timers never write to the
        // same TextView. In the running case, put then overwrites the key.
        var countDownTimer = timerList[position]
        countDownTimer?.cancel()
        if (endTime > 0) {
            val duration = endTime - System.currentTimeMillis()
            if (duration > 0) {
                // The timer's init block makes both views visible again, undoing a GONE left by an
                // earlier bind of this row.
                countDownTimer = TimeLabelCountDownTimer(duration, 1000, countDownLayout, tvGiftCountDownTime, timerList, position)
                timerList.put(position, countDownTimer)
                countDownTimer.start()
            } else {
                // The timer found here has already been cancelled above. Removing its key keeps
                // finished rows out of the map, so closeTimer no longer sees them.
                timerList[position]?.let {
                    it.cancel()
                    timerList.remove(position)
                }
                tvGiftCountDownTime.visibility = View.GONE
                countDownLayout.visibility = View.GONE
            }
        } else {
            timerList[position]?.let {
                it.cancel()
                timerList.remove(position)
            }
            tvGiftCountDownTime.visibility = View.GONE
            countDownLayout.visibility = View.GONE
        }
    }

    /**
     * Cancels every running countdown and then empties the map. Keys are read by index before
     * clear, so no entry is skipped. The views keep their last text until the row is rebound and
     * openTimer runs again.
     */
    fun closeTimer() {
        if (timerList.size() > 0) {
            val size = timerList.size()
            for (i in 0 until size) {
                val position = timerList.keyAt(i)
                timerList[position]?.let {
                    it.cancel()
                }
            }
            timerList.clear()
        }
    }

    /**
     * Writes the remaining time into one TextView once per interval. Its views are shown when it
     * is constructed and hidden when the time runs out.
     */
    private class TimeLabelCountDownTimer(millisInFuture: Long, countDownInterval: Long, private val layout: LinearLayout, private val textView: TextView, private val timerList: SparseArray<TimeLabelCountDownTimer>, private val position: Int) : CountDownTimer(millisInFuture, countDownInterval) {
        override fun onFinish() {
            textView.visibility = View.GONE
            layout.visibility = View.GONE

            // Removes this timer's own key, so later lookups and closeTimer no longer find a
            // finished timer.
            timerList.remove(position)
        }

        override fun onTick(millisUntilFinished: Long) {
            // The seconds are truncated. From 86400 s (one full day) up, only whole days are
            // shown: 90061 s shows 1. Anything shorter goes to formatCountDown.
            val seconds = (millisUntilFinished / 1000).toInt()
            if (seconds >= 86400) {
                textView.text =
                    ResourceUtils.getString(R.string.count_down_day, PriceFormatter.format((seconds / 86400).toDouble(), 0, false))
            } else {
                textView.text = ExchangeTimeUtils.formatCountDown(seconds.toLong())
            }

        }

        init {
            textView.visibility = View.VISIBLE
            layout.visibility = View.VISIBLE
        }
    }

    /**
     * Every position reports the same view type, 5.
     */
    override fun getItemViewType(position: Int): Int {
        return 5
    }

    override fun convert(holder: BaseDelegateViewHolder, item: MallModuleListEntity?) {
        // The listener is set again on every bind, so it always refers to the current item. If the
        // item is null or has no moduleBanner, a tap does nothing.
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                item?.moduleBanner?.let {
                    BannerRouter.openBanner(mContext, it)
                }
            }
        })

        val title = holder.getView<TextView>(R.id.title)
        val desc = holder.getView<TextView>(R.id.desc)
        val label = holder.getView<ImageView>(R.id.label)
        val giftCountDownLayout = holder.getView<LinearLayout>(R.id.tv_count_down_time_yl)
        val imgProduct = holder.getView<ImageView>(R.id.product_icon)
        val tvGiftCountDownTime =
            holder.getView<TextView>(R.id.tv_count_down_time)

        title.text = item?.moduleName
        desc.text = item?.moduleDesc
        Glide.with(mContext).load(item?.moduleBanner?.image).into(imgProduct)

        // 设置倒计时
        openTimer(item?.endSeconds ?: 0L, giftCountDownLayout, tvGiftCountDownTime, tvGiftCountDownTime.hashCode())
        // The target from the last icon request on this view is cleared first. A slow load started
        // for a previous item therefore cannot later resize or fill the label for this one.
        Glide.with(mContext).clear(label.getTag(R.id.image_target_id) as Target<*>?)
        if (TextUtils.isEmpty(item?.moduleIcon)) {
            label.visibility = View.GONE
        } else {
            label.visibility = View.VISIBLE
            // The returned target is stored under image_target_id so the next bind can clear it.
            label.setTag(R.id.image_target_id, Glide.with(mContext)
                .asBitmap()
                .load(item?.moduleIcon)
                .into(object : SimpleTarget<Bitmap>() {
                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: Transition<in Bitmap>?
                    ) {
                        val lp: ViewGroup.LayoutParams = label.layoutParams
                        // The height stays fixed and the width follows the bitmap's ratio. A label
                        // 40 px high with a 120 by 60 bitmap gets width 40 * 120 / 60 = 80.
                        // Multiplying before dividing means the integer result is truncated only
                        // once.
                        lp.width = lp.height * resource.width / resource.height
                        label.layoutParams = lp
                        // After the resize, the same icon is loaded a second time straight into
                        // the ImageView so it is displayed.
                        Glide.with(mContext)
                            .load(item?.moduleIcon)
                            .into(label)
                    }
                }))
        }
    }

}
