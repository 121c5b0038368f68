/*
 * Pages the records of one search type and reloads whenever the host activity picks another type.
 * The starting type comes from the arguments; after that the activity-scoped
 * OriginalForceViewModel shares the filter between the host and this fragment. initObservable
 * reads searchType each time a page is requested, so a subclass that overrides it sees the same
 * filter.
 */
package com.js.winechainfast.business.collectwine

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.js.winechainfast.adapter.list.WineRecordAdapter
import com.js.winechainfast.application.RepositoryProvider
import com.js.winechainfast.base.fragment.BaseListFragment
import com.js.winechainfast.entity.WineRecordListEntity
import com.js.winechainfast.mvvm.viewmodel.OriginalForceViewModel

/** 神酒库记录 of one record type; the type picked in the host's filter reloads it. */
open class HolyWineHistoryListFragment : BaseListFragment<WineRecordListEntity>() {
    /**
     * Protected so a subclass's request uses the same filtered type.
     */
    protected var searchType = 0

    override val quickAdapter = WineRecordAdapter(5)

    override fun getLayoutManager(): RecyclerView.LayoutManager = LinearLayoutManager(context)

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // Read after super.initData and before the observer is registered.
        searchType = requireArguments().getInt(ARG_TYPE)
        // Scoped to the activity, so the host's filter and this fragment share one instance; if a
        // type was already selected, LiveData delivers it at once, and it replaces the argument
        // type.
        ViewModelProvider(requireActivity())[OriginalForceViewModel::class.java].selectedSearchType.observe(viewLifecycleOwner) {
            searchType = it.searchType
            // Each new type requests its records again through the base class.
            doRequest(true, true)
        }
    }

    override fun initObservable() = RepositoryProvider.provideCollectWineRepository().getWineRecordList(searchType, pageIndex)

    companion object {
        internal const val ARG_TYPE = "search_type"

        @JvmStatic
        fun newInstance(type: Int) = HolyWineHistoryListFragment().apply { arguments = bundleOf(ARG_TYPE to type) }
    }
}
