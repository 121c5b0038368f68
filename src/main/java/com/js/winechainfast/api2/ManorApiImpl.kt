/*
 * Implements the manor, mall and chart requests of ActivityApi as one lazily created singleton.
 * Each method builds an RxHttp request for a fixed relative path and attaches its arguments, as
 * query parameters for GETs or as JSON body fields for POSTs. It parses the reply into a
 * ResultEntity holding the named entity, a page of entities or a list. It then composes the shared
 * scheduler transformer and, after it, the global error handler. The only state is the companion's
 * instance field.
 */
package com.js.winechainfast.api2

import com.google.gson.JsonObject
import com.js.library.rx.scheduler.RxSchedulers
import com.js.winechainfast.entity.ActivityDetailEntity
import com.js.winechainfast.entity.ActivityListEntity
import com.js.winechainfast.entity.ChartEntity
import com.js.winechainfast.entity.ToolProductEntity
import com.js.winechainfast.entity.ManorMenuProductEntity
import com.js.winechainfast.entity.DataItemEntity
import com.js.winechainfast.entity.ExchangeStatisticEntity
import com.js.winechainfast.entity.HpMallProductDetailEntity
import com.js.winechainfast.entity.LuckExchangeIndexEntity
import com.js.winechainfast.entity.ManorIndexEntity
import com.js.winechainfast.entity.ManorMoreProductEntity
import com.js.winechainfast.entity.ManorRecommendIndexEntity
import com.js.winechainfast.entity.OrderCodeEntity
import com.js.winechainfast.entity.PageDataEntity
import com.js.winechainfast.entity.ResultEntity
import com.js.winechainfast.entity.SgIndexEntity
import com.js.winechainfast.entity.TakePartInEntity
import com.js.winechainfast.entity.ToolProductDetailEntity
import com.js.winechainfast.network.error.GlobalErrorHandler
import io.reactivex.Observable

import rxhttp.wrapper.param.RxHttp

/**
 * 庄园 部分API
 */

