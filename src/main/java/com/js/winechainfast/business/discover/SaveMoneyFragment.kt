package com.js.winechainfast.business.discover

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.internal.LinkedTreeMap
import com.google.gson.reflect.TypeToken
import com.js.library.common.ktx.Result
import com.js.library.common.util.DensityUtils
import com.js.winechainfast.R
import com.js.winechainfast.adapter.list.DiscoverHsqProductAdapter
import com.js.winechainfast.adapter.list.HsqSubCategoryAdapter
import com.js.winechainfast.adapter.page.SubCategoryPagerAdapter
import com.js.winechainfast.application.AppViewModelFactory
import com.js.winechainfast.application.RepositoryProvider
import com.js.winechainfast.base.fragment.BaseListFragment
import com.js.winechainfast.business.discover.savemoney.SaveMoneyProductActivity
import com.js.winechainfast.entity.BannerEntity
import com.js.winechainfast.entity.DiscoverHSQProductEntity
import com.js.winechainfast.entity.HSQCategoryListEntity
import com.js.winechainfast.entity.HSQProductCategoryEntity
import com.js.winechainfast.entity.PageDataEntity
import com.js.winechainfast.entity.ResultEntity
import com.js.winechainfast.mvvm.viewmodel.DiscoverViewModel
import com.js.winechainfast.util.BannerRouter
import com.js.winechainfast.widget.IndicatorView
import com.js.winechainfast.widget.SortView
import com.js.winechainfast.widget.banner.Banner
import io.reactivex.Observable
import rxhttp.RxHttpPlugins
import rxhttp.wrapper.param.RxHttp
import kotlin.math.ceil

class SaveMoneyFragment : BaseListFragment<DiscoverHSQProductEntity>() {

    companion object {

        @JvmStatic
        fun newInstance(): SaveMoneyFragment = SaveMoneyFragment()
    }

    /**
     * CategoryId 0 is sent until the user picks a category.
     */
    private var categoryId = 0
    private var sortRule: Int? = null
    private var sortType: Int? = null

    private var banner: Banner? = null
    private var sortView: SortView? = null
    private var subCategory: ViewPager? = null
    private var indicatorView: IndicatorView? = null

    override val quickAdapter: BaseQuickAdapter<DiscoverHSQProductEntity, BaseViewHolder> =
        DiscoverHsqProductAdapter(R.layout.item_hsq_product)

    private val viewModel: DiscoverViewModel by viewModels { AppViewModelFactory.forRepo(RepositoryProvider.provideDiscoverRepository()) }

    override fun getLayoutManager(): RecyclerView.LayoutManager = GridLayoutManager(requireContext(), 2)

