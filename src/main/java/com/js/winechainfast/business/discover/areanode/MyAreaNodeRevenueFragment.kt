/*
 * Supplies BaseListFragment with a row adapter, a vertical layout and the paged request for the
 * node profit list. The request reads the base's current pageIndex and pageSizeLimit each time it
 * is built, so each call asks for whatever page the base is on at that moment.
 */
package com.js.winechainfast.business.discover.areanode

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.js.library.common.util.PriceFormatter
import com.js.winechainfast.R
import com.js.winechainfast.base.fragment.BaseListFragment
import com.js.winechainfast.entity.NodeProfitDetailEntity
import com.js.winechainfast.entity.PageDataEntity
import com.js.winechainfast.entity.ResultEntity
import io.reactivex.Observable
import rxhttp.wrapper.param.RxHttp

/** The profits of the area nodes the user holds (我的分红明细), newest first, paged. */
class MyAreaNodeRevenueFragment : BaseListFragment<NodeProfitDetailEntity>() {

    /**
     * LoadMoreModule is mixed into the adapter so that it can carry the library's load-more footer
     * for this paged list.
     */
    override val quickAdapter: BaseQuickAdapter<NodeProfitDetailEntity, BaseViewHolder> =
        object : BaseQuickAdapter<NodeProfitDetailEntity, BaseViewHolder>(R.layout.item_income_detail), LoadMoreModule {
            override fun convert(holder: BaseViewHolder, item: NodeProfitDetailEntity) {
                // Each row shows the node name, the profit month, and the profit formatted by
                // PriceFormatter to 2 places with a "+" placed in front of it.
                holder.setText(R.id.tv_income_remark, item.nodeName)
                    .setText(R.id.tv_income_time, item.profitMonth)
                    .setText(R.id.tv_income_amount, "+" + PriceFormatter.format(item.profit, 2))
            }
        }

    /**
     * The rows are laid out in a single vertical column.
     */
    override fun getLayoutManager(): RecyclerView.LayoutManager = LinearLayoutManager(context)

    /**
     * asResponsePageDataEntity parses the body into a ResultEntity that wraps one page of
     * NodeProfitDetailEntity.
     */
    override fun initObservable(): Observable<ResultEntity<PageDataEntity<NodeProfitDetailEntity>>> =
        RxHttp.get("NodeBid/GetMyProfitDetail")
            .add("PageIndex", pageIndex)
            .add("PageSize", pageSizeLimit)
            .asResponsePageDataEntity(NodeProfitDetailEntity::class.java)

    companion object {
        // newInstance takes no arguments, so this fragment needs no Bundle.
        @JvmStatic
        fun newInstance() = MyAreaNodeRevenueFragment()
    }
}
