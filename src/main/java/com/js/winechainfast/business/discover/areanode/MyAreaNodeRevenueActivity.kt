/*
 * Hosts MyAreaNodeRevenueFragment in a single container under a fixed title, and start() launches
 * it from a fragment's context.
 */
package com.js.winechainfast.business.discover.areanode

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import com.js.winechainfast.R
import com.js.winechainfast.base.activity.BaseTitleBarActivity

class MyAreaNodeRevenueActivity : BaseTitleBarActivity() {
    companion object {
        /**
         * When the fragment or its context is null, no activity is started.
         */
        fun start(fragment: Fragment?) {
            val intent = Intent(fragment?.context, MyAreaNodeRevenueActivity::class.java)
            fragment?.context?.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_common_container
    }

    override fun initView() {
        setTitleText(R.string.my_area_node_revenue)
    }

    override fun initData(savedInstanceState: Bundle?) {
        val myAreaNodeRevenueFragment =
            MyAreaNodeRevenueFragment.newInstance()
        // The fragment is added only on a fresh start, because after recreation the fragment
        // manager restores the earlier one and adding again would duplicate it. Its lifecycle is
        // capped at RESUMED.
        if (savedInstanceState == null) supportFragmentManager.beginTransaction()
            .add(R.id.fl_container, myAreaNodeRevenueFragment, "search_manor_product")
            .setMaxLifecycle(myAreaNodeRevenueFragment, Lifecycle.State.RESUMED)
            .commit()
    }
}
