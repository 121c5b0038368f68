package com.js.winechainfast.api2

import com.js.library.base.mvp.IModel
import com.js.winechainfast.entity.BannerEntity
import com.js.winechainfast.entity.HomeEntity
import com.js.winechainfast.entity.PageDataEntity
import com.js.winechainfast.entity.ResultEntity
import com.js.winechainfast.entity.WineTicketProductEntity
import io.reactivex.Observable

/**
 * 首页相关接口
 */
interface HomeApi : IModel {

    /**
     * 获取首页数据
     */
    fun getHome(): Observable<ResultEntity<HomeEntity>>


    /**
     * 获取首页更多商品列表
     */
    fun getMoreProducts(
        page: Int,
        pageSize: Int
    ): Observable<ResultEntity<PageDataEntity<WineTicketProductEntity>>>


    /**
     * 获取弹窗
     */
    fun getPopWindow(
        type: Int
    ): Observable<ResultEntity<BannerEntity>>
}
