package com.js.winechainfast.api2

import com.js.library.base.mvp.IModel
import com.js.winechainfast.entity.AbilityRecordIndexEntity
import com.js.winechainfast.entity.AuthUrlEntity
import com.js.winechainfast.entity.HomeIndexEntity
import com.js.winechainfast.entity.InviteRecordListEntity
import com.js.winechainfast.entity.PageDataEntity
import com.js.winechainfast.entity.ResultEntity
import com.js.winechainfast.entity.WineDropEntity
import com.js.winechainfast.entity.WineRecordIndexEntity
import com.js.winechainfast.entity.WineRecordListEntity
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
     * 设置广告酒开关
     */
    fun switchAdWine(
        switchFlag: Int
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
     * The ids and codes are Long and the slogan a String. The clickGame call below takes no
     * arguments at all.
     */
    fun getWineDrop(
        id: Long,
        throwCode: Long,
        advertCode: Long,
        slogan: String,
    ): Observable<ResultEntity<WineDropEntity>>


    /**
     * 上报游戏点击
     */
    fun clickGame(): Observable<ResultEntity<Any>>


    /**
     * 获取微信品酒所需授权链接
     */
    fun getAuthUrl(): Observable<ResultEntity<AuthUrlEntity>>

    /** 酒进账记录 of one record type, paged. */
    fun getWineRecordList(searchType: Int, pageIndex: Int): Observable<ResultEntity<PageDataEntity<WineRecordListEntity>>>

    /** 能量值(酒大师)记录 of one record type, [tab] 1 income or 2 spending, paged. */
    fun getAbilityRecordList(searchType: Int, tab: Int, pageIndex: Int): Observable<ResultEntity<PageDataEntity<WineRecordListEntity>>>

    /** 邀请记录 of one kind ([type] 1 or 2), paged. */
    fun getInviteRecord(type: Int, pageIndex: Int): Observable<ResultEntity<PageDataEntity<InviteRecordListEntity>>>
}
