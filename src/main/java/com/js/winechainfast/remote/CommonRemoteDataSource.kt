/*
 * Exposes the app-config API calls through one shared object: each AppConfigApi method is
 * overridden to hand its arguments to the wrapped api and return that call's Observable untouched.
 * The companion keeps a single volatile instance. obtain builds it once from a CommonApiImpl and
 * later calls hand back the same object, while setInstance can replace or clear it. No method here
 * subscribes, picks a scheduler or unpacks ResultEntity, so callers own all of that.
 */
package com.js.winechainfast.remote

import com.js.library.base.repository.BaseRepository
import com.js.winechainfast.api2.AppConfigApi
import com.js.winechainfast.api2.CommonApiImpl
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
 * 公共远程数据源
 */
class CommonRemoteDataSource private constructor(private val api: AppConfigApi) :
    BaseRepository<AppConfigApi>(api), AppConfigApi {
    companion object CommonRemoteFactory {
        /**
         * Volatile so the unlocked null check in obtain sees an instance that another thread wrote
         * under the lock.
         */
        @Volatile
        private var instance: CommonRemoteDataSource? = null

        /**
         * Returns null until obtain or a non-null setInstance has run, and again after
         * setInstance(null).
         */
        fun getInstance(): CommonRemoteDataSource? {
            return instance
        }

        /**
         * Passing remoteData to the constructor requires CommonApiImpl to be an AppConfigApi; once
         * an instance exists the argument is not used.
         */
        fun obtain(remoteData: CommonApiImpl): CommonRemoteDataSource {
            if (getInstance() == null) {
                synchronized(CommonRemoteDataSource::class) {
                    // Checked again under the lock because another thread may have created the
                    // instance between the first check and taking the lock.
                    if (CommonRemoteFactory.getInstance() == null) {
                        CommonRemoteFactory.setInstance(
                            CommonRemoteDataSource(
                                remoteData
                            )
                        )
                    }
                }
            }
            return getInstance()!!
        }

        /**
         * Sets the slot directly without the lock; passing null makes the next obtain build a
         * fresh instance from its argument.
         */
        fun setInstance(instance: CommonRemoteDataSource?) {
            CommonRemoteDataSource.instance = instance
        }
    }

    override fun unbindDeviceToken(deviceToken: String): Observable<ResultEntity<UserEntity>> {
        return api.unbindDeviceToken(deviceToken)
    }

    override fun advertClientNotify(
        wineId: Long,
        adCate: Int,
        adType: Int,
        securityCode: String,
        slotId: String,
        slotType: Int
    ): Observable<ResultEntity<Unit>> {
        // Arguments go through by position. adCate, adType and slotType are all Ints and
        // securityCode and slotId are both Strings, so swapping two of one kind still compiles but
        // sends the wrong values.
        return api.advertClientNotify(wineId, adCate, adType, securityCode, slotId, slotType)
    }

    override fun getSplashAdvert(): Observable<ResultEntity<SplashAdvertEntity>> {
        return api.getSplashAdvert()
    }

    override fun getShareInfo(
        key: String,
        operCode: String,
        object_id: Long
    ): Observable<ResultEntity<ShareEntity>> {
        return api.getShareInfo(key, operCode, object_id)
    }

    override fun getAppStartInfo(): Observable<ResultEntity<AppStartEntity>> {
        return api.getAppStartInfo()
    }

    override fun getWebType(contentCode: String): Observable<ResultEntity<WebTypeEntity>> {
        return api.getWebType(contentCode)
    }

    override fun getVersionInfo(): Observable<ResultEntity<VersionEntity>> {
        return api.getVersionInfo()
    }

    override fun submitInstall(deviceToken: String): Observable<ResultEntity<Any>> {
        return api.submitInstall(deviceToken)
    }

    override fun getShareImages(type: Int): Observable<ResultEntity<List<ShareImageEntity>>> {
        return api.getShareImages(type)
    }

    override fun getAdInfo(adModule: Int): Observable<ResultEntity<AdInfoEntity>> {
        return api.getAdInfo(adModule)
    }

    override fun getSlideVerifyPictures(): Observable<ResultEntity<SlideVerifyPicturesEntity>> {
        return api.getSlideVerifyPictures()
    }

    override fun getTasteWineAd(
        newProductId: Long,
        newOwnerId: Long,
        newExtensionId: Long
    ): Observable<ResultEntity<TasteWineAdEntity>> {
        return api.getTasteWineAd(newProductId, newOwnerId, newExtensionId)
    }
}
