/*
 * Shows PutForwardProgressFragment inside the shared container layout under a title bar; start
 * launches the activity only when the Context is non-null.
 */
package com.js.winechainfast.business.cash

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import com.js.winechainfast.R
import com.js.winechainfast.base.activity.BaseTitleBarActivity

class PutForwardProgressActivity : BaseTitleBarActivity() {

    companion object {
        @JvmStatic
        fun start(context: Context?) {
            if (context != null) {
                val intent = Intent(context, PutForwardProgressActivity::class.java)
                context.startActivity(intent)
            }
        }
    }

    override fun getLayoutId() = R.layout.activity_common_container

    override fun initView() {
        setTitleText(R.string.present_progress)
    }

    override fun initData(savedInstanceState: Bundle?) {
        val fragment = PutForwardProgressFragment.newInstance()
        // Skipped when savedInstanceState is non-null, because the restored fragment manager
        // already holds the fragment; on a fresh launch it is added under the tag "my_cash" with
        // its lifecycle capped at RESUMED.
        if (savedInstanceState == null) supportFragmentManager.beginTransaction()
                .add(R.id.fl_container, fragment, "my_cash")
                .setMaxLifecycle(fragment, Lifecycle.State.RESUMED)
                .commit()
    }
}
