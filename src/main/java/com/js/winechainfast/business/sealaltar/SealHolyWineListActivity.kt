/*
 * Hosts SealHolyWineListFragment in a single container under a title bar. Its right text opens
 * SealAltarRecordActivity, whose own right text returns here.
 */
package com.js.winechainfast.business.sealaltar

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import com.js.winechainfast.R
import com.js.winechainfast.base.activity.BaseTitleBarActivity

/**
 * desc   : 续酒列表
 */
class SealHolyWineListActivity : BaseTitleBarActivity() {

    companion object {
        fun start(fragment: Fragment? = null, activity: Activity? = null) {
            // Each non-null argument launches a copy, so passing both starts the activity twice.
            fragment?.startActivity(Intent(fragment.context, SealHolyWineListActivity::class.java))
            activity?.startActivity(Intent(activity, SealHolyWineListActivity::class.java))
        }
    }

    override fun getLayoutId() = R.layout.activity_common_container

    override fun initView() {
        setTitleText(R.string.renew_the_sacred_wine)
        setRightText(R.string.seal_altar_record, R.color.common_color_202020)
    }

    override fun initData(savedInstanceState: Bundle?) {
        val fragment = SealHolyWineListFragment.newInstance()
        // The fragment is added only on first creation, because after recreation the fragment
        // manager restores the existing one. Adding it again would stack a duplicate.
        if (savedInstanceState == null) supportFragmentManager.beginTransaction().let {
            it.add(R.id.fl_container, fragment, "search_manor_product")
            it.setMaxLifecycle(fragment, Lifecycle.State.RESUMED)
            it.commit()
        }
    }

    override fun setOnRightClick(v: View?) {
        super.setOnRightClick(v)
        // A new record screen is started, not a return to an existing one, so going back and forth
        // keeps adding activities to the stack.
        startActivity(Intent(this, SealAltarRecordActivity::class.java))
    }
}
