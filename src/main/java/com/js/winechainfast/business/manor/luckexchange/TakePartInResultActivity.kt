/*
 * Shows the "desc" text passed in by launch. The done button answers RESULT_OK and closes the
 * screen; leaving any other way gives no RESULT_OK.
 */
package com.js.winechainfast.business.manor.luckexchange

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.js.winechainfast.R
import com.js.winechainfast.base.activity.BaseTitleBarActivity

/** What taking part gave ([launch]'s desc); "done" answers RESULT_OK, which closes the take-part screen too. */
class TakePartInResultActivity : BaseTitleBarActivity() {
    override fun getLayoutId() = R.layout.activity_take_part_in_result

    override fun initView() {
        setTitleText(R.string.luck_take_part_result)
    }

    override fun initData(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.tv_desc).text = intent.getStringExtra("desc")
        findViewById<TextView>(R.id.btn_finish).setOnClickListener {
            // The result is set before finish so the caller's onActivityResult receives RESULT_OK.
            setResult(RESULT_OK)
            finish()
        }
    }

    companion object {
        @JvmStatic
        fun launch(activity: Activity, desc: String) {
            // Started for a result with request code 111.
            activity.startActivityForResult(Intent(activity, TakePartInResultActivity::class.java).putExtra("desc", desc), 111)
        }
    }
}
