/*
 * Both buttons go through one AccountViewModel and read their fields trimmed at click time.
 * tv_get_code asks for an SMS code of type 2, and only a successful answer starts a 60-second
 * countdown on that same view in 1-second ticks. btn_submit sends phone, code, invite code and the
 * security code from the intent to wxRegister, whose result onLoggedIn handles by saving the user
 * and finishing with RESULT_OK. A running countdown is cancelled in onDestroy.
 */
package com.js.winechainfast.business.account

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import androidx.activity.viewModels
import com.js.winechainfast.R
import com.js.winechainfast.base.activity.BaseTitleBarActivity
import com.js.winechainfast.mvvm.viewmodel.AccountViewModel
import com.js.winechainfast.mvvm.viewmodel.AccountViewModelFactory

/**
 * Binds a phone, proved by an SMS code, to a WeChat account that has none (Auth/WxRegister with the
 * securityCode that Auth/WxLogin gave), and logs in.
 */
class CompleteInfoActivity : BaseTitleBarActivity() {
    private val viewModel: AccountViewModel by viewModels { AccountViewModelFactory() }
    /**
     * Null until the first SMS code request succeeds; each later success assigns a newly started
     * timer.
     */
    private var timer: SmsCountDownTimer? = null

    override fun getLayoutId() = R.layout.activity_complete_info

    private fun text(id: Int) = findViewById<EditText>(id).text.toString().trim()

    override fun initView() {
        setTitleText(R.string.account_complete_info)
        findViewById<TextView>(R.id.tv_get_code).setOnClickListener {
            viewModel.getSmsCodePost(text(R.id.et_phone), SMS_TYPE_BIND)
        }
        findViewById<TextView>(R.id.btn_submit).setOnClickListener {
            viewModel.wxRegister(text(R.id.et_phone), text(R.id.et_code), text(R.id.et_invite_code),
                intent.getStringExtra(EXTRA_SECURITY_CODE) ?: "")
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        viewModel.smsCodeResult.observe(this) {
            onResult(it) {
                // 60_000 ms in total with a 1000 ms interval gives 60 ticks.
                timer = SmsCountDownTimer(findViewById(R.id.tv_get_code), 60_000, 1000).apply { start() }
            }
        }
        viewModel.wxRegisterResult.observe(this) { onLoggedIn(it) }
    }

    override fun onDestroy() {
        super.onDestroy()
        timer?.cancel()
    }

    companion object {
        const val REQUEST_CODE = 1102
        private const val EXTRA_SECURITY_CODE = "security_code"
        private const val SMS_TYPE_BIND = 2

        /** Answers [REQUEST_CODE] with RESULT_OK once logged in. */
        @JvmStatic
        fun start(activity: Activity, securityCode: String) {
            activity.startActivityForResult(
                Intent(activity, CompleteInfoActivity::class.java).putExtra(EXTRA_SECURITY_CODE, securityCode), REQUEST_CODE
            )
        }
    }
}
