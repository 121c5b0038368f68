/*
 * Fills the global App, Context and encryption-flag holders on startup, then starts third-party
 * SDKs once the stored agreement flag is set and the process is the main one. Ad SDKs initialise
 * on the main thread. Networking, utilities, analytics, error reporting, screen adaptation and the
 * area service start one after another on a background thread. An instance initializer installs
 * the default pull-to-refresh header, which reads App.context when it builds a header.
 */
package com.js.winechainfast.application

import android.app.Application
import android.content.Context
import androidx.multidex.MultiDex
import com.js.library.common.util.SPUtils
import com.js.library.common.util.Utils
import com.js.winechainfast.R
import com.js.winechainfast.http.HttpConfigurator
import com.js.winechainfast.service.AreaService
import com.bravonor.adsdk.center.AdCenter
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.SdkConfig
import com.mob.MobSDK
import com.qq.e.comm.managers.GDTADManager
import com.scwang.smart.refresh.header.MaterialHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.DefaultRefreshHeaderCreator
import com.umeng.commonsdk.utils.UMUtils
import debug.log.util.core.Logger
import kotlin.properties.Delegates

class App : Application() {

    override fun onCreate() {
        super.onCreate()
        // These must be set before anything reads them, because a Delegates.notNull property
        // throws IllegalStateException when read unset.
        app=this
        context=applicationContext
        AES_ENCRYPT=true
        initThirdSDK()
    }
    private fun initThirdSDK() {
        // The pre-init runs on every launch, before the agreement check.
        UmengInitializer.preInitUmeng(this)
        // third-party SDKs start only after the user agreed to the agreement
        if (SPUtils.getInstance().getBoolean("is_agree_agreement", false)&&UMUtils.isMainProgress(this)) {
            MobSDK.submitPolicyGrantResult(true,null)
            AdSdkManager.init(this)
            GDTADManager.getInstance().initWith(applicationContext, "YOUR_GDT_APP_ID")
            val adCenter = AdCenter.getInstance(this)
            adCenter.setOaid(true, "")
            adCenter.setAppID(this, "YOUR_BRAVONOR_APP_ID")
            adCenter.onCreate()
            initKSSDK(this)
            // This thread runs alongside the rest of startup, so its steps may still be running
            // after onCreate returns.
            Thread{
                    HttpConfigurator.init(this)
                    Utils.init(this)
                    UmengInitializer.initUmeng(this)
                    ErrorReportingSetup.setup()
                    AutoSizeSetup.init()
                    AreaService.start(this)
            }.start()
        }
    }



    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        // MultiDex must install in attachBaseContext, before onCreate, so that classes in
        // secondary dex files can load.
        MultiDex.install(this);
    }

    fun initKSSDK(context: Context){
        val config = SdkConfig.Builder()
            .appId("YOUR_KS_APP_ID")
            .appName("酒链极速版")
            .showNotification(true) // 是否展示下载通知栏
            .debug(true) // 是否开启调试模式
            .build();
        val result = KsAdSDK.init(context, config)
        // The result is only logged, and startup continues whether or not the init succeeds.
        Logger.d("快手初始化结果：${result}")
    }
    companion object {
        @JvmStatic
        var app: App by Delegates.notNull()
            /**
             * Only App can assign app and context, while AES_ENCRYPT has a public setter.
             */
            private set
        @JvmStatic
        var context: Context by Delegates.notNull()
            private set
        @JvmStatic
        var AES_ENCRYPT: Boolean by Delegates.notNull()
    }
    /**
     * This runs at construction, before onCreate. The lambda only needs App.context and resources
     * later, when a refresh layout asks for a header.
     */
    init {
        //设置全局的Header构建器
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(object : DefaultRefreshHeaderCreator {
            override fun createRefreshHeader(context: Context, layout: RefreshLayout): RefreshHeader {
                layout.setPrimaryColorsId(R.color.colorPrimary, R.color.white)
                val header = MaterialHeader(App.context)
                header.setColorSchemeColors(resources.getColor(R.color.colorAccent))
                return header
            }
        })
    }
}