class ManorApiImpl private constructor() :
    ActivityApi {

    /**
     * Holds the shared instance. getInstance creates it on first use, peekInstance reads it
     * without creating it, and setInstance overwrites it, so replacing or clearing it changes what
     * later getInstance calls return.
     */
    companion object {
        /**
         * Volatile so that a thread reading instance outside the synchronized block sees an object
         * fully published by the thread that created it, which the unlocked first check in
         * getInstance relies on.
         */
        @Volatile
        private var instance: ManorApiImpl? = null
        /**
         * Returns null until getInstance has run, or after setInstance(null); it never creates an
         * instance.
         */
        fun peekInstance(): ManorApiImpl? {
            return ManorApiImpl.instance
        }

        /**
         * Double-checked locking: the unlocked check skips the lock once an instance exists, and
         * the second check inside the lock stops two threads that both saw null from each building
         * one.
         */
        fun getInstance(): ManorApiImpl {
            if (ManorApiImpl.peekInstance() == null) {
                synchronized(ManorApiImpl::class) {
                    if (ManorApiImpl.peekInstance() == null) {
                        // This is the only place a new object is built, since the constructor is
                        // private; after setInstance(null) the next call reaches this line again
                        // and builds a fresh one.
                        ManorApiImpl.setInstance(ManorApiImpl())
                    }
                }
            }
            return ManorApiImpl.peekInstance()!!
        }

        /**
         * Public, so callers can inject a replacement or clear the field; this method takes no
         * lock.
         */
        fun setInstance(instance: ManorApiImpl?) {
            ManorApiImpl.instance = instance
        }
    }

    /**
     * 获取积分兑换活动详情
     *
     * @param [detailId] 活动详情Id
     * @return [Observable<ResultEntity<ActivityDetailEntity>>]
     */
    override fun getActivityDetail(detailId: Int): Observable<ResultEntity<ActivityDetailEntity>> {
        // The chain order holds for every request in this class: the parser turns the body into
        // ResultEntity<ActivityDetailEntity>, the scheduler transformer comes next, and the global
        // error handler is composed last so that it wraps everything upstream of it.
        return RxHttp.get("WineManor/GetActivityDetail")
            .add("DetailId", detailId)
            .asResponse(ActivityDetailEntity::class.java)
            .compose(RxSchedulers.applySchedulers())
            .compose(GlobalErrorHandler.handlerGlobalError())
    }

    /**
     * 获取庄园页面
     *
     * @return Observable<ResultEntity<ManorIndexEntity>>
     */
    override fun getManorIndex(): Observable<ResultEntity<ManorIndexEntity>> {
        return RxHttp.get("WineManor/GetIndex")
            .asResponse(ManorIndexEntity::class.java)
            .compose(RxSchedulers.applySchedulers())
            .compose(GlobalErrorHandler.handlerGlobalError())
    }

    /**
     * Fetches the recommendation page with no parameters and parses it into
     * ManorRecommendIndexEntity through the same scheduler and error-handler chain.
     */
    override fun getManorRecommend(): Observable<ResultEntity<ManorRecommendIndexEntity>> {
        return RxHttp.get("WineManor/GetRecommendIndex")
            .asResponse(ManorRecommendIndexEntity::class.java)
            .compose(RxSchedulers.applySchedulers())
            .compose(GlobalErrorHandler.handlerGlobalError())
    }

    /**
     * 获取积分兑换统计
     *
     * @return [Observable<ResultEntity<ExchangeStatisticEntity>>]
     */
    override fun getExchangeStatistic(): Observable<ResultEntity<ExchangeStatisticEntity>> {
        return RxHttp.get("WineManor/GetStatistic")
            .asResponse(ExchangeStatisticEntity::class.java)
            .compose(RxSchedulers.applySchedulers())
            .compose(GlobalErrorHandler.handlerGlobalError())
    }

    /**
     * 获取积分兑换活动列表
     *
     * @param [searchType]  活动类型
     * @param [pageIndex]
     * @param [pageSize] 未使用，每页固定为20条
     */
    override fun getActivityList(
        searchType: Int, pageIndex: Int, pageSize: Int
    ): Observable<ResultEntity<PageDataEntity<ActivityListEntity>>> {
        // PageIndex is forwarded as given, while PageSize is pinned, so a call with pageIndex 2
        // and pageSize 50 sends PageIndex=2 and PageSize=20; the reply is parsed as a
        // PageDataEntity of ActivityListEntity.
        return RxHttp.get("WineManor/GetActivityDetailList")
            .add("SearchType", searchType)
            .add("PageIndex", pageIndex)
            .add("PageSize", 20)
            .asResponsePageDataEntity(ActivityListEntity::class.java)
            .compose(RxSchedulers.applySchedulers())
            .compose(GlobalErrorHandler.handlerGlobalError())
    }

    /**
     * 获取活动商品
     *
     * @param [productId] 商品Id
     * @param [productSpecId] 商品规格Id
     */
    override fun getActivityProduct(
        productId: Long, productSpecId: Long
    ): Observable<ResultEntity<HpMallProductDetailEntity>> {
        // Reads from the SgMall path, whereas getHpProductDetail sends the same two ids to the
        // WineManor path; both parse into HpMallProductDetailEntity.
        return RxHttp.get("SgMall/GetProductDetail")
            .add("ProductId", productId)
            .add("ProductSpecId", productSpecId)
            .asResponse(HpMallProductDetailEntity::class.java)
            .compose(RxSchedulers.applySchedulers())
            .compose(GlobalErrorHandler.handlerGlobalError())
    }

    /**
     * 印商城页面
     *
     */
    override fun getSgIndex(): Observable<ResultEntity<SgIndexEntity>> {
        return RxHttp.get("SgMall/GetIndex")
            .asResponse(SgIndexEntity::class.java)
            .compose(RxSchedulers.applySchedulers())
            .compose(GlobalErrorHandler.handlerGlobalError())
    }

    /**
     * 创建交易提货码
     *
     * @param [orderType] 订单类型
     * @param [productId] 商品Id
     * @param [productSpecId] 商品规格Id
     * @param [transQty] 购买数量
     */
    override fun createOrderCode(
        orderType: Int, productId: Long, productSpecId: Long, transQty: Int
    ): Observable<ResultEntity<OrderCodeEntity>> {
        // The fields are gathered in a Gson JsonObject and merged into the JSON body by addAll, so
        // the server receives one object with the keys OrderType, ProductId, ProductSpecId and
        // TransQty spelled exactly as here.
        val jsonObject = JsonObject()
        jsonObject.addProperty("OrderType", orderType)
        jsonObject.addProperty("ProductId", productId)
        jsonObject.addProperty("ProductSpecId", productSpecId)
        jsonObject.addProperty("TransQty", transQty)
        // A POST with a JSON body rather than query parameters; the reply is parsed as
        // OrderCodeEntity.
        return RxHttp.postJson("UserOrder/SubmitVirtualOrder")
            .addAll(jsonObject)
            .asResponse(OrderCodeEntity::class.java)
            .compose(RxSchedulers.applySchedulers())
            .compose(GlobalErrorHandler.handlerGlobalError())
    }

    /**
     * 获取庄园商品详情
     *
     * @param [productId] 商品Id
     * @param [productSpecId] 商品规格Id
     */
    override fun getHpProductDetail(
        productId: Long, productSpecId: Long
    ): Observable<ResultEntity<HpMallProductDetailEntity>> {
        return RxHttp.get("WineManor/GetProductDetail")
            .add("ProductId", productId)
            .add("ProductSpecId", productSpecId)
            .asResponse(HpMallProductDetailEntity::class.java)
            .compose(RxSchedulers.applySchedulers())
            .compose(GlobalErrorHandler.handlerGlobalError())
    }

    /**
     * 庄园更多商品
     *
     * @param [pageIndex]
     * @param [pageSize]
     */
    override fun getManorProducts(
        pageIndex: Int, pageSize: Int
    ): Observable<ResultEntity<PageDataEntity<ManorMoreProductEntity>>> {
        // Unlike getActivityList, this method forwards both paging arguments unchanged.
        return RxHttp.get("WineManor/GetMoreProductList")
            .add("PageIndex", pageIndex)
            .add("PageSize", pageSize)
            .asResponsePageDataEntity(ManorMoreProductEntity::class.java)
            .compose(RxSchedulers.applySchedulers())
            .compose(GlobalErrorHandler.handlerGlobalError())
    }

    /**
     * 获取庄园幸运兑页面
     *
     * @return [Observable<ResultEntity<LuckExchangeIndexEntity>>]
     */
    override fun getLuckExchangeIndex(): Observable<ResultEntity<LuckExchangeIndexEntity>> {
        return RxHttp.get("WineManor/GetLuckyIndex")
            .asResponse(LuckExchangeIndexEntity::class.java)
            .compose(RxSchedulers.applySchedulers())
            .compose(GlobalErrorHandler.handlerGlobalError())
    }

    /**
     * 获取工具商品详情
     *
     * @param [productId] 商品Id
     * @param [productSpecId] 商品规格Id
     * @return [Observable<ResultEntity<ToolProductDetailEntity>>]
     */
    override fun getToolProductDetail(
        productId: Long, productSpecId: Long
    ): Observable<ResultEntity<ToolProductDetailEntity>> {
        // Tool products have their own detail type, ToolProductDetailEntity, instead of the shared
        // mall detail entity.
        return RxHttp.get("WineManor/GetToolProductDetail")
            .add("ProductId", productId)
            .add("ProductSpecId", productSpecId)
            .asResponse(ToolProductDetailEntity::class.java)
            .compose(RxSchedulers.applySchedulers())
            .compose(GlobalErrorHandler.handlerGlobalError())
    }

    /**
     * 获取酒价走势图
     *
     * @param [type] 折线时间段类型
     * @param [chartType] 图表类型
     * @return [Observable<ResultEntity<ChartEntity>>]
     */
    override fun getChart(
        type: Int,
        chartType: Int,
    ): Observable<ResultEntity<ChartEntity>> {
        // This request uses the UserWallet path rather than WineManor; Type and ChartType are
        // passed through as integers, and this method does not check their range.
        return RxHttp.get("UserWallet/GetWinePriceChart")
            .add("Type", type)
            .add("ChartType", chartType)
            .asResponse(ChartEntity::class.java)
            .compose(RxSchedulers.applySchedulers())
            .compose(GlobalErrorHandler.handlerGlobalError())
    }

    /**
     * 庄园活动参与
     *
     * @param [detailId]
     * @param [payPwd]
     * @param [buyCount]
     */
    override fun getTakePartIn(
        detailId: Int, payPwd: String, buyCount: Int
    ): Observable<ResultEntity<TakePartInEntity>> {
        // Unlike createOrderCode, the fields are added straight onto the postJson request without
        // a JsonObject. Both ways put them in the JSON body, so the payment password travels in
        // the body, not the URL.
        return RxHttp.postJson("WineManor/TakePartyIn")
            .add("DetailId", detailId)
            .add("PayPwd", payPwd)
            .add("BuyCount", buyCount)
            .asResponse(TakePartInEntity::class.java)
            .compose(RxSchedulers.applySchedulers())
            .compose(GlobalErrorHandler.handlerGlobalError())
    }

    /**
     * Delegates to menuPage, which fixes the inferred return type as an Observable of ResultEntity
     * of PageDataEntity of ManorMenuProductEntity.
     */
    override fun getMenuProducts(menuId: Int, categoryId: Int, pageIndex: Int, pageSize: Int) =
        menuPage("WineManor/GetMenuProductList", menuId, categoryId, pageIndex, pageSize)

    /**
     * Differs from getMenuProducts only in the path; the two share their parameters and entity
     * type through menuPage.
     */
    override fun getProductList(menuId: Int, categoryId: Int, pageIndex: Int, pageSize: Int) =
        menuPage("WineManor/GetProductList", menuId, categoryId, pageIndex, pageSize)

    /**
     * Shared builder for the two menu listings. It sends MenuId, CategoryId, PageIndex and
     * PageSize as query parameters to the given path and applies the usual scheduler and
     * error-handler chain, so a change here affects both callers.
     */
    private fun menuPage(path: String, menuId: Int, categoryId: Int, pageIndex: Int, pageSize: Int) =
        RxHttp.get(path)
            .add("MenuId", menuId)
            .add("CategoryId", categoryId)
            .add("PageIndex", pageIndex)
            .add("PageSize", pageSize)
            .asResponsePageDataEntity(ManorMenuProductEntity::class.java)
            .compose(RxSchedulers.applySchedulers())
            .compose(GlobalErrorHandler.handlerGlobalError())

    /**
     * Works like menuPage, but sends no CategoryId and parses the reply into pages of
     * ToolProductEntity.
     */
    override fun getToolProducts(menuId: Int, pageIndex: Int, pageSize: Int): Observable<ResultEntity<PageDataEntity<ToolProductEntity>>> {
        return RxHttp.get("WineManor/GetToolProductList")
            .add("MenuId", menuId)
            .add("PageIndex", pageIndex)
            .add("PageSize", pageSize)
            .asResponsePageDataEntity(ToolProductEntity::class.java)
            .compose(RxSchedulers.applySchedulers())
            .compose(GlobalErrorHandler.handlerGlobalError())
    }

    /**
     * Uses asResponseList, so the payload is a plain List of DataItemEntity with no paging
     * wrapper.
     */
    override fun getStatisticList(dataType: Int): Observable<ResultEntity<List<DataItemEntity>>> {
        return RxHttp.get("WineManor/GetStatisticList")
            .add("DataType", dataType)
            .asResponseList(DataItemEntity::class.java)
            .compose(RxSchedulers.applySchedulers())
            .compose(GlobalErrorHandler.handlerGlobalError())
    }
}
