/*
 * Serves the manor, activity, chart and ordering requests of ActivityApi through one shared
 * object, forwarding every call to the wrapped api and returning its Observable as is. A companion
 * keeps one volatile instance. obtain builds it once from a ManorApiImpl, which must therefore be
 * an ActivityApi, and setInstance can swap or clear it. The last four overrides use expression
 * bodies, so their return types come from the api calls they forward to.
 */
package com.js.winechainfast.remote

import com.js.library.base.repository.BaseRepository
import com.js.winechainfast.api2.ActivityApi
import com.js.winechainfast.api2.ManorApiImpl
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
import io.reactivex.Observable

/**
 * 田园远程数据源
 */
class ManorRemoteDataSource private constructor(private val api: ActivityApi) :
    BaseRepository<ActivityApi>(api), ActivityApi {

    companion object ManorRemoteFactory {
        /**
         * Volatile so the lock-free first check in obtain reads an instance written by another
         * thread.
         */
        @Volatile
        private var instance: ManorRemoteDataSource? = null

        fun getInstance(): ManorRemoteDataSource? {
            return instance
        }

        fun obtain(remoteData: ManorApiImpl): ManorRemoteDataSource {
            if (getInstance() == null) {
                synchronized(ManorRemoteDataSource::class) {
                    // A second null check under the lock ensures that only one of several threads
                    // racing past the first check constructs the source.
                    if (ManorRemoteFactory.getInstance() == null) {
                        ManorRemoteFactory.setInstance(
                            ManorRemoteDataSource(
                                remoteData
                            )
                        )
                    }
                }
            }
            return getInstance()!!
        }

        fun setInstance(instance: ManorRemoteDataSource?) {
            ManorRemoteDataSource.instance = instance
        }
    }

    override fun getExchangeStatistic(): Observable<ResultEntity<ExchangeStatisticEntity>> {
        return api.getExchangeStatistic()
    }

    /**
     * activityId is a Long here but an Int in getTakePartIn, getActivityDetail and
     * getActivityList, so callers must convert values to the type each method expects.
     */
    override fun getActivityProduct(
        activityId: Long,
        productId: Long
    ): Observable<ResultEntity<HpMallProductDetailEntity>> {
        return api.getActivityProduct(activityId, productId)
    }
    override fun getTakePartIn(
        activityId: Int,
        payPwd: String,
        count: Int
    ): Observable<ResultEntity<TakePartInEntity>> {
        // payPwd is forwarded as the plain String it arrives as; nothing here hashes, checks or
        // clears it.
        return api.getTakePartIn(activityId, payPwd, count)
    }

    override fun getChart(chartType: Int, limit: Int): Observable<ResultEntity<ChartEntity>> {
        return api.getChart(chartType, limit)
    }

    override fun getLuckExchangeIndex(): Observable<ResultEntity<LuckExchangeIndexEntity>> {
        return api.getLuckExchangeIndex()
    }

    override fun getToolProductDetail(
        activityId: Long,
        toolSkuId: Long
    ): Observable<ResultEntity<ToolProductDetailEntity>> {
        return api.getToolProductDetail(activityId, toolSkuId)
    }

    override fun getManorProducts(
        pageNumber: Int,
        pageSize: Int
    ): Observable<ResultEntity<PageDataEntity<ManorMoreProductEntity>>> {
        return api.getManorProducts(pageNumber, pageSize)
    }

    override fun getHpProductDetail(
        activityId: Long,
        productId: Long
    ): Observable<ResultEntity<HpMallProductDetailEntity>> {
        return api.getHpProductDetail(activityId, productId)
    }

    override fun createOrderCode(
        orderType: Int,
        productId: Long,
        skuId: Long, count: Int
    ): Observable<ResultEntity<OrderCodeEntity>> {
        // productId and skuId are both Longs, and orderType and count are both Ints, so arguments
        // must keep this order; a swap still compiles.
        return api.createOrderCode(orderType, productId, skuId, count)
    }

    override fun getSgIndex(): Observable<ResultEntity<SgIndexEntity>> {
        return api.getSgIndex()
    }

    override fun getActivityDetail(activityId: Int): Observable<ResultEntity<ActivityDetailEntity>> {
        return api.getActivityDetail(activityId)
    }

    override fun getActivityList(
        activityId: Int,
        pageSize: Int,
        activityType: Int
    ): Observable<ResultEntity<PageDataEntity<ActivityListEntity>>> {
        // The three Int arguments pass by position, so activityId, pageSize and activityType must
        // not be swapped.
        return api.getActivityList(activityId, pageSize, activityType)
    }

    override fun getManorIndex(): Observable<ResultEntity<ManorIndexEntity>> {
        return api.getManorIndex()
    }

    override fun getManorRecommend(): Observable<ResultEntity<ManorRecommendIndexEntity>> {
        return api.getManorRecommend()
    }

    /**
     * The inferred return type equals ActivityApi's declaration because the body calls that same
     * method on api; changing the interface changes it here without edits.
     */
    override fun getMenuProducts(menuId: Int, categoryId: Int, pageIndex: Int, pageSize: Int) =
        api.getMenuProducts(menuId, categoryId, pageIndex, pageSize)

    override fun getProductList(menuId: Int, categoryId: Int, pageIndex: Int, pageSize: Int) =
        api.getProductList(menuId, categoryId, pageIndex, pageSize)

    /**
     * Same forwarding as getMenuProducts, but with no categoryId.
     */
    override fun getToolProducts(menuId: Int, pageIndex: Int, pageSize: Int) = api.getToolProducts(menuId, pageIndex, pageSize)

    /**
     * dataType is passed on unchanged; the result type comes from api.getStatisticList.
     */
    override fun getStatisticList(dataType: Int) = api.getStatisticList(dataType)
}
