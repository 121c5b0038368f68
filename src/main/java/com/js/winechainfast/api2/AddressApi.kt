/*
 * Declares the user's shipping address calls, each returning an Observable of ResultEntity. Calls
 * that act on one stored address take its Long addressId. Calls that only change state report a
 * Unit payload.
 */
package com.js.winechainfast.api2

import com.js.library.base.mvp.IModel
import com.js.winechainfast.entity.AreaEntity
import com.js.winechainfast.entity.ResultEntity
import com.js.winechainfast.entity.SaveOrModifyResultEntity
import com.js.winechainfast.entity.UserAddressEntity
import io.reactivex.Observable

/**
 * In saveAddress, addressId is a non-null Long, so a value must be passed even when adding an
 * address. The region goes in as three Int ids, not as names.
 */
interface AddressApi : IModel {

    /**
     * 用户收货地址列表
     */
    fun getAddressList(): Observable<ResultEntity<List<UserAddressEntity>>>


    /**
     * 获取所有地区列表
     */
    fun getAreaList(): Observable<ResultEntity<List<AreaEntity>>>


    /**
     * 新增/修改用户地址
     */
    fun saveAddress(
        addressId: Long,
        name: String,
        phone: String,
        provinceId: Int,
        cityId: Int,
        districtId: Int,
        addressDetail: String
    ): Observable<ResultEntity<SaveOrModifyResultEntity>>


    /**
     * 用户默认收货地址设置
     */
    fun setDefaultAddress(
        addressId: Long
    ): Observable<ResultEntity<Unit>>


    /**
     * 用户地址详情
     */
    fun getAddressDetail(
        addressId: Long
    ): Observable<ResultEntity<UserAddressEntity>>


    /**
     * 删除用户收货地址
     */
    fun deleteAddress(
        addressId: Long
    ): Observable<ResultEntity<Unit>>

}
