/*
 * Pages through one activity's records in a divided vertical list. Paging comes from
 * BaseListFragment, and each page is a direct RxHttp GET. initView reads detailId and detailType
 * from the arguments. initObservable sends them with the base class's pageIndex, so they must be
 * set before the first request.
 */
package com.js.winechainfast.business.manor.luckexchange

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.js.winechainfast.R
import com.js.winechainfast.adapter.list.UserRecordAdapter
import com.js.winechainfast.base.fragment.BaseListFragment
import com.js.winechainfast.entity.PageDataEntity
import com.js.winechainfast.entity.ResultEntity
import com.js.winechainfast.entity.UserListEntity
import io.reactivex.Observable
import rxhttp.wrapper.param.RxHttp

/** The records of one activity, paged (WineManor/GetUserList): everyone's (type 1) or the user's own (type 2). */
class UserRecordListFragment : BaseListFragment<UserListEntity>() {
    private var detailId = 0
    /**
     * 1 means everyone's records, and also applies when the argument is missing.
     */
    private var detailType = 1
    override val quickAdapter: BaseQuickAdapter<UserListEntity, BaseViewHolder> = UserRecordAdapter()

    override fun getLayoutManager(): RecyclerView.LayoutManager = LinearLayoutManager(context)

    /**
     * Puts a shape_divider line between rows.
     */
    override fun getItemDecoration(): RecyclerView.ItemDecoration? = DividerItemDecoration(context, DividerItemDecoration.VERTICAL).apply {
        setDrawable(resources.getDrawable(R.drawable.shape_divider))
    }

    override fun initView(view: View) {
        super.initView(view)
        // Falls back to 0 when there are no arguments.
        detailId = arguments?.getInt("detail_id") ?: 0
        detailType = arguments?.getInt("detail_type", 1) ?: 1
    }

    /**
     * The page size is fixed at 20 here and does not use the base class's pageSizeLimit.
     */
    override fun initObservable(): Observable<ResultEntity<PageDataEntity<UserListEntity>>> =
        RxHttp.get("WineManor/GetUserList")
            .add("DetailId", detailId)
            .add("Type", detailType)
            .add("PageIndex", pageIndex)
            .add("PageSize", 20)
            .asResponsePageDataEntity(UserListEntity::class.java)

    companion object {
        @JvmStatic
        fun newInstance(detailId: Int, detailType: Int) = UserRecordListFragment().apply {
            arguments = Bundle().apply {
                putInt("detail_id", detailId)
                putInt("detail_type", detailType)
            }
        }
    }
}
