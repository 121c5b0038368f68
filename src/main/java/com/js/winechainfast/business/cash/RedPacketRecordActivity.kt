/*
 * Shows the red packet record list in one container screen: launch opens it, initData adds the
 * fragment into fl_container, and the left icon closes it.
 */
package com.js.winechainfast.business.cash

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import com.js.winechainfast.R
import com.js.winechainfast.base.activity.BaseActivity
import kotlinx.android.synthetic.main.activity_common_container_redpakcet.*

class RedPacketRecordActivity : BaseActivity() {

    companion object {
        @JvmStatic
        fun launch(context: Context?) {
            val intent = Intent(context, RedPacketRecordActivity::class.java)
            // With a null context the safe call skips startActivity, so nothing opens.
            context?.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_common_container_redpakcet

    override fun initData(savedInstanceState: Bundle?) {
        val tag = "my_cash"
        val fragment = RedPacketRecordFragment.newInstance()
        // The fragment is added only on first creation, because after recreation the fragment
        // manager restores the earlier one and a second add would duplicate it.
        if (savedInstanceState == null) supportFragmentManager.beginTransaction().apply {
            add(R.id.fl_container, fragment, tag)
            setMaxLifecycle(fragment, Lifecycle.State.RESUMED)
        }.commit()
        iv_left.setOnClickListener {
            finish()
        }
    }

    override fun immersionBarEnabled(): Boolean = false
}
