package com.js.winechainfast.business.home

import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.js.library.common.ktx.Result
import com.js.library.common.util.ToastUtil
import com.js.winechainfast.R
import com.js.winechainfast.adapter.base.BaseDelegateAdapter
import com.js.winechainfast.base.fragment.BaseFragment
import com.js.winechainfast.entity.PageDataEntity
import com.js.winechainfast.entity.ResultEntity
import kotlinx.android.synthetic.main.fragment_base_list.*

/**
 * A page of vlayout modules over a paged product list (the home tab, the wine-mall page): the
 * modules come from [loadModules], the products [PAGE_SIZE] at a time from [loadProducts], the
 * next page when the list is scrolled to its end; a pull reloads both.
 */
abstract class ModulePageFragment<P> : BaseFragment() {

    private lateinit var delegateAdapter: DelegateAdapter
    private val products = ArrayList<P>()
    private var requestedPage = 0
    private var loadingMore = false
    private var hasMore = false

    /** The adapter of the products, laid out after the modules. */
    abstract val productAdapter: BaseDelegateAdapter<P, *>

    abstract fun loadModules()

    abstract fun loadProducts(pageIndex: Int, pageSize: Int)

    override fun getLayoutId(): Int = R.layout.fragment_base_list

    override fun initData(savedInstanceState: Bundle?) {
        val layoutManager = VirtualLayoutManager(requireContext())
        delegateAdapter = DelegateAdapter(layoutManager)
        list.layoutManager = layoutManager
        list.adapter = delegateAdapter
        list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (hasMore && !loadingMore && layoutManager.findLastVisibleItemPosition() >= layoutManager.itemCount - 1) {
                    loadingMore = true
                    requestProducts(requestedPage + 1)
                }
            }
        })
        refresh_layout.setEnableLoadMore(false)
        refresh_layout.setOnRefreshListener { refresh() }
        status_view.setOnRetryClickListener {
            status_view.showLoading()
            refresh()
        }
    }

    override fun lazyLoad() {
        status_view.showLoading()
        refresh()
    }

    private fun refresh() {
        loadModules()
        requestProducts(0)
    }

    private fun requestProducts(pageIndex: Int) {
        requestedPage = pageIndex
        loadProducts(pageIndex, PAGE_SIZE)
    }

    /** Shows the modules [build] makes of the answer, then the products. */
    protected fun <M> onModules(result: Result<ResultEntity<M>>, build: (M) -> List<DelegateAdapter.Adapter<*>>) {
        if (result.isLoading) return
        refresh_layout.finishRefresh()
        val data = (result.value as? ResultEntity<M>)?.data
        when {
            data != null -> {
                delegateAdapter.setAdapters(build(data) + productAdapter)
                status_view.showContent()
            }
            delegateAdapter.itemCount == 0 -> status_view.showError()
            else -> ToastUtil.showToast(result.exceptionOrNull()?.message)
        }
    }

    /** Adds a page of products; the first page replaces the ones shown. */
    protected fun onProducts(result: Result<ResultEntity<PageDataEntity<P>>>) {
        if (result.isLoading) return
        loadingMore = false
        val page = (result.value as? ResultEntity<PageDataEntity<P>>)?.data?.pageData
        if (result.isFailure) {
            if (requestedPage > 0) requestedPage--
            return
        }
        if (requestedPage == 0) products.clear()
        page?.let { products.addAll(it) }
        hasMore = (page?.size ?: 0) >= PAGE_SIZE
        productAdapter.setData(products)
    }

    companion object {
        const val PAGE_SIZE = 20
    }
}
