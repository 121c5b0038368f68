/*
 * Lists the products of a tool menu in a two-column grid, with paging from BaseListFragment. The
 * menu id is read from the arguments on each request. The header is the manor strip with statistic
 * dataType 1 and no bulletin. Tapping a product opens HpMallProductDetailActivity in manor mode.
 */
package com.js.winechainfast.business.manor.tools

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.js.winechainfast.R
import com.js.winechainfast.adapter.list.ToolProductAdapter
import com.js.winechainfast.application.AppViewModelFactory
import com.js.winechainfast.application.RepositoryProvider
import com.js.winechainfast.base.fragment.BaseListFragment
import com.js.winechainfast.business.manor.bindManorStrip
import com.js.winechainfast.business.manor.happyexchange.HpMallProductDetailActivity
import com.js.winechainfast.entity.PageDataEntity
import com.js.winechainfast.entity.ResultEntity
import com.js.winechainfast.entity.ToolProductEntity
import com.js.winechainfast.mvvm.viewmodel.ManorViewModel
import io.reactivex.Observable

/** 道具: the tool menu's products (WineManor/GetToolProductList), two a row; one opens its detail. */
class ToolProductFragment : BaseListFragment<ToolProductEntity>() {

    private val viewModel: ManorViewModel by viewModels {
        AppViewModelFactory.forRepo(RepositoryProvider.provideManorRepository())
    }

    override val quickAdapter: BaseQuickAdapter<ToolProductEntity, BaseViewHolder> = ToolProductAdapter(R.layout.item_tool_product)

    override fun getLayoutManager(): RecyclerView.LayoutManager = GridLayoutManager(context, 2)

    /**
     * Unlike the privilege tab, this request has no category filter.
     */
    override fun initObservable(): Observable<ResultEntity<PageDataEntity<ToolProductEntity>>> =
        viewModel.toolProducts(requireArguments().getInt(KEY_MENU_ID), pageIndex, pageSizeLimit)

    /**
     * A new strip is inflated without a parent and handed to the base class as the list header.
     */
    override fun getHeaderView(recyclerView: RecyclerView): View? =
        View.inflate(context, R.layout.layout_manor_strip, null).also {
            bindManorStrip(it, null, requireArguments().getStringArrayList(KEY_EXCH_STATISTIC), 1, R.string.manor_exchange_statistic)
        }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val item = quickAdapter.getItem(position)
        HpMallProductDetailActivity.start(context, item.productId, item.productSpecId)
    }

    companion object {
        /**
         * These keys are private to this class; instances must come from newInstance or
         * requireArguments throws.
         */
        private const val KEY_MENU_ID = "menu_id"
        private const val KEY_EXCH_STATISTIC = "exch_statistic"

        @JvmStatic
        fun newInstance(menuId: Int, exchStatistic: ArrayList<String>?) = ToolProductFragment().apply {
            arguments = Bundle().apply {
                putInt(KEY_MENU_ID, menuId)
                putStringArrayList(KEY_EXCH_STATISTIC, exchStatistic)
            }
        }
    }
}
