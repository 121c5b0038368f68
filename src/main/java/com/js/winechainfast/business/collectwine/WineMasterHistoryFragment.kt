/*
 * Pages the wine-master records by adding a tab to the list fragment it extends. The parent sets
 * searchType from ARG_TYPE and from the host's filter, and this request sends that type together
 * with the tab.
 */
package com.js.winechainfast.business.collectwine

import androidx.core.os.bundleOf
import com.js.winechainfast.adapter.list.WineRecordAdapter
import com.js.winechainfast.application.RepositoryProvider

/** 酒大师记录 of one record type, tab 1 income or 2 spending; the host's filter changes the type. */
class WineMasterHistoryFragment : HolyWineHistoryListFragment() {
    /**
     * Lazy, so the arguments are first read when a page is requested.
     */
    private val tab by lazy { requireArguments().getInt(ARG_TAB) }

    override val quickAdapter = WineRecordAdapter(0)

    override fun initObservable() =
        RepositoryProvider.provideCollectWineRepository().getAbilityRecordList(searchType, tab, pageIndex)

    companion object {
        private const val ARG_TAB = "tab"

        @JvmStatic
        fun newInstance(type: Int, tab: Int) =
            WineMasterHistoryFragment().apply { arguments = bundleOf(ARG_TYPE to type, ARG_TAB to tab) }
    }
}
