package com.js.winechainfast.base.fragment

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorRes
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.js.library.rx.transformer.RxTransformers
import com.js.winechainfast.R
import com.js.winechainfast.entity.PageDataEntity
import com.js.winechainfast.entity.ResultEntity
import com.js.winechainfast.network.error.GlobalErrorHandler
import com.uber.autodispose.AutoDispose
import io.reactivex.Observable
import kotlinx.android.synthetic.main.fragment_base_list.*

abstract class BaseListFragment<T> : BaseFragment() {

    abstract val quickAdapter: BaseQuickAdapter<T, BaseViewHolder>
    // Zero-based page number: request() sets it to 0 on refresh and adds one before each
    // load-more, and handleFailed takes one back, never going below 0.
    var pageIndex = 0
    // Running count of received items, e.g. a refresh of 20 then a load-more of 12 gives 32.
    var pageSize = 0
    // A page with fewer items than this is treated as the last one, which ends load-more.
    var pageSizeLimit = 20
    var enableRefresh = true
    var enableLoadMore = true
    var enableLazyLoad = true
    // Passed inverted to loadMoreEnd, so true asks for the end-of-list footer to stay visible.
    var visibleBottomPrompt = true
    var enableRequestData = true
    @ColorRes
    var background: Int = -1
        set(value) {
            // The setter writes to status_view, so assigning it needs the layout to be inflated
            // first.
            status_view.setBackgroundColor(value)
            field = value
        }
    @LayoutRes
    var emptyLayoutRes = -1
    @LayoutRes
    var errorLayoutRes = -1

    abstract fun getLayoutManager(): RecyclerView.LayoutManager
    // Called once per request, after pageIndex has been updated, and a fresh subscription is made
    // to each returned observable.
    abstract fun initObservable(): Observable<ResultEntity<PageDataEntity<T>>>
    open fun getItemDecoration(): RecyclerView.ItemDecoration? {
        return null
    }

    open fun getHeaderView(recyclerView: RecyclerView): View? {
        return null
    }

    open fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {}
    open fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {}
    open fun onLoadDataSuccess() {}
    open fun onRefresh() {}
    open fun onLoadMoreEnd() {}
    open fun onUpdateExtraData(extraData: Any?) {}

    // Hook for subclasses to change a first page before it reaches the adapter; the default passes
    // it straight to handleRefreshData.
    open fun dispatchRefreshData(list: MutableList<T>?) {
        handleRefreshData(list)
    }

    // Same kind of hook for later pages; the default appends them through handleLoadMoreData.
    open fun dispatchLoadMoreData(list: MutableList<T>?) {
        handleLoadMoreData(list)
    }

