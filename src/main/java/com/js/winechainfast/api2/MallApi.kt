package com.js.winechainfast.api2

import com.js.library.base.mvp.IModel
import com.js.winechainfast.entity.AreaNodeEntity
import com.js.winechainfast.entity.DiscoverIndexEntity
import com.js.winechainfast.entity.HSQProductCategoryEntity
import com.js.winechainfast.entity.HpMallProductDetailEntity
import com.js.winechainfast.entity.MallIndexEntity
import com.js.winechainfast.entity.PageDataEntity
import com.js.winechainfast.entity.ResultEntity
import com.js.winechainfast.entity.WineMallMoreProductEntity
import com.js.winechainfast.entity.YYDIndexEntity
import io.reactivex.Observable

/**
 * 商城相关接口
 */
interface MallApi : IModel {

    /**
     * 获取商城首页数据
     */
    fun getMallIndex(): Observable<ResultEntity<MallIndexEntity>>


    /**
     * 获取发现首页数据
     */
    fun getDiscoverIndex(): Observable<ResultEntity<DiscoverIndexEntity>>


    /**
     * 获取更多商品
     */
    fun getMoreProducts(
        page: Int,
        pageSize: Int,
        type: Int?,
        typeId: Int?,
        cate: Int,
        sort: Int
    ): Observable<ResultEntity<PageDataEntity<WineMallMoreProductEntity>>>


    /**
     * This takes no parameters and, like getMallIndex and getDiscoverIndex, returns one entity
     * rather than a page. Below, getProductDetail, getProductSkuDetail and getProductSpec share
     * the same (id, skuId) parameters and result type. In getMoreProducts, only type and typeId
     * may be null.
     */
    fun getYYDIndex(): Observable<ResultEntity<YYDIndexEntity>>


    /**
     * 获取商品分类
     */
    fun getCategories(): Observable<ResultEntity<HSQProductCategoryEntity>>


    /**
     * 获取商品详情信息
     */
    fun getProductDetail(
        id: Long,
        skuId: Long
    ): Observable<ResultEntity<HpMallProductDetailEntity>>


    /**
     * 获取商品详情信息
     */
    fun getProductSkuDetail(
        id: Long,
        skuId: Long
    ): Observable<ResultEntity<HpMallProductDetailEntity>>


    /**
     * 获取节点信息
     */
    fun getAreaNode(
        id: Int
    ): Observable<ResultEntity<AreaNodeEntity>>


    /**
     * 获取商品规格
     */
    fun getProductSpec(
        id: Long,
        skuId: Long
    ): Observable<ResultEntity<HpMallProductDetailEntity>>


    /**
     * 获取更多特产信息
     */
    fun getProductPage(
        page: Int,
        pageSize: Int
    ): Observable<ResultEntity<PageDataEntity<WineMallMoreProductEntity>>>
}
