/*
 * Pages through one type of lucky-exchange order and reacts to the two tappable views on each row.
 * BaseListFragment drives loading through initObservable, which requests the current pageIndex for
 * the chosen Type and fills LuckExchangeOrderAdapter. newInstance stores the type in the
 * arguments, and initView copies it into orderType; until then orderType is 3. The row's state
 * button routes by activity status, winner status and product type to a reward claim, a web page
 * or an order detail screen.
 */
package com.js.winechainfast.business.order.luckexchange

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.js.winechainfast.R
import com.js.winechainfast.adapter.list.LuckExchangeOrderAdapter
import com.js.winechainfast.base.activity.WebViewActivity
import com.js.winechainfast.base.fragment.BaseListFragment
import com.js.winechainfast.business.manor.luckexchange.LuckExchangeDetailActivity
import com.js.winechainfast.business.manor.luckexchange.ReceiveRewardActivity
import com.js.winechainfast.business.order.OrderDetailActivity
import com.js.winechainfast.entity.LuckOrderEntity
import com.js.winechainfast.entity.LuckReceivedEntity
import com.js.winechainfast.entity.PageDataEntity
import com.js.winechainfast.entity.ResultEntity
import io.reactivex.Observable
import kotlin.jvm.JvmStatic
import rxhttp.wrapper.param.RxHttp

/**
 * 幸运兑--订单列表
 */
class LuckExchangeOrderListFragment : BaseListFragment<LuckOrderEntity>() {

    private var orderType = 3
    override val quickAdapter: BaseQuickAdapter<LuckOrderEntity, BaseViewHolder> = LuckExchangeOrderAdapter()

    override fun getItemDecoration(): RecyclerView.ItemDecoration? = DividerItemDecoration(context, DividerItemDecoration.VERTICAL).apply {
        setDrawable(resources.getDrawable(R.drawable.shape_divider_20))
    }

    override fun getLayoutManager(): RecyclerView.LayoutManager = LinearLayoutManager(context)

    /**
     * orderType is sent as Type. Each request asks for 20 items of the page in pageIndex.
     */
    override fun initObservable(): Observable<ResultEntity<PageDataEntity<LuckOrderEntity>>> {
        return RxHttp.get("UserActivity/GetUserLuckyList")
            .add("Type", orderType)
            .add("PageIndex", pageIndex)
            .add("PageSize", 20)
            .asResponsePageDataEntity(LuckOrderEntity::class.java)
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        super.onItemChildClick(adapter, view, position)
        val item = quickAdapter.getItem(position)
        //按钮
        if (view.id == R.id.button_state) {
            // Only activityStatus 5 gives the button an action; for any other status, or a
            // winnerStatus other than 1 or 2, a tap does nothing.
            if (item.activityStatus == 5) {
                if (item.winnerStatus == 1) {
                    when {
                        item.productType == 1 -> {
                            // Copies the fields the reward screen needs into a LuckReceivedEntity;
                            // the arguments are positional, so their order must match the
                            // constructor's parameters.
                            val rewardCommodity = LuckReceivedEntity(item.detailId,item.detailNo,
                                item.luckyNo,item.pictureUrl,item.productName,item.productCode,
                                item.productSpecId,item.userCount,item.endTime)
                            ReceiveRewardActivity.launch(fragment = this, entity = rewardCommodity)
                        }
                        else -> {
                            // A winning product of any type other than 1 opens a web page selected
                            // by webTypeKey, with the detail id passed as a parameter; for
                            // example, detailId 42 gives "DetailId=42".
                            val intent = Intent(context,WebViewActivity::class.java)
                            intent.putExtra("webTypeKey", "4e0c71a915ab48f39262be83df6453a3")
                            intent.putExtra("web_params","DetailId=${item.detailId}")
                            startActivity(intent)
                        }
                    }
                } else if (item.winnerStatus == 2) {
                    // With winnerStatus 2, product type 47 reuses the same web page, and every
                    // other type opens the order detail by orderCode.
                    if (item.productType == 47) {
                        val intent = Intent(context,WebViewActivity::class.java)
                        intent.putExtra("webTypeKey", "4e0c71a915ab48f39262be83df6453a3")
                        intent.putExtra("web_params","DetailId=${item.detailId}")
                        startActivity(intent)
                    } else {
                        //跳转到订单详情
                        OrderDetailActivity.launch(fragment = this, orderCode = item.orderCode)
                    }
                }
            }
        } else if (view.id == R.id.detail) { //查看详情
            // The detail tap works for any status and opens the detail screen by detailId.
            LuckExchangeDetailActivity.start(context,item.detailId)
        }
    }

    override fun initView(view: View) {
        super.initView(view)
        visibleBottomPrompt = false
        quickAdapter.addChildClickViewIds(R.id.button_state,R.id.detail)
        // With no arguments bundle this gives 0, and a bundle without the key gives -1.
        // newInstance always sets the key, so in that path the passed type is used.
        orderType = arguments?.getInt("order_type",-1) ?: 0
    }

    companion object {
        @JvmStatic
        fun newInstance(orderType: Int): LuckExchangeOrderListFragment {
            return LuckExchangeOrderListFragment().apply {
                // Inside the inner apply, this is the Bundle, so arguments = this attaches the
                // bundle to the fragment created by the outer apply.
                Bundle().apply {
                    putInt("order_type", orderType)
                    arguments = this
                }
            }
        }
    }
}
