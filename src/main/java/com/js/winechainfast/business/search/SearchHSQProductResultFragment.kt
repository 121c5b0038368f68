/*
 * Plugs the discover mall's FindMall/SearchProduct endpoint, the DiscoverHSQProductEntity row type
 * and SearchHSQProductAdapter into SearchResultFragment's paged, sortable search. It also opens
 * SaveMoneyProductActivity when a hit is tapped.
 */
package com.js.winechainfast.business.search

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.js.winechainfast.R
import com.js.winechainfast.adapter.list.SearchHSQProductAdapter
import com.js.winechainfast.business.discover.savemoney.SaveMoneyProductActivity
import com.js.winechainfast.entity.DiscoverHSQProductEntity

/** Search results of the discover mall (好省钱). */
class SearchHSQProductResultFragment : SearchResultFragment<DiscoverHSQProductEntity>() {

    override val path = "FindMall/SearchProduct"
    override val entityClass = DiscoverHSQProductEntity::class.java
    override val quickAdapter: BaseQuickAdapter<DiscoverHSQProductEntity, BaseViewHolder> =
        SearchHSQProductAdapter(R.layout.item_search_hsq_product)

    /** A hit opens its product as the save-money list does. */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The hit is looked up by position in the adapter's current data, and its product id and
        // spec id are both passed on.
        SaveMoneyProductActivity.start(context, quickAdapter.data[position].productId, quickAdapter.data[position].productSpecId)
    }

    companion object {
        @JvmStatic
        fun newInstance(searchContent: String?) = SearchHSQProductResultFragment().withContent(searchContent)
    }
}
