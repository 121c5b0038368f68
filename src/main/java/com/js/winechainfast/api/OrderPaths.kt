package com.js.winechainfast.api

/**
 * 订单相关API路径
 */
object OrderPaths {
    /**
     * 获取邮费
     */
    const val CALCULATE_POSTAGE = "UserOrder/CalculatePostage"
    
    /**
     * 订单列表
     */
    const val GET_ORDER_LIST = "UserOrder/GetOrderList"
    
    /**
     * 获取订单信息
     */
    const val GET_ORDER_DETAIL = "UserOrder/GetOrderDetail"
    
    /**
     * 确认订单
     */
    const val CONFIRM_ORDER = "UserOrder/Confirm"
    
    /**
     * 取消订单
     */
    const val CANCEL_ORDER = "UserOrder/Cancel"
    
    /**
     * 删除订单
     */
    const val DELETE_ORDER = "UserOrder/Delete"
    
    /**
     * 获取订单确认信息
     */
    const val GET_CONFIRM_INFO = "UserOrder/GetConfirmInfo"
    
    /**
     * 提交订单
     */
    const val SUBMIT_ORDER = "UserOrder/SubmitOrder"
    
    /**
     * ZpLuck提交订单
     */
    const val ZP_LUCK_SUBMIT_ORDER = "ZpLuck/SubmitOrder"
    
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
    const val PAYMENT_CLIENT_NOTIFY = "UserPayment/ClientNotify"
    
    /**
     * 获取物流信息
     */
    const val GET_POST_INFO = "UserOrder/GetPostInfo"
    
    /**
     * 申请退货信息
     */
    const val GET_APPLY_RETURN_INFO = "OrderReturn/GetApplyReturnInfo"
    
    /**
     * 退货详情
     */
    const val GET_RETURN_INFO = "OrderReturn/GetReturnInfo"
    
    /**
     * 申请退换货
     */
    const val APPLY_RETURN = "OrderReturn/ApplyReturn"
    
    /**
     * 补充退换货材料
     */
    const val SUPPLY_RETURN = "OrderReturn/SupplyReturn"
    
    /**
     * 确认收货
     */
    const val CONFIRM_RECEIVE = "OrderReturn/ConfirmReceive"
    
    /**
     * 取消退换货
     */
    const val CANCEL_RETURN = "OrderReturn/CancelReturn"
    
    /**
     * 申请仲裁
     */
    const val APPLY_JUDGE = "OrderReturn/ApplyJudge"
    
    /**
     * 撤销仲裁
     */
    const val CANCEL_JUDGE = "OrderReturn/CancelJudge"
    
    /**
     * 同意退换货方案
     */
    const val AGREE_PROCESS = "OrderReturn/AgreeProcess"
    
    /**
     * 修改订单收货地址
     */
    const val CHANGE_ADDRESS = "UserOrder/ChangeAddress"
    
    /**
     * 获取修改订单收货地址信息
     */
    const val GET_CHANGE_ADDRESS_INFO = "UserOrder/GetChangeAddressInfo"
}
