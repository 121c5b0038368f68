/*
 * Lists the user's withdrawal applications page by page through the shared list base class. The
 * base class calls initObservable with its current pageIndex and feeds the returned page into
 * quickAdapter. No account type is sent, so the list is not limited to one money account.
 */
package com.js.winechainfast.business.cash

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.js.library.common.util.PriceFormatter
import com.js.winechainfast.R
import com.js.winechainfast.application.RepositoryProvider
import com.js.winechainfast.base.fragment.BaseListFragment
import com.js.winechainfast.entity.PageDataEntity
import com.js.winechainfast.entity.PutForwardDetailEntity
import com.js.winechainfast.entity.ResultEntity
import io.reactivex.Observable

/** 提现进度: the user's withdrawal applications, newest first, paged, each with its status. */
class PutForwardProgressFragment : BaseListFragment<PutForwardDetailEntity>() {

    /**
     * The LoadMoreModule interface lets the base class attach load-more paging to this adapter.
     */
    override val quickAdapter: BaseQuickAdapter<PutForwardDetailEntity, BaseViewHolder> =
        object : BaseQuickAdapter<PutForwardDetailEntity, BaseViewHolder>(R.layout.item_put_forward_progress), LoadMoreModule {
            override fun convert(holder: BaseViewHolder, item: PutForwardDetailEntity) {
                // Each row shows the amount, formatted with its zeros kept, then the account text,
                // the status text and the time exactly as the entity gives them.
                holder.setText(R.id.tv_money, PriceFormatter.format(item.money, keepZeros = true))
                    .setText(R.id.tv_account, item.accountText)
                    .setText(R.id.tv_status, item.statusText)
                    .setText(R.id.tv_time, item.createTime)
            }
        }

    override fun getLayoutManager(): RecyclerView.LayoutManager = LinearLayoutManager(context)

    /**
     * Only the page index is sent.
     */
    override fun initObservable(): Observable<ResultEntity<PageDataEntity<PutForwardDetailEntity>>> =
        RepositoryProvider.provideCashRepository().getApplyList(pageIndex)

    companion object {
        @JvmStatic
        fun newInstance() = PutForwardProgressFragment()
    }
}
