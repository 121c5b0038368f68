package com.js.winechainfast.api

/**
 * 支付相关API路径
 */
object PaymentPaths {
    /**
     * 获取订单支付信息
     */
    const val GET_PAYMENT_INFO = "UserPayment/GetPaymentInfo"
    
    /**
     * 获取支付结果
     */
    const val GET_PAY_RESULT = "UserPayment/GetPayResult"
    
    /**
     * 开始支付
     */
    const val GO_PAY = "UserPayment/GoPay"
    
    /**
     * 支付客户端回调
     */
    const val CLIENT_NOTIFY = "UserPayment/ClientNotify"
    
    /**
     * 提交订单
     */
    const val SUBMIT_ORDER = "UserOrder/SubmitOrder"
    
    /**
     * 获取订单确认信息
     */
    const val GET_CONFIRM_INFO = "UserOrder/GetConfirmInfo"
    
    /**
     * 获取邮费
     */
    const val CALCULATE_POSTAGE = "UserOrder/CalculatePostage"
    
    /**
     * 获取邮费类型
     */
    const val GET_POSTAGE_TYPE_LIST = "UserOrder/GetPostageTypeList"
}
