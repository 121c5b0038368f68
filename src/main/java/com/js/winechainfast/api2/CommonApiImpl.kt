/*
 * Wraps app-wide HTTP endpoints behind AppConfigApi, one method per endpoint: share content and
 * images, startup info, version check, push-token install and unbind, advert lookups and
 * notifications, and slide-verification pictures. Each method builds an RxHttp GET with query
 * parameters or a postJson request with body fields. It parses the reply into a ResultEntity of
 * the named entity type, then composes RxTransformers.ioToMain and
 * GlobalErrorHandler.handlerGlobalError in that order. The class keeps no per-call state, and
 * callers reach the one shared instance through getInstance.
 */
package com.js.winechainfast.api2

import com.js.library.rx.transformer.RxTransformers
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
import com.js.winechainfast.network.error.GlobalErrorHandler
import io.reactivex.Observable

import rxhttp.wrapper.param.RxHttp

/**
 * The constructor is private, so instances can only come from getInstance in the companion object.
 */
class CommonApiImpl private constructor() : AppConfigApi {
    /***
     * 获取分享的内容
     */
    override fun getShareInfo(key: String, operCode: String, specId: Long): Observable<ResultEntity<ShareEntity>> {
        // Query keys are sent exactly as written, so the lowercase specid differs in casing from
        // Key and OperCode. The request is made only once the returned Observable is subscribed.
        return RxHttp.get("Share/GetShare")
            .add("Key", key)
            .add("OperCode", operCode)
            .add("specid", specId)
            .asResponse(ShareEntity::class.java).compose(RxTransformers.ioToMain()).compose(GlobalErrorHandler.handlerGlobalError())
    }
    /***
     * App启动信息
     */
    override fun getAppStartInfo(): Observable<ResultEntity<AppStartEntity>> {
        return RxHttp.get("Common/AppStartUp")
            .asResponse(AppStartEntity::class.java).compose(RxTransformers.ioToMain()).compose(GlobalErrorHandler.handlerGlobalError())
    }
    /***
     * 根据内容编码获取内容
     * @param contentCode 内容编码
     */
    override fun getWebType(contentCode: String): Observable<ResultEntity<WebTypeEntity>> {
        return RxHttp.get("Operator/GetContentByContentCode")
            .add("ContentCode", contentCode)
            .asResponse(WebTypeEntity::class.java)
            .compose(RxTransformers.ioToMain()).compose(GlobalErrorHandler.handlerGlobalError())
    }

    /***
     * 更新升级
     */
    override fun getVersionInfo(): Observable<ResultEntity<VersionEntity>> {
        return RxHttp.get("Common/CheckVersion")
            .asResponse(VersionEntity::class.java)
            .compose(RxTransformers.ioToMain()).compose(GlobalErrorHandler.handlerGlobalError())
    }
    /***
     * 解绑设备推送
     */
    override fun unbindDeviceToken(deviceToken: String): Observable<ResultEntity<UserEntity>> {
        // postJson turns each add call into a field of a JSON request body, so the body here is an
        // object with the single field DeviceToken.
        return RxHttp.postJson("Push/Unbind")
            .add("DeviceToken",deviceToken)
            .asResponse(UserEntity::class.java)
            .compose(RxTransformers.ioToMain()).compose(GlobalErrorHandler.handlerGlobalError())
    }

    /***
     * 广告客户端通知
     */
    override fun advertClientNotify(wineId:Long,  adCate:Int,   adType:Int,  securityCode:String,   slotId:String,   slotType:Int): Observable<ResultEntity<Unit>> {
        // The six values go into one JSON body keyed by name, so the order of the add calls, which
        // differs from the parameter order, does not change the request. The reply carries no
        // payload and is parsed as Unit.
        return RxHttp.postJson("Advert/ClientNotify")
            .add("AdCate",adCate)
            .add("AdType",adType)
            .add("SecurityCode",securityCode)
            .add("SlotId",slotId)
            .add("WineId",wineId)
            .add("SlotType",slotType)
            .asResponse(Unit::class.java)
            .compose(RxTransformers.ioToMain()).compose(GlobalErrorHandler.handlerGlobalError())
    }

    /***
     * 广告信息
     */
    override fun getAdInfo(adType: Int): Observable<ResultEntity<AdInfoEntity>> {
        return RxHttp.get("Advert/GetAdInfo")
            .add("AdType",adType)
            .asResponse(AdInfoEntity::class.java)
            .compose(RxTransformers.ioToMain()).compose(GlobalErrorHandler.handlerGlobalError())
    }
    /***
     * 启动广告
     */
    override fun getSplashAdvert(): Observable<ResultEntity<SplashAdvertEntity>> {
        return RxHttp.get("Advert/GetSplashAdvert").asResponse(SplashAdvertEntity::class.java)
            .compose(RxTransformers.ioToMain()).compose(GlobalErrorHandler.handlerGlobalError())
    }
    /***
     * 提交App安装信息
     */
    override fun submitInstall(deviceToken: String): Observable<ResultEntity<Any>> {
        // Sends the same JSON body shape as unbindDeviceToken, but to Push/Install, and parses the
        // payload with Void.
        return RxHttp.postJson("Push/Install").add("DeviceToken",deviceToken)
            .asResponse(Void::class.java)
            .compose(RxTransformers.ioToMain()).compose(GlobalErrorHandler.handlerGlobalError())
    }
    /***
     * 分享图片
     */
    override fun getShareImages(type: Int): Observable<ResultEntity<List<ShareImageEntity>>> {
        // asResponseList yields a ResultEntity whose data is a list of ShareImageEntity rather
        // than a single object.
        return  RxHttp.get("Share/GetShareImage")
            .add("Type",type)
            .asResponseList(ShareImageEntity::class.java)
            .compose(RxTransformers.ioToMain()).compose(GlobalErrorHandler.handlerGlobalError())
    }
    /***
     * 获取试瓶推广广告
     */
    override fun getTasteWineAd(throwCode: Long, advertCode: Long, wineId: Long): Observable<ResultEntity<TasteWineAdEntity>> {
        return RxHttp.get("Advert/GetWineDropAdvert")
            .add("ThrowCode",throwCode)
            .add("AdvertCode",advertCode)
            .add("WineId",wineId)
            .asResponse(TasteWineAdEntity::class.java)
            .compose(RxTransformers.ioToMain()).compose(GlobalErrorHandler.handlerGlobalError())
    }
    /***
     * 获取滑动验证图片
     */
    override fun getSlideVerifyPictures(): Observable<ResultEntity<SlideVerifyPicturesEntity>> {
        return RxHttp.get("Common/GetSlideVerifyPictures").asResponse(SlideVerifyPicturesEntity::class.java)
        .compose(RxTransformers.ioToMain()).compose(GlobalErrorHandler.handlerGlobalError())
    }

    companion object {
        /**
         * The Volatile marker makes a write from one thread visible to the others, which the
         * unlocked first check in getInstance relies on.
         */
        @Volatile // 多线程
        internal var instance: CommonApiImpl? = null

        fun getInstance() : CommonApiImpl {
            // Double-checked locking: the outer check skips the lock once an instance exists. The
            // inner check under the class lock stops two threads that both saw null from each
            // building an instance.
            if (instance==null){
                synchronized(CommonApiImpl::class){
                    if (instance==null){
                        instance= CommonApiImpl()
                    }
                }
            }
            // instance cannot be null here, because either it was already set or this call has
            // just set it.
            return instance!!
        }
    }
}
