/*
 * Shows the detail page of one lucky-exchange round, filled from the detail LiveData of a view
 * model shared with the host activity. initData subscribes to that LiveData and sets up both
 * record lists once. Each successful emission then runs fillData, which writes product, prices,
 * records, the winner and the round's status into views looked up by id on every call. Statuses 2
 * and 3 start a countdown through openTimer, which keeps one timer in the timer field, and
 * onDestroy cancels it. Buttons open the record list screen or a web page, each keyed by the
 * round's detailId.
 */
package com.js.winechainfast.business.manor.luckexchange

import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.js.library.common.util.PriceFormatter
import com.js.winechainfast.R
import com.js.winechainfast.adapter.list.UserRecordAdapter
import com.js.winechainfast.base.activity.WebViewActivity
import com.js.winechainfast.base.fragment.BaseFragment
import com.js.winechainfast.entity.ActivityDetailEntity
import com.js.winechainfast.entity.BannerEntity
import com.js.winechainfast.entity.ResultEntity
import com.js.winechainfast.mvvm.viewmodel.LuckExchangeViewModel
import com.js.winechainfast.util.BannerRouter
import com.js.winechainfast.widget.banner.Banner
import java.math.BigInteger

class LuckExchangeDetailFragment : BaseFragment() {

    /**
     * Scoped to the host activity, so this fragment reads the same detail LiveData the activity
     * and its other fragments see, instead of a copy of its own.
     */
    private val viewModel: LuckExchangeViewModel by activityViewModels()

