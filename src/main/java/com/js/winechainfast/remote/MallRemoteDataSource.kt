/*
 * Wraps a MallApi so the mall, discover and category requests go through one shared object whose
 * methods each pass their arguments straight to api and return its Observable. The companion holds
 * the lone instance. obtain creates it once from a DiscoverApiImpl, which the constructor call
 * requires to be a MallApi, and setInstance can replace or clear it. Nothing here validates ids or
 * page values or handles errors.
 */
package com.js.winechainfast.remote

import com.js.library.base.repository.BaseRepository
import com.js.winechainfast.api2.DiscoverApiImpl
import com.js.winechainfast.api2.MallApi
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
 * 酒商城远程数据源
 */
class MallRemoteDataSource private constructor(private val api: MallApi) :
    BaseRepository<MallApi>(api), MallApi {
    companion object MallRemoteFactory {
        @Volatile
        private var instance: MallRemoteDataSource? = null

        fun getInstance(): MallRemoteDataSource? {
            return instance
        }

        fun obtain(remoteData: DiscoverApiImpl): MallRemoteDataSource {
            if (getInstance() == null) {
                // Locks only while the slot is empty; the second check under the lock keeps two
                // racing threads from each building an instance.
                synchronized(MallRemoteDataSource::class) {
                    if (MallRemoteFactory.getInstance() == null) {
                        MallRemoteFactory.setInstance(
                            MallRemoteDataSource(
                                remoteData
                            )
                        )
                    }
                }
            }
            return getInstance()!!
        }

        /**
         * Writes without the lock; a null here lets the next obtain build a new instance from the
         * argument it then receives.
         */
        fun setInstance(instance: MallRemoteDataSource?) {
            MallRemoteDataSource.instance = instance
        }
    }

    /**
     * getProductSkuDetail, getProductSpec and getProductDetail take the same two Longs and return
     * the same entity type, so calling the wrong one still compiles; only the api method reached
     * differs.
     */
    override fun getProductSkuDetail(
        productId: Long,
        productSkuId: Long
    ): Observable<ResultEntity<HpMallProductDetailEntity>> {
        return api.getProductSkuDetail(productId, productSkuId)
    }

    override fun getProductPage(
        pageNumber: Int,
        pageSize: Int
    ): Observable<ResultEntity<PageDataEntity<WineMallMoreProductEntity>>> {
        return api.getProductPage(pageNumber, pageSize)
    }

    override fun getMallIndex(): Observable<ResultEntity<MallIndexEntity>> {
        return api.getMallIndex()
    }

    override fun getDiscoverIndex(): Observable<ResultEntity<DiscoverIndexEntity>> {
        return api.getDiscoverIndex()
    }

    override fun getProductSpec(
        productId: Long,
        productSkuId: Long
    ): Observable<ResultEntity<HpMallProductDetailEntity>> {
        return api.getProductSpec(productId, productSkuId)
    }

    override fun getProductDetail(
        productId: Long,
        productSkuId: Long
    ): Observable<ResultEntity<HpMallProductDetailEntity>> {
        return api.getProductDetail(productId, productSkuId)
    }

    override fun getMoreProducts(
        pageNumber: Int,
        pageSize: Int,
        categoryId: Int?,
        brandId: Int?,
        sort: Int,
        sort_type: Int
    ): Observable<ResultEntity<PageDataEntity<WineMallMoreProductEntity>>> {
        // categoryId and brandId may be null and are forwarded as null. sort and sort_type are
        // Ints placed after them, so the argument order must match api exactly.
        return api.getMoreProducts(
            pageNumber,
            pageSize,
            categoryId,
            brandId,
            sort,
            sort_type
        )
    }

    override fun getCategories(): Observable<ResultEntity<HSQProductCategoryEntity>> {
        return api.getCategories()
    }

    override fun getYYDIndex(): Observable<ResultEntity<YYDIndexEntity>> {
        return api.getYYDIndex()
    }

    override fun getAreaNode(pid: Int): Observable<ResultEntity<AreaNodeEntity>> {
        return api.getAreaNode(pid)
    }
}
