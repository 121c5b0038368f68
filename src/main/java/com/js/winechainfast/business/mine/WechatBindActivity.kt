/*
 * Shows whether the account is linked to WeChat and lets the user unlink it. A caller opens this
 * screen for a result through launch, passing the bind state, the remaining unbind count, a
 * service phone and the account. initView reads these extras once and wires up the unbind row, and
 * initData observes the unbind result from MineViewModel. When the account is bound, tapping the
 * row opens a dialog that either dials customer service or requests the unbind. On success the
 * screen unregisters the push token, removes the WeChat authorization, logs out locally, opens
 * login and returns RESULT_OK.
 */
package com.js.winechainfast.business.mine

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import com.js.library.common.ktx.Result
import com.js.library.common.ktx.toast
import com.js.library.common.util.PhoneUtils
import com.js.library.common.util.SPUtils
import com.js.library.common.util.ToastUtil
import com.js.winechainfast.R
import com.js.winechainfast.application.AppViewModelFactory
import com.js.winechainfast.application.RepositoryProvider
import com.js.winechainfast.base.activity.BaseTitleBarActivity
import com.js.winechainfast.mvvm.viewmodel.CommonViewModel
import com.js.winechainfast.mvvm.viewmodel.MineViewModel
import com.js.winechainfast.util.AccountHelper
import com.js.winechainfast.util.EventBusHelper
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import kotlinx.android.synthetic.main.activity_wechat_bind.*

class WechatBindActivity : BaseTitleBarActivity() {

    companion object {
        private const val EXTRA_IS_BIND_WECHAT = "is_bind_wechat"
        private const val EXTRA_WECHAT_UNBIND_COUNT = "wechat_unbind_count"
        private const val EXTRA_SERVICE_PHONE = "service_phone"
        private const val EXTRA_USER_ACCOUNT = "user_account"

        /**
         * Public so the caller can match it in onActivityResult; the result is RESULT_OK only
         * after a successful unbind.
         */
        const val REQUEST_CODE = 112

        @JvmStatic
        fun launch(
            activity: Activity,
            isBindWechat: Boolean,
            unBindCount: Int,
            servicePhone: String?,
            userAccount: String?
        ) {
            val intent = Intent(activity, WechatBindActivity::class.java)
            intent.putExtra(EXTRA_IS_BIND_WECHAT, isBindWechat)
            intent.putExtra(EXTRA_WECHAT_UNBIND_COUNT, unBindCount)
            intent.putExtra(EXTRA_SERVICE_PHONE, servicePhone)
            intent.putExtra(EXTRA_USER_ACCOUNT, userAccount)
            // A null phone or account is stored as a null extra and reads back as null in
            // initView.
            activity.startActivityForResult(intent, REQUEST_CODE)
        }
    }

    // Both view models are created lazily on first access, each through a factory built on its own
    // repository.
    private val viewModel: MineViewModel by viewModels<MineViewModel>(factoryProducer = {
        AppViewModelFactory.forRepo(RepositoryProvider.instance.provideMineRepository())
    })
    private val commonViewModel: CommonViewModel by viewModels<CommonViewModel>(factoryProducer = {
        AppViewModelFactory.forRepo(RepositoryProvider.instance.provideCommonRepository())
    })

    override fun getLayoutId() = R.layout.activity_wechat_bind

    // The count chooses both the message and the positive action. With 0, the message is the
    // over-limit text and the button dials service. With 3, the message is formatted with 3 and
    // the button sends the unbind request. Any non-zero count, including a negative one, takes the
    // unbind branch.
    private fun showUnBindDialog(unBindCount: Int, servicePhone: String?, userAccount: String?) {
        val message: String = if (unBindCount == 0) {
            getString(R.string.unbind_over)
        } else {
            getString(R.string.unbind_count, unBindCount)
        }
        val positiveButtonText = if (unBindCount == 0) {
            getString(R.string.contact_customer_service)
        } else {
            getString(R.string.wechat_unbind)
        }
        val dialog = MaterialDialog(this)
        dialog.message(text = message)
        dialog.title(res = R.string.prompt)
        dialog.positiveButton(text = positiveButtonText, click = {
            dialog.dismiss()
            if (unBindCount == 0) {
                // Falls back to the phone number in resources when no service phone was passed.
                PhoneUtils.dial(servicePhone ?: getString(R.string.service_phone_number))
            } else {
                // With a null account, the dialog just closes: no request is sent, so no loading
                // or result state follows.
                userAccount?.let { viewModel.unBindWx(it) }
            }
        })
        dialog.negativeButton(R.string.cancel, click = { dialog.dismiss() })
        // Binding the dialog to this activity's lifecycle keeps it from outliving the screen.
        dialog.lifecycleOwner(this)
        dialog.show()
    }

    override fun initView() {
        super.initView()
        // A missing count defaults to 0, so the dialog offers only customer service. A missing
        // bind flag defaults to false, so the row only shows a toast.
        val unBindCount = intent.getIntExtra(EXTRA_WECHAT_UNBIND_COUNT, 0)
        val servicePhone: String? = intent.getStringExtra(EXTRA_SERVICE_PHONE)
        val userAccount: String? = intent.getStringExtra(EXTRA_USER_ACCOUNT)
        val isBindWechat: Boolean = intent.getBooleanExtra(EXTRA_IS_BIND_WECHAT, false)
        setTitleText(R.string.wechat_bind)
        if (isBindWechat) {
            tv_bind_status.text = getString(R.string.already_bind)
        } else {
            tv_bind_status.text = getString(R.string.no_bind)
        }
        rl_unbind_wx.setOnClickListener(View.OnClickListener {
            if (isBindWechat) {
                showUnBindDialog(unBindCount, servicePhone, userAccount)
            } else {
                toast(R.string.unbind_wx_tip)
            }
        })
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Loading shows a progress indicator, and both failure and success hide it, so every
        // request ends with the indicator dismissed.
        viewModel.unBindWxResult.observe(this, { result ->
            when {
                result.isFailure -> {
                    hideLoading()
                    // The cast relies on isFailure meaning the value is a Result.Failure; without
                    // a message, the fixed fallback text is shown.
                    ToastUtil.showShort((result.value as Result.Failure).exception.message ?: "解绑失败")
                }
                result.isSuccess -> {
                    hideLoading()
                    //注销设备推送
                    commonViewModel.unbindPush(SPUtils.getInstance().getString("device_token"))
                    //退出登录解绑微信
                    UMShareAPI.get(this).deleteOauth(this, SHARE_MEDIA.WEIXIN, object : UMAuthListener {
                        override fun onStart(platform: SHARE_MEDIA?) {
                        }

                        override fun onComplete(platform: SHARE_MEDIA?, action: Int, data: MutableMap<String, String>?) {
                        }

                        override fun onError(platform: SHARE_MEDIA?, action: Int, t: Throwable?) {
                        }

                        override fun onCancel(platform: SHARE_MEDIA?, action: Int) {
                        }

                    })
                    // Local logout runs right after the unbind succeeds: clear the account, post
                    // the login event with false, then open login.
                    AccountHelper.clearLoginInfo()
                    EventBusHelper.postLoginEvent(false)
                    AccountHelper.startLogin(this)
                    // The result is set before finish so that it reaches the caller with
                    // REQUEST_CODE.
                    setResult(Activity.RESULT_OK)
                    finish()
                }
                // enableCancel from the loading state decides whether the user can cancel the
                // indicator.
                result.isLoading -> showLoading((result.value as Result.Loading).enableCancel)
            }
        })
    }

}
