/*
 * Splash screen that either asks for consent to the service terms or waits briefly, then opens the
 * main screen. initData reads the stored agreement flag. If the flag is set, a one-second RxJava
 * timer calls goToMainActivity. If it is not, the agreement dialog is shown, and its confirm
 * button initializes networking, utilities, analytics, error reporting, screen sizing and the ad
 * SDKs, saves the flag and moves on. The disposable field links the timer to onStop, which cancels
 * it only when the activity is finishing or being recreated.
 */
package com.js.winechainfast.business.main

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.TextView

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.js.library.common.immersionbar.ImmersionBar
import com.js.library.common.util.AppHelper
import com.js.library.common.util.EnvUtils
import com.js.library.common.util.ResourceUtils
import com.js.library.common.util.SPUtils
import com.js.library.common.util.SpanUtils
import com.js.library.common.util.Utils
import com.js.winechainfast.R
import com.js.winechainfast.application.App
import com.js.winechainfast.application.AdSdkManager
import com.js.winechainfast.application.UmengInitializer
import com.js.winechainfast.application.ErrorReportingSetup
import com.js.winechainfast.application.AutoSizeSetup
import com.js.winechainfast.base.activity.BaseActivity
import com.js.winechainfast.base.activity.WebViewActivity
import com.js.winechainfast.http.HttpConfigurator
import com.js.winechainfast.service.AreaService
import com.bravonor.adsdk.center.AdCenter
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.SdkConfig
import com.mob.MobSDK
import com.qq.e.comm.managers.GDTADManager

import debug.log.util.core.Logger
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

/**
 * app入口页面
 */
class SplashActivity : BaseActivity() {
    private var startTime: Long = 0
    /**
     * Handle to the pending countdown. It stays null on the dialog path, which is why onStop uses
     * a safe call.
     */
    private var disposable: Disposable? = null

    companion object {
        private const val TAG = "SplashActivity"
    }

    /**
     * 进入主页面
     */
    private fun goToMainActivity(){
        MainActivity.start(this)
        // Finishing right after starting MainActivity removes the splash from the back stack, so
        // pressing back on the main screen does not return here.
        finish()
        startTime = System.currentTimeMillis()
    }

    private fun showAgreementDialog(){
        // The three views below are looked up from this custom layout, so their ids must exist in
        // layout_main_agreement or findViewById fails.
        val dialog = MaterialDialog(this)
            .customView(R.layout.layout_main_agreement,
                scrollable = true, noVerticalPadding = true)
        val tvContent = dialog.findViewById<TextView>(R.id.content)
        val btnCancel = dialog.findViewById<Button>(R.id.dialog_cancel)
        val btnOk = dialog.findViewById<Button>(R.id.dialog_ok)

        // Opens the agreement page in WebViewActivity through the "urlKey" extra, and draws the
        // link in the shared blue color without an underline.
        val userAgreementClick = object : ClickableSpan(){
            override fun onClick(widget: View) {
                val intent = Intent(this@SplashActivity, WebViewActivity::class.java)
                intent.putExtra("urlKey", "https://h5.app.example/register/user-agreement.html")
                startActivity(intent)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = ResourceUtils.getColor(R.color.common_color_007aff)
                ds.isUnderlineText = false
            }

        }
        // Same handling as the agreement span, but it opens the privacy page.
        val privacyPolicyClick = object : ClickableSpan(){
            override fun onClick(widget: View) {
                val intent = Intent(this@SplashActivity, WebViewActivity::class.java)
                intent.putExtra("urlKey", "https://h5.app.example/register/privacy-policy.html")
                startActivity(intent)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = ResourceUtils.getColor(R.color.common_color_007aff)
                ds.isUnderlineText = false
            }

        }
        SpanUtils.with(tvContent)
            .append("请你务必审慎阅读、充分理解“用户服务协议”和“隐私声明”（尤其是加粗划线的内容）并确定了解我们对您个人信息的处理规则。阅读过程中，如您有任何疑问，可联系我们的客服咨询，如您不同意协议中的任何条款，您应立即停止访问。阅读协议的过程中，如果您不同意相关协议或其中任何条款约定，您应立即停止使用。\n请您仔细阅读")
            .append("《用户服务协议》").setClickSpan(userAgreementClick).append("和")
            .append("《隐私声明》").setClickSpan(privacyPolicyClick).append("了解详细信息。如你同意，请点击“同意”开始接受我们的服务。").create()
        // Declining exits the app before anything is initialized or saved, so the flag stays false
        // and the dialog appears again on the next launch.
        btnCancel.setOnClickListener(cancelClickListener)
        // All SDK setup waits for this click, and the consent result goes to MobSDK first. The
        // flag is saved before the remaining SDKs start, so a crash further down still skips the
        // dialog next time.
        btnOk.setOnClickListener {
            //同意了服务协议和隐私声明后往下走
            //mobsdk提交同意合规结果
            MobSDK.submitPolicyGrantResult(true, null)
            HttpConfigurator.init(App.app)
            Utils.init(App.context)
            //将是否同意协议标志置为true 下次无需再弹窗
            SPUtils.getInstance().put("is_agree_agreement", true)
            //初始化其他sdk
            UmengInitializer.initUmeng(applicationContext)
            ErrorReportingSetup.setup()
            AutoSizeSetup.init()
            // The ad SDK manager starts only when EnvUtils reports the environment as supported.
            if(EnvUtils.isSupported()){
                AdSdkManager.init(this)
            }
            // 广点通广告初始化
            GDTADManager.getInstance().initWith(applicationContext, "YOUR_GDT_APP_ID")
            AdCenter.getInstance(this).apply {
                setOaid(true, "")
                // 第二个参数：app的id
                setAppID(this@SplashActivity, "YOUR_BRAVONOR_APP_ID")
                // onCreate runs last, after the OAID setting and app id have been applied to the
                // AdCenter instance.
                onCreate()
            }

            //快手广告初始化
            initKSSDK(this)

            // 地址初始化
            AreaService.start(this)

            goToMainActivity()
            dialog.dismiss()
        }
        // With back and outside touches ignored, the dialog can only be closed through one of its
        // two buttons.
        dialog.cancelable(false)
        dialog.cancelOnTouchOutside(false)
        dialog.show()
    }

