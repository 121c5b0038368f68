package com.js.winechainfast.api2

import com.js.library.base.mvp.IModel
import com.js.winechainfast.entity.AbilityRecordIndexEntity
import com.js.winechainfast.entity.AuthUrlEntity
import com.js.winechainfast.entity.HomeIndexEntity
import com.js.winechainfast.entity.ResultEntity
import com.js.winechainfast.entity.WineDropEntity
import com.js.winechainfast.entity.WineRecordIndexEntity
import com.js.winechainfast.entity.WineRewardEntity
import io.reactivex.Observable

/**
 * 品酒相关接口
 */
interface WineApi : IModel {

    /**
     * 获取品酒首页信息
     */
    fun getHomeIndex(): Observable<ResultEntity<HomeIndexEntity>>


    /**
     * 阅读消息
     */
    fun readWineMessage(
        id: Int
    ): Observable<ResultEntity<Any>>


    /**
     * 获取品酒记录
     */
    fun getWineRecordIndex(): Observable<ResultEntity<WineRecordIndexEntity>>


    /**
     * 获取品酒奖励记录
     */
    fun getWineReward(): Observable<ResultEntity<WineRewardEntity>>

    /**
     * 获取品酒能力记录
     */
    fun getAbilityRecord(): Observable<ResultEntity<AbilityRecordIndexEntity>>


    /**
     * The ids and time are Long, but lat is a String, so it is sent as text with no numeric
     * conversion here. The collectWineDrop call below takes no arguments at all.
     */
    fun getWineDrop(
        wineId: Long,
        dropId: Long,
        time: Long,
        lat: String,
    ): Observable<ResultEntity<WineDropEntity>>


    /**
     * 领取品酒奖励
     */
    fun collectWineDrop(): Observable<ResultEntity<Any>>


    /**
     * 获取微信品酒所需授权链接
     */
    fun getAuthUrl(): Observable<ResultEntity<AuthUrlEntity>>
}
