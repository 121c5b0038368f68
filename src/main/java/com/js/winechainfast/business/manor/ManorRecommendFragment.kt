/*
 * Builds the recommend tab from two chained requests. Each successful recommend result rebuilds
 * the vlayout DelegateAdapter, with one sub-adapter per usable module and a trailing grid of
 * "more" products. showModules runs first, then page 0 of the more products is loaded into that
 * new trailing adapter. Pull-to-refresh and retry reload only the recommend data, and a success
 * then restarts the more list. Pull-up fetches the next page of more products, which moreProducts
 * and pageIndex collect.
 */
package com.js.winechainfast.business.manor

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.alibaba.android.vlayout.layout.GridLayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.alibaba.android.vlayout.layout.OnePlusNLayoutHelper
import com.js.library.common.util.DensityUtils
import com.js.library.widget.MultipleStatusView
import com.js.winechainfast.R
import com.js.winechainfast.adapter.list.manorrecommend.MoreProductAdapter
import com.js.winechainfast.adapter.list.manorrecommend.OnePlusOneAdapter
import com.js.winechainfast.adapter.list.manorrecommend.OneRowAdapter
import com.js.winechainfast.adapter.list.manorrecommend.OneXThreeAdapter
import com.js.winechainfast.adapter.list.manorrecommend.OneXTwoAdapter
import com.js.winechainfast.adapter.list.manorrecommend.TwoXTwoAdapter
import com.js.winechainfast.application.AppViewModelFactory
import com.js.winechainfast.application.RepositoryProvider
import com.js.winechainfast.base.fragment.BaseFragment
import com.js.winechainfast.entity.ManorMoreProductEntity
import com.js.winechainfast.entity.ManorRecommendIndexEntity
import com.js.winechainfast.entity.ModuleListEntity
import com.js.winechainfast.entity.ResultEntity
import com.js.winechainfast.mvvm.viewmodel.ManorViewModel
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.uber.autodispose.AutoDispose

/**
 * 推荐: the bulletin and exchange statistic strip, the recommend modules (WineManor/
 * GetRecommendIndex), each laid out by its moduleType, then the manor's other products
 * (WineManor/GetMoreProductList), a page more each time the list is pulled up.
 */
class ManorRecommendFragment : BaseFragment() {

    private val viewModel: ManorViewModel by viewModels {
        AppViewModelFactory.forRepo(RepositoryProvider.provideManorRepository())
    }
    /**
     * Assigned in initView; the observer in initData reads its itemCount, so initView has to run
     * before any result arrives.
     */
    private lateinit var delegateAdapter: DelegateAdapter
    /**
     * Replaced by a new adapter on every showModules call; it stays null until the first recommend
     * success, and setData calls before then show nothing.
     */
    private var moreAdapter: MoreProductAdapter? = null
    /**
     * Holds all more-product rows loaded so far; it is cleared on a refresh load and extended on a
     * next-page load.
     */
    private val moreProducts = ArrayList<ManorMoreProductEntity>()
    /**
     * The last page that loaded successfully. A failed page leaves it unchanged, so the next
     * pull-up asks for the same page again.
     */
    private var pageIndex = 0

    override fun getLayoutId() = R.layout.fragment_manor_recommend

    override fun initView(view: View) {
        bindManorStrip(view.findViewById(R.id.manor_strip), arguments?.getString(KEY_BULLETIN),
            arguments?.getStringArrayList(KEY_EXCH_STATISTIC), 1, R.string.manor_exchange_statistic)
        // Retry reloads the recommend data, and its success also reloads the more products.
        view.findViewById<MultipleStatusView>(R.id.status_view).setOnRetryClickListener { viewModel.loadRecommend() }
        view.findViewById<SmartRefreshLayout>(R.id.refresh_layout).run {
            setOnRefreshListener { viewModel.loadRecommend() }
            // Pull-up only appends the next page. Reloading from page 0 happens through the
            // recommend success path.
            setOnLoadMoreListener { loadMore(false) }
        }
        val layoutManager = VirtualLayoutManager(requireContext())
        delegateAdapter = DelegateAdapter(layoutManager)
        view.findViewById<RecyclerView>(R.id.recycler_view).run {
            this.layoutManager = layoutManager
            adapter = delegateAdapter
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        val statusView = requireView().findViewById<MultipleStatusView>(R.id.status_view)
        val refreshLayout = requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)
        viewModel.recommendResult().observe(viewLifecycleOwner) {
            when {
                it.isSuccess -> {
                    refreshLayout.finishRefresh()
                    statusView.showContent()
                    @Suppress("UNCHECKED_CAST")
                    showModules((it.value as ResultEntity<ManorRecommendIndexEntity>).data?.moduleList.orEmpty())
                    // Runs after showModules so the page-0 rows go into the new MoreProductAdapter
                    // rather than the one just replaced.
                    loadMore(true)
                }
                it.isFailure -> {
                    refreshLayout.finishRefresh(false)
                    // The error view is shown only when nothing is on screen; otherwise the
                    // earlier content stays and only the refresh indicator fails.
                    if (delegateAdapter.itemCount == 0) statusView.showError()
                }
                else -> if (delegateAdapter.itemCount == 0) statusView.showLoading()
            }
        }
    }

