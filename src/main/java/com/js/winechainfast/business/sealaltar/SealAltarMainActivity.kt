/*
 * Lets the user pick an amount to seal and submit it. The amount is first checked against the
 * loaded seal info, then confirmed by a pay password or an SMS code, depending on confirmType. The
 * view model loads the seal info and sends the request, and two observers react to its results. On
 * success the result screen opens for a result. When it returns OK, this screen passes OK back to
 * its caller and closes.
 */
package com.js.winechainfast.business.sealaltar

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.activity.viewModels
import androidx.lifecycle.Observer

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import com.js.library.common.ktx.Result
import com.js.library.common.ktx.toast
import com.js.library.common.util.PriceFormatter
import com.js.library.common.util.ResourceUtils
import com.js.library.common.util.SPUtils
import com.js.library.common.util.ToastUtil
import com.js.library.widget.CustomBottomDialog
import com.js.library.widget.PayPasswordView
import com.js.winechainfast.R
import com.js.winechainfast.application.AppViewModelFactory
import com.js.winechainfast.application.RepositoryProvider
import com.js.winechainfast.base.activity.BaseTitleBarActivity
import com.js.winechainfast.business.mine.PayPwdVerifyActivity
import com.js.winechainfast.entity.ResultEntity
import com.js.winechainfast.entity.SealInfoEntity
import com.js.winechainfast.mvvm.viewmodel.SealAltarViewModel
import com.js.winechainfast.widget.ConfirmDialog
import com.js.winechainfast.widget.SmsVerificationDialog
import kotlinx.android.synthetic.main.activity_seal_altar_main.*

class SealAltarMainActivity : BaseTitleBarActivity() {
    companion object {
        /**
         * Intent extra key that carries the amount string to SealAltarResultActivity.
         */
        const val AMOUNT_KEY = "seal_altar_main_amount"
    }
    
