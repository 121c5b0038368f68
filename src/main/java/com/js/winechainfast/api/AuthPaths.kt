package com.js.winechainfast.api

/**
 * 认证相关API路径
 */
object AuthPaths {
    /**
     * 登录
     */
    const val LOGIN = "Auth/Login"
    
    /**
     * 一键登录
     */
    const val ONEKEY_LOGIN = "Auth/OnekeyLogin"
    
    /**
     * 绑定手机号码
     */
    const val PHONE_COMPLETE = "Auth/PhoneComplete"
    
    /**
     * 绑定微信
     */
    const val WX_BIND = "Auth/WxBind"
    
    /**
     * 微信登陆
     */
    const val WX_LOGIN = "Auth/WxLogin"
    
    /**
     * 绑定微信（OneKey）
     */
    const val ONEKEY_WX_BIND = "Auth/OnkeyWxBind"
    
    /**
     * 使用微信注册（OneKey）
     */
    const val ONEKEY_WX_REGISTER = "Auth/OnekeyWxRegister"
    
    /**
     * 注册手机号码
     */
    const val PHONE_REGISTER = "Auth/PhoneRegister"
    
    /**
     * 发送短信验证码(POST)
     */
    const val GET_SMS_CODE_POST = "Common/GetSmsCodePost"
    
    /**
     * OneKey验证
     */
    const val ONEKEY_VERIFY = "Common/OnekeyVerify"
    
    /**
     * 更新密码，修改密码或重置密码
     */
    const val SET_PWD = "Auth/SetPwd"
    
    /**
     * 根据手机号查询用户
     */
    const val GET_USER_BY_PHONE = "User/GetUserByPhone"
    
    /**
     * 验证码登录
     */
    const val VERIFY_CODE_LOGIN = "Auth/VerifyCodeLogin"
    
    /**
     * 微信注册
     */
    const val WX_REGISTER = "Auth/WxRegister"
    
    /**
     * 验证短信验证码是否正确
     */
    const val VALIDATE_SMS_CODE = "Common/ValidateSmsCode"
    
    /**
     * 设置支付密码
     */
    const val SET_PAY_PWD = "Payment/SetPayPwd"
}
