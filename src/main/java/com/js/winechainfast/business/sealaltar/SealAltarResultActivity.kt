/*
 * Shows the amount just sealed, which it reads from the SealAltarMainActivity.AMOUNT_KEY string
 * extra of the launching intent. Its done button sets RESULT_OK and then closes the screen.
 */
package com.js.winechainfast.business.sealaltar

import android.app.Activity
import android.os.Bundle
import android.widget.TextView
import com.js.winechainfast.R
import com.js.winechainfast.base.activity.BaseTitleBarActivity

/** 封坛成功: the amount just sealed; "done" answers RESULT_OK to the seal screen. */
class SealAltarResultActivity : BaseTitleBarActivity() {

    override fun getLayoutId() = R.layout.activity_seal_altar_result

    override fun initView() {
        setTitleText(R.string.seal_altar_result)
        findViewById<TextView>(R.id.btn_seal_result_done).setOnClickListener {
            // The result is set before finish so that the caller receives RESULT_OK when this
            // screen closes.
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.tv_seal_result_amount).text =
            getString(R.string.seal_altar_result_amount, intent.getStringExtra(SealAltarMainActivity.AMOUNT_KEY))
    }
}
