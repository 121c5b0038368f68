/*
 * Builds the discover tab's sub-pages from the menus in the discover index and keeps the search
 * bar in step with the page shown. lazyLoad requests the index, the observer passes its menus to
 * initMenus, and initMenus sets up the pager, the tabs and the search bar. An EventBus jump stores
 * its menu id in jumpMenuId, and selectMenu moves the pager to that menu once both the menus and
 * the view exist. Both onDiscoverJump and initMenus call selectMenu, so a jump is honoured whether
 * it arrives before or after the menus. Registration spans onCreate to onDestroy, so events arrive
 * even when no view exists.
 */
package com.js.winechainfast.business.discover

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.viewpager.widget.ViewPager
import com.js.library.common.util.ToastUtil
import com.js.library.widget.tablayout.SlidingTabLayout
import com.js.winechainfast.R
import com.js.winechainfast.adapter.page.CommonFragmentStateAdapter
import com.js.winechainfast.application.AppViewModelFactory
import com.js.winechainfast.application.RepositoryProvider
import com.js.winechainfast.base.fragment.BaseFragment
import com.js.winechainfast.business.search.SearchActivity
import com.js.winechainfast.entity.DiscoverIndexEntity
import com.js.winechainfast.entity.MenuListEntity
import com.js.winechainfast.entity.ResultEntity
import com.js.winechainfast.mvvm.viewmodel.DiscoverViewModel
import com.js.winechainfast.util.event.DiscoverJumpEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * The discover tab: one sub-page per menu of FindMall/GetIndex by its menuType (1 the wine mall,
 * 2 save money, 3 one-yuan grab). A [DiscoverJumpEvent] selects the menu with its id, once the
 * menus are there. The search bar searches the mall shown (save money: source 1, the wine mall: 2);
 * the one-yuan grab has none.
 */
class DiscoverFragment : BaseFragment() {

    private val viewModel: DiscoverViewModel by viewModels { AppViewModelFactory.forRepo(RepositoryProvider.provideDiscoverRepository()) }
    /**
     * Only the menus that got a page, in pager order, so a pager position indexes this list
     * directly.
     */
    private var menus: List<MenuListEntity> = emptyList()
    /**
     * The id of the menu still waiting to be selected; 0 means no jump is pending.
     */
    private var jumpMenuId = 0

    override fun getLayoutId(): Int = R.layout.fragment_discover

    override fun initView(view: View) {
        view.findViewById<TextView>(R.id.tv_search_hint).setText(R.string.discover_search_hint)
        view.findViewById<View>(R.id.ll_search_container).setOnClickListener {
            val pager = view.findViewById<ViewPager>(R.id.vp_order)
            // The save-money mall is searched with source 1 and any other page with 2.
            SearchActivity.start(requireContext(), if (menus[pager.currentItem].menuType == 2) 1 else 2)
        }
        // Menus are still empty here, so the bar starts hidden; that also means it cannot be
        // tapped before menus[currentItem] exists.
        showSearch(0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered before the view: MainActivity posts the jump as soon as this page is added.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun initData(savedInstanceState: Bundle?) {
        viewModel.discoverIndexResult.observe(viewLifecycleOwner) { result ->
            when {
                // The cast is unchecked; a success that has no menu list leaves the pager as it
                // is.
                result.isSuccess -> (result.value as ResultEntity<DiscoverIndexEntity>).data?.menuList?.let { initMenus(it) }
                result.isFailure -> ToastUtil.showToast(result.exceptionOrNull()?.message)
            }
        }
    }

    override fun lazyLoad() {
        viewModel.loadDiscoverIndex()
    }

    private fun initMenus(menuList: List<MenuListEntity>) {
        // Menus of any other type are dropped.
        menus = menuList.filter { it.menuType in 1..3 }
        // Types 1 and 2 get the mall and save-money pages, and type 3, the only type left, gets
        // the one-yuan grab page.
        val fragments = menus.map<MenuListEntity, Fragment> {
            when (it.menuType) {
                1 -> WineMallFragment()
                2 -> SaveMoneyFragment.newInstance()
                else -> YydMallFragment.newInstance()
            }
        }
        val pager = requireView().findViewById<ViewPager>(R.id.vp_order)
        // The tab titles are the menu names, in the same order as the pages.
        pager.adapter = CommonFragmentStateAdapter(childFragmentManager, fragments, menus.map { it.menuName })
        requireView().findViewById<SlidingTabLayout>(R.id.sliding_tab_layout).setViewPager(pager)
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) = showSearch(position)
        })
        // onPageSelected does not fire for the page shown first, so the bar is set here for it.
        showSearch(pager.currentItem)
        // Applies a jump that arrived before the menus did.
        selectMenu()
    }

    private fun showSearch(position: Int) {
        requireView().findViewById<View>(R.id.ll_search_container).visibility =
            if (menus.getOrNull(position)?.menuType in 1..2) View.VISIBLE else View.GONE
    }

    @Subscribe
    fun onDiscoverJump(event: DiscoverJumpEvent) {
        jumpMenuId = event.id
        selectMenu()
    }

    private fun selectMenu() {
        // With menus whose ids are 7, 9 and 4 and a jump to 9, index is 1, so the second page is
        // shown.
        val index = menus.indexOfFirst { it.menuId == jumpMenuId }
        val pager = view?.findViewById<ViewPager>(R.id.vp_order)
        // An unknown id, or no view yet, leaves the jump pending for the next call.
        if (index < 0 || pager == null) return
        // Cleared before moving so that menus reloaded later do not jump again.
        jumpMenuId = 0
        pager.currentItem = index
    }
}
