package com.js.winechainfast.api

/**
 * 通用API路径
 */
object CommonPaths {
    /**
     * 发送短信验证码(POST)
     */
    const val GET_SMS_CODE_POST = "Common/GetSmsCodePost"
    
    /**
     * OneKey验证
     */
    const val ONEKEY_VERIFY = "Common/OnekeyVerify"
    
    /**
     * 应用启动时调用
     */
    const val APP_START_UP = "Common/AppStartUp"
    
    /**
     * App异常上报
     */
    const val ERROR_REPORT = "Common/ErrorReport"
    
    /**
     * 滑块验证码
     */
    const val GET_SLIDE_VERIFY_PICTURES = "Common/GetSlideVerifyPictures"
    
    /**
     * 检查更新
     */
    const val CHECK_VERSION = "Common/CheckVersion"
    
    /**
     * 广告闪屏
     */
    const val GET_SPLASH_ADVERT = "Advert/GetSplashAdvert"
    
    /**
     * 获取分享图片
     */
    const val GET_SHARE_IMAGE = "Share/GetShareImage"
    
    /**
     * 获取分享信息
     */
    const val GET_SHARE = "Share/GetShare"
    
    /**
     * 根据内容编码获取内容
     */
    const val GET_CONTENT_BY_CONTENT_CODE = "Operator/GetContentByContentCode"
    
    /**
     * 图片上传
     */
    const val UPLOAD_PICTURE = "Picture/Upload"
    
    /**
     * 广告客户端回调
     */
    const val ADVERT_CLIENT_NOTIFY = "Advert/ClientNotify"
    
    /**
     * 获取广告信息
     */
    const val GET_AD_INFO = "Advert/GetAdInfo"
    
    /**
     * 酒滴广告
     */
    const val GET_WINE_DROP_ADVERT = "Advert/GetWineDropAdvert"
}
