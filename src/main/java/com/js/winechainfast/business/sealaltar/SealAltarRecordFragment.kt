/*
 * Shows one paged list of seal records, fetched from WineSealPaths.GET_SEAL_RECORD_LIST for the
 * record type stored in the fragment's arguments. The fragment must be created through
 * newInstance, because initObservable reads that type with requireArguments on every page request.
 * The page position and page size come from BaseListFragment's pageIndex and pageSizeLimit, and
 * quickAdapter renders each record as its number, creation time and expiry time.
 */
package com.js.winechainfast.business.sealaltar

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.js.winechainfast.R
import com.js.winechainfast.api.WineSealPaths
import com.js.winechainfast.base.fragment.BaseListFragment
import com.js.winechainfast.entity.PageDataEntity
import com.js.winechainfast.entity.ResultEntity
import com.js.winechainfast.entity.SealRecordListEntity
import io.reactivex.Observable
import rxhttp.wrapper.param.RxHttp

/** One tab of the seal-altar records: type 1 sealings, type 2 renewals, newest first, paged. */
class SealAltarRecordFragment : BaseListFragment<SealRecordListEntity>() {

    /**
     * The adapter also implements LoadMoreModule, which gives this paged list the adapter
     * library's load-more support.
     */
    override val quickAdapter: BaseQuickAdapter<SealRecordListEntity, BaseViewHolder> =
        object : BaseQuickAdapter<SealRecordListEntity, BaseViewHolder>(R.layout.item_seal_altar_record), LoadMoreModule {
            override fun convert(holder: BaseViewHolder, item: SealRecordListEntity) {
                // num is turned into a String before it goes into the format resource; createTime
                // is shown as the server sent it.
                holder.setText(R.id.tv_record_num, context.getString(R.string.seal_altar_record_num, item.num.toString()))
                    .setText(R.id.tv_record_time, item.createTime)
                    .setText(R.id.tv_record_expire_time, context.getString(R.string.seal_altar_expire_time, item.expireTime))
            }
        }

    override fun getLayoutManager(): RecyclerView.LayoutManager = LinearLayoutManager(context)

    /**
     * Built again for each page, so the request always carries the current pageIndex;
     * requireArguments throws IllegalStateException if no arguments were set.
     */
    override fun initObservable(): Observable<ResultEntity<PageDataEntity<SealRecordListEntity>>> =
        RxHttp.get(WineSealPaths.GET_SEAL_RECORD_LIST)
            .add("Type", requireArguments().getInt(KEY_TYPE))
            .add("PageIndex", pageIndex)
            .add("PageSize", pageSizeLimit)
            .asResponsePageDataEntity(SealRecordListEntity::class.java)

    companion object {
        private const val KEY_TYPE = "type"

        @JvmStatic
        fun newInstance(type: Int) = SealAltarRecordFragment().apply {
            // The type is kept in the arguments Bundle, which the system restores when it
            // re-creates the fragment, so the tab keeps its record type.
            arguments = Bundle().apply { putInt(KEY_TYPE, type) }
        }
    }
}