    override fun getItemDecoration(): RecyclerView.ItemDecoration? = object : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            // Each item gets 5dp on every side, so neighbouring items sit 10dp apart and the outer
            // edges get 5dp.
            val space = DensityUtils.dp2px(5f)
            outRect.set(space, space, space, space)
        }
    }

    override fun getHeaderView(recyclerView: RecyclerView): View? {
        val headerView = layoutInflater.inflate(
            R.layout.layout_hsq_header, recyclerView.parent as ViewGroup, false)
        banner = headerView.findViewById(R.id.cbv)
        sortView = headerView.findViewById(R.id.sv)
        subCategory = headerView.findViewById(R.id.vp)
        indicatorView = headerView.findViewById(R.id.iv)
        sortView?.setOnSortChangedListener { curPosition, direction, target ->
            if (curPosition == 1) {
                sortRule = null
                sortType = null
            } else {
                sortRule = target
                sortType = direction
            }
            doRequestWithLoading(true)
        }
        return headerView
    }

    override fun initObservable(): Observable<ResultEntity<PageDataEntity<DiscoverHSQProductEntity>>> =
        RxHttp.get("FindMall/GetProductList")
            .add("PageIndex", pageIndex)
            .add("PageSize", 20)
            .add("CategoryId", categoryId)
            .apply {
                // A null sort field adds no query parameter at all, rather than sending a null
                // value.
                sortType?.let { this.add("SortType", it) }
                sortRule?.let { this.add("SortRule", it) }
            }
            .asResponsePageDataEntity(DiscoverHSQProductEntity::class.java)

    override fun onUpdateExtraData(extraData: Any?) {
        super.onUpdateExtraData(extraData)
        try {
            // The extra data arrives as Gson's untyped map. The "Banner" entry is written back to
            // JSON and parsed again to get typed BannerEntity objects.
            val extra = extraData as LinkedTreeMap<*, *>?
            extra?.let {
                val gson = RxHttpPlugins.getConverter().gson
                val b = gson.fromJson<List<BannerEntity>>(
                    gson.toJson(it["Banner"]), object : TypeToken<List<BannerEntity>>() {}.type)
                banner?.run {
                    setData(b)
                    setOnBannerClickListener(object : Banner.OnBannerClickListener {
                        override fun onBannerClick(p: Int) {
                            // p is the banner's item index, so it matches b, the list given to
                            // setData.
                            BannerRouter.openBanner(requireContext(), b[p])
                        }
                    })
                    start()
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        super.onItemClick(adapter, view, position)
        SaveMoneyProductActivity.start(context,
            quickAdapter.data[position].productId,
            quickAdapter.data[position].productSpecId)
    }

    override fun lazyLoad() {
        super.lazyLoad()
        viewModel.loadProductCategory()
    }

    override fun initView(view: View) {
        super.initView(view)
        viewModel.getProductCategoryLiveData().observe(this, Observer<Result<ResultEntity<HSQProductCategoryEntity>>> {
            if (it.isSuccess) {
                (it.value as ResultEntity<HSQProductCategoryEntity>).data?.let {
                    // An empty or missing category list hides the pager, and no pages are built.
                    if (it.categoryList != null && it.categoryList.isNotEmpty()) {
                        subCategory?.visibility = View.VISIBLE
                        initViewPager(it.categoryList)
                    } else subCategory?.visibility = View.GONE
                }
            }
        })
    }

    private fun initViewPager(subCategories: List<HSQCategoryListEntity>) {
        // Pages hold 10 categories each (5 columns, two rows), rounded up. For example, 23
        // categories give 3 pages of 10, 10 and 3.
        val pageCount = ceil(subCategories.size * 1.0 / 10).toInt()
        val recyclerViews = ArrayList<RecyclerView>()
        val margin = DensityUtils.dp2px(5f)
        recyclerViews.clear()
        val curPageIndex = 0
        for (index in 0 until pageCount) {
            val view = View.inflate(context,
                R.layout.layout_sub_category_page, null) as RecyclerView
            view.layoutManager = GridLayoutManager(context, 5)
            view.addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                    super.getItemOffsets(outRect, view, parent, state)
                    outRect.set(margin, margin, margin, margin)
                }
            })
            // Every page gets the full list plus its page index, so the pos passed to the click
            // callback indexes subCategories directly, not the page.
            val adapter = HsqSubCategoryAdapter(requireContext(), subCategories, index)
            adapter.setOnCategoryClickListener(object : HsqSubCategoryAdapter.OnCategoryClickListener {
                override fun onCategoryClick(pos: Int) {
                    val categoryEntity = subCategories[pos]
                    recyclerViews.forEach { (it.adapter as HsqSubCategoryAdapter).setSelectedPosition(pos) }
                    sortView?.reset()
                    // Picking a category resets the sort view and clears the stored sort, so the
                    // reload uses the default order for the new category.
                    categoryId = categoryEntity.categoryId
                    sortRule = null
                    sortType = null
                    doRequestWithLoading(true)
                }
            })
            view.adapter = adapter
            recyclerViews.add(view)
        }
        subCategory?.isFocusable = true
        subCategory?.adapter = SubCategoryPagerAdapter(recyclerViews)
        // Ten or fewer categories fit on one page, so the indicator is hidden.
        if (subCategories.size <= 10) indicatorView?.visibility = View.GONE
        else indicatorView?.visibility = View.VISIBLE
        indicatorView?.setIndicatorCount(subCategory?.adapter?.count ?: 0)
        // If no pager is bound, the indicator starts on the first page.
        indicatorView?.setCurrentIndicator(subCategory?.currentItem ?: curPageIndex)
        subCategory?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                indicatorView?.setCurrentIndicator(position)
            }
        })
    }
}
