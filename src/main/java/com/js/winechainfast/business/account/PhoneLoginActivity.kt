/*
 * Phone and code are read trimmed from the fields at click time. tv_get_code requests an SMS code
 * of type 1, and a successful answer starts a 60-second, 1-second-tick countdown on that view.
 * btn_login sends both values to verifyCodeLogin, whose result onLoggedIn turns into a saved user,
 * a login event and RESULT_OK. Failures of either request are toasted, and the countdown is
 * cancelled on destroy.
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

/** SMS login: the code the server sends to the phone, then Auth/VerifyCodeLogin. */
class PhoneLoginActivity : BaseTitleBarActivity() {
    private val viewModel: AccountViewModel by viewModels { AccountViewModelFactory() }
    private var timer: SmsCountDownTimer? = null

    override fun getLayoutId() = R.layout.activity_phone_login

    private fun text(id: Int) = findViewById<EditText>(id).text.toString().trim()

    override fun initView() {
        setTitleText(R.string.account_phone_login)
        findViewById<TextView>(R.id.tv_get_code).setOnClickListener {
            viewModel.getSmsCodePost(text(R.id.et_phone), SMS_TYPE_LOGIN)
        }
        findViewById<TextView>(R.id.btn_login).setOnClickListener {
            viewModel.verifyCodeLogin(text(R.id.et_phone), text(R.id.et_code))
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        viewModel.smsCodeResult.observe(this) {
            onResult(it) {
                // 60_000 ms in total with a 1000 ms interval gives 60 ticks.
                timer = SmsCountDownTimer(findViewById(R.id.tv_get_code), 60_000, 1000).apply { start() }
            }
        }
        viewModel.verifyCodeLoginResult.observe(this) { onLoggedIn(it) }
    }

    override fun onDestroy() {
        super.onDestroy()
        timer?.cancel()
    }

    companion object {
        /**
         * Differs from CompleteInfoActivity's 1102, so a caller that starts both can tell their
         * answers apart in onActivityResult.
         */
        const val REQUEST_CODE = 1101
        private const val SMS_TYPE_LOGIN = 1

        /** Answers [REQUEST_CODE] with RESULT_OK once logged in. */
        @JvmStatic
        fun start(activity: Activity) {
            activity.startActivityForResult(Intent(activity, PhoneLoginActivity::class.java), REQUEST_CODE)
        }
    }
}
