/*
 * Binds SearchResultFragment's paged, sortable search to WineManorSearchPaths.SEARCH_PRODUCT, with
 * SearchProductEntity rows shown by SearchProductAdapter. It adds no click handling of its own.
 */
package com.js.winechainfast.business.search

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.js.winechainfast.R
import com.js.winechainfast.adapter.list.SearchProductAdapter
import com.js.winechainfast.api.WineManorSearchPaths
import com.js.winechainfast.entity.SearchProductEntity

/** Search results of the manor's products. */
class SearchProductResultFragment : SearchResultFragment<SearchProductEntity>() {

    override val path = WineManorSearchPaths.SEARCH_PRODUCT
    /**
     * Passed to asResponsePageDataEntity, so each row of the returned page is parsed as
     * SearchProductEntity.
     */
    override val entityClass = SearchProductEntity::class.java
    override val quickAdapter: BaseQuickAdapter<SearchProductEntity, BaseViewHolder> =
        SearchProductAdapter(R.layout.item_search_product)

    companion object {
        @JvmStatic
        fun newInstance(searchContent: String?) = SearchProductResultFragment().withContent(searchContent)
    }
}
