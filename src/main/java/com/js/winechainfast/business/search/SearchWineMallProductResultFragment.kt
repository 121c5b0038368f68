/*
 * Plugs the wine mall's WineMall/SearchProduct endpoint, the SearchWineMallProductEntity row type
 * and its adapter into SearchResultFragment's paged, sortable search. It also opens
 * MallProductDetailActivity when a hit is tapped.
 */
package com.js.winechainfast.business.search

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.js.winechainfast.R
import com.js.winechainfast.adapter.list.SearchWineMallProductAdapter
import com.js.winechainfast.business.discover.winechainmall.MallProductDetailActivity
import com.js.winechainfast.entity.SearchWineMallProductEntity

/** Search results of the wine mall. */
class SearchWineMallProductResultFragment : SearchResultFragment<SearchWineMallProductEntity>() {

    override val path = "WineMall/SearchProduct"
    override val entityClass = SearchWineMallProductEntity::class.java
    /**
     * Constructed together with the fragment, so each fragment instance has its own adapter and
     * data.
     */
    override val quickAdapter: BaseQuickAdapter<SearchWineMallProductEntity, BaseViewHolder> =
        SearchWineMallProductAdapter(R.layout.item_search_wine_mall_product)

    /** A hit opens its product as the wine mall's lists do. */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The hit is read by position from the adapter's current data, and its product id and spec
        // id together pick the product that is shown.
        MallProductDetailActivity.start(context, quickAdapter.data[position].productId, quickAdapter.data[position].productSpecId)
    }

    companion object {
        @JvmStatic
        fun newInstance(searchContent: String?) = SearchWineMallProductResultFragment().withContent(searchContent)
    }
}
