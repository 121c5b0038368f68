/*
 * Shows a list fragment for a record type passed in the launching intent, and lets the user change
 * the search type from a drop-down anchored under the title bar's right icon. initData reads the
 * type, title and search-type list from intent extras and adds the fragment. The first right-icon
 * click builds the popup, and later clicks reuse it. Picking an entry retitles the screen and
 * stores the entry in the activity-scoped view model's selectedSearchType.
 */
package com.js.winechainfast.business.collectwine

import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.js.library.widget.titlebar.TitleBar
import com.js.winechainfast.R
import com.js.winechainfast.adapter.list.FilterListAdapter
import com.js.winechainfast.base.activity.BaseTitleBarActivity
import com.js.winechainfast.entity.SearchTypeListEntity
import com.js.winechainfast.mvvm.viewmodel.OriginalForceViewModel

class HolyWineHistoryListActivity : BaseTitleBarActivity() {
    /**
     * Scoped to this activity, so every lookup from here returns the same instance.
     */
    private val viewModel: OriginalForceViewModel by lazy { ViewModelProvider(this)[OriginalForceViewModel::class.java] }
    private var searchTypeList: ArrayList<SearchTypeListEntity>? = null
    private var popupWindow: PopupWindow? = null

    companion object {
        const val typeExtraKey = "holy_wine_history_type"
        const val titleExtraKey = "holy_wine_history_title"
        const val listExtraKey = "holy_wine_history_list"
    }

    override fun initView() {
        setRightIcon(R.drawable.search_selector)
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Falls back to 0 when the extra is absent.
        val type = intent.getIntExtra(typeExtraKey, 0)
        // The title extra is required; launching without it throws here.
        val title = intent.getStringExtra(titleExtraKey)!!
        setTitleText(title)
        // Stays null if the launcher passed no list.
        searchTypeList = intent.getParcelableArrayListExtra(listExtraKey)
        val fragment = HolyWineHistoryListFragment.newInstance(type)
        // Added only on first creation; after recreation the fragment manager restores the old
        // fragment, and adding again would stack a duplicate.
        if (savedInstanceState == null) supportFragmentManager.beginTransaction().apply {
            add(R.id.fl_container, fragment, "search_manor_product")
            setMaxLifecycle(fragment, Lifecycle.State.RESUMED)
            commit()
        }
    }

    override fun setOnRightClick(view: View?) {
        // Built lazily once and kept, so the adapter holds the list as it was on the first click.
        if (popupWindow == null) {
            // 用于PopupWindow的View
            val contentView = View.inflate(this, R.layout.layout_popup_filter, null)
            val recyclerView: RecyclerView = contentView.findViewById(R.id.rv_item)
            val filterAdapter = FilterListAdapter(R.layout.item_filter)
            filterAdapter.setOnItemClickListener(object : OnItemClickListener {
                override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                    // A null typeName leaves the title blank.
                    setTitleText(filterAdapter.data[position].typeName ?: "")
                    viewModel.selectedSearchType.value = filterAdapter.data[position]
                    popupWindow?.dismiss()
                }

            })
            recyclerView.adapter = filterAdapter

            filterAdapter.setList(searchTypeList)
            popupWindow = PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            popupWindow?.let {
                // Focusable plus outside-touchable lets a tap outside or the back key close the
                // popup; the background drawable is what outside-touch dismissal relies on.
                it.isFocusable = true
                it.isOutsideTouchable = true
                // 设置PopupWindow的背景
                it.setBackgroundDrawable(BitmapDrawable())
            }
        }
        popupWindow?.let {
            val titleBar = findViewById<TitleBar>(R.id.title_bar)
            // Drops down directly below the title bar's right icon.
            it.showAsDropDown(titleBar.rightView)
        }
    }

    override fun getLayoutId(): Int {
        // Borrowed layout; it must contain fl_container and title_bar for this screen to work.
        return R.layout.activity_group_profit
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismissed here so the popup window does not outlive the activity.
        if (popupWindow?.isShowing == true) {
            popupWindow?.dismiss();
        }
    }
}
