/*
 * The phone comes from the "user_phone" preference, is only shown in tv_phone and is used for both
 * the SMS request (type 3) and the change request, so the user cannot enter a different number.
 * Only after a code is sent successfully does a 60-second countdown run on tv_get_code. A
 * successful change toasts a confirmation and finishes; failures from either request are toasted
 * by onResult.
 */
package com.js.winechainfast.business.account

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import androidx.activity.viewModels
import com.js.library.common.util.SPUtils
import com.js.library.common.util.ToastUtil
import com.js.winechainfast.R
import com.js.winechainfast.base.activity.BaseTitleBarActivity
import com.js.winechainfast.mvvm.viewmodel.AccountViewModel
import com.js.winechainfast.mvvm.viewmodel.AccountViewModelFactory

/** Sets a new login password for the user's phone, proved by an SMS code (Auth/SetPwd). */
class ModifyPasswordActivity : BaseTitleBarActivity() {
    private val viewModel: AccountViewModel by viewModels { AccountViewModelFactory() }
    private var timer: SmsCountDownTimer? = null
    /**
     * A getter, so every use reads the stored value again instead of keeping the value from
     * creation.
     */
    private val phone get() = SPUtils.getInstance().getString("user_phone")

    override fun getLayoutId() = R.layout.activity_modify_password

    private fun text(id: Int) = findViewById<EditText>(id).text.toString().trim()

    override fun initView() {
        setTitleText(R.string.account_modify_password)
        findViewById<TextView>(R.id.tv_phone).text = phone
        findViewById<TextView>(R.id.tv_get_code).setOnClickListener {
            viewModel.getSmsCodePost(phone, SMS_TYPE_PASSWORD)
        }
        findViewById<TextView>(R.id.btn_submit).setOnClickListener {
            // Sent in order: stored phone, trimmed code, trimmed new password, the type extra (0
            // when absent) and an empty string as the last argument.
            viewModel.modifyPassword(phone, text(R.id.et_code), text(R.id.et_password), intent.getIntExtra(EXTRA_TYPE, 0), "")
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        viewModel.smsCodeResult.observe(this) {
            onResult(it) {
                timer = SmsCountDownTimer(findViewById(R.id.tv_get_code), 60_000, 1000).apply { start() }
            }
        }
        viewModel.modifyPwdResult.observe(this) {
            onResult(it) {
                ToastUtil.show(R.string.account_modify_password_success)
                finish()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels any running countdown so it no longer ticks against this activity's view.
        timer?.cancel()
    }

    companion object {
        private const val EXTRA_TYPE = "type"
        private const val SMS_TYPE_PASSWORD = 3

        /** [type] goes to the server as the confirm type. */
        @JvmStatic
        fun start(activity: Activity, type: Int) {
            activity.startActivity(Intent(activity, ModifyPasswordActivity::class.java).putExtra(EXTRA_TYPE, type))
        }
    }
}
