/*
 * Builds the wine-mall page as a chain of vlayout adapters and leaves the loading and paging flow
 * to ModulePageFragment. The parent calls loadModules and loadProducts, and the two observers here
 * hand their results back through onModules and onProducts. onModules is given buildModules, which
 * turns the mall index into the adapters stacked above productAdapter. The view model is scoped to
 * this fragment, so it is separate from the one DiscoverFragment uses.
 */
package com.js.winechainfast.business.discover

import android.os.Bundle
import androidx.fragment.app.viewModels
import com.alibaba.android.vlayout.DelegateAdapter
import com.js.winechainfast.R
import com.js.winechainfast.adapter.list.home.HomeBannerAdapter
import com.js.winechainfast.adapter.list.home.ModuleTitleAdapter
import com.js.winechainfast.adapter.list.winemall.MallMoreProductAdapter
import com.js.winechainfast.adapter.list.winemall.MallOnePlusOneAdapter
import com.js.winechainfast.adapter.list.winemall.MallOneRowAdapter
import com.js.winechainfast.adapter.list.winemall.MallOneXThreeAdapter
import com.js.winechainfast.adapter.list.winemall.MallOneXTwoAdapter
import com.js.winechainfast.adapter.list.winemall.MallTwoXTwoAdapter
import com.js.winechainfast.application.AppViewModelFactory
import com.js.winechainfast.application.RepositoryProvider
import com.js.winechainfast.business.home.ModulePageFragment
import com.js.winechainfast.entity.JoinModuleListEntity
import com.js.winechainfast.entity.MallIndexEntity
import com.js.winechainfast.entity.WineMallMoreProductEntity
import com.js.winechainfast.mvvm.viewmodel.DiscoverViewModel
import com.js.winechainfast.util.CompactLayouts

/**
 * The wine mall, a sub-page of the discover tab: the banners and product modules of
 * FindMall/GetWineMallIndex, each module's products laid out by its moduleType (1 one per row,
 * 2 one beside its words, 3 two, 4 three per row, 5 two rows of two), then the more-products pages.
 */
class WineMallFragment : ModulePageFragment<WineMallMoreProductEntity>() {

    private val viewModel: DiscoverViewModel by viewModels { AppViewModelFactory.forRepo(RepositoryProvider.provideDiscoverRepository()) }

    /**
     * Lazy, because requireContext is only valid once the fragment is attached.
     */
    override val productAdapter by lazy {
        MallMoreProductAdapter(requireContext(), R.layout.item_mall_more_product, CompactLayouts.createRatioPairList(), 26)
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // buildModules is passed as the mapping from the index to adapters.
        viewModel.mallIndexResult.observe(viewLifecycleOwner) { onModules(it, ::buildModules) }
        viewModel.mallProductsResult.observe(viewLifecycleOwner) { onProducts(it) }
    }

    override fun loadModules() = viewModel.loadMallIndex()

    override fun loadProducts(pageIndex: Int, pageSize: Int) = viewModel.loadMallProducts(pageIndex, pageSize)

    /**
     * Order from top to bottom: one banner row, then a title and a product block for each module,
     * then the title over the more-products list.
     */
    private fun buildModules(index: MallIndexEntity): List<DelegateAdapter.Adapter<*>> {
        val context = requireContext()
        val adapters = ArrayList<DelegateAdapter.Adapter<*>>()
        // A null or empty banner list adds no row; otherwise the whole list is passed as a single
        // item, so all the banners share one row.
        index.banner?.takeIf { it.isNotEmpty() }?.let {
            adapters += HomeBannerAdapter(context, R.layout.layout_home_banner, CompactLayouts.createVerticalPaddedLayout()).apply { setData(listOf(it)) }
        }
        // Each module adds two adapters, its title row and then its products, so n modules add 2n
        // adapters.
        index.moduleList?.forEach { module ->
            adapters += ModuleTitleAdapter(context, R.layout.item_module_title, CompactLayouts.createLeftInsetStack(),
                listOf(JoinModuleListEntity().apply { moduleName = module.moduleName; moduleIcon = module.moduleIcon }), 20)
            val products = module.productList
            // Any moduleType other than 1 to 4, including an unknown one, falls through to the
            // two-rows-of-two adapter.
            adapters += when (module.moduleType) {
                1 -> MallOneRowAdapter(context, R.layout.item_mall_one_row, CompactLayouts.createPaddedList(), products, 21)
                2 -> MallOnePlusOneAdapter(context, R.layout.item_mall_one_plus_one, CompactLayouts.createPaddedStack(), products, 22)
                3 -> MallOneXTwoAdapter(context, R.layout.item_mall_one_x_two, CompactLayouts.createSpacedRow(), products, 23)
                4 -> MallOneXThreeAdapter(context, R.layout.item_mall_one_x_two, CompactLayouts.createSpacedGrid(), products, 24)
                else -> MallTwoXTwoAdapter(context, R.layout.item_mall_two_x_two, CompactLayouts.createRatioRowLayout(), products, 25)
            }
        }
        // This heading has a name but no icon, and it sits directly above the paged products.
        adapters += ModuleTitleAdapter(context, R.layout.item_module_title, CompactLayouts.createPlainStack(),
            listOf(JoinModuleListEntity().apply { moduleName = getString(R.string.home_more_products) }), 20)
        return adapters
    }
}
