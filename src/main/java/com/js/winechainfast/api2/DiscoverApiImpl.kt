/*
 * Wraps the mall and product endpoints behind MallApi, covering the WineMall, FindMall and YydMall
 * path families. Each method builds an RxHttp GET and adds its query parameters. It parses the
 * reply into a ResultEntity, using a PageDataEntity for paged product lists, then composes
 * RxTransformers.ioToMain and GlobalErrorHandler.handlerGlobalError in that order. No state is
 * kept between calls, and getInstance hands out one shared instance created on first use.
 */
package com.js.winechainfast.api2

import com.js.library.rx.transformer.RxTransformers
import com.js.winechainfast.entity.AreaNodeEntity
import com.js.winechainfast.entity.DiscoverIndexEntity
import com.js.winechainfast.entity.HSQProductCategoryEntity
import com.js.winechainfast.entity.HpMallProductDetailEntity
import com.js.winechainfast.entity.MallIndexEntity
import com.js.winechainfast.entity.PageDataEntity
import com.js.winechainfast.entity.ResultEntity
import com.js.winechainfast.entity.WineMallMoreProductEntity
import com.js.winechainfast.entity.YYDIndexEntity
import com.js.winechainfast.network.error.GlobalErrorHandler
import io.reactivex.Observable

import rxhttp.wrapper.param.RxHttp

class DiscoverApiImpl private constructor() : MallApi {
    /***
     * 获取商品列表
     */
    override fun getMoreProducts(
        pageIndex: Int,
        pageSize: Int,
        sortType: Int?,
        sortRule: Int?,
        menuId: Int,
        categoryId: Int
    ): Observable<ResultEntity<PageDataEntity<WineMallMoreProductEntity>>> {
        // The four required filters are always sent. For example, pageIndex 1, pageSize 20, menuId
        // 3 and categoryId 0 give PageIndex=1&PageSize=20&MenuId=3&CategoryId=0.
        val param = RxHttp.get("WineMall/GetProductList")
            .add("PageIndex", pageIndex)
            .add("PageSize", pageSize)
            .add("MenuId", menuId)
            .add("CategoryId", categoryId)

        // A null sort value leaves its key out entirely instead of sending an empty value. With
        // sortType 2 and sortRule null, only SortType=2 is appended.
        sortType?.let { param.add("SortType", it) }
        sortRule?.let { param.add("SortRule", it) }

        // asResponsePageDataEntity wraps one page of products in a PageDataEntity inside the
        // ResultEntity.
        return param.asResponsePageDataEntity(WineMallMoreProductEntity::class.java)
            .compose(RxTransformers.ioToMain()).compose(GlobalErrorHandler.handlerGlobalError())
    }

    /***
     * 获取分类
     */
    override fun getCategories(): Observable<ResultEntity<HSQProductCategoryEntity>> {
        return RxHttp.get("FindMall/GetProductCategory").asResponse(HSQProductCategoryEntity::class.java)
            .compose(RxTransformers.ioToMain()).compose(GlobalErrorHandler.handlerGlobalError())
    }
    /***
     * YYD商城首页
     */
    override fun getYYDIndex(): Observable<ResultEntity<YYDIndexEntity>> {
        return RxHttp.get("YydMall/GetIndex").asResponse(YYDIndexEntity::class.java)
            .compose(RxTransformers.ioToMain()).compose(GlobalErrorHandler.handlerGlobalError())
    }
    /***
     * 商品详情
     */
    override fun getProductDetail(
        productId: Long,
        productSpecId: Long
    ): Observable<ResultEntity<HpMallProductDetailEntity>> {
        // getProductDetail, getProductSpec and getProductSkuDetail send identical ProductId and
        // ProductSpecId parameters and parse the same HpMallProductDetailEntity. Only the path
        // prefix differs: WineMall, FindMall or YydMall.
        return RxHttp.get("WineMall/GetProductDetail")
            .add("ProductId", productId)
            .add("ProductSpecId", productSpecId)
            .asResponse(HpMallProductDetailEntity::class.java)
            .compose(RxTransformers.ioToMain()).compose(GlobalErrorHandler.handlerGlobalError())
    }
    /***
     * 根据城市编码获取节点信息
     */
    override fun getAreaNode(cityCode: Int): Observable<ResultEntity<AreaNodeEntity>> {
        // The single CityCode query parameter selects which node's data the reply describes.
        return RxHttp.get("FindMall/GetNodeIndex").add("CityCode",cityCode).asResponse(AreaNodeEntity::class.java).compose(RxTransformers.ioToMain()).compose(GlobalErrorHandler.handlerGlobalError())
    }
    /***
     * 商品详情
     */
    override fun getProductSpec(
        productId: Long,
        productSpecId: Long
    ): Observable<ResultEntity<HpMallProductDetailEntity>> {

        return RxHttp.get("FindMall/GetProductDetail")
            .add("ProductId", productId)
            .add("ProductSpecId", productSpecId)
            .asResponse(HpMallProductDetailEntity::class.java)
            .compose(RxTransformers.ioToMain()).compose(GlobalErrorHandler.handlerGlobalError())
    }

    /**
     * Pages through WineMall/GetMoreProductList with paging parameters only, unlike
     * getMoreProducts, which also sends menu, category and the optional sort keys.
     */
    override fun getProductPage(pageIndex: Int, pageSize: Int): Observable<ResultEntity<PageDataEntity<WineMallMoreProductEntity>>> {
        return RxHttp.get("WineMall/GetMoreProductList")
            .add("PageIndex", pageIndex)
            .add("PageSize", pageSize)
            .asResponsePageDataEntity(WineMallMoreProductEntity::class.java)
            .compose(RxTransformers.ioToMain()).compose(GlobalErrorHandler.handlerGlobalError())

    }

    /***
     * 酒商城首页
     */
    override fun getMallIndex(): Observable<ResultEntity<MallIndexEntity>> {

        return RxHttp.get("FindMall/GetWineMallIndex").asResponse(MallIndexEntity::class.java)
            .compose(RxTransformers.ioToMain()).compose(GlobalErrorHandler.handlerGlobalError())
    }
    /***
     * 商城首页
     */
    override fun getDiscoverIndex(): Observable<ResultEntity<DiscoverIndexEntity>> {
        return RxHttp.get("FindMall/GetIndex")
            .asResponse(DiscoverIndexEntity::class.java)
            .compose(RxTransformers.ioToMain()).compose(GlobalErrorHandler.handlerGlobalError())
    }
    /***
     * YYD商城商品详情
     */
    override fun getProductSkuDetail(
        productId: Long,
        productSpecId: Long
    ): Observable<ResultEntity<HpMallProductDetailEntity>> {
        return RxHttp.get("YydMall/GetProductDetail")
            .add("ProductId", productId)
            .add("ProductSpecId", productSpecId)
            .asResponse(HpMallProductDetailEntity::class.java)
            .compose(RxTransformers.ioToMain()).compose(GlobalErrorHandler.handlerGlobalError())
    }

    companion object {
        @Volatile // 多线程
        internal var instance: DiscoverApiImpl? = null

        /**
         * Uses the same double-checked locking as CommonApiImpl: an unlocked null check, then a
         * second check under the class lock before constructing.
         */
        fun getInstance() : DiscoverApiImpl {
            if (instance==null){
                synchronized(DiscoverApiImpl::class){
                    if (instance==null){
                        instance= DiscoverApiImpl()
                    }
                }
            }
            return instance!!
        }
    }
}
