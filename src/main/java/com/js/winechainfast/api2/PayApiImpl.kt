/*
 * Wraps the checkout endpoints: confirmation data, address lists, postage options and cost, order
 * submission, payment, third-party payment confirmation and the payment result. Each method builds
 * one RxHttp request and parses the reply into a ResultEntity of the named entity. It then
 * composes the shared scheduler transformer and the global error transformer. Lookups use GET
 * query parameters, while writes post JSON bodies; some of those bodies are assembled as Gson
 * objects first, so that nested arrays or optional keys can be placed. The only state is the
 * singleton lazily created by getOrCreate.
 */
package com.js.winechainfast.api2

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.js.library.rx.scheduler.RxSchedulers
import com.js.winechainfast.entity.CalculatePostageEntity
import com.js.winechainfast.entity.ConfirmInfoEntity
import com.js.winechainfast.entity.GoPaymentInfoEntity
import com.js.winechainfast.entity.OrderCodeEntity
import com.js.winechainfast.entity.PayResultEntity
import com.js.winechainfast.entity.PaymentInfoEntity
import com.js.winechainfast.entity.PostTypeListEntity
import com.js.winechainfast.entity.ResultEntity
import com.js.winechainfast.entity.UserAddressEntity
import com.js.winechainfast.network.error.GlobalErrorHandler
import io.reactivex.Observable
import rxhttp.wrapper.param.RxHttp

class PayApiImpl private constructor() : PaymentApi {

    companion object {
        @Volatile
        var instance: PayApiImpl? = null

        fun getOrCreate(): PayApiImpl {
            // Double-checked locking on the class: the unlocked check is the fast path, and the
            // locked recheck keeps racing threads from each creating an instance.
            if (instance == null) {
                synchronized(PayApiImpl::class) {
                    if (instance == null) {
                        instance = PayApiImpl()
                    }
                }
            }
            return instance!!
        }
    }

    /**
     * Posts one payment request carrying separate amounts for wine, frozen wine, SG and one other
     * payment type chosen by otherPayType, together with payPwd, all in a JSON body.
     */
    override fun getGoPaymentInfo(
        orderCode: Long,
        wineAmount: Double,
        frozenWineAmount: Double?,
        sgAmount: Double,
        payPwd: String,
        otherPayType: Int,
        otherAmount: Double?
    ): Observable<ResultEntity<GoPaymentInfoEntity>> {
        // The endpoint takes a list of order codes, so the single orderCode is wrapped; for
        // example, orderCode 1001 is sent as OrderCodeList [1001].
        val list = mutableListOf(orderCode)
        return RxHttp.postJson("UserPayment/GoPay")
            .apply {
                // FrozenWineAmount is added only when non-null, so otherwise the key is absent;
                // OtherAmount further down is passed to add as given, whether or not it is null.
                if (frozenWineAmount != null) {
                    add("FrozenWineAmount", frozenWineAmount)
                }
            }
            .add("OrderCodeList", list)
            .add("WineAmount", wineAmount)
            .add("SgAmount", sgAmount)
            .add("OtherPayType", otherPayType)
            .add("PayPwd", payPwd)
            .add("OtherAmount", otherAmount)
            .asResponse(GoPaymentInfoEntity::class.java)
            .compose(RxSchedulers.applySchedulers())
            .compose(GlobalErrorHandler.handlerGlobalError())
    }

    override fun getConfirmInfo(): Observable<ResultEntity<ConfirmInfoEntity>> =
        RxHttp.get("UserOrder/GetConfirmInfo")
            .asResponse(ConfirmInfoEntity::class.java)
            .compose(RxSchedulers.applySchedulers())
            .compose(GlobalErrorHandler.handlerGlobalError())

    /**
     * Posts the PayId and PayDetailId pair as a Gson-built JSON body; the reply has no payload and
     * is parsed against Void.
     */
    override fun confirmThirdPay(
        payId: Long,
        payDetailId: Long
    ): Observable<ResultEntity<Any>> {
        val body = JsonObject()
        body.addProperty("PayId", payId)
        body.addProperty("PayDetailId", payDetailId)
        return RxHttp.postJson("UserPayment/ClientNotify")
            .addAll(body)
            .asResponse(Void::class.java)
            .compose(RxSchedulers.applySchedulers())
            .compose(GlobalErrorHandler.handlerGlobalError())
    }

    /**
     * Returns the whole address list parsed with asResponseList, unlike getCurrentAddress in the
     * order API, which returns only the default address.
     */
    override fun getAddressListForOrder(): Observable<ResultEntity<List<UserAddressEntity>>> =
        RxHttp.get("UserAddress/GetUserAddressList")
            .asResponseList(UserAddressEntity::class.java)
            .compose(RxSchedulers.applySchedulers())
            .compose(GlobalErrorHandler.handlerGlobalError())

