/*
 * Invite-record screen with two tabs, each an InviteRecordFragment built with 1 or 2. A ViewPager
 * pages between them, and a sliding tab strip shows labels from the invite_list string array.
 */
package com.js.winechainfast.business.collectwine

import android.os.Bundle
import androidx.viewpager.widget.ViewPager
import com.js.library.widget.tablayout.SlidingTabLayout
import com.js.winechainfast.R
import com.js.winechainfast.adapter.page.CommonFragmentStateAdapter
import com.js.winechainfast.base.activity.BaseTitleBarActivity

class InviteRecordActivity : BaseTitleBarActivity() {
    override fun initView() {
        setTitleText(R.string.invite_record)
    }

    override fun initData(savedInstanceState: Bundle?) {
        val fragmentList = arrayOf(InviteRecordFragment.newInstance(1),
                InviteRecordFragment.newInstance(2)
        ).asList()
        // Labels pair with fragments by index, so invite_list's first entry titles the fragment
        // built with 1.
        val array = resources.getStringArray(R.array.invite_list)
        val titles = mutableListOf<String>()
        for (item in array) {
            titles.add(item)
        }
        val adapter = CommonFragmentStateAdapter(supportFragmentManager, fragmentList, titles)
        findViewById<ViewPager>(R.id.vp_order).adapter = adapter
        //用于控制Fragment的懒加载
        findViewById<ViewPager>(R.id.vp_order).offscreenPageLimit = fragmentList.size
        findViewById<SlidingTabLayout>(R.id.sliding_tab_layout).setViewPager(findViewById(R.id.vp_order))
    }


    override fun getLayoutId(): Int {
        // Borrowed layout; it must provide vp_order and sliding_tab_layout.
        return R.layout.activity_my_order
    }

}
