/*
 * Shows a two-column grid of products, fetched page by page from "YydMall/GetProductList", under a
 * header that holds a banner, a sort control and a swipeable grid of categories. lazyLoad asks
 * DiscoverViewModel for categories, and each list the LiveData emits rebuilds the category pager
 * through initViewPager. Category clicks and sort changes write the shared fields categoryId,
 * sortType and sortRule, then call doRequestWithLoading(true), and initObservable reads those
 * fields when it builds the next request. Banner data arrives separately through
 * onUpdateExtraData. Header views are assigned only in getHeaderView, so until it runs the
 * null-safe calls on them do nothing.
 */
package com.js.winechainfast.business.discover

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.internal.LinkedTreeMap
import com.google.gson.reflect.TypeToken
import com.js.library.common.util.DensityUtils
import com.js.winechainfast.R
import com.js.winechainfast.adapter.list.DiscoverYydProductAdapter
import com.js.winechainfast.adapter.list.YydSubCategoryAdapter
import com.js.winechainfast.adapter.page.SubCategoryPagerAdapter
import com.js.winechainfast.application.AppViewModelFactory
import com.js.winechainfast.application.RepositoryProvider
import com.js.winechainfast.base.fragment.BaseListFragment
import com.js.winechainfast.business.discover.yyd.YydProductDetailActivity
import com.js.winechainfast.entity.BannerEntity
import com.js.winechainfast.entity.DiscoverYYDProductEntity
import com.js.winechainfast.entity.PageDataEntity
import com.js.winechainfast.entity.ResultEntity
import com.js.winechainfast.entity.YYDCategoryEntity
import com.js.winechainfast.mvvm.viewmodel.DiscoverViewModel
import com.js.winechainfast.util.BannerRouter
import com.js.winechainfast.widget.IndicatorView
import com.js.winechainfast.widget.SortView
import com.js.winechainfast.widget.banner.Banner
import io.reactivex.Observable
import rxhttp.RxHttpPlugins
import rxhttp.wrapper.param.RxHttp
import kotlin.jvm.JvmStatic

class YydMallFragment : BaseListFragment<DiscoverYYDProductEntity>() {

    /**
     * onItemClick reads its data list by position to find the clicked product.
     */
    override val quickAdapter: BaseQuickAdapter<DiscoverYYDProductEntity, BaseViewHolder> = DiscoverYydProductAdapter(R.layout.item_yyd_product)

    override fun getLayoutManager(): RecyclerView.LayoutManager {
        return GridLayoutManager(requireContext(), 2)
    }

