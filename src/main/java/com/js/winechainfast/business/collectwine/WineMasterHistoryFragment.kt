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

/** 酒大师记录 of one record type, tab 1 income or 2 spending; the host's filter changes the type. */
class WineMasterHistoryFragment : BaseListFragment<WineRecordListEntity>() {
    private var searchType = 0
    private val tab by lazy { requireArguments().getInt(ARG_TAB) }

    override val quickAdapter = WineRecordAdapter(0)

    override fun getLayoutManager(): RecyclerView.LayoutManager = LinearLayoutManager(context)

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        searchType = requireArguments().getInt(ARG_TYPE)
        ViewModelProvider(requireActivity())[OriginalForceViewModel::class.java].selectedSearchType.observe(viewLifecycleOwner) {
            searchType = it.searchType
            doRequest(true, true)
        }
    }

    override fun initObservable() =
        RepositoryProvider.provideSearchRepository().getAbilityRecordList(searchType, tab, pageIndex)

    companion object {
        private const val ARG_TYPE = "search_type"
        private const val ARG_TAB = "tab"

        @JvmStatic
        fun newInstance(type: Int, tab: Int) =
            WineMasterHistoryFragment().apply { arguments = bundleOf(ARG_TYPE to type, ARG_TAB to tab) }
    }
}
