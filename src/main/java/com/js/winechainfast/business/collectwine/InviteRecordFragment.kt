/*
 * Pages one kind of invite record, where the kind is the tab number passed in the arguments. The
 * base class calls initObservable with its pageIndex, and quickAdapter shows each friend with the
 * time and the wine they brought.
 */
package com.js.winechainfast.business.collectwine

import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.js.library.common.util.PriceFormatter
import com.js.winechainfast.R
import com.js.winechainfast.application.RepositoryProvider
import com.js.winechainfast.base.fragment.BaseListFragment
import com.js.winechainfast.entity.InviteRecordListEntity

/** 邀请记录 of one kind (the tab: 1 or 2), paged: each friend, when invited, and the wine they brought. */
class InviteRecordFragment : BaseListFragment<InviteRecordListEntity>() {

    override val quickAdapter: BaseQuickAdapter<InviteRecordListEntity, BaseViewHolder> =
        object : BaseQuickAdapter<InviteRecordListEntity, BaseViewHolder>(R.layout.item_wine_record), LoadMoreModule {
            override fun convert(holder: BaseViewHolder, item: InviteRecordListEntity) {
                // A null name or phone shows as an empty string, with the single space kept
                // between them.
                holder.setText(R.id.tv_title, "${item.userName ?: ""} ${item.phone ?: ""}")
                    .setText(R.id.tv_time, item.createTime)
                    .setText(R.id.tv_amount, "+" + PriceFormatter.format(item.wine, 5))
            }
        }

    override fun getLayoutManager(): RecyclerView.LayoutManager = LinearLayoutManager(context)

    /**
     * The kind is read from the arguments on every page request; newInstance must have set it, or
     * requireArguments throws.
     */
    override fun initObservable() =
        RepositoryProvider.provideCollectWineRepository().getInviteRecord(requireArguments().getInt(ARG_TYPE), pageIndex)

    companion object {
        private const val ARG_TYPE = "type"

        @JvmStatic
        fun newInstance(type: Int) = InviteRecordFragment().apply { arguments = bundleOf(ARG_TYPE to type) }
    }
}
