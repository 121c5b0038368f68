/*
 * Runs the login screen, where the agreement checkbox must be ticked before either WeChat
 * authorization or phone login can start. Phone login goes either to PhoneLoginActivity or to
 * one-key carrier verification, depending on the stored "sms_type" flag. Each route ends in an
 * AccountViewModel call: wxLogin, oneKeyLogin or oneKeyWxRegister. The observers registered in
 * initData react to that call's Result: loading shows a spinner, failure toasts the exception
 * message, and success saves the user, posts a login event and closes the screen. A WeChat account
 * that is not yet bound continues with the returned securityCode, either on CompleteInfoActivity
 * or through a second one-key verification that registers the binding.
 */
package com.js.winechainfast.business.account

import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.activity.viewModels
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import com.js.library.common.immersionbar.ImmersionBar
import com.js.library.common.ktx.Result
import com.js.library.common.util.SPUtils
import com.js.library.common.util.ToastUtil
import com.js.winechainfast.R
import com.js.winechainfast.adapter.list.MyLoginAdapter
import com.js.winechainfast.base.activity.BaseActivity
import com.js.winechainfast.base.activity.WebViewActivity
import com.js.winechainfast.entity.ResultEntity
import com.js.winechainfast.entity.UserEntity
import com.js.winechainfast.mvvm.viewmodel.AccountViewModel
import com.js.winechainfast.mvvm.viewmodel.AccountViewModelFactory
import com.js.winechainfast.util.AccountHelper
import com.js.winechainfast.util.EventBusHelper
import com.js.winechainfast.util.LoginUiConfigurator
import com.js.winechainfast.util.OneKeyVerifyHelper
import com.js.winechainfast.util.VerifyCallback
import com.mob.secverify.OAuthPageEventCallback
import com.mob.secverify.PreVerifyCallback
import com.mob.secverify.SecVerify
import com.mob.secverify.datatype.VerifyResult
import com.mob.secverify.exception.VerifyException
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareConfig
import com.umeng.socialize.bean.SHARE_MEDIA
import kotlinx.android.synthetic.main.activity_login.*

class LoginActivity : BaseActivity(), View.OnClickListener {

    // Assigned only when the customized one-key page opens during prefectUserInfo, so it stays
    // null on every other path.
    private var myLoginAdapter: MyLoginAdapter? = null
    // Built lazily through AccountViewModelFactory on first access and scoped to this activity;
    // the three result observers and every login call share this one instance.
    private val viewModel: AccountViewModel by viewModels { AccountViewModelFactory() }

    // Listener for the WeChat getPlatformInfo request: onStart shows the loading indicator, and
    // each ending (cancel, complete, error) hides it before acting.
    private val umAuthListener: UMAuthListener = object : UMAuthListener {
        override fun onCancel(share_media: SHARE_MEDIA?, i: Int) {
            hideLoading()
            ToastUtil.show("取消了")
        }

        override fun onComplete(share_media: SHARE_MEDIA?, i: Int, map: Map<String, String>?) {
            hideLoading()
            // The unionid, openid and accessToken entries of the returned map go to wxLogin, with
            // an empty string as the third argument; the answer arrives through wxLoginResult.
            val unionId: String = map?.get("unionid").toString()
            val openId: String = map?.get("openid").toString()
            val accessToken = map?.get("accessToken").toString()
            viewModel.wxLogin(openId, unionId, "", accessToken)
        }

        override fun onError(share_media: SHARE_MEDIA?, i: Int, throwable: Throwable?) {
            hideLoading()
            // Falls back to empty toast text when the throwable or its message is null.
            ToastUtil.show(throwable?.message ?: "")
        }

        override fun onStart(share_media: SHARE_MEDIA?) {
            showLoading(true)
            ToastUtil.show("开始授权")
        }
    }

    // Keeps the status bar text light (non-dark) on this screen.
    override fun initImmersionBar() {
        ImmersionBar.with(this).apply {
            statusBarDarkFont(false)
            init()
        }.init()
    }

