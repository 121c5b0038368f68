/*
 * Shows two pages of WineMasterHistoryFragment for the type passed in the intent, under tabs
 * titled from a string array, and offers a filter popup from the title bar's right icon. The popup
 * lists the search types passed in the intent. Picking one sets the title and writes the choice
 * into the activity-scoped view model's selectedSearchType. The popup is built on the first click,
 * reused on later clicks and dismissed in onDestroy.
 */
package com.js.winechainfast.business.collectwine

import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.PopupWindow
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.js.library.widget.tablayout.SlidingTabLayout
import com.js.library.widget.titlebar.TitleBar
import com.js.winechainfast.R
import com.js.winechainfast.adapter.list.FilterListAdapter
import com.js.winechainfast.adapter.page.CommonFragmentStateAdapter
import com.js.winechainfast.base.activity.BaseTitleBarActivity
import com.js.winechainfast.entity.SearchTypeListEntity
import com.js.winechainfast.mvvm.viewmodel.OriginalForceViewModel

class WineMasterHistoryListActivity : BaseTitleBarActivity() {
    companion object {
        const val EXTRA_TITLE = "holy_wine_history_title"
        const val EXTRA_TYPE = "holy_wine_history_type"
        const val EXTRA_LIST = "holy_wine_history_list"
    }

    /**
     * ViewModelProvider(this) scopes the view model to this activity, so the same instance
     * outlives configuration changes.
     */
    private val viewModel: OriginalForceViewModel by lazy {
        ViewModelProvider(this).get(OriginalForceViewModel::class.java)
    }
    /**
     * Stays null until the first right-icon click builds it.
     */
    private var popupWindow: PopupWindow? = null
    private var searchTypeList: ArrayList<SearchTypeListEntity>? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_my_order
    }

    override fun initView() {
        setRightIcon(R.drawable.search_selector)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismisses a popup that is still showing so it is not left attached to the destroyed
        // activity's window.
        if (popupWindow?.isShowing == true) popupWindow?.dismiss()
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Falls back to 0 when the caller gave no type.
        val type = intent.getIntExtra(EXTRA_TYPE, 0)
        val title = intent.getStringExtra(EXTRA_TITLE)
        setTitleText(title)
        // Stays null when the caller passed no list.
        searchTypeList = intent.getParcelableArrayListExtra(EXTRA_LIST)

        // The tab titles are paired with the fragments below by index.
        val titles = resources.getStringArray(R.array.wine_master_array).toMutableList()

        // Both pages use the same type and differ only by the second argument, 1 or 2.
        val fragments = listOf(
            WineMasterHistoryFragment.newInstance(type, 1),
            WineMasterHistoryFragment.newInstance(type, 2)
        )

        val adapter = CommonFragmentStateAdapter(supportFragmentManager, fragments, titles)
        val vpOrder = findViewById<ViewPager>(R.id.vp_order).apply {
            this.adapter = adapter
            // With two fragments this limit is 2, so both pages stay alive while switching tabs.
            offscreenPageLimit = fragments.size
        }
        findViewById<SlidingTabLayout>(R.id.sliding_tab_layout).setViewPager(vpOrder)
    }

    override fun setOnRightClick(view: View?) {
        //显示popup
        if (popupWindow == null) {
            val view = View.inflate(this, R.layout.layout_popup_filter, null)
            val rvItem = view.findViewById<RecyclerView>(R.id.rv_item)
            val searchTypeAdapter = FilterListAdapter(R.layout.item_filter).apply {
                // A tap shows the item's typeName in the title, or an empty title when it is null,
                // publishes the item to selectedSearchType and closes the popup.
                setOnItemClickListener { _, _, position ->
                    setTitleText(data[position].typeName ?: "")
                    viewModel.selectedSearchType.value = data[position]
                    popupWindow?.dismiss()
                }
            }
            rvItem.adapter = searchTypeAdapter
            // searchTypeList is null when the intent carried no list.
            searchTypeAdapter.setList(searchTypeList)

            //设置PopWindow的宽和高
            popupWindow = PopupWindow(view, WRAP_CONTENT, WRAP_CONTENT)
            // Being focusable and outside-touchable with a background lets a tap outside the popup
            // or the back key close it.
            popupWindow?.isFocusable = true
            popupWindow?.isOutsideTouchable = true
            popupWindow?.setBackgroundDrawable(BitmapDrawable())
        }
        // This runs on every click, so the reused popup reappears under the title bar's right
        // view.
        popupWindow?.showAsDropDown(findViewById<TitleBar>(R.id.title_bar).rightView)
    }
}
