package com.js.winechainfast.api

/**
 * 用户地址相关API路径
 */
object AddressPaths {
    /**
     * 保存
     */
    const val SAVE_ADDRESS = "UserAddress/SaveAddress"
    
    /**
     * 设置默认
     */
    const val SET_DEFAULT = "UserAddress/SetDefault"
    
    /**
     * 删除
     */
    const val DELETE = "UserAddress/Delete"
    
    /**
     * 获取地址列表
     */
    const val GET_ADDRESS_LIST = "UserAddress/GetUserAddressList"
    
    /**
     * 获取地址
     */
    const val GET_ADDRESS = "UserAddress/GetUserAddress"
    
    /**
     * 获取默认地址
     */
    const val GET_DEFAULT_ADDRESS = "UserAddress/GetDefaultAddress"
    
    /**
     * 百度区域
     */
    const val GET_ALL_BAIDU_REGION_LIST = "Region/GetAllBaiduRegionList"
}