    override fun initView() {
        super.initView()
        // Assigning flags replaces the whole flag set, so anti-aliasing has to be switched back on
        // in the next line; the same pair repeats for the other two links.
        user_service.paint.flags = Paint.UNDERLINE_TEXT_FLAG          //下划线
        user_service.paint.isAntiAlias = true           //抗锯齿

        privacy_statement.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        privacy_statement.paint.isAntiAlias = true

        third_party_services.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        third_party_services.paint.isAntiAlias = true

        // All six views share the single onClick below, which dispatches on view id.
        iv_exit.setOnClickListener(this)
        tv_phone_login.setOnClickListener(this)
        user_service.setOnClickListener(this)
        privacy_statement.setOnClickListener(this)
        third_party_services.setOnClickListener(this)
        tv_wechat_login.setOnClickListener(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A RESULT_OK returned under either screen's REQUEST_CODE closes this screen as well; a
        // cancel or any other request code leaves it open.
        if (resultCode == RESULT_OK && requestCode == CompleteInfoActivity.REQUEST_CODE) {
            finish()
        } else if (resultCode == RESULT_OK && requestCode == PhoneLoginActivity.REQUEST_CODE) {
            finish()
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_wechat_login -> { //微信三方登录
                // While the agreement box is unchecked, both login routes only show a reminder
                // dialog and return without starting any authorization.
                if (!cb_agree.isChecked) {
                    showUnAgreeDialog()
                    return
                }
                // Sets auth-on-get-user-info on a fresh UMShareConfig, then asks for WeChat
                // platform info; the outcome comes back through umAuthListener.
                UMShareConfig().isNeedAuthOnGetUserInfo(true)
                UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.WEIXIN, umAuthListener)
            }
            R.id.tv_phone_login -> { //一键登录和手机号登录
                if (!cb_agree.isChecked) {
                    showUnAgreeDialog()
                    return
                }
                // A stored "sms_type" of 1 goes to the SMS phone-login screen; any other value
                // uses one-key carrier verification.
                if (SPUtils.getInstance().getInt("sms_type") == 1) {
                    PhoneLoginActivity.start(this)
                }else{
                    // The one-key page is configured before verify is called: login options are
                    // registered, portrait settings with logo are applied, and landscape settings
                    // are cleared.
                    LoginUiConfigurator.registerLoginOptionsUi(this)
                    SecVerify.setUiSettings(LoginUiConfigurator.buildLoginUiSettingsWithLogo())
                    SecVerify.setLandUiSettings(null)
                    OneKeyVerifyHelper.verify(this, object : VerifyCallback {
                        override fun onFailed(errorMessage: String) {
                            // Offers a switch to PhoneLoginActivity; an empty securityCode is
                            // passed because plain login carries none.
                            showContactServiceDialog(errorMessage,"")
                        }

                        override fun onVerifySuccess(result: VerifyResult?) {
                            // A null result is ignored. Otherwise the authorization page is closed
                            // and the token, opToken and operator go to oneKeyLogin, whose answer
                            // comes back through oneKeyLoginResult.
                            if (result != null) {
                                SecVerify.finishOAuthPage()
                                viewModel.oneKeyLogin(result.token, result.opToken, result.operator)
                            }
                        }
                    })
                }
            }
            R.id.iv_exit -> finish()
            R.id.user_service -> {
                val intent = Intent(this, WebViewActivity::class.java)
                // The three legal links differ only in the fixed "webTypeKey" extra handed to
                // WebViewActivity.
                intent.putExtra("webTypeKey", "0ff1ef3b8375431cb4873fd9f1720340")
                startActivity(intent)
            }
            R.id.privacy_statement -> {
                val intent = Intent(this, WebViewActivity::class.java)
                intent.putExtra("webTypeKey", "446b883c01c2434d97981af8915095ce")
                startActivity(intent)
            }
            R.id.third_party_services -> {
                val intent = Intent(this, WebViewActivity::class.java)
                intent.putExtra("webTypeKey", "1451cae27ee74d77943fcf3054483399")
                startActivity(intent)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the Umeng share API for this activity and closes any SecVerify authorization
        // page still open, so neither outlives the screen.
        UMShareAPI.get(this).release()
        SecVerify.finishOAuthPage()
    }

    override fun initData(savedInstanceState: Bundle?) {
        // The helper is initialized and pre-verification started before any click; both pre-verify
        // callbacks are empty, so their outcome is not reported on this screen.
        OneKeyVerifyHelper.init()
        SecVerify.preVerify(object : PreVerifyCallback() {
            override fun onComplete(data: Void?) {
            }

            override fun onFailure(e: VerifyException?) {
            }
        })
        // Observers use this activity as lifecycle owner and receive results only while it is
        // active.
        initWxLoginResult()
        initOneKeyRegisterResult()
        initOneKeyLoginResult()
    }

    private fun initWxLoginResult() {
        // The success branch casts the value to ResultEntity<UserEntity>; null data only hides the
        // loading indicator. The else branch assumes any state that is neither success nor failure
        // is Result.Loading.
        viewModel.wxLoginResult.observe(this) {
            when {
                it.isSuccess -> {
                    val userEntity = it.value as ResultEntity<UserEntity>
                    hideLoading()
                    userEntity.data?.also { user ->
                        if (user.isBindWx) {//是否绑定微信
                            // For a bound account, the device token is bound, the user saved and a
                            // login event posted, then RESULT_OK is set so the caller sees
                            // success.
                            viewModel.bindDeviceToken()
                            AccountHelper.saveUser(user)
                            EventBusHelper.postLoginEvent(true)
                            setResult(RESULT_OK)//finish之前使用
                            finish()
                        } else {
                            //未绑定微信，凭securityCode完善用户信息
                            user.securityCode?.also { securityCode ->
                                if (SPUtils.getInstance().getInt("sms_type") == 1) {
                                    // An unbound account with "sms_type" 1 completes its info on
                                    // CompleteInfoActivity; otherwise it goes through one-key
                                    // verification. A null securityCode does nothing at all.
                                    CompleteInfoActivity.start(this, securityCode)
                                }else {
                                    prefectUserInfo(securityCode)
                                }
                            }
                        }
                    }
                }
                it.isFailure -> {
                    hideLoading()
                    ToastUtil.show((it.value as Result.Failure).exception.message ?: "")
                }
                else -> showLoading((it.value as Result.Loading).enableCancel)
            }
        }
    }

    // Registers the complete-info UI for this securityCode and a page-opened callback, then starts
    // verification. Automatic page closing is turned off afterward, and nothing on this path calls
    // finishOAuthPage when verification succeeds.
    private fun prefectUserInfo(securityCode: String) {
        LoginUiConfigurator.registerCompleteInfoUi(this, securityCode)
        SecVerify.setUiSettings(LoginUiConfigurator.buildLoginUiSettings())
        SecVerify.setLandUiSettings(null)
        SecVerify.OtherOAuthPageCallBack(object : OAuthPageEventCallback() {
            override fun initCallback(eventResultCallback: OAuthPageEventResultCallback) {
                eventResultCallback.pageOpenCallback(object : PageOpenedCallback() {
                    override fun handle() {
                        // Each time the page opens, a new MyLoginAdapter is created and the text
                        // of its securityPhoneText is shown as a toast.
                        myLoginAdapter = MyLoginAdapter()
                        var phoneText = myLoginAdapter?.securityPhoneText?.text
                        ToastUtil.show(phoneText.toString())
                    }
                })
            }
        })
        OneKeyVerifyHelper.verify(this@LoginActivity, object : VerifyCallback {
            override fun onFailed(errorMessage: String) {
                // The verify callback can arrive after the activity has started closing, so no
                // dialog is shown in that case.
                if (isFinishing || isDestroyed) {
                    return
                }
                showContactServiceDialog(errorMessage, securityCode)
            }
            override fun onVerifySuccess(result: VerifyResult?) {
                if (null == result) return
                // An empty securityCode only toasts an exit-and-retry message; otherwise
                // registration runs, and its answer arrives through oneKeyWxRegisterResult.
                if (!TextUtils.isEmpty(securityCode)) {
                    viewModel.oneKeyWxRegister(result.token, result.opToken, result.operator,securityCode)
                } else {
                    ToastUtil.show("securityCode不存在，请退出重试!")
                }
            }
        })
        SecVerify.autoFinishOAuthPage(false)
    }

    // Asks the user to confirm binding WeChat to userAccount, which is formatted into the message.
    // Confirming closes the authorization page and registers with the verification tokens and
    // securityCode.
    private fun showComfirmDialog(
        verifyResult: VerifyResult,
        userAccount: String,
        securityCode: String
    ) {
        MaterialDialog(this).show {
            message(text = "您的微信将绑定%s这个手机号，是否继续？".format(userAccount))
            negativeButton(R.string.cancel) { it.dismiss() }
            positiveButton(R.string.sure) {
                it.dismiss()
                SecVerify.finishOAuthPage()
                viewModel.oneKeyWxRegister(
                    verifyResult.token,
                    verifyResult.opToken,
                    verifyResult.operator,
                    securityCode
                )
            }
            lifecycleOwner(this@LoginActivity)
        }
    }

    private fun showContactServiceDialog(errorMessage: String,securityCode: String) {
        MaterialDialog(this).show {
            // Places errorMessage before the fixed suggestion to change verification method;
            // confirming opens PhoneLoginActivity.
            message(text = "%s或者更换验证方式".format(errorMessage))
            negativeButton(R.string.cancel) { it.dismiss() }
            positiveButton(R.string.replace_right_now) {
                it.dismiss()
                PhoneLoginActivity.start(this@LoginActivity)
            }
            // Binds the dialog to this activity's lifecycle so it does not outlive the screen.
            lifecycleOwner(this@LoginActivity)
        }
    }

    private fun showUnAgreeDialog() {
        MaterialDialog(this).show {
            message(R.string.agree_protocol_and_check)
            negativeButton(R.string.sure) { dismiss() }
            lifecycleOwner(this@LoginActivity)
        }
    }

    private fun initOneKeyRegisterResult() {
        // Same three-way handling as the WeChat observer. On success it saves the user, posts a
        // login event and finishes, without setting a result code.
        viewModel.oneKeyWxRegisterResult.observe(this) {
            when {
                it.isSuccess -> {
                    val userEntity = it.value as ResultEntity<UserEntity>
                    hideLoading()
                    userEntity.data?.also { user ->
                        AccountHelper.saveUser(user)
                        EventBusHelper.postLoginEvent(true)
                        finish()
                    }
                }
                it.isFailure -> {
                    hideLoading()
                    ToastUtil.show((it.value as Result.Failure).exception.message ?: "")
                }
                else -> showLoading((it.value as Result.Loading).enableCancel)
            }
        }
    }

    private fun initOneKeyLoginResult() {
        // Answers oneKeyLogin and handles success exactly like the registration observer: save the
        // user, post a login event, finish.
        viewModel.oneKeyLoginResult.observe(this) {
            when {
                it.isSuccess -> {
                    val userEntity = it.value as ResultEntity<UserEntity>
                    hideLoading()
                    userEntity.data?.also { user ->
                        AccountHelper.saveUser(user)
                        EventBusHelper.postLoginEvent(true)
                        finish()
                    }
                }
                it.isFailure -> {
                    hideLoading()
                    ToastUtil.show((it.value as Result.Failure).exception.message ?: "")
                }
                else -> showLoading((it.value as Result.Loading).enableCancel)
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_login
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, LoginActivity::class.java))
        }
    }

}
