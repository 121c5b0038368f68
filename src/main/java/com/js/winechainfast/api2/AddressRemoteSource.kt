/*
 * Wraps the user-address and region endpoints as methods that return Observables of ResultEntity,
 * and each one runs the same pipeline as the account calls: build the request, choose the payload
 * class, then compose RxTransformers.observableTransformer() and
 * GlobalErrorHandler.handlerGlobalError() in that order. Reads such as detail, list and regions
 * use GET with query parameters, while delete, set-default and save POST a JSON body. The two list
 * endpoints use asResponseList, so their payload is a List of the element class.
 */
package com.js.winechainfast.api2

import com.google.gson.JsonObject
import com.js.library.rx.transformer.RxTransformers
import com.js.winechainfast.entity.AreaEntity
import com.js.winechainfast.entity.ResultEntity
import com.js.winechainfast.entity.SaveOrModifyResultEntity
import com.js.winechainfast.entity.UserAddressEntity
import com.js.winechainfast.network.error.GlobalErrorHandler
import io.reactivex.Observable
import rxhttp.wrapper.param.RxHttp

/**
 * @Description: 地址相关接口实现
 */
class AddressRemoteSource private constructor() : AddressApi {

    /**
     * Same double-checked lazy singleton as AccountStore: the volatile field plus the second check
     * under the lock mean getInstance creates at most one instance.
     */
    companion object {
        @Volatile
        var INSTANCE: AddressRemoteSource? = null

        fun getInstance(): AddressRemoteSource {
            return INSTANCE ?: synchronized(AddressRemoteSource::class) {
                INSTANCE ?: AddressRemoteSource().also { INSTANCE = it }
            }
        }
    }

    /**
     * 删除地址
     */
    override fun deleteAddress(addressCode: Long): Observable<ResultEntity<Unit>> {
        // AddressCode is a Long and goes into the JSON body as a number, and the reply is parsed
        // as Unit, so no data object comes back.
        return RxHttp.postJson("UserAddress/Delete")
            .add("AddressCode", addressCode)
            .asResponse(Unit::class.java)
            .compose(RxTransformers.observableTransformer())
            .compose(GlobalErrorHandler.handlerGlobalError())
    }

    /**
     * 获取地址详情
     */
    override fun getAddressDetail(addressCode: Long): Observable<ResultEntity<UserAddressEntity>> {
        // As a GET, AddressCode travels as a query parameter, and the reply is parsed into a
        // single UserAddressEntity.
        return RxHttp.get("UserAddress/GetUserAddress")
            .add("AddressCode", addressCode)
            .asResponse(UserAddressEntity::class.java)
            .compose(RxTransformers.observableTransformer())
            .compose(GlobalErrorHandler.handlerGlobalError())
    }

    /**
     * 设置默认地址
     */
    override fun setDefaultAddress(addressCode: Long): Observable<ResultEntity<Unit>> {
        return RxHttp.postJson("UserAddress/SetDefault")
            .add("AddressCode", addressCode)
            .asResponse(Unit::class.java)
            .compose(RxTransformers.observableTransformer())
            .compose(GlobalErrorHandler.handlerGlobalError())
    }

    /**
     * 获取地址列表
     */
    override fun getAddressList(): Observable<ResultEntity<List<UserAddressEntity>>> {
        // asResponseList turns the payload into List<UserAddressEntity>, and the call takes no
        // parameters.
        return RxHttp.get("UserAddress/GetUserAddressList")
            .asResponseList(UserAddressEntity::class.java)
            .compose(RxTransformers.observableTransformer())
            .compose(GlobalErrorHandler.handlerGlobalError())
    }

    /**
     * 保存地址
     */
    override fun saveAddress(
        addressCode: Long,
        contactName: String,
        contactTel: String,
        provinceCode: Int,
        cityCode: Int,
        districtCode: Int,
        address: String
    ): Observable<ResultEntity<SaveOrModifyResultEntity>> {
        // All seven fields are always sent, the three region codes as JSON numbers from Ints and
        // AddressCode as a number from a Long, and the reply is parsed as
        // SaveOrModifyResultEntity.
        return RxHttp.postJson("UserAddress/SaveAddress")
            .addAll(JsonObject().also {
                it.addProperty("AddressCode", addressCode)
                it.addProperty("ContactName", contactName)
                it.addProperty("ContactTel", contactTel)
                it.addProperty("ProvinceCode", provinceCode)
                it.addProperty("CityCode", cityCode)
                it.addProperty("DistrictCode", districtCode)
                it.addProperty("Address", address)
            })
            .asResponse(SaveOrModifyResultEntity::class.java)
            .compose(RxTransformers.observableTransformer())
            .compose(GlobalErrorHandler.handlerGlobalError())
    }

    /**
     * 请求地区数据
     */
    override fun getAreaList(): Observable<ResultEntity<List<AreaEntity>>> {
        // Takes no parameters and returns the region data in one response as a List<AreaEntity>.
        return RxHttp.get("Region/GetAllBaiduRegionList")
            .asResponseList(AreaEntity::class.java)
            .compose(RxTransformers.observableTransformer())
            .compose(GlobalErrorHandler.handlerGlobalError())
    }
}
