package com.js.winechainfast.business.mine

import android.view.Gravity
import android.widget.TextView

import androidx.lifecycle.Observer

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import com.js.library.common.ktx.Result
import com.js.library.common.util.ResourceUtils
import com.js.library.common.util.SpUtils
import com.js.winechainfast.R
import com.js.winechainfast.entity.OneKeyVerifyResultEntity
import com.js.winechainfast.entity.ResultEntity

/**
 * Turns the one-key verification result into the loading, verified or failed state of the
 * activity.
 */
class PayPwdVerifyActivityInitOneKeyVerifyResult1(private val activity: PayPwdVerifyActivity) : Observer<Result<ResultEntity<OneKeyVerifyResultEntity>>> {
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
