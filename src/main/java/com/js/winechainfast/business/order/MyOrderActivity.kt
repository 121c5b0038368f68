/*
 * Hosts the user's order lists as swipeable tabs. initData builds one OrderListFragment per order
 * type, pairs each with a title from a string array, and gives both lists to a ViewPager whose tab
 * strip is a SlidingTabLayout. The first page shown comes from the "position" extra that start
 * puts on the launching intent, and defaults to the first tab.
 */
package com.js.winechainfast.business.order

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.js.library.widget.tablayout.SlidingTabLayout
import com.js.winechainfast.R
import com.js.winechainfast.adapter.page.CommonFragmentStateAdapter
import com.js.winechainfast.base.activity.BaseTitleBarActivity
import kotlin.jvm.JvmStatic

/**
 * 我的订单
 */

class MyOrderActivity : BaseTitleBarActivity() {

    override fun initView() {
        setTitleText(R.string.my_order)
    }

    override fun initData(savedInstanceState: Bundle?) {
        //外部传入参数
        val position = intent.getIntExtra("position",0)

        //添加子Fragment
        val fragmentList = ArrayList<Fragment>().apply {
            add(OrderListFragment.newInstance(0))
            add(OrderListFragment.newInstance(1))
            add(OrderListFragment.newInstance(2))
            add(OrderListFragment.newInstance(3))
            // The type values passed are 0, 1, 2, 3 and 5, with no 4, so the last tab's index (4)
            // differs from its type value (5).
            add(OrderListFragment.newInstance(5))
        }

        //添加子Tittle
        // Titles are paired with pages by index, so this array must list them in the same order
        // and count as the fragments above.
        val stringArray = resources.getStringArray(R.array.order_tab_title)
        val titleList = ArrayList<String>()
        for (title in stringArray) {
            titleList.add(title)
        }

        //Fragment缓存页
        findViewById<ViewPager>(R.id.vp_order).adapter =
            CommonFragmentStateAdapter(supportFragmentManager,fragmentList,titleList)
        // The limit equals the page count (5), so every tab stays alive once created and switching
        // tabs does not tear down its view.
        findViewById<ViewPager>(R.id.vp_order).offscreenPageLimit = fragmentList.size
        findViewById<SlidingTabLayout>(R.id.sliding_tab_layout).setViewPager(findViewById(R.id.vp_order))
        // This is set after the tab layout is bound so the strip moves to the requested tab;
        // ViewPager clamps an index past the last page to the last page.
        findViewById<ViewPager>(R.id.vp_order).currentItem = position
    }

    override fun getLayoutId() = R.layout.activity_my_order

    companion object{
        /**
         * 跳转配置
         */
        @JvmStatic
        fun start(context: Context,position: Int = 0) {
            context.startActivity(Intent(context,MyOrderActivity::class.java).apply {
                putExtra("position",position)
            })
        }
    }
}
