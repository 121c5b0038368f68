/*
 * Forwards the home-screen calls of HomeApi to a wrapped api and returns each Observable
 * unchanged. It sits behind the same single-instance companion as the other remote sources: obtain
 * creates it once, and setInstance may swap or clear it.
 */
package com.js.winechainfast.remote

import com.js.library.base.repository.BaseRepository
import com.js.winechainfast.api2.HomeApiImpl
import com.js.winechainfast.api2.HomeApi
import com.js.winechainfast.entity.BannerEntity
import com.js.winechainfast.entity.HomeEntity
import com.js.winechainfast.entity.PageDataEntity
import com.js.winechainfast.entity.ResultEntity
import com.js.winechainfast.entity.WineTicketProductEntity
import io.reactivex.Observable

/**
 * 首页远程数据源
 */
class HomeRemoteDataSource private constructor(private val api: HomeApi) :
    BaseRepository<HomeApi>(api), HomeApi {
    companion object HomeRemoteFactory {
        /**
         * Volatile so a thread that skips the lock in obtain still sees the instance another
         * thread published.
         */
        @Volatile
        private var instance: HomeRemoteDataSource? = null

        fun getInstance(): HomeRemoteDataSource? {
            return instance
        }

        /**
         * Builds the instance only on the first call, locking on the class. remoteData is ignored
         * afterwards. HomeApiImpl must implement HomeApi.
         */
        fun obtain(remoteData: HomeApiImpl): HomeRemoteDataSource {
            if (getInstance() == null) {
                synchronized(HomeRemoteDataSource::class) {
                    if (HomeRemoteFactory.getInstance() == null) {
                        HomeRemoteFactory.setInstance(HomeRemoteDataSource(remoteData))
                    }
                }
            }
            // Returns whatever the slot holds now, which after the checks above is the object
            // built here or by an earlier call.
            return getInstance()!!
        }

        fun setInstance(
            instance: HomeRemoteDataSource?) {
            HomeRemoteDataSource.instance = instance
        }
    }

    override fun getHome(): Observable<ResultEntity<HomeEntity>> {
        return api.getHome()
    }

    override fun getMoreProducts(
        pageNumber: Int,
        pageSize: Int
    ): Observable<ResultEntity<PageDataEntity<WineTicketProductEntity>>> {
        // pageNumber and pageSize are both Ints and are passed by position; no range check happens
        // here.
        return api.getMoreProducts(pageNumber, pageSize)
    }


    override fun getPopWindow(type: Int): Observable<ResultEntity<BannerEntity>> {
        return api.getPopWindow(type)
    }
}