    override fun getPaymentInfo(orderCode: Long): Observable<ResultEntity<PaymentInfoEntity>> =
        RxHttp.get("UserPayment/GetPaymentInfo")
            .add("OrderCode", orderCode)
            .asResponse(PaymentInfoEntity::class.java)
            .compose(RxSchedulers.applySchedulers())
            .compose(GlobalErrorHandler.handlerGlobalError())

    /**
     * Submits an order for exactly one product; the body is assembled by hand because Products
     * must be a nested JSON array.
     */
    override fun createOrder(
        orderType: Int,
        addressCode: Long,
        orgCode: Long,
        productId: Long,
        productSpecId: Long,
        transQty: Int,
        postage: Double,
        smsCode: String,
        detailId: Int?
    ): Observable<ResultEntity<OrderCodeEntity>> {
        // Products is an array, but only one entry is built; for example, productId 5,
        // productSpecId 7 and transQty 2 give Products [{ProductId:5, ProductSpecId:7,
        // TransQty:2}].
        val products = JsonArray().apply {
            val product = JsonObject()
            product.addProperty("ProductId", productId)
            product.addProperty("ProductSpecId", productSpecId)
            product.addProperty("TransQty", transQty)
            add(product)
        }
        val order = JsonObject()
        order.addProperty("OrderType", orderType)
        order.addProperty("AddressCode", addressCode)
        // ExchangeType is sent as 1 for every order made through this method; no parameter changes
        // it.
        order.addProperty("ExchangeType", 1)
        order.addProperty("OrgCode", orgCode)
        order.add("Products", products)
        order.addProperty("Postage", postage)
        order.addProperty("SmsCode", smsCode)
        // DetailId is added only when it is given, so otherwise the key is missing rather than
        // null.
        if (detailId != null) {
            order.addProperty("DetailId", detailId)
        }
        // addAll merges the assembled object into the request body, nested Products array
        // included, and the reply is parsed into OrderCodeEntity.
        return RxHttp.postJson("UserOrder/SubmitOrder")
            .addAll(order)
            .asResponse(OrderCodeEntity::class.java)
            .compose(RxSchedulers.applySchedulers())
            .compose(GlobalErrorHandler.handlerGlobalError())
    }

    override fun getPayResult(orderCode: Long): Observable<ResultEntity<PayResultEntity>> =
        RxHttp.get("UserPayment/GetPayResult")
            .add("OrderCode", orderCode)
            .asResponse(PayResultEntity::class.java)
            .compose(RxSchedulers.applySchedulers())
            .compose(GlobalErrorHandler.handlerGlobalError())

    /**
     * Takes the same five inputs as calculatePostage but sends them as GET query parameters, and
     * returns a list of PostTypeListEntity.
     */
    override fun getPostTypes(
        productSpecId: Long,
        provinceCode: Int,
        cityCode: Int,
        districtCode: Int,
        buyQty: Int
    ): Observable<ResultEntity<List<PostTypeListEntity>>> = RxHttp.get("UserOrder/GetPostageTypeList")
        .add("ProductSpecId", productSpecId)
        .add("ProvinceCode", provinceCode)
        .add("CityCode", cityCode)
        .add("DistrictCode", districtCode)
        .add("BuyQty", buyQty)
        .asResponseList(PostTypeListEntity::class.java)
        .compose(RxSchedulers.applySchedulers())
        .compose(GlobalErrorHandler.handlerGlobalError())

    /**
     * Posts the same five fields as getPostTypes, this time as a Gson-built JSON body, and returns
     * a single CalculatePostageEntity.
     */
    override fun calculatePostage(
        productSpecId: Long,
        provinceCode: Int,
        cityCode: Int,
        districtCode: Int,
        buyQty: Int
    ): Observable<ResultEntity<CalculatePostageEntity>> {
        val body = JsonObject()
        body.addProperty("ProductSpecId", productSpecId)
        body.addProperty("ProvinceCode", provinceCode)
        body.addProperty("CityCode", cityCode)
        body.addProperty("DistrictCode", districtCode)
        body.addProperty("BuyQty", buyQty)
        return RxHttp.postJson("UserOrder/CalculatePostage")
            .addAll(body)
            .asResponse(CalculatePostageEntity::class.java)
            .compose(RxSchedulers.applySchedulers())
            .compose(GlobalErrorHandler.handlerGlobalError())
    }
}
