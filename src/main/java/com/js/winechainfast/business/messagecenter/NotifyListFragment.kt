/*
 * Pages through one message-center category. Each subclass fixes only the request path and
 * inherits the list, adapter and paging. initObservable builds a GET to that path carrying the
 * page index and page size the base class holds at that moment, and parses the answer as a page of
 * MessageItemListEntity. The rows are drawn by MessageNotifyAdapter in a vertical list.
 */
package com.js.winechainfast.business.messagecenter

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.js.winechainfast.R
import com.js.winechainfast.adapter.list.MessageNotifyAdapter
import com.js.winechainfast.api.MessageCenterPaths
import com.js.winechainfast.base.fragment.BaseListFragment
import com.js.winechainfast.entity.MessageItemListEntity
import com.js.winechainfast.entity.PageDataEntity
import com.js.winechainfast.entity.ResultEntity
import io.reactivex.Observable
import rxhttp.wrapper.param.RxHttp

/** The messages of one category of the message center, newest first, one page at a time. */
abstract class NotifyListFragment(private val path: String) : BaseListFragment<MessageItemListEntity>() {

    override val quickAdapter: BaseQuickAdapter<MessageItemListEntity, BaseViewHolder> =
        MessageNotifyAdapter(R.layout.item_message_notify)

    /**
     * Vertical list; requireContext throws if this runs while the fragment is not attached.
     */
    override fun getLayoutManager(): RecyclerView.LayoutManager = LinearLayoutManager(requireContext())

    /**
     * Rebuilt on each call, so each request carries the current pageIndex; path is the only thing
     * that differs between categories.
     */
    override fun initObservable(): Observable<ResultEntity<PageDataEntity<MessageItemListEntity>>> =
        RxHttp.get(path)
            .add("PageIndex", pageIndex)
            .add("PageSize", pageSizeLimit)
            .asResponsePageDataEntity(MessageItemListEntity::class.java)
}

/**
 * The three concrete fragments differ only in the path they pass up; newInstance sets no
 * arguments, because none are read.
 */
class SystemNotifyFragment : NotifyListFragment(MessageCenterPaths.SYS_NOTIFY_LIST) {
    companion object {
        @JvmStatic
        fun newInstance() = SystemNotifyFragment()
    }
}

class OrderNotifyFragment : NotifyListFragment(MessageCenterPaths.ORDER_NOTIFY_LIST) {
    companion object {
        @JvmStatic
        fun newInstance() = OrderNotifyFragment()
    }
}

class ActivityNotifyFragment : NotifyListFragment(MessageCenterPaths.ACTIVITY_NOTIFY_LIST) {
    companion object {
        @JvmStatic
        fun newInstance() = ActivityNotifyFragment()
    }
}
