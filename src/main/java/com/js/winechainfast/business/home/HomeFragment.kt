/*
 * Fills the ModulePageFragment template for the home tab. The base calls loadModules and
 * loadProducts, and their answers come back through homeResult and moreProductsResult. homeResult
 * is turned into a list of vlayout adapters by buildModules, and the base appends productAdapter
 * after that list. lazyLoad also requests the pop-up, which is shown as a dialog when it has an
 * image. The banner and mall-module adapters are kept in fields so their auto-play and timer can
 * be paused on hide, closed on rebuild and released with the view.
 */
package com.js.winechainfast.business.home

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.viewModels
import com.alibaba.android.vlayout.DelegateAdapter
import com.js.winechainfast.R
import com.js.winechainfast.adapter.list.home.HomeBannerAdapter
import com.js.winechainfast.adapter.list.home.HomeCategoryAdapter
import com.js.winechainfast.adapter.list.home.HomeMallModuleAdapter
import com.js.winechainfast.adapter.list.home.HomeMoreProductAdapter
import com.js.winechainfast.adapter.list.home.JoinModuleOneAdapter
import com.js.winechainfast.adapter.list.home.MallProductOnePlusOneAdapter
import com.js.winechainfast.adapter.list.home.MallProductOneRowAdapter
import com.js.winechainfast.adapter.list.home.MallProductOneXTwoAdapter
import com.js.winechainfast.adapter.list.home.MallProductTwoXTwoAdapter
import com.js.winechainfast.adapter.list.home.ModuleBannerAdapter
import com.js.winechainfast.adapter.list.home.ModuleTitleAdapter
import com.js.winechainfast.application.AppViewModelFactory
import com.js.winechainfast.application.ImageLoader
import com.js.winechainfast.application.RepositoryProvider
import com.js.winechainfast.entity.BannerEntity
import com.js.winechainfast.entity.HomeEntity
import com.js.winechainfast.entity.JoinModuleListEntity
import com.js.winechainfast.entity.ResultEntity
import com.js.winechainfast.entity.WineTicketProductEntity
import com.js.winechainfast.mvvm.viewmodel.HomeViewModel
import com.js.winechainfast.util.BannerRouter
import com.js.winechainfast.util.HomeLayouts

/**
 * The home tab: banners, the menu row, the mall modules, the picture and product modules of
 * WineWorld/GetIndex, then the more-products pages; its pop-up once it opens.
 */
class HomeFragment : ModulePageFragment<WineTicketProductEntity>() {

    private val viewModel: HomeViewModel by viewModels { AppViewModelFactory.forRepo(RepositoryProvider.provideHomeRepository()) }
    /**
     * This is null when the home answer has no banners, in which case onHiddenChanged and
     * onDestroyView skip it.
     */
    private var bannerAdapter: HomeBannerAdapter? = null
    /**
     * This is null when there are no mall modules, so closeTimer is then skipped.
     */
    private var mallModuleAdapter: HomeMallModuleAdapter? = null

    /**
     * The adapter is built lazily because requireContext needs the fragment to be attached.
     */
    override val productAdapter by lazy {
        HomeMoreProductAdapter(requireContext(), R.layout.item_home_more_product, HomeLayouts.createRatioPairLayout(), 12)
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // Observing with viewLifecycleOwner stops delivery once the view is destroyed. The base
        // calls buildModules only when the answer carries data.
        viewModel.homeResult.observe(viewLifecycleOwner) { onModules(it, ::buildModules) }
        viewModel.moreProductsResult.observe(viewLifecycleOwner) { onProducts(it) }
        // The pop-up shows only for an answer with data and a non-empty image. A failure does not
        // cast to ResultEntity, so it shows nothing.
        viewModel.popWindowResult.observe(viewLifecycleOwner) { result ->
            (result.value as? ResultEntity<BannerEntity>)?.data?.takeUnless { it.image.isNullOrEmpty() }?.let { showPopWindow(it) }
        }
    }

    override fun lazyLoad() {
        super.lazyLoad()
        // Only lazyLoad asks for the pop-up. A pull-to-refresh goes through the base's refresh, so
        // it does not bring the pop-up back.
        viewModel.getPopWindow(POP_WINDOW_HOME)
    }

    override fun loadModules() = viewModel.getHome()

    override fun loadProducts(pageIndex: Int, pageSize: Int) = viewModel.getMoreProducts(pageIndex, pageSize)

