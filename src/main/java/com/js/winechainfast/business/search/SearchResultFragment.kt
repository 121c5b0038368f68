/*
 * Base of the search-result lists. A subclass supplies the endpoint path, the entity class and the
 * adapter, and this class builds the GET request from the search text in its arguments, the page
 * position and the current sort. Sort changes arrive through the activity-scoped
 * SearchResultViewModel. Each change stores sortType and sortRule and then reloads, and that order
 * matters because initObservable reads both fields when it is called.
 */
package com.js.winechainfast.business.search

import android.os.Bundle
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.js.winechainfast.base.fragment.BaseListFragment
import com.js.winechainfast.entity.PageDataEntity
import com.js.winechainfast.entity.ResultEntity
import io.reactivex.Observable
import rxhttp.wrapper.param.RxHttp

/**
 * The products of one mall whose names hold the search content, one page at a time, in the order
 * that SearchResultActivity's SortView picks (sortType 0 sends no sort keys).
 */
abstract class SearchResultFragment<T> : BaseListFragment<T>() {

    abstract val path: String
    /**
     * The class that asResponsePageDataEntity parses each row of the page into.
     */
    abstract val entityClass: Class<T>

    /**
     * 0 means the server's default order; any other value also sends sortRule.
     */
    private var sortType = 0
    private var sortRule = 0

    /**
     * activityViewModels shares one instance with the host activity, so the events posted there
     * reach this fragment.
     */
    private val searchViewModel: SearchResultViewModel by activityViewModels()

    override fun getLayoutManager(): RecyclerView.LayoutManager = LinearLayoutManager(requireContext())

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // Bound to viewLifecycleOwner so that a re-created view does not add a second observer.
        // LiveData also delivers its latest event on observe, so a sort chosen earlier triggers a
        // reload here.
        searchViewModel.searchEvent.observe(viewLifecycleOwner) {
            sortType = it.sortType
            sortRule = it.sortRule
            // Runs after both fields are set, so the reload already carries the new sort.
            doRequestWithLoading(true)
        }
    }

    /**
     * SearchContent is read from the arguments on every page request.
     */
    override fun initObservable(): Observable<ResultEntity<PageDataEntity<T>>> =
        RxHttp.get(path)
            .add("SearchContent", arguments?.getString(SEARCH_CONTENT))
            .add("PageIndex", pageIndex)
            .add("PageSize", pageSizeLimit)
            .apply {
                // For example, sortType 2 with sortRule 1 adds SortType=2 and SortRule=1, while
                // sortType 0 sends neither key.
                if (sortType != 0) {
                    add("SortType", sortType)
                    add("SortRule", sortRule)
                }
            }
            .asResponsePageDataEntity(entityClass)

    companion object {
        const val SEARCH_CONTENT = "search_content"

        // The generic receiver lets each subclass's newInstance return its own type. It replaces
        // any existing arguments with a Bundle that holds only the search content.
        fun <F : SearchResultFragment<*>> F.withContent(searchContent: String?): F =
            apply { arguments = Bundle().apply { putString(SEARCH_CONTENT, searchContent) } }
    }
}
