package com.js.winechainfast.business.mine

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.widget.EditText
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import com.js.library.common.ktx.Result
import com.js.library.common.util.ResourceUtils
import com.js.library.common.util.SPUtils
import com.js.library.common.util.SpUtils
import com.js.library.common.util.ToastUtil
import com.js.winechainfast.R
import com.js.winechainfast.application.AppViewModelFactory
import com.js.winechainfast.application.RepositoryProvider
import com.js.winechainfast.base.activity.BaseTitleBarActivity
import com.js.winechainfast.business.account.onResult
import com.js.winechainfast.entity.OneKeyVerifyResultEntity
import com.js.winechainfast.entity.ResultEntity
import com.js.winechainfast.mvvm.viewmodel.AccountViewModel
import com.js.winechainfast.mvvm.viewmodel.AccountViewModelFactory
import com.js.winechainfast.mvvm.viewmodel.MineViewModel
import com.js.winechainfast.util.LoginUiConfigurator
import com.js.winechainfast.util.OneKeyVerifyHelper
import com.js.winechainfast.util.VerifyCallback
import com.mob.secverify.SecVerify
import com.mob.secverify.datatype.VerifyResult

/**
 * Sets the pay password once the user's phone is verified: by one-key verification of the phone's
 * own number (Common/OnekeyVerify, [verifyStatus] 3) or by an SMS code, then Payment/SetPayPwd.
 */
class PayPwdVerifyActivity : BaseTitleBarActivity() {
    var onekeyCode: String = ""
    var verifyStatus: Int = 0
    private var timer: ResendCodeCountDownTimer? = null
    private val phone get() = SPUtils.getInstance().getString("user_phone")

    private val viewModel: MineViewModel by viewModels {
        AppViewModelFactory.forRepo(RepositoryProvider.provideMineRepository())
    }
    private val accountViewModel: AccountViewModel by viewModels { AccountViewModelFactory() }

    override fun getLayoutId() = R.layout.activity_pay_pwd_verify

    private fun text(id: Int) = findViewById<EditText>(id).text.toString().trim()

    override fun initView() {
        setTitleText(R.string.account_set_pay_password)
        findViewById<TextView>(R.id.tv_phone).text = getString(R.string.account_verify_phone, phone)
        findViewById<TextView>(R.id.tv_verification).setOnClickListener {
            SecVerify.setUiSettings(LoginUiConfigurator.buildDialogUiSettings(this))
            OneKeyVerifyHelper.verify(this, object : VerifyCallback {
                override fun onVerifySuccess(verifyResult: VerifyResult?) {
                    if (verifyResult == null) return
                    SecVerify.finishOAuthPage()
                    accountViewModel.oneKeyVerify(verifyResult.token, verifyResult.opToken, verifyResult.operator)
                }

                override fun onFailed(code: String) {
                    ToastUtil.show(code)
                }
            })
        }
        findViewById<TextView>(R.id.tv_get_code).setOnClickListener { viewModel.getSmsCodePost(phone, SMS_TYPE_PAY_PWD) }
        findViewById<TextView>(R.id.btn_submit).setOnClickListener {
            viewModel.setPayPwd(text(R.id.et_sms_code), text(R.id.et_pay_pwd), onekeyCode, phone)
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        accountViewModel.oneKeyVerifyResult.observe(this, OneKeyVerifyResultObserver(this))
        viewModel.smsCodeResult.observe(this) {
            onResult(it) {
                timer = ResendCodeCountDownTimer(findViewById(R.id.tv_get_code), 60_000, 1000).apply { start() }
            }
        }
        viewModel.setPayPwdEntityResult.observe(this) {
            onResult(it) {
                SPUtils.getInstance().put("is_pay_pwd", 1)
                ToastUtil.show(R.string.account_set_pay_password_success)
                setResult(RESULT_OK)
                finish()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        timer?.cancel()
    }

    /**
     * Turns the one-key verification result into the loading, verified or failed state of the
     * activity.
     */
    private class OneKeyVerifyResultObserver(private val activity: PayPwdVerifyActivity) : Observer<Result<ResultEntity<OneKeyVerifyResultEntity>>> {
        override fun onChanged(result: Result<ResultEntity<OneKeyVerifyResultEntity>>) {
            when {
                result.isSuccess -> {
                    (result.value as ResultEntity<OneKeyVerifyResultEntity>).run {
                        // Loading is hidden before the data is read, so it also clears when data is
                        // null and nothing else changes.
                        activity.hideLoading()
                        this.data?.run {
                            // A missing code becomes an empty string, never null.
                            activity.onekeyCode = this.onekeyCode ?: ""
                            // Saved before the phone comparison, so a number that does not match is
                            // stored too.
                            SpUtils.getInstance().put("verify_phone", phone)
                            // The verified number must be the one of the logged-in user
                            if (SpUtils.getInstance().getString("user_phone", "") == phone) {
                                // Set only when the verified phone matches the stored user phone;
                                // disabling the button then prevents verifying again.
                                activity.verifyStatus = 3
                                activity.findViewById<TextView>(R.id.tv_verification).text = ResourceUtils.getString(R.string.complete_verification)
                                activity.findViewById<TextView>(R.id.tv_verification).setTextColor(ResourceUtils.getColor(R.color.common_color_ffa128))
                                activity.findViewById<TextView>(R.id.tv_verification).background = null
                                activity.findViewById<TextView>(R.id.tv_verification).isEnabled = false
                            } else {
                                MaterialDialog(activity).apply {
                                    message(R.string.failed_verification, null) {
                                        messageTextView.gravity = Gravity.CENTER
                                    }
                                    negativeButton(R.string.cancel, null) {
                                        dismiss()
                                    }
                                    positiveButton(R.string.replace_right_now, null) {
                                        dismiss()
                                    }
                                    // Ties the dialog to the activity lifecycle so it is dismissed
                                    // along with the activity.
                                    lifecycleOwner(activity)
                                }.show()
                            }
                        }
                    }
                }
                result.isFailure -> {
                    val error = (result.value as Result.Failure).exception
                    activity.hideLoading()
                    MaterialDialog(activity).apply {
                        message(R.string.failed_verification, null) {
                            messageTextView.gravity = Gravity.CENTER
                        }
                        negativeButton(R.string.cancel, null) {
                            dismiss()
                        }
                        positiveButton(R.string.replace_right_now, null) {
                            dismiss()
                        }
                        lifecycleOwner(activity)
                    }.show()
                }
                else -> {
                    // Any result that is neither success nor failure is treated as Loading.
                    val enableCancel = (result.value as Result.Loading).enableCancel
                    activity.showLoading(enableCancel)
                }
            }
        }
    }

    companion object {
        private const val SMS_TYPE_PAY_PWD = 4

        @JvmStatic
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, PayPwdVerifyActivity::class.java))
        }

        /** The name one screen gives [start]. */
        @JvmStatic
        fun launch(activity: Activity) = start(activity)
    }
}