    private fun buildModules(home: HomeEntity): List<DelegateAdapter.Adapter<*>> {
        val context = requireContext()
        val adapters = ArrayList<DelegateAdapter.Adapter<*>>()
        // A refresh rebuilds every adapter, so the old mall adapter's timer is closed here before
        // the field is replaced.
        mallModuleAdapter?.closeTimer()
        // Banners and menu are each wrapped with listOf(it), so the whole list becomes a single
        // item. An empty or null banner list adds nothing and sets bannerAdapter to null.
        bannerAdapter = home.Banner?.takeIf { it.isNotEmpty() }?.let {
            HomeBannerAdapter(context, R.layout.layout_home_banner, HomeLayouts.createHomeBannerLayout()).apply { setData(listOf(it)) }
        }?.also { adapters += it }
        home.MenuList?.takeIf { it.isNotEmpty() }?.let {
            adapters += HomeCategoryAdapter(context, R.layout.layout_home_category, HomeLayouts.createFloatingLayout()).apply { setData(listOf(it)) }
        }
        // Unlike banners, the mall modules are passed in as a list of their own items.
        mallModuleAdapter = home.MallModuleList?.takeIf { it.isNotEmpty() }?.let {
            HomeMallModuleAdapter(context, R.layout.item_home_mall_module, HomeLayouts.createSixColumnGrid()).apply { setData(it) }
        }?.also { adapters += it }
        // Each join module adds a title row and then its banners: JoinModuleOneAdapter for type 1,
        // and ModuleBannerAdapter for any other type.
        home.JoinModuleList?.forEach { module ->
            adapters += title(module.moduleName, module.moduleIcon)
            adapters += if (module.moduleType == 1) {
                JoinModuleOneAdapter(context, R.layout.item_join_module_one, HomeLayouts.createHalfRatioGridWithHeader(), module.bannerList)
            } else {
                ModuleBannerAdapter(context, R.layout.item_module_banner, HomeLayouts.createHomeBannerStackLayout(), module.bannerList, 7)
            }
        }
        home.ProductModuleList?.forEach { module ->
            adapters += title(module.moduleName, module.moduleIcon)
            val products = module.productList
            // moduleType 1, 2 and 3 each pick their own adapter. Any other value, such as 0 or 4,
            // falls to MallProductTwoXTwoAdapter.
            adapters += when (module.moduleType) {
                1 -> MallProductOneRowAdapter(context, R.layout.item_mall_product_one_row, HomeLayouts.createBottomHeaderLayout(), products, 8)
                2 -> MallProductOnePlusOneAdapter(context, R.layout.item_mall_product_one_plus_one, HomeLayouts.createHalfRatioGrid(), products, 9)
                3 -> MallProductOneXTwoAdapter(context, R.layout.item_mall_product_two_column, HomeLayouts.createRatioHomeGridLayout(), products, 10)
                else -> MallProductTwoXTwoAdapter(context, R.layout.item_mall_product_two_column, HomeLayouts.createBottomHeaderGridLayout(), products, 11)
            }
        }
        // A fixed "more products" title always ends the module list, so the product adapter that
        // the base appends comes right after it.
        adapters += ModuleTitleAdapter(context, R.layout.item_module_title, HomeLayouts.createInsetLayout(),
            listOf(JoinModuleListEntity().apply { moduleName = getString(R.string.home_more_products) }), 4)
        return adapters
    }

    /**
     * Each title is a single-item adapter holding a JoinModuleListEntity that carries only the
     * name and icon.
     */
    private fun title(name: String?, icon: String?) = ModuleTitleAdapter(requireContext(), R.layout.item_module_title,
        HomeLayouts.createTopHeaderStackLayout(), listOf(JoinModuleListEntity().apply { moduleName = name; moduleIcon = icon }), 4)

    /** The pop-up's picture opens its route; 关闭 closes it. */
    private fun showPopWindow(pop: BannerEntity) {
        // The pop-up reuses the ConfirmDialog style for its window.
        val dialog = Dialog(requireContext(), R.style.ConfirmDialog)
        dialog.setContentView(R.layout.dialog_home_pop)
        dialog.findViewById<ImageView>(R.id.iv_pop).run {
            ImageLoader.with(context).load(pop.image).placeholder(R.drawable.img_place_holder_350).into(this)
            setOnClickListener {
                // The dialog is dismissed before BannerRouter opens the pop-up's target.
                dialog.dismiss()
                BannerRouter.openBanner(requireContext(), pop)
            }
        }
        dialog.findViewById<View>(R.id.tv_pop_close).setOnClickListener { dialog.dismiss() }
        dialog.show()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // MainActivity switches tabs with hide and show, and this callback reports that, so
        // auto-play is stopped and restarted here.
        if (hidden) bannerAdapter?.stopAutoPlay() else bannerAdapter?.startAutoPlay()
    }

    override fun onDestroyView() {
        // The timer and banner are released before super tears the view down.
        mallModuleAdapter?.closeTimer()
        bannerAdapter?.releaseBanner()
        super.onDestroyView()
    }

    private companion object {
        /** The pop-up shown on the home page. */
        const val POP_WINDOW_HOME = 1
    }
}
