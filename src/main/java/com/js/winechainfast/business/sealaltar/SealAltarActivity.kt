/*
 * An entry screen with two buttons. One starts SealAltarMainActivity for a result; the other opens
 * the records directly. onActivityResult checks the answer from the seal screen, and only
 * RESULT_OK with this screen's request code leads to the records.
 */
package com.js.winechainfast.business.sealaltar

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.js.winechainfast.R
import com.js.winechainfast.base.activity.BaseTitleBarActivity

/** 封坛: the way in from a banner, to sealing and to the records; after a seal the records open. */
class SealAltarActivity : BaseTitleBarActivity() {

    companion object {
        /**
         * The request code for the seal screen; no other code is checked in onActivityResult.
         */
        private const val REQUEST_SEAL = 1

        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, SealAltarActivity::class.java))
        }
    }

    override fun getLayoutId() = R.layout.activity_seal_altar

    override fun initView() {
        setTitleText(R.string.seal_altar)
        findViewById<View>(R.id.tv_seal_altar_go).setOnClickListener {
            startActivityForResult(Intent(this, SealAltarMainActivity::class.java), REQUEST_SEAL)
        }
        findViewById<View>(R.id.tv_seal_altar_record).setOnClickListener {
            SealAltarRecordActivity.start(activity = this)
        }
    }

    /**
     * Nothing to load; everything this screen shows comes from its layout.
     */
    override fun initData(savedInstanceState: Bundle?) {}

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both the request code and RESULT_OK must match, so backing out of sealing stays on this
        // screen.
        if (requestCode == REQUEST_SEAL && resultCode == Activity.RESULT_OK) {
            SealAltarRecordActivity.start(activity = this)
        }
    }
}