    // Built from the seal altar repository. It provides sealInfoData for the balance views and
    // sealResultData for the submit outcome.
    private val viewModel: SealAltarViewModel by viewModels {
        AppViewModelFactory.forRepo(RepositoryProvider.provideSealAltarRepository())
    }
    // Trimmed text of the amount field, set by checkData and the all button. It is sent as the
    // extra and parsed for sealAltar.
    private var amount: String? = null
    // Null until the first seal info arrives. Until then the checks treat the balance and the
    // minimum as 0 and use no step.
    private var sealInfo: SealInfoEntity? = null
    // Kept in a field so the password pad's cancel button can dismiss it.
    private var bottomDialog: CustomBottomDialog? = null
    // Set only by the SMS path. The password path passes smsCode ?: "".
    private var smsCode: String? = null
    
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // Must match the request code used when the result screen is started from the
            // sealResultData observer.
            9527 -> {
                if (resultCode == Activity.RESULT_OK) {
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }
    
    override fun getLayoutId() = R.layout.activity_seal_altar_main
    
    override fun initData(savedInstanceState: Bundle?) {
        // Starts the seal info load. The observer below fills the balance, RMB value and rate
        // views.
        viewModel.loadSealInfo(true)
        viewModel.sealInfoData
                .observe(this, Observer {
                    sealInfo = it
                    seal_available.text = "${PriceFormatter.format(it.available)}"
                    // RMB value is available multiplied by PriceFormatter's wine rate, then
                    // formatted.
                    seal_available_rmb.text = "¥${PriceFormatter.format(PriceFormatter.multiply(it.available,
                            PriceFormatter.getWineRate()))}"
                    when (it.rate) {
                        // Only null or the exact string "0.00" shows "--". Any other string, even
                        // "0", is shown as it is.
                        null, "0.00" -> {
                            seal_rate.text = "--"
                        }
                        else -> {
                            seal_rate.text = "${it.rate}"
                        }
                    }
                })
        
        viewModel.sealResultData
                .observe(this, Observer<Result<ResultEntity<*>>> { result ->
                    if (result.isSuccess) {
                        hideLoading()
                        val intent = Intent(this, SealAltarResultActivity::class.java)
                        intent.putExtra(AMOUNT_KEY, amount)
                        startActivityForResult(intent, 9527)
                    } else if (result.isFailure) {
                        val exception = (result.value as Result.Failure).exception
                        hideLoading()
                        // No toast when the exception has no message.
                        exception.message?.let { message -> ToastUtil.showToast(message) }
                    } else {
                        val enableCancel = (result.value as Result.Loading).enableCancel
                        showLoading(enableCancel)
                    }
                })
    }
    
    override fun initView() {
        setTitleText(R.string.seal_altar)
        
        all_seal_altar.setOnClickListener {
            // Puts the whole available balance into the field. With sealInfo not loaded,
            // setText(null) leaves the field empty.
            seal_altar_num_edit.setText(sealInfo?.available?.let { available ->
                PriceFormatter.format(available, 0, false)
            })
            amount = seal_altar_num_edit.text.toString().trim()
            // Empty or unparsable text counts as 0.0. For example, with available 50.0 and text
            // "60", the warning shows and submit is disabled.
            if ((amount?.toDoubleOrNull() ?: 0.0) > (sealInfo?.available ?: 0.0)) {
                more_balance.visibility = View.VISIBLE
                submit_make_bid.isEnabled = false
            } else {
                more_balance.visibility = View.GONE
                submit_make_bid.isEnabled = true
            }
        }
        
        submit_make_bid.setOnClickListener {
            // checkData refreshes amount and must pass before either confirm path starts.
            if (checkData()) {
                // A null sealInfo or any other confirmType does nothing.
                when (sealInfo?.confirmType) {
                    // confirm with the pay password
                    1 -> {
                        // A stored flag of 1 opens the password pad. Any other value asks the user
                        // to set a pay password first.
                        if (SPUtils.getInstance().getInt("is_pay_pwd", 0) == 1) {
                            val payPasswordView = PayPasswordView(this@SealAltarMainActivity)
                            payPasswordView.setOnFinishInput(object : PayPasswordView.OnFinishInputListener {
                                override fun onFinishInput() {
                                    // Sent with type 1 and an empty phone. smsCode is normally
                                    // still null here, so "" is sent.
                                    viewModel.sealAltar(true, amount?.toDouble() ?: 0.0, payPasswordView
                                            .strPassword, smsCode ?: "", 1, "")
                                }
                            })
                            
                            val cancel = payPasswordView.findViewById<LinearLayout>(R.id.close_edit_pwd)
                            payPasswordView.findViewById<TextView>(com.js.library.R.id.need_holy_wine)
                                    .text =
                                    Html.fromHtml(ResourceUtils.formatString(
                                            R.string.seal_altar_wine_mall_two,
                                            amount))
                            
                            // The lambda reads bottomDialog when clicked, so assigning the field
                            // on the next line is still in time.
                            cancel.setOnClickListener { bottomDialog?.dismiss() }
                            bottomDialog = CustomBottomDialog(payPasswordView, 0, 0, ViewGroup.LayoutParams.WRAP_CONTENT)
                            bottomDialog?.show()
                        } else {
                            showPwdDialog()
                        }
                    }
                    // confirm with an SMS code
                    2 -> {
                        showSmsDialog()
                    }
                }
            }
        }
    }
    
    private fun showSmsDialog() {
        // Shows the stored phone, or "" if none. onConfirm passes the dialog's type and phone
        // straight to sealAltar.
        SmsVerificationDialog.show(supportFragmentManager,
                ResourceUtils.getString(R.string.seal_altar_wine_mall),
                amount,
                SPUtils.getInstance().getString("user_phone", ""),
                resources.getString(R.string.sms_verifiaction_post),
                object : SmsVerificationDialog.SmsCodeListener {
                    override fun onConfirm(dialog: Dialog?, type: Int, phone: String?,
                                           code: String?) {
                        // Closed before the request, so a failure only shows as a toast on this
                        // screen.
                        dialog?.dismiss()
                        smsCode = code
                        viewModel.sealAltar(true, amount?.toDouble() ?: 0.0, "", smsCode ?: "", type, phone ?: "")
                    }
                })
    }
    
    private fun showPwdDialog() {
        MaterialDialog(this).apply {
            message(
                    R.string.not_set_pwd_tip
            )
            // No action of its own beyond the button.
            negativeButton(R.string.cancel) {
            
            }
            positiveButton(R.string.go_right_now) {
                it.dismiss()
                // Opens the pay password screen so the user can set one.
                PayPwdVerifyActivity.start(this@SealAltarMainActivity)
            }
            // Ties the dialog to this activity's lifecycle.
            lifecycleOwner(this@SealAltarMainActivity)
        }.show()
    }
    
    // Also stores the trimmed input in amount. The amount must be non-empty, at least minNum and a
    // whole multiple of timesNum (any whole number without a step). For example, with min 10 and
    // step 5, 15 passes and 12 fails.
    private fun checkData(): Boolean {
        amount = seal_altar_num_edit.text.toString().trim()
        if (TextUtils.isEmpty(amount)) {
            toast(R.string.please_input_wine_mall_count)
            return false
        }
        // Parsed as a whole number for the minimum and step checks.
        val count = amount?.toInt() ?: 0
        // the count must reach the minimum and be a multiple of the step
        if (count >= (sealInfo?.minNum ?: 0)
                && count % (sealInfo?.timesNum?.takeIf { it > 0 } ?: 1) == 0) {
            return true
        }
        // On failure, shows the minimum and step in a dialog that its sure button simply closes.
        ConfirmDialog(this,
                ResourceUtils.formatString(R.string.seal_altar_tip, sealInfo?.minNum, sealInfo?.timesNum),
                0).apply {
            setConfirmButton(R.string.sure, DialogDismissListener(this))
            show()
        }
        return false
    }
    
    
}
