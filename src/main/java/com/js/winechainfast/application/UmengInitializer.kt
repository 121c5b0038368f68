/*
 * Sets up the analytics, push and share SDKs in two steps: preInitUmeng registers the app key
 * early, and initUmeng then does the full init. initUmeng also registers push, keeps the device
 * token through SPUtils and sets the WeChat credentials.
 */
package com.js.winechainfast.application

import android.content.Context
import com.js.library.common.util.SPUtils
import com.umeng.commonsdk.UMConfigure
import com.umeng.message.PushAgent
import com.umeng.message.api.UPushRegisterCallback
import com.umeng.socialize.PlatformConfig
import com.umeng.socialize.UMShareAPI

object UmengInitializer {

    fun initUmeng(context: Context){
        val media_key = "YOUR_UMENG_MESSAGE_SECRET"
        //sdk初始化
        UMConfigure.init(context, "YOUR_UMENG_APP_KEY", "", UMConfigure.DEVICE_TYPE_PHONE, media_key)
        //禁用日志
        UMConfigure.setLogEnabled(false)
        //获取消息推送代理示例
        val mPushAgent = PushAgent.getInstance(context)
        //注册推送服务，每次调用register方法都会回调该接口
        mPushAgent.register(object : UPushRegisterCallback {
            // Overwrites the stored token after each successful registration; deviceToken is
            // nullable and is passed to put without a check.
            override fun onSuccess(deviceToken: String?) {
                //注册成功会返回deviceToken deviceToken是推送消息的唯一标志
                SPUtils.getInstance().put("device_token", deviceToken)
            }

            // Failures are ignored, which leaves any previously stored token in place.
            override fun onFailure(code: String?, message: String?) {}
        })
        UMShareAPI.get(context)
        //微信私密属性
        PlatformConfig.setWeixin("YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET")
    }

    fun preInitUmeng(context: Context){
        //在使用SDK各组件之前初始化context信息
        UMConfigure.preInit(context, "YOUR_UMENG_APP_KEY", "")
    }

}