    // The first lazy load covers the list with the status view's loader.
    override fun lazyLoad() {
        if (enableLazyLoad) {
            request(true, true)
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        // A retry from the error page asks for page 0 again with the full-page loader, then calls
        // onRefresh.
        status_view.setOnRetryClickListener {
            request(true, true)
            onRefresh()
        }
        refresh_layout.run {
            // Pull-to-refresh reloads page 0 without the full-page loader.
            setOnRefreshListener {
                request(true, false)
            }
            //不启用硬件下拉
            setEnableOverScrollDrag(false)
            setEnableRefresh(enableRefresh)
        }
        quickAdapter.run {
            isUseEmpty = true
            isAnimationFirstOnly = true
            getHeaderView(list)?.let {
                setHeaderView(it)
            }
            setOnItemClickListener { adapter, view, position ->
                onItemClick(adapter, view, position)
            }

            setOnItemChildClickListener { adapter, view, position ->
                onItemChildClick(adapter, view, position)
            }
            loadMoreModule.run {
                // Reaching the end asks for the next page, so pageIndex goes up by one.
                setOnLoadMoreListener {
                    request(false, false)
                }
                isEnableLoadMore = enableLoadMore
            }
        }
        list.run {
            layoutManager = this@BaseListFragment.getLayoutManager()
            adapter = quickAdapter
            val itemDecoration = getItemDecoration()
            itemDecoration?.let {
                addItemDecoration(it)
            }
        }
        // The list starts in the loading state until the first request completes or fails.
        status_view.showLoading()
    }

    // isShowPageLoading uses the status view's loader; isShowLoading is checked only when that is
    // false and uses showLoading(true).
    private fun request(isRefresh: Boolean, isShowPageLoading: Boolean, isShowLoading: Boolean = false) {
        if (isRefresh) {
            pageIndex = 0
            // Load-more stays off while page 0 loads, so a scroll can't ask for page 1 meanwhile;
            // handleRefreshData turns it back on when items arrive.
            quickAdapter.loadMoreModule.isEnableLoadMore = false
        } else {
            pageIndex ++
        }
        initObservable().compose(GlobalErrorHandler.handlerGlobalError()).compose(RxTransformers.ioToMain())
            .`as`(AutoDispose.autoDisposable(getProvider()))
            .subscribe({ it ->
                val pageEntity = it.data
                val pageData = pageEntity?.pageData
                val extraData = pageEntity?.extraData
                onUpdateExtraData(extraData)
                if (isRefresh) {
                    // A refresh resets the count, while a load-more adds to it; a null page counts
                    // as 0.
                    pageSize = pageData?.size ?: 0
                } else {
                    pageSize += pageData?.size ?: 0
                }
                if (isRefresh) {
                    dispatchRefreshData(pageData)
                } else {
                    dispatchLoadMoreData(pageData)
                }
            }, { handleFailed() }, {
                hideLoading()
                status_view.showContent()
                refresh_layout.finishRefresh()
            }, {
                // This block runs when the subscription starts, before any data arrives.
                if (isShowPageLoading) {
                    status_view.showLoading()
                } else if (isShowLoading) {
                    showLoading(true)
                }
            })
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_base_list
    }

    protected fun doRequest(isRefresh: Boolean, isShowLoading: Boolean) {
        request(isRefresh, false, isShowLoading)
    }

    protected fun doRequestWithLoading(isRefresh: Boolean) {
        request(isRefresh, isShowPageLoading = false, isShowLoading = true)
    }

    protected fun doRequestWithPageLoading(isRefresh: Boolean, isShowPageLoading: Boolean) {
        request(isRefresh, isShowPageLoading)
    }

    private fun handleRefreshData(data: MutableList<T>?) {
        // E.g. with a limit of 20, a first page of 15 items is shown, load-more is switched on and
        // then ended at once, while 20 items leave it open.
        if (data != null && data.size > 0) {
            quickAdapter.setList(data)
            quickAdapter.loadMoreModule.isEnableLoadMore = true
            if (data.size < pageSizeLimit) {
                quickAdapter.loadMoreModule.loadMoreEnd(!visibleBottomPrompt)
                onLoadMoreEnd()
            }
        } else {
            // A null or empty page clears the list, so the adapter shows its empty view.
            quickAdapter.setList(data)
            // A custom empty layout is used only when its id is above 0.
            if (emptyLayoutRes > 0) {
                quickAdapter.setEmptyView(emptyLayoutRes)
            } else {
                quickAdapter.setEmptyView(layoutInflater.inflate(R.layout.layout_base_empty, null))
            }
        }
        onLoadDataSuccess()
    }

    private fun handleLoadMoreData(data: MutableList<T>?) {
        // A page of exactly pageSizeLimit items calls loadMoreComplete so the next scroll can ask
        // again; a shorter or null page ends load-more.
        if (data != null) {
            quickAdapter.addData(data)
            if (data.size < pageSizeLimit) {
                quickAdapter.loadMoreModule.loadMoreEnd(!visibleBottomPrompt)
                onLoadMoreEnd()
            } else {
                quickAdapter.loadMoreModule.loadMoreComplete()
            }
        } else {
            quickAdapter.loadMoreModule.loadMoreEnd(!visibleBottomPrompt)
            onLoadMoreEnd()
        }
    }

    private fun handleFailed() {
        // E.g. a failed load-more of page 1 goes back to 0, so the next attempt asks for page 1
        // again.
        pageIndex = if (pageIndex > 0) {
            pageIndex - 1
        } else {
            0
        }
        // With items already shown, the failure appears in the load-more footer; with none, the
        // status view shows the custom error layout or the default one.
        if (quickAdapter.data.size > 0) {
            quickAdapter.loadMoreModule.loadMoreFail()
        } else {
            if (errorLayoutRes != -1) {
                status_view.showError(errorLayoutRes, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            } else {
                status_view.showError()
            }
        }
        hideLoading()
        refresh_layout.finishRefresh()
    }

    open override fun initView(view: View) {
    }

    // Public entry that starts the refresh layout's refresh; it is separate from the private
    // request overload.
    fun request() {
        refresh_layout.autoRefresh()
    }

    fun getRecyclerView(): RecyclerView {
        return list
    }
}
