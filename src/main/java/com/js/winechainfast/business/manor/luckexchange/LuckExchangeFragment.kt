/*
 * Shows the manor strip, with statistic dataType 2 and the lucky-exchange title, above a
 * ViewPager. The pager has two ActivityListFragment pages with search types 1 and 2, titled from
 * luck_exchange_tabs. A SlidingTabLayout is linked to the pager.
 */
package com.js.winechainfast.business.manor.luckexchange

import android.os.Bundle
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.js.library.widget.tablayout.SlidingTabLayout
import com.js.winechainfast.R
import com.js.winechainfast.adapter.page.CommonFragmentStateAdapter
import com.js.winechainfast.base.fragment.BaseFragment
import com.js.winechainfast.business.manor.bindManorStrip

/**
 * 幸运兑: the exchange statistic strip over the lucky exchange's activities, running and to come
 * (search type 1) or drawn (2), each an [ActivityListFragment].
 */
class LuckExchangeFragment : BaseFragment() {

    override fun getLayoutId() = R.layout.fragment_luck_exchange

    override fun initView(view: View) {
        bindManorStrip(view.findViewById(R.id.manor_strip), null, arguments?.getStringArrayList(KEY_EXCH_STATISTIC),
            2, R.string.luck_exchange_statistic)
    }

    override fun initData(savedInstanceState: Bundle?) {
        val pager = requireView().findViewById<ViewPager>(R.id.vp_luck)
        // The pages belong to this fragment's child fragment manager, and the titles are paired
        // with the pages by index.
        pager.adapter = CommonFragmentStateAdapter(childFragmentManager,
            listOf(ActivityListFragment.newInstance(1), ActivityListFragment.newInstance(2)),
            resources.getStringArray(R.array.luck_exchange_tabs).toList())
        // Linked after the adapter is set so the tab layout can read the pages and titles.
        requireView().findViewById<SlidingTabLayout>(R.id.stl_luck).setViewPager(pager)
    }

    companion object {
        private const val KEY_EXCH_STATISTIC = "exch_statistic"

        @JvmStatic
        fun newInstance(exchStatistic: ArrayList<String>?) = LuckExchangeFragment().apply {
            arguments = Bundle().apply { putStringArrayList(KEY_EXCH_STATISTIC, exchStatistic) }
        }
    }
}