    @SuppressLint("AutoDispose")
    private fun startCountDown(period: Long, timeUnit: TimeUnit) {
        // Emits once after the given period, and the result is handled on the main thread so an
        // activity can be started. Both the success and the error branch open the main screen, so
        // a failed timer never leaves the user stuck here. The isFinishing check prevents a second
        // launch.
        disposable = Observable.timer(period, timeUnit)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ _ ->
                if (!isFinishing) {
                    goToMainActivity()
                }
            }) { throwable ->
                if (!isFinishing) {
                    goToMainActivity()
                }
            }
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this).apply {
            // Dark status bar icons suit a light splash background.
            statusBarDarkFont(true)
            init()
        }.init()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_splash
    }

    override fun initView() {
        // When the splash is launched on top of an existing task, such as a relaunch from the
        // launcher while the app is running, it closes instead of showing again.
        if (!isTaskRoot()) {
            finish();
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Returning true consumes the back key, so the splash cannot be left with back; all other
        // keys follow the default handling.
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            true
        } else super.onKeyDown(keyCode, event)
    }

    override fun onStop() {
        super.onStop()
        Log.e("startCountDown",this.isFinishing().toString())
        // The countdown is disposed when the activity is finishing or is recreated (the new one
        // starts its own). A stop caused by going to the background keeps the timer alive, and it
        // still opens the main screen when it fires.
        if (isFinishing || isChangingConfigurations) {
            disposable?.dispose()
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        // The default of false means a fresh install always shows the dialog.
        if(SPUtils.getInstance().getBoolean("is_agree_agreement", false)){
            startCountDown(1, TimeUnit.SECONDS)
        }else{
            showAgreementDialog()
        }

    }

    /**
     * A singleton listener that holds no reference to the activity.
     */
    private object cancelClickListener : View.OnClickListener{
        /**
         * Called when a view has been clicked.
         *
         * @param v The view that was clicked.
         */
        override fun onClick(v: View?) {
            AppHelper.exitApp()
        }
    }

    /**
     * KS 初始化
     */
    fun initKSSDK(context: Context) {
        // Debug mode is on for log output. The init result is only logged, so a failure does not
        // stop the flow.
        val config = SdkConfig.Builder()
            .appId("YOUR_KS_APP_ID")
            .appName("示例应用")
            .showNotification(true)
            .debug(true) // 开启可以查看日志
            .build()
        val result = KsAdSDK.init(context, config)
        Logger.d("快手初始化结果：$result")
    }
}
