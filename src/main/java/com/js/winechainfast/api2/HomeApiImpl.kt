/*
 * Wraps the home-screen endpoints behind HomeApi: the index, a paged product list and a pop-up
 * window chosen by type. Each method issues an RxHttp GET on a WineWorld path and parses the reply
 * into a ResultEntity. It then composes RxTransformers.ioToMain and
 * GlobalErrorHandler.handlerGlobalError in that order, and getInstance supplies the one shared
 * instance.
 */
package com.js.winechainfast.api2

import com.js.library.rx.transformer.RxTransformers
import com.js.winechainfast.entity.BannerEntity
import com.js.winechainfast.entity.HomeEntity
import com.js.winechainfast.entity.PageDataEntity
import com.js.winechainfast.entity.ResultEntity
import com.js.winechainfast.entity.WineTicketProductEntity
import com.js.winechainfast.network.error.GlobalErrorHandler
import io.reactivex.Observable

import rxhttp.wrapper.param.RxHttp

class HomeApiImpl private constructor() : HomeApi {
    /***
     *   获取首页
     */
    override fun getHome(): Observable<ResultEntity<HomeEntity>> {
        return RxHttp.get("WineWorld/GetIndex")
            .asResponse(HomeEntity::class.java)
            .compose(RxTransformers.ioToMain()).compose(GlobalErrorHandler.handlerGlobalError())
    }
    /***
     * 更多产品列表
     * @param pageIndex 页码
     * @param pageSize 每页数量
     */
    override fun getMoreProducts(pageIndex: Int, pageSize: Int): Observable<ResultEntity<PageDataEntity<WineTicketProductEntity>>> {
        // pageIndex and pageSize go into the query unchecked, so the server decides what a zero or
        // out-of-range page returns.
        return RxHttp.get("WineWorld/GetMoreProductList")
            .add("PageIndex", pageIndex)
            .add("PageSize", pageSize)
            .asResponsePageDataEntity(WineTicketProductEntity::class.java)
            .compose(RxTransformers.ioToMain()).compose(GlobalErrorHandler.handlerGlobalError())
    }
    /***
     * 获取弹窗
     * @param type 弹窗类型
     */
    override fun getPopWindow(type:Int): Observable<ResultEntity<BannerEntity>> {
        return RxHttp.get("WineWorld/GetPopWindow")
            .add("Type", type)
            .asResponse(BannerEntity::class.java)
            .compose(RxTransformers.ioToMain()).compose(GlobalErrorHandler.handlerGlobalError())
    }
    companion object {
        @Volatile // 多线程
        internal var instance: HomeApiImpl? = null

        /**
         * Uses double-checked locking on HomeApiImpl::class together with the Volatile field, so
         * concurrent first calls still end up sharing one instance.
         */
        fun getInstance() : HomeApiImpl {
            if (instance==null){
                synchronized(HomeApiImpl::class){
                    if (instance==null){
                        instance= HomeApiImpl()
                    }
                }
            }
            return instance!!
        }
    }
}