    /**
     * Holds the countdown started by openTimer, so a later call or onDestroy can cancel it; null
     * until a round with status 2 or 3 arrives.
     */
    private var timer: ActivityListCountTimer? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_luck_exchange_detail
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Runs fillData again on every successful emission, so a refreshed detail rewrites the
        // whole page; failed results and results with null data leave the views as they were.
        viewModel.detail.observe(this) { result ->
            if (result.isSuccess) {
                (result.value as ResultEntity<ActivityDetailEntity>).data?.let {
                    fillData(it)
                }
            }
        }
        // Both record lists have nested scrolling turned off, so they do not pass scroll events on
        // to a scrolling parent.
        requireView().findViewById<RecyclerView>(R.id.partake_list_view).run {
            isNestedScrollingEnabled = false
        }
        requireView().findViewById<RecyclerView>(R.id.my_record_list).run {
            isNestedScrollingEnabled = false
        }
        // One decoration instance with the shape_divider drawable is shared by both lists, so they
        // show the same vertical divider.
        val dividerItemDecoration = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        dividerItemDecoration.setDrawable(resources.getDrawable(R.drawable.shape_divider))
        requireView().findViewById<RecyclerView>(R.id.partake_list_view).addItemDecoration(dividerItemDecoration)
        requireView().findViewById<RecyclerView>(R.id.my_record_list).addItemDecoration(dividerItemDecoration)
    }

    /**
     * Cancels any running countdown when the fragment is destroyed, so it does not keep ticking
     * into views that are gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        timer?.cancel()
    }

    private fun openTimer(second: Int) {
        // Cancelling first means a fresh detail that restarts the countdown replaces the old timer
        // instead of leaving two writing into activity_time.
        timer?.cancel()
        // The product is a Long, so it does not overflow past 24 days. For example, 90 seconds
        // becomes 90000 ms, ticking once every 1000 ms into activity_time.
        timer = ActivityListCountTimer(BigInteger.valueOf(second * 1000L), 1000, requireView().findViewById(R.id.activity_time)).apply {
            start()
        }
    }

    /**
     * Reads every view through requireView(), so it must only run while the fragment has a view,
     * as it does from the observer set up in initData.
     */
    private fun fillData(data: ActivityDetailEntity) {
        // 填装数据
        data.productInfo?.let {
            // All product fields sit inside the productInfo block; when productInfo is null the
            // name, banner, prices and wine tip keep what they last showed.
            requireView().findViewById<TextView>(R.id.product_name).run {
                text = it.productName
            }
            // banner
            val bannerEntityList = it.pictureList?.map { pic ->
                BannerEntity(pic.pictureUrl)
            }
            // With a null pictureList the banner gets no data, listener or start call.
            bannerEntityList?.let { banners ->
                requireView().findViewById<Banner>(R.id.banner)
                    .setData(banners)
                    .setOnBannerClickListener(object : Banner.OnBannerClickListener {
                        override fun onBannerClick(position: Int) {
                            // The position indexes the same list that was handed to setData.
                            // For a banner with only a picture openBanner does nothing.
                            BannerRouter.openBanner(requireContext(), banners[position])
                        }
                    })
                    .start()
            }
            requireView().findViewById<TextView>(R.id.original_price).run {
                text = PriceFormatter.formatPrice(it.originalPrice)
            }
            requireView().findViewById<TextView>(R.id.original_price).run {
                // Assigning flags replaces every paint flag, leaving just strike-through and
                // anti-aliasing on the original price.
                paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
            }
            requireView().findViewById<TextView>(R.id.wine_price).run {
                // The wine price goes through formatDecimal with 2 and false, unlike formatPrice
                // on the original price.
                text = PriceFormatter.formatDecimal(it.winePrice, 2, false)
            }
            // TextUtils.isEmpty is true for null or a zero-length text, and then the tip view is
            // hidden.
            if (!TextUtils.isEmpty(it.winePriceDesc)) {
                requireView().findViewById<TextView>(R.id.wine_tip).apply {
                    text = it.winePriceDesc
                    visibility = View.VISIBLE
                }
            } else {
                requireView().findViewById<TextView>(R.id.wine_tip).apply {
                    visibility = View.GONE
                }
            }
        }
        requireView().findViewById<TextView>(R.id.term_number).run {
            text = getString(R.string.term_number, data.detailNo)
        }
        // 参与次数
        requireView().findViewById<TextView>(R.id.user_count).run {
            text = getString(R.string.participation_count, data.userCount)
        }

        // 抽奖记录
        if (!data.userList.isNullOrEmpty()) {
            // A new adapter is built on each fill, so the list shows only the latest emission's
            // records.
            requireView().findViewById<LinearLayout>(R.id.partake_record).visibility = View.VISIBLE
            val recordAdapter = UserRecordAdapter()
            requireView().findViewById<RecyclerView>(R.id.partake_list_view).adapter = recordAdapter
            // At 10 or more records only the first 10 are listed and the more button shows: 12
            // records list 10, exactly 10 list all and still show it, 9 list all and hide it.
            if (data.userList!!.size >= 10) {
                recordAdapter.setList(data.userList!!.subList(0, 10))
                requireView().findViewById<TextView>(R.id.see_more_record).visibility = View.VISIBLE
            } else {
                recordAdapter.setList(data.userList)
                requireView().findViewById<TextView>(R.id.see_more_record).visibility = View.GONE
            }
        } else {
            requireView().findViewById<LinearLayout>(R.id.partake_record).visibility = View.GONE
        }
        // These listeners are set whatever the lists' visibility and take detailId from the latest
        // data; the record list screen gets 1 from this button and 2 from see_my_record.
        requireView().findViewById<TextView>(R.id.see_more_record)
                .setOnClickListener {
                    UserRecordListActivity.start(context, data.detailId, 1)
                }
        requireView().findViewById<TextView>(R.id.see_my_record)
            .setOnClickListener {
                UserRecordListActivity.start(context, data.detailId, 2)
            }
        requireView().findViewById<TextView>(R.id.calculating_details)
            .setOnClickListener {
                val intent = Intent(context, WebViewActivity::class.java)
                // The web page gets a fixed webTypeKey and a parameter string built from the
                // round, e.g. detailId 42 gives "DetailId=42".
                intent.putExtra("webTypeKey", "a93c74a12b1740dd8395a27f8a76cb0c")
                intent.putExtra("web_params", "DetailId=${data.detailId}")
                startActivity(intent)
            }

        // 中奖信息
        if (data.luckyUser != null) {
            // The winner block shows only when luckyUser is set; its four fields come straight
            // from that object, and a null field leaves the view's text empty.
            requireView().findViewById<LinearLayout>(R.id.luck_number_container).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.user_number).run {
                text = data.luckyUser?.exchNo
            }
            requireView().findViewById<TextView>(R.id.luck_user_name).run {
                text = data.luckyUser?.userName
            }
            requireView().findViewById<TextView>(R.id.luck_user_time).run {
                text = data.luckyUser?.time
            }
            requireView().findViewById<TextView>(R.id.luck_user_position).run {
                text = data.luckyUser?.index
            }
        } else {
            requireView().findViewById<LinearLayout>(R.id.luck_number_container).visibility = View.GONE
        }

        // 我的记录
        if (!data.currentUserList.isNullOrEmpty()) {
            // Same pattern as the participation list but capped at 5: 7 records list 5 and show
            // see_my_record, 4 list all and hide it.
            requireView().findViewById<LinearLayout>(R.id.mine_record).visibility = View.VISIBLE
            val recordAdapter = UserRecordAdapter()
            requireView().findViewById<RecyclerView>(R.id.my_record_list).adapter = recordAdapter
            if (data.currentUserList!!.size >= 5) {
                recordAdapter.setList(data.currentUserList!!.subList(0, 5))
                requireView().findViewById<TextView>(R.id.see_my_record)?.visibility = View.VISIBLE
            } else {
                recordAdapter.setList(data.currentUserList)
                requireView().findViewById<TextView>(R.id.see_my_record)?.visibility = View.GONE
            }
        } else {
            requireView().findViewById<LinearLayout>(R.id.mine_record).visibility = View.GONE
        }

        // 活动开始时间
        requireView().findViewById<TextView>(R.id.start_time).run {
            text = getString(R.string.start_time, data.beginTime)
        }

        // Each status sets the price container, the tip text and the activity_time text; a status
        // outside 1 to 7 matches no branch and leaves those views as they were.
        when (data.activityStatus) {
            // 即将开始
            1 -> {
                // Status 1 shows the begin time in activity_time and starts no countdown.
                requireView().findViewById<LinearLayout>(R.id.wine_price_container).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.activity_tip).run {
                    text = getString(R.string.soon_start_tip)
                }
                requireView().findViewById<TextView>(R.id.activity_time).run {
                    text = getString(R.string.opening_and_robbing, data.beginTime)
                }
            }
            // 未参与
            2 -> {
                // Statuses 2 and 3 show the price container and differ only in the tip;
                // activity_time is then driven by the countdown from remainSeconds.
                requireView().findViewById<LinearLayout>(R.id.wine_price_container).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.activity_tip).run {
                    text = getString(R.string.not_involved_tip)
                }
                openTimer(data.remainSeconds)
            }
            // 已参与
            3 -> {
                requireView().findViewById<LinearLayout>(R.id.wine_price_container).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.activity_tip).run {
                    text = getString(R.string.already_partake)
                }
                openTimer(data.remainSeconds)
            }
            // Statuses 4 and 5 set exactly the same views: price container hidden, the same tip,
            // and the finished text.
            4 -> {
                requireView().findViewById<LinearLayout>(R.id.wine_price_container).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.activity_tip).run {
                    text = getString(R.string.already_partake_finished)
                }
                requireView().findViewById<TextView>(R.id.activity_time).run {
                    text = getString(R.string.finished)
                }
            }
            5 -> {
                requireView().findViewById<LinearLayout>(R.id.wine_price_container).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.activity_tip).run {
                    text = getString(R.string.already_partake_finished)
                }
                requireView().findViewById<TextView>(R.id.activity_time).run {
                    text = getString(R.string.finished)
                }
            }
            6 -> {
                requireView().findViewById<LinearLayout>(R.id.wine_price_container).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.activity_tip).run {
                    text = getString(R.string.finished_tip)
                }
                requireView().findViewById<TextView>(R.id.activity_time).run {
                    text = getString(R.string.finished)
                }
            }
            // Status 7 is the only branch that touches wait_unveiled, showing it; the other
            // branches leave its visibility as it was.
            7 -> {
                requireView().findViewById<LinearLayout>(R.id.wine_price_container).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.activity_tip).run {
                    text = getString(R.string.already_partake)
                }
                requireView().findViewById<TextView>(R.id.activity_time).run {
                    text = getString(R.string.finished)
                }
                requireView().findViewById<TextView>(R.id.wait_unveiled).visibility = View.VISIBLE
            }
        }
    }

    /**
     * The fragment takes no arguments of its own: an empty Bundle is set and all content arrives
     * through the shared view model.
     */
    companion object {
        @JvmStatic
        fun newInstance() = LuckExchangeDetailFragment().apply {
            arguments = Bundle()
        }
    }
}
