/*
 * Declares the activity, manor and tool calls. Each returns an RxJava Observable that emits a
 * ResultEntity wrapping the payload type. Paged calls take a page number and a page size and wrap
 * their items in PageDataEntity, and getActivityList also filters by an Int type. getStatisticList
 * returns a plain List instead. Product lookups take a Long product id and a Long skuId in that
 * order, while activity and chart lookups use Int ids. createOrderCode turns a product, sku and
 * count into an OrderCodeEntity.
 */
package com.js.winechainfast.api2

import com.js.library.base.mvp.IModel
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
 * 活动相关接口
 */
interface ActivityApi : IModel {

    /**
     * 获取活动详情
     */
    fun getActivityDetail(
        id: Int
    ): Observable<ResultEntity<ActivityDetailEntity>>


    /**
     * 获取庄园首页
     */
    fun getManorIndex(): Observable<ResultEntity<ManorIndexEntity>>


    /**
     * 获取推荐信息
     */
    fun getManorRecommend(): Observable<ResultEntity<ManorRecommendIndexEntity>>


    /**
     * 兑换统计
     */
    fun getExchangeStatistic(): Observable<ResultEntity<ExchangeStatisticEntity>>


    /**
     * 获取活动列表
     */
    fun getActivityList(
        page: Int,
        pageSize: Int,
        type: Int
    ): Observable<ResultEntity<PageDataEntity<ActivityListEntity>>>


    /**
     * Looks up a product by Long id and skuId and yields the same HpMallProductDetailEntity type
     * as getHpProductDetail. getActivityDetail uses an Int id instead, so an activity id and a
     * product id are not interchangeable here.
     */
    fun getActivityProduct(
        id: Long,
        skuId: Long
    ): Observable<ResultEntity<HpMallProductDetailEntity>>


    /**
     * Takes no arguments and yields one SgIndexEntity, not a page.
     */
    fun getSgIndex(): Observable<ResultEntity<SgIndexEntity>>


    /**
     * 创建支付订单
     */
    fun createOrderCode(
        type: Int,
        productId: Long,
        skuId: Long,
        count: Int
    ): Observable<ResultEntity<OrderCodeEntity>>


    /**
     * Has exactly the same parameters and result type as getActivityProduct. Calling the wrong one
     * still compiles, so choose it by name. The id comes before skuId in both.
     */
    fun getHpProductDetail(
        id: Long,
        skuId: Long
    ): Observable<ResultEntity<HpMallProductDetailEntity>>


    /**
     * 获取庄园更多商品
     */
    fun getManorProducts(
        page: Int,
        pageSize: Int
    ): Observable<ResultEntity<PageDataEntity<ManorMoreProductEntity>>>


    /**
     * Takes no arguments and returns a single LuckExchangeIndexEntity.
     */
    fun getLuckExchangeIndex(): Observable<ResultEntity<LuckExchangeIndexEntity>>


    /**
     * 获取工具详情
     */
    fun getToolProductDetail(
        id: Long,
        skuId: Long
    ): Observable<ResultEntity<ToolProductDetailEntity>>


    /**
     * 获取图表信息
     */
    fun getChart(
        id: Int,
        count: Int
    ): Observable<ResultEntity<ChartEntity>>


    /**
     * 领取活动
     */
    fun getTakePartIn(
        activityId: Int,
        key: String,
        type: Int
    ): Observable<ResultEntity<TakePartInEntity>>

    /** 菜单产品列表 (categoryId 0: all of the menu) */
    fun getMenuProducts(menuId: Int, categoryId: Int, pageIndex: Int, pageSize: Int): Observable<ResultEntity<PageDataEntity<ManorMenuProductEntity>>>

    /** 产品列表 of a category menu (categoryId 0: all of the menu) */
    fun getProductList(menuId: Int, categoryId: Int, pageIndex: Int, pageSize: Int): Observable<ResultEntity<PageDataEntity<ManorMenuProductEntity>>>

    /** 工具产品列表 */
    fun getToolProducts(menuId: Int, pageIndex: Int, pageSize: Int): Observable<ResultEntity<PageDataEntity<ToolProductEntity>>>

    /** 统计列表 of an exchange statistic */
    fun getStatisticList(dataType: Int): Observable<ResultEntity<List<DataItemEntity>>>
}
