/*
 * Builds the manor page: it asks ManorViewModel for the index data and turns the returned menu
 * list into a tab strip over a ViewPager, with one child page per known menu type. The observer
 * maps each result to the status view's content, error or loading state. Menus that got a page are
 * cached in page order, so setCurrentTab can turn a requested menu type or id into a page index. A
 * sticky WineManorJumpEvent stores that request and applies it at once. It is applied again after
 * the menus are built, so a jump that arrives before the data still lands on its tab.
 */
package com.js.winechainfast.business.manor

import android.os.Bundle
import android.view.View
import android.view.animation.AnimationUtils
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import com.js.winechainfast.R
import com.js.winechainfast.adapter.page.CommonFragmentStateAdapter
import com.js.winechainfast.application.AppViewModelFactory
import com.js.winechainfast.application.RepositoryProvider
import com.js.winechainfast.base.fragment.BaseFragment
import com.js.winechainfast.business.manor.luckexchange.LuckExchangeFragment
import com.js.winechainfast.business.manor.tools.ToolProductFragment
import com.js.winechainfast.business.search.SearchActivity
import com.js.winechainfast.entity.ManorIndexEntity
import com.js.winechainfast.entity.MenuListEntity
import com.js.winechainfast.entity.ResultEntity
import com.js.winechainfast.mvvm.viewmodel.ManorViewModel
import com.js.winechainfast.util.event.WineManorJumpEvent
import kotlinx.android.synthetic.main.fragment_manor.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ManorFragment : BaseFragment() {

    private var categoryPopupWindow: CategoryPopupWindow? = null
    private var isRotate: Boolean = false

    /**
     * Pending jump target from WineManorJumpEvent; -1 means no request, and each is reset to -1
     * once matched so a later rebuild does not jump again.
     */
    private var menuId = -1
    private var menuType = -1

    /**
     * Holds only menus that received a page, so an item's index equals its ViewPager position.
     */
    private val cacheMenuListLazy: MutableList<MenuListEntity> by lazy {
        ArrayList<MenuListEntity>()
    }

    private val viewModel: ManorViewModel by viewModels {
        AppViewModelFactory.forRepo(RepositoryProvider.instance.provideManorRepository())
    }

    override fun getLayoutId(): Int = R.layout.fragment_manor

    override fun enableEventBus(): Boolean = true

    override fun initView(view: View) {
        super.initView(view)
        status_view.setOnRetryClickListener {
            viewModel.loadManorIndex()
        }
        ll_search_container.setOnClickListener {
            SearchActivity.start(requireContext(), 0)
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Bound to this fragment's lifecycle; a failure shows the error view, whose retry listener
        // calls loadManorIndex again.
        viewModel.manorIndexResult().observe(this, Observer {
            when {
                it.isSuccess -> {
                    val resultEntity = it.value as ResultEntity<ManorIndexEntity>
                    status_view.showContent()
                    val data = resultEntity.data
                    // If data or menuList is null the content view is shown but the tabs are left
                    // unchanged.
                    if (data != null) {
                        val menuList = data.menuList
                        if (menuList != null) {
                            initMenus(data.bulletin, data.exchStatistic, menuList)
                        }
                    }
                }
                it.isFailure -> {
                    status_view.showError()
                }
                else -> {
                    status_view.showLoading()
                }
            }
        })
    }

    override fun lazyLoad() {
        super.lazyLoad()
        //获取主庄园数据
        viewModel.loadManorIndex()
    }

    private fun initMenus(
        bulletin: String?,
        exchangeStatistic: ArrayList<String>?,
        menuList: List<MenuListEntity>,
    ) {
        val titles = ArrayList<String>()
        val fragmentList = ArrayList<Fragment>()
        // Cleared so a reload replaces the previous menus instead of appending to them.
        getCacheMenuList().clear()
        menuList.forEach {
            val title = it.menuName
            val menuId = it.menuId
            // A menu whose type is not 1 to 6 is skipped entirely: it gets no title, no page and
            // no cache entry.
            when (it.menuType) {
                //推荐
                1 -> {
                    getCacheMenuList().add(it)
                    titles.add(title)
                    fragmentList.add(ManorRecommendFragment.newInstance(bulletin, exchangeStatistic))
                }
                //抽奖
                2 -> {
                    getCacheMenuList().add(it)
                    titles.add(title)
                    fragmentList.add(LuckExchangeFragment.newInstance(exchangeStatistic))
                }
                //分类
                3 -> {
                    getCacheMenuList().add(it)
                    titles.add(title)
                    fragmentList.add(
                        ManorCategoryFragment.newInstance(menuId, it.categoryList, exchangeStatistic)
                    )
                }
                //特权商城
                4 -> {
                    getCacheMenuList().add(it)
                    titles.add(title)
                    fragmentList.add(
                        ManorPrivilegeFragment.newInstance(menuId, it.categoryList, exchangeStatistic)
                    )
                }
                //道具
                5 -> {
                    getCacheMenuList().add(it)
                    titles.add(title)
                    fragmentList.add(ToolProductFragment.newInstance(menuId, exchangeStatistic))
                }
                6 -> {
                    getCacheMenuList().add(it)
                    titles.add(title)
                    fragmentList.add(ManorSgFragment.newInstance(menuId, exchangeStatistic))
                }
            }
        }
        view_pager.adapter =
            CommonFragmentStateAdapter(childFragmentManager, fragmentList, titles)
        // Set to the page count so every page stays alive while switching tabs.
        view_pager.offscreenPageLimit = fragmentList.size
        stl_home
            .setViewPager(view_pager)

        iv_category.setOnClickListener {
            showCategoryDialog(titles)
        }
        // Runs last, after the pager has its pages, so any jump stored earlier can now find its
        // index.
        setCurrentTab()
    }

    /**
     * 按照菜单 id 或类型跳转到指定的 Tab
     * 类型为 1、2、5、6、7 的菜单按类型匹配，其余按菜单 id 匹配
     * @see WineManorJumpEvent
     */
    private fun setCurrentTab() {
        // The first match wins. Example: cache [type 1, type 3 with id 12, type 5]; menuType 5
        // selects index 2, while menuId 12 with menuType -1 selects index 1 through the id branch.
        for ((index, value) in getCacheMenuList().withIndex()) {
            when (value.menuType) {
                1, 2, 5, 6, 7 -> {
                    if (value.menuType == menuType) {
                        menuType = -1
                        view_pager.currentItem = index
                        return
                    }
                }
                else -> {
                    if (value.menuId == menuId) {
                        menuId = -1
                        view_pager.currentItem = index
                        return
                    }
                }
            }
        }
    }

    /**
     * 显示分类弹窗
     * @param tabTitles List<String>
     */
    private fun showCategoryDialog(tabTitles: List<String>) {
        // The popup is built once with the titles from the first call and reused afterwards; its
        // listeners are attached again on every call.
        if (categoryPopupWindow == null) {
            categoryPopupWindow = CategoryPopupWindow(requireContext(), tabTitles)
        }
        categoryPopupWindow?.setOnItemClickListener(object : CategoryPopupWindow.OnItemClickListener {
            override fun onItemClick(index: Int) {
                view_pager.currentItem = index
            }
        })
        // On dismiss the arrow rotates back and the tab strip replaces ll_all, undoing the swap
        // made when it opened.
        categoryPopupWindow?.setOnDismissListener {
            isRotate = false
            val animation = AnimationUtils.loadAnimation(requireContext(), R.anim.ppwindow_arrow_anim_down)
            iv_category.startAnimation(animation)
            ll_all.visibility = View.INVISIBLE
            stl_home.visibility = View.VISIBLE
        }
        // The strip's top position in window coordinates is passed as the popup's vertical offset.
        val slOut = IntArray(2)
        stl_home.getLocationInWindow(slOut)
        val y = slOut[1]
        categoryPopupWindow?.show(stl_home, view_pager.currentItem, 0, y)
        // isRotate stops a repeat call while open from replaying the open animation; the dismiss
        // listener clears it.
        if (!isRotate) {
            isRotate = true
            val animation = AnimationUtils.loadAnimation(requireContext(), R.anim.ppwindow_arrow_anim)
            iv_category.startAnimation(animation)
            ll_all.visibility = View.VISIBLE
            stl_home.visibility = View.INVISIBLE
        }
    }

    private fun getCacheMenuList() = cacheMenuListLazy

    /**
     * 按事件指定的菜单切换 Tab
     * @param event WineManorJumpEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onMessageEvent(event: WineManorJumpEvent) {
        // The event is sticky: one posted before this page had its view (a cold start of
        // MainActivity) comes when the page registers; once taken it is removed.
        EventBus.getDefault().removeStickyEvent(event)
        // The synthetic view reference is null when no view exists; the event has already been
        // removed, so the request is dropped.
        if (view_pager == null) return
        try {
            // If the menus are not loaded yet, setCurrentTab finds nothing and the target waits
            // for initMenus.
            menuId = event.menuId
            menuType = event.menuType
            setCurrentTab()
        } catch (ignore: Exception) {
            ignore.printStackTrace()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