    /**
     * The first recommend request is made here, not in initData.
     */
    override fun lazyLoad() {
        viewModel.loadRecommend()
    }

    private fun showModules(modules: List<ModuleListEntity>) {
        // A 10dp spacing converted to pixels and used for every margin and gap.
        val gap = DensityUtils.dp2px(10f)
        // Modules with a null productList are dropped, and so are modules whose type is not 1 to
        // 5. For types [1, 7, 3] the result is OneRowAdapter with view type 1 and OneXTwoAdapter
        // with view type 3.
        val adapters: MutableList<DelegateAdapter.Adapter<*>> = modules.mapIndexedNotNull { i, module ->
            val products = module.productList ?: return@mapIndexedNotNull null
            // each module its own view type, so rows of two modules never share a holder
            val viewType = i + 1
            when (module.moduleType) {
                1 -> OneRowAdapter(context, R.layout.item_recommend_one_row, LinearLayoutHelper(gap), products, viewType)
                // OnePlusNLayoutHelper is sized to the module's product count.
                2 -> OnePlusOneAdapter(context, R.layout.item_recommend_one_plus_one, OnePlusNLayoutHelper(products.size), products, viewType)
                3 -> OneXTwoAdapter(context, R.layout.item_recommend_grid, grid(2, gap), products, viewType)
                4 -> OneXThreeAdapter(context, R.layout.item_recommend_grid, grid(3, gap), products, viewType)
                5 -> TwoXTwoAdapter(context, R.layout.item_recommend_two_x_two, grid(2, gap), products, viewType)
                else -> null
            }
        }.toMutableList()
        // View type 100 stays apart from the module view types (index plus 1) as long as there are
        // fewer than 100 modules.
        val more = MoreProductAdapter(context, R.layout.item_recommend_more, grid(2, gap), MORE_VIEW_TYPE)
        moreAdapter = more
        adapters.add(more)
        // setAdapters replaces all earlier sub-adapters, so a refresh does not stack modules
        // twice.
        delegateAdapter.setAdapters(adapters)
    }

    /**
     * Side and top margins equal the gap and the bottom margin is 0. Cells are half a gap apart,
     * so 10dp becomes 5dp. A short last row is not stretched to fill the width.
     */
    private fun grid(spanCount: Int, gap: Int) = GridLayoutHelper(spanCount).apply {
        setMargin(gap, gap, gap, 0)
        setHGap(gap / 2)
        setVGap(gap / 2)
        setAutoExpand(false)
    }

    /** The first page of the other products ([refresh]), or the next one. */
    private fun loadMore(refresh: Boolean) {
        val refreshLayout = requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)
        // A refresh asks for page 0; otherwise the page after the last loaded one. After pages 0
        // and 1 have loaded, the next request is page 2.
        val page = if (refresh) 0 else pageIndex + 1
        viewModel.moreProducts(page, PAGE_SIZE)
            .`as`(AutoDispose.autoDisposable(getProvider()))
            .subscribe({
                val rows = it.data?.pageData.orEmpty()
                // pageIndex moves only on success and only to the page that was asked for.
                pageIndex = page
                if (refresh) moreProducts.clear()
                moreProducts.addAll(rows)
                moreAdapter?.setData(moreProducts)
                // Marks that there is no more data when a page returns fewer than 20 rows; for
                // example, 13 rows end paging.
                refreshLayout.finishLoadMore(0, true, rows.size < PAGE_SIZE)
            }, {
                // Ends the load-more as failed and keeps the rows already shown.
                refreshLayout.finishLoadMore(false)
            })
    }

    companion object {
        private const val KEY_BULLETIN = "bulletin"
        private const val KEY_EXCH_STATISTIC = "exch_statistic"
        private const val MORE_VIEW_TYPE = 100
        private const val PAGE_SIZE = 20

        @JvmStatic
        fun newInstance(bulletin: String?, exchStatistic: ArrayList<String>?) = ManorRecommendFragment().apply {
            arguments = Bundle().apply {
                putString(KEY_BULLETIN, bulletin)
                putStringArrayList(KEY_EXCH_STATISTIC, exchStatistic)
            }
        }
    }
}
