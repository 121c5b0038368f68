package com.js.winechainfast.business.search

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.js.winechainfast.R
import com.js.winechainfast.adapter.list.SearchWineMallProductAdapter
import com.js.winechainfast.entity.SearchWineMallProductEntity

/** Search results of the wine mall. */
class SearchWineMallProductResultFragment : SearchResultFragment<SearchWineMallProductEntity>() {

    override val path = "WineMall/SearchProduct"
    override val entityClass = SearchWineMallProductEntity::class.java
    override val quickAdapter: BaseQuickAdapter<SearchWineMallProductEntity, BaseViewHolder> =
        SearchWineMallProductAdapter(R.layout.item_search_wine_mall_product)

    companion object {
        @JvmStatic
        fun newInstance(searchContent: String?) = SearchWineMallProductResultFragment().withContent(searchContent)
    }
}
