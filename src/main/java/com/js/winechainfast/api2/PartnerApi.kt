/*
 * Declares partner calls, each returning an Observable of ResultEntity. Region lists and city
 * rankings come back as Lists, fetched by a parent area id or a province id. applyPartner submits
 * an application with an Any payload.
 */
package com.js.winechainfast.api2

import com.js.library.base.mvp.IModel
import com.js.winechainfast.entity.AreaEntity
import com.js.winechainfast.entity.MyfCityRankListEntity
import com.js.winechainfast.entity.MyfIndexEntity
import com.js.winechainfast.entity.MyfPartnerCityEntity
import com.js.winechainfast.entity.PartnerInfoEntity
import com.js.winechainfast.entity.ResultEntity
import io.reactivex.Observable

/**
 * In applyPartner, pic is the only nullable parameter, so an application can be sent without it.
 * The id, city and type are all required Ints.
 */
interface PartnerApi : IModel {

    /**
     * 获取合伙人信息
     */
    fun getPartnerInfo(
        id: Int
    ): Observable<ResultEntity<PartnerInfoEntity>>


    /**
     * 地区排名
     */
    fun getCityRankList(
        provinceId: Int
    ): Observable<ResultEntity<List<MyfCityRankListEntity>>>


    /**
     * 获取城市列表
     */
    fun getPartnerAreas(
        areaParentId: Int
    ): Observable<ResultEntity<List<AreaEntity>>>


    /**
     * 获取我的福首页信息
     */
    fun getPartnerIndex(): Observable<ResultEntity<MyfIndexEntity>>


    /**
     * 合伙人申请
     */
    fun applyPartner(
        id: Int,
        city: Int,
        name: String,
        type: Int,
        pic: Long?
    ): Observable<ResultEntity<Any>>


    /**
     * Takes no arguments and yields one MyfPartnerCityEntity.
     */
    fun getPartnerCity(): Observable<ResultEntity<MyfPartnerCityEntity>>
}
