/*
 * Shows the seal altar records in two swipeable tabs and links to the renew-wine list through the
 * title bar's right button. initView sets the title and right text, then initData builds one
 * SealAltarRecordFragment per tab (arguments 1 and 2) and puts them in a ViewPager. The
 * SlidingTabLayout is attached to that pager, and tapping the right text opens
 * SealHolyWineListActivity.
 */
package com.js.winechainfast.business.sealaltar

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.js.library.widget.tablayout.SlidingTabLayout
import com.js.winechainfast.R
import com.js.winechainfast.adapter.page.CommonFragmentStateAdapter
import com.js.winechainfast.base.activity.BaseTitleBarActivity

/**
 * desc   : 封坛记录
 */
class SealAltarRecordActivity : BaseTitleBarActivity() {

    companion object {
        // 优先用 activity 启动，否则用 fragment
        @JvmStatic
        fun start(activity: Activity? = null, fragment: Fragment? = null) {
            val intent = Intent((activity ?: fragment?.context), SealAltarRecordActivity::class.java)
            // If both are passed, the activity is used. If neither is passed, nothing is started.
            when {
                activity != null -> activity.startActivity(intent)
                fragment != null -> fragment.startActivity(intent)
            }
        }
    }

    override fun getLayoutId() = R.layout.activity_my_order

    override fun initView() {
        // 标题
        setTitleText(R.string.seal_altar_record)
        // 续酒
        setRightText(R.string.renew_wine, R.color.common_color_ffa128)
    }

    override fun initData(savedInstanceState: Bundle?) {
        // 初始化每个tab对应的Fragment
        val fragments = listOf(
            SealAltarRecordFragment.newInstance(1),
            SealAltarRecordFragment.newInstance(2)
        )
        // 初始化tab标题
        val titles = resources.getStringArray(R.array.seal_altar_title)

        // The string array is copied into an ArrayList because that is the title type handed to
        // the adapter. Its order must match the fragment list, so the first title goes with
        // argument 1.
        val tabTitles = ArrayList<String>()
        for (title in titles) tabTitles.add(title)
        val viewpager = findViewById<ViewPager>(R.id.vp_order)
        // 初始化适配器对象
        val adapter = CommonFragmentStateAdapter(supportFragmentManager, fragments, tabTitles)
        viewpager.adapter = adapter
        // A limit equal to the fragment count (2) keeps both tab pages alive rather than
        // rebuilding one when the user swipes away.
        viewpager.offscreenPageLimit = fragments.size

        // This runs after the adapter is set, on the same pager found again by id.
        findViewById<SlidingTabLayout>(R.id.sliding_tab_layout).setViewPager(findViewById(R.id.vp_order))

        // The screen always opens on the first tab (argument 1).
        viewpager.currentItem = 0
    }

    override fun setOnRightClick(v: View?) {
        SealHolyWineListActivity.start(activity = this)
    }
}
