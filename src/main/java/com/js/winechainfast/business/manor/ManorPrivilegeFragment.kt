/*
 * Lists one manor menu's products in a two-column grid, with paging handled by BaseListFragment.
 * initObservable asks the view model for the products of menuId, filtered by categoryId, at the
 * base class's pageIndex and pageSizeLimit. The header is the shared manor strip. When the
 * arguments carry a non-empty category list, the header also gets a row of chips with an extra
 * "all" entry first. Tapping a chip stores its categoryId and requests the list again. Arguments
 * are set only through args or newInstance, which subclasses reuse, and tapping a product opens
 * HpMallProductDetailActivity.
 */
package com.js.winechainfast.business.manor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.js.winechainfast.R
import com.js.winechainfast.adapter.list.ManorPrivilegeAdapter
import com.js.winechainfast.application.AppViewModelFactory
import com.js.winechainfast.application.RepositoryProvider
import com.js.winechainfast.base.fragment.BaseListFragment
import com.js.winechainfast.business.manor.happyexchange.HpMallProductDetailActivity
import com.js.winechainfast.entity.CategoryListEntity
import com.js.winechainfast.entity.ManorMenuProductEntity
import com.js.winechainfast.entity.PageDataEntity
import com.js.winechainfast.entity.ResultEntity
import com.js.winechainfast.mvvm.viewmodel.ManorViewModel
import io.reactivex.Observable

/**
 * 特权: the products of menu [KEY_MENU_ID] (WineManor/GetMenuProductList), two a row, under the
 * exchange statistic strip and, when the menu has categories, a row of them ("全部" first) that
 * picks the category listed. A product opens its detail.
 */
open class ManorPrivilegeFragment : BaseListFragment<ManorMenuProductEntity>() {

    /**
     * Built lazily on first use, with a factory backed by the manor repository.
     */
    protected val viewModel: ManorViewModel by viewModels {
        AppViewModelFactory.forRepo(RepositoryProvider.provideManorRepository())
    }
    /**
     * Read from the arguments on every access; requireArguments throws if the fragment was created
     * without a bundle, so instances must come from args or newInstance.
     */
    protected val menuId get() = requireArguments().getInt(KEY_MENU_ID)
    /**
     * Kept in a field and read by initObservable on each request, so later pages keep the filter
     * the user picked. Only a chip tap changes it.
     */
    protected var categoryId = 0

    override val quickAdapter: BaseQuickAdapter<ManorMenuProductEntity, BaseViewHolder> =
        ManorPrivilegeAdapter(R.layout.item_manor_menu_product)

    /**
     * Two products per row; the header goes above the grid.
     */
    override fun getLayoutManager(): RecyclerView.LayoutManager = GridLayoutManager(context, 2)

    override fun initObservable(): Observable<ResultEntity<PageDataEntity<ManorMenuProductEntity>>> =
        viewModel.menuProducts(menuId, categoryId, pageIndex, pageSizeLimit)

    override fun getHeaderView(recyclerView: RecyclerView): View? {
        val strip = View.inflate(context, R.layout.layout_manor_strip, null)
        // This tab has no bulletin; tapping the statistic line opens the detail for dataType 1.
        bindManorStrip(strip, null, requireArguments().getStringArrayList(KEY_EXCH_STATISTIC), 1, R.string.manor_exchange_statistic)
        // The safe cast gives null when the key is missing or holds another type, and null hides
        // the category row.
        @Suppress("UNCHECKED_CAST")
        val categories = requireArguments().getSerializable(KEY_CATEGORY_LIST) as? ArrayList<CategoryListEntity>
        val row = strip.findViewById<LinearLayout>(R.id.ll_categories)
        val all = CategoryListEntity().apply { categoryName = getString(R.string.manor_category_all) }
        // The row is hidden and gets no chips when there are no categories, so an SG tab built
        // without a list shows only the strip.
        row.isVisible = !categories.isNullOrEmpty()
        if (!categories.isNullOrEmpty()) (listOf(all) + categories).forEach { category ->
            val chip = LayoutInflater.from(context).inflate(R.layout.item_manor_category, row, false) as TextView
            chip.text = category.categoryName
            // The chip whose categoryId equals the current filter starts out selected.
            chip.isSelected = category.categoryId == categoryId
            chip.setOnClickListener {
                // The comparison is by identity, so only the tapped chip stays selected and every
                // other chip in the row is cleared.
                row.children.forEach { it.isSelected = it === chip }
                categoryId = category.categoryId
                // Reloads the list through the base class, and initObservable then reads the new
                // categoryId.
                doRequest(true, false)
            }
            row.addView(chip)
        }
        return strip
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val item = quickAdapter.getItem(position)
        HpMallProductDetailActivity.start(context, item.productId, item.productSpecId)
    }

    companion object {
        const val KEY_MENU_ID = "menu_id"
        const val KEY_CATEGORY_LIST = "category_list"
        const val KEY_EXCH_STATISTIC = "exch_statistic"

        /** The arguments of a manor menu's tab. */
        fun args(menuId: Int, categoryList: List<CategoryListEntity>?, exchStatistic: ArrayList<String>?) = Bundle().apply {
            putInt(KEY_MENU_ID, menuId)
            // Copied into an ArrayList because putSerializable needs a Serializable value; a null
            // list stays null, which keeps the row hidden.
            putSerializable(KEY_CATEGORY_LIST, categoryList?.let { ArrayList(it) })
            putStringArrayList(KEY_EXCH_STATISTIC, exchStatistic)
        }

        @JvmStatic
        fun newInstance(menuId: Int, categoryList: List<CategoryListEntity>?, exchStatistic: ArrayList<String>?) =
            ManorPrivilegeFragment().apply { arguments = args(menuId, categoryList, exchStatistic) }
    }
}
