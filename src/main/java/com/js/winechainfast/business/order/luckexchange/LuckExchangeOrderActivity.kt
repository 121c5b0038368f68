/*
 * Shows lucky-exchange orders in three swipeable tabs, one LuckExchangeOrderListFragment each for
 * order types 3, 4 and 5. Titles come from luck_order_tab_arrays, and a SlidingTabLayout is bound
 * to the ViewPager. start carries the tab index in the "position" extra, which initData reads
 * (default 0) to choose the opening page.
 */
package com.js.winechainfast.business.order.luckexchange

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
 * 幸运兑订单列表
 */
class LuckExchangeOrderActivity : BaseTitleBarActivity() {

    override fun initView() {
        setTitleText(R.string.luck_exchange)
    }

    override fun initData(savedInstanceState: Bundle?) {
        //外部传入参数
        val position = intent.getIntExtra("position",0)

        //添加子Fragment
        val fragmentList = ArrayList<Fragment>().apply {
            add(LuckExchangeOrderListFragment.newInstance(3))
            add(LuckExchangeOrderListFragment.newInstance(4))
            // Here the tab index is not the type value: tab 0 loads type 3, tab 1 loads type 4 and
            // tab 2 loads type 5.
            add(LuckExchangeOrderListFragment.newInstance(5))
        }

        //添加子Tittle
        // Titles pair with pages by index, so this array's order and count must match the
        // fragments above.
        val stringArray = resources.getStringArray(R.array.luck_order_tab_arrays)
        val titleList = ArrayList<String>()
        for (title in stringArray) {
            titleList.add(title)
        }

        //Fragment缓存页
        findViewById<ViewPager>(R.id.vp_order).adapter =
            CommonFragmentStateAdapter(supportFragmentManager,fragmentList,titleList)
        // The limit equals the page count (3), so every tab stays alive once it has been created.
        findViewById<ViewPager>(R.id.vp_order).offscreenPageLimit = fragmentList.size
        findViewById<SlidingTabLayout>(R.id.sliding_tab_layout).setViewPager(findViewById(R.id.vp_order))
        // This is set after the tab strip is bound so the strip follows to the requested page.
        findViewById<ViewPager>(R.id.vp_order).currentItem = position
    }

    override fun getLayoutId() = R.layout.activity_luck_exchange_order

    companion object{
        /**
         * 跳转配置
         */
        @JvmStatic
        fun start(context: Context?,position: Int = 0) {
            val intent = Intent(context,LuckExchangeOrderActivity::class.java).apply {
                putExtra("position",position)
            }
            // With a null context the intent is still built, but nothing is started.
            context?.startActivity(intent)
        }
    }
}
