/*
 * Shows the cash screen by putting MyCashFragment into the shared container layout under a title
 * bar; start opens it from any Context and does nothing when given null.
 */
package com.js.winechainfast.business.cash

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import com.js.winechainfast.R
import com.js.winechainfast.base.activity.BaseTitleBarActivity

class MyCashActivity : BaseTitleBarActivity() {

    companion object {
        @JvmStatic
        fun start(context: Context?) {
            if (context != null) {
                val intent = Intent(context, MyCashActivity::class.java)
                context.startActivity(intent)
            }
        }
    }

    override fun getLayoutId() = R.layout.activity_common_container

    override fun initView() {
        setTitleText(R.string.mine_cash)
    }

    override fun initData(savedInstanceState: Bundle?) {
        val fragment = MyCashFragment.newInstance()
        // The fragment is added only on a fresh launch, because after recreation the fragment
        // manager restores the one already in fl_container, and a second add would stack a
        // duplicate.
        if (savedInstanceState == null) supportFragmentManager.beginTransaction()
                .add(R.id.fl_container, fragment, "my_cash")
                .setMaxLifecycle(fragment, Lifecycle.State.RESUMED)
                .commit()
    }
}
