/*
 * Shows the tracking of one parcel. start packs an order code and a return code into the intent,
 * and initData reads them back and asks OrderViewModel for the detail. The observer on
 * logisticsResult switches the MultipleStatusView between loading, error and content. On success,
 * fillData writes the carrier, number, logo, address and any server message into the layout and
 * hands the list of steps to the adapter. The retry button repeats the same request with the same
 * two codes.
 */
package com.js.winechainfast.business.order

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.js.library.widget.MultipleStatusView
import com.js.winechainfast.R
import com.js.winechainfast.application.AppViewModelFactory
import com.js.winechainfast.application.ImageLoader
import com.js.winechainfast.application.RepositoryProvider
import com.js.winechainfast.base.activity.BaseTitleBarActivity
import com.js.winechainfast.entity.LogisticsDetailEntity
import com.js.winechainfast.entity.PostListEntity
import com.js.winechainfast.entity.ResultEntity
import com.js.winechainfast.mvvm.viewmodel.OrderViewModel

/** 物流详情: the parcel of an order, or of its return (returnCode, 0: none), from UserOrder/GetPostInfo. */
class LogisticsDetailsActivity : BaseTitleBarActivity() {

    /**
     * Built from the order repository through the app's factory, and scoped to this activity by
     * viewModels.
     */
    private val viewModel: OrderViewModel by viewModels {
        AppViewModelFactory.createWithRepo(RepositoryProvider.provideOrderRepository())
    }

    /**
     * Each row binds only a step's text and its time; rows keep the order of postList as received.
     */
    private val adapter = object : BaseQuickAdapter<PostListEntity, BaseViewHolder>(R.layout.item_logistics) {
        override fun convert(holder: BaseViewHolder, item: PostListEntity) {
            holder.setText(R.id.tv_post_content, item.content).setText(R.id.tv_post_time, item.time)
        }
    }

    override fun getLayoutId() = R.layout.activity_logistics_details

    override fun initView() {
        setTitleText(R.string.logistics_detail)
        findViewById<RecyclerView>(R.id.rv_post_list).let {
            it.layoutManager = LinearLayoutManager(this)
            it.adapter = adapter
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Both codes read as 0 when the extra is absent, and the pair goes unchanged to the first
        // load and to every retry.
        val orderCode = intent.getLongExtra(KEY_ORDER_CODE, 0L)
        val returnCode = intent.getLongExtra(KEY_RETURN_CODE, 0L)
        val state = findViewById<MultipleStatusView>(R.id.msv_state)
        state.setOnRetryClickListener { viewModel.getLogisticsDetail(orderCode, returnCode) }
        // Any result that is neither a success nor a failure counts as still loading.
        viewModel.logisticsResult.observe(this) { result ->
            when {
                // The payload is cast from ResultEntity to LogisticsDetailEntity; when data is
                // null the content view shows but nothing is filled.
                result.isSuccess -> {
                    state.showContent()
                    (result.value as ResultEntity<*>).data?.let { fillData(it as LogisticsDetailEntity) }
                }
                result.isFailure -> state.showError()
                else -> state.showLoading()
            }
        }
        viewModel.getLogisticsDetail(orderCode, returnCode)
    }

    private fun fillData(detail: LogisticsDetailEntity) {
        // postState indexes the post_state array, and getOrNull gives null for an index past its
        // end. For example, postState 7 with a five-item array leaves the text empty instead of
        // throwing.
        val states = resources.getStringArray(R.array.post_state)
        findViewById<TextView>(R.id.tv_post_state).text = states.getOrNull(detail.postState)
        // orEmpty makes a missing name or number format as an empty string rather than as the word
        // null.
        findViewById<TextView>(R.id.tv_post_name).text = getString(R.string.post_name, detail.postName.orEmpty())
        findViewById<TextView>(R.id.tv_post_no).text = getString(R.string.post_no, detail.postNo.orEmpty())
        // When the logo cannot be loaded, the organisation logo drawable takes its place.
        ImageLoader.with(this).load(detail.postLogo).error(R.drawable.icon_org_logo).into(findViewById<ImageView>(R.id.iv_post_logo))
        // Without an address the field keeps whatever the layout holds.
        detail.address?.let {
            findViewById<TextView>(R.id.tv_address).text =
                "${it.contactName}  ${it.contactTel}\n${it.province}${it.city}${it.district}${it.address}"
        }
        // Without a parcel the server says why instead of listing steps.
        findViewById<TextView>(R.id.tv_error_msg).apply {
            text = detail.errorMsg
            visibility = if (detail.errorMsg.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
        // setList replaces all rows, so each load redraws the full step list.
        adapter.setList(detail.postList)
    }

    companion object {
        private const val KEY_ORDER_CODE = "order_code"
        private const val KEY_RETURN_CODE = "return_code"

        @JvmStatic
        fun start(context: Context, orderCode: Long, returnCode: Long) {
            // Started without asking for a result, so this screen reports nothing back to its
            // caller.
            context.startActivity(Intent(context, LogisticsDetailsActivity::class.java)
                .putExtra(KEY_ORDER_CODE, orderCode).putExtra(KEY_RETURN_CODE, returnCode))
        }
    }
}
