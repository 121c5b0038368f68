/*
 * Declares app-level configuration calls: startup data, version, share data, adverts, splash
 * advert and slider verification pictures. Each returns an Observable of ResultEntity. Several
 * take no arguments and yield one entity. The notification and install calls carry no typed
 * payload: advertClientNotify reports Unit and submitInstall reports Any.
 */
package com.js.winechainfast.api2

import com.js.library.base.mvp.IModel
import com.js.winechainfast.entity.AdInfoEntity
import com.js.winechainfast.entity.AppStartEntity
import com.js.winechainfast.entity.ResultEntity
import com.js.winechainfast.entity.ShareEntity
import com.js.winechainfast.entity.ShareImageEntity
import com.js.winechainfast.entity.SlideVerifyPicturesEntity
import com.js.winechainfast.entity.SplashAdvertEntity
import com.js.winechainfast.entity.TasteWineAdEntity
import com.js.winechainfast.entity.UserEntity
import com.js.winechainfast.entity.VersionEntity
import com.js.winechainfast.entity.WebTypeEntity
import io.reactivex.Observable

/**
 * unbindDeviceToken and submitInstall take the device token. Id types
 * differ across methods: getWebType takes a String, getShareInfo and getTasteWineAd take Longs,
 * and getAdInfo takes an Int.
 */
interface AppConfigApi : IModel {

    /**
     * APP 启动信息获取
     */
    fun getAppStartInfo(): Observable<ResultEntity<AppStartEntity>>


    /**
     * Yields one WebTypeEntity for the given id. The id is a non-null String, so a numeric id has
     * to be converted before it is passed.
     */
    fun getWebType(
        id: String
    ): Observable<ResultEntity<WebTypeEntity>>


    /**
     * 获取更新版本接口
     */
    fun getVersionInfo(): Observable<ResultEntity<VersionEntity>>


    /**
     * 解绑设备推送
     */
    fun unbindDeviceToken(
        deviceToken: String
    ): Observable<ResultEntity<UserEntity>>


    /**
     * 获取分享信息
     */
    fun getShareInfo(
        type: String,
        url: String,
        id: Long
    ): Observable<ResultEntity<ShareEntity>>


    /**
     * 广告客户端通知
     */
    fun advertClientNotify(
        wineId: Long,
        adCate: Int,
        adType: Int,
        securityCode: String,
        slotId: String,
        slotType: Int
    ): Observable<ResultEntity<Unit>>


    /**
     * 获取广告信息
     */
    fun getAdInfo(
        adType: Int
    ): Observable<ResultEntity<AdInfoEntity>>


    /**
     * 获取开屏广告接口
     */
    fun getSplashAdvert(): Observable<ResultEntity<SplashAdvertEntity>>


    /**
     * 提交App安装信息
     */
    fun submitInstall(
        deviceToken: String
    ): Observable<ResultEntity<Any>>


    /**
     * Takes an Int type and yields a List of ShareImageEntity rather than a single entity. Check
     * the list's size before indexing into it.
     */
    fun getShareImages(
        type: Int,
    ): Observable<ResultEntity<List<ShareImageEntity>>>


    /**
     * 获取品尝对应广告信息
     */
    fun getTasteWineAd(
        wineId: Long,
        regionId: Long,
        regionType: Long,
    ): Observable<ResultEntity<TasteWineAdEntity>>


    /**
     * 获取滑块
     */
    fun getSlideVerifyPictures(): Observable<ResultEntity<SlideVerifyPicturesEntity>>
}