    override fun getItemDecoration(): RecyclerView.ItemDecoration? {
        return object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                // Only left, right and bottom get 5dp, so items in the first row have no top gap.
                val space = DensityUtils.dp2px(5f)
                outRect.left = space
                outRect.right = space
                outRect.bottom = space
            }
        }
    }

    /**
     * Created lazily on first access, with a factory that wraps the discover repository.
     */
    private val viewModel by viewModels<DiscoverViewModel> { AppViewModelFactory.forRepo(RepositoryProvider.provideDiscoverRepository()) }
    override fun initView(view: View) {
        super.initView(view)
        // Tied to the fragment's lifecycle, and every emitted list rebuilds the whole pager.
        viewModel.getYYDCategoryLiveData().observe(this, Observer<List<YYDCategoryEntity>> {
            initViewPager(it)
        })
    }

    override fun initObservable(): Observable<ResultEntity<PageDataEntity<DiscoverYYDProductEntity>>> {
        // pageIndex comes from the base list fragment, and the page size is fixed at 20.
        val requestBuilder = RxHttp.get("YydMall/GetProductList")
            .add("PageIndex", pageIndex)
            .add("PageSize", 20)
            .add("CategoryId", categoryId)
        // Both stay null until a sort is chosen, so the first request sends no sort parameters.
        sortType?.let {requestBuilder.add("SortType", sortType)}
        sortRule?.let {requestBuilder.add("SortRule", sortRule)}
        return requestBuilder.asResponsePageDataEntity(DiscoverYYDProductEntity::class.java)
    }

    override fun getHeaderView(recyclerView: RecyclerView): View? {
        val headView =
            layoutInflater.inflate(R.layout.layout_yyd_header, recyclerView.parent as ViewGroup, false)
        banner = headView.findViewById(R.id.home_banner)
        sortView = headView.findViewById(R.id.hsq_home_sort)
        subCategory = headView.findViewById(R.id.home_sub_category)
        indicatorView = headView.findViewById(R.id.indicator_view)
        // Category 1 clears sorting. Any other category stores viewId as the rule and index as the
        // type, and both cases reload the list with a loading indicator.
        sortView?.setOnSortChangedListener { category, index, viewId ->
            if (category == 1) {
                sortRule = null
                sortType = null
            } else {
                sortRule = viewId
                sortType = index
            }
            doRequestWithLoading(true)
        }
        return headView
    }

    private fun initViewPager(categoryList: List<YYDCategoryEntity>) {
        // Each page shows up to 10 categories
        val pagerCount = Math.ceil(categoryList.size.times(1.0) / 10).toInt()
        val viewList = ArrayList<RecyclerView>()
        val space = DensityUtils.dp2px(5f)
        viewList.clear()
        for (i in 0 until pagerCount) {
            val recyclerView = View.inflate(context, R.layout.layout_sub_category_page, null) as RecyclerView
            // Five columns, so a full page of 10 categories fills two rows.
            recyclerView.layoutManager = GridLayoutManager(context, 5)
            recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    super.getItemOffsets(outRect, view, parent, state)
                    outRect.top = space
                }
            })
            // Each page's adapter receives the whole category list and its own page index i.
            val adapter = YydSubCategoryAdapter(requireContext(), categoryList, i)
            adapter.setOnCategoryClickListener(object : YydSubCategoryAdapter.OnCategoryClickListener {
                override fun onCategoryClick(position: Int) {
                    // position indexes categoryList directly, so it is treated as an index into
                    // the full list, not into the page.
                    val categoryEntity = categoryList[position]
                    // The selection is pushed to every page's adapter so they all mark the same
                    // position.
                    viewList.forEach { (it.adapter as YydSubCategoryAdapter).setSelectedPosition(position) }
                    // Switching category resets the sort control and clears both sort fields, so
                    // the new category loads in default order.
                    sortView?.reset()
                    categoryId = categoryEntity.id
                    sortType = null
                    sortRule = null
                    doRequestWithLoading(true)
                }
            })
            recyclerView.adapter = adapter
            viewList.add(recyclerView)
        }
        subCategory?.isFocusable = true
        subCategory?.adapter = SubCategoryPagerAdapter(viewList)
        // The indicator is hidden when 10 or fewer categories fit on a single page.
        if (categoryList.size <= 10) indicatorView?.visibility = View.GONE else indicatorView?.visibility = View.VISIBLE
        // Both calls fall back to 0 when the pager or its adapter is null.
        indicatorView?.setIndicatorCount(subCategory?.adapter?.count ?: 0)
        indicatorView?.setCurrentIndicator(subCategory?.currentItem ?: 0)
        subCategory?.addOnPageChangeListener(object: ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            override fun onPageSelected(position: Int) {
                // Keeps the highlighted dot in step with the page swiped to.
                indicatorView?.setCurrentIndicator(position)
            }

        })
        // 95dp fits one row of up to 5 categories. Anything more gets 170dp for two rows.
        if (categoryList.size <= 5) {
            val layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            layoutParams.height = DensityUtils.dp2px(95f)
            subCategory?.layoutParams = layoutParams
        } else {
            val layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            layoutParams.height = DensityUtils.dp2px(170f)
            subCategory?.layoutParams = layoutParams
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun lazyLoad() {
        super.lazyLoad()
        viewModel.getYYDCategory()
    }

    /**
     * Assigned in getHeaderView, and null before that.
     */
    private var banner: Banner? = null
    private var subCategory: ViewPager? = null
    private var indicatorView: IndicatorView? = null
    private var sortView: SortView? = null
    /**
     * 0 until a category is clicked, and sent as CategoryId on every request.
     */
    private var categoryId = 0
    /**
     * null means SortType is left out of the request.
     */
    private var sortType: Int? = null
    /**
     * null means SortRule is left out of the request.
     */
    private var sortRule: Int? = null

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        super.onItemClick(adapter, view, position)
        // Opens the detail screen with the product id and spec id of the clicked row.
        YydProductDetailActivity.start(
            requireContext(),
            quickAdapter.data[position].productId,
            quickAdapter.data[position].productSpecId
        )
    }

    override fun onUpdateExtraData(extraData: Any?) {
        super.onUpdateExtraData(extraData)
        try {
            // A null extraData returns early. A value of another type throws ClassCastException,
            // which the catch below handles.
            val extraMap: LinkedTreeMap<String, Any>  = extraData as LinkedTreeMap<String, Any>? ?: return
            val gson = RxHttpPlugins.getConverter().gson
            // The "Banner" entry is turned back into JSON and parsed with a TypeToken, because the
            // map holds untyped values rather than BannerEntity objects.
            val bannerArray = gson.toJson(extraMap["Banner"])

            val bannerList = gson.fromJson<List<BannerEntity>>(bannerArray, object : TypeToken<List<BannerEntity>>() {}.type)

            banner?.apply {
                setData(bannerList)
                setOnBannerClickListener(object : Banner.OnBannerClickListener {
                    override fun onBannerClick(position: Int) {
                        // The click position indexes the same bannerList that was passed to
                        // setData.
                        BannerRouter.openBanner(requireContext(), bannerList[position])
                    }
                })
                start()
            }

        } catch (ex: Exception) {
            // On any failure the stack trace is printed and the banner keeps its earlier state.
            ex.printStackTrace()
        }
    }


    companion object {
        @JvmStatic
        fun newInstance(): YydMallFragment {
            // Takes no arguments and sets no fragment arguments.
            return YydMallFragment()
        }
    }


}
