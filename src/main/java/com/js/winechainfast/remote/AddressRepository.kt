/*
 * Routes address and area calls to one of two sources. Address book edits and the area list go to
 * the remote source, while area lookups and inserts go to the local area repository. Each method
 * returns the delegate's stream or LiveData unchanged, with no caching or mapping. One shared
 * instance lives in the companion object; it is built on first request and can be replaced through
 * setInstance.
 */
package com.js.winechainfast.remote

import androidx.lifecycle.LiveData
import com.js.library.base.repository.BaseRepository
import com.js.winechainfast.mvvm.repository.AreaRepository
import com.js.winechainfast.mvvm.repository.AreaRepositoryImpl
import com.js.winechainfast.api2.AddressApi
import com.js.winechainfast.api2.AddressRemoteSource
import com.js.winechainfast.entity.AreaEntity
import com.js.winechainfast.entity.ResultEntity
import com.js.winechainfast.entity.SaveOrModifyResultEntity
import com.js.winechainfast.entity.UserAddressEntity
import io.reactivex.Flowable
import io.reactivex.Observable

/**
 * @Description 地址仓库：统一数据源 [AddressApi] 与 [AreaRepository]
 */
class AddressRepository(
    private val remoteSource: AddressRemoteSource? = null,
    private val localSource: AreaRepositoryImpl? = null
) : BaseRepository<AddressRemoteSource?>(remoteSource),
    AddressApi,
    AreaRepository {

    /**
     * Needs a non-null remoteSource. With the default null constructor argument, this and every
     * other remote call throws NullPointerException at the !!.
     */
    override fun getAddressList(): Observable<ResultEntity<List<UserAddressEntity>>> {
        return remoteSource!!.getAddressList()
    }

    override fun getAddressDetail(addressId: Long): Observable<ResultEntity<UserAddressEntity>> {
        return remoteSource!!.getAddressDetail(addressId)
    }

    override fun deleteAddress(addressId: Long): Observable<ResultEntity<Unit>> {
        return remoteSource!!.deleteAddress(addressId)
    }

    override fun setDefaultAddress(addressId: Long): Observable<ResultEntity<Unit>> {
        return remoteSource!!.setDefaultAddress(addressId)
    }

    override fun saveAddress(
        addressId: Long,
        contactName: String,
        contactTel: String,
        provinceId: Int,
        cityId: Int,
        districtId: Int,
        address: String
    ): Observable<ResultEntity<SaveOrModifyResultEntity>> {
        return remoteSource!!.saveAddress(
            addressId,
            contactName,
            contactTel,
            provinceId,
            cityId,
            districtId,
            address
        )
    }

    /**
     * The area list is fetched remotely here, while getAllAreas reads the local source. Nothing
     * here copies the fetched list into the local source; that takes a separate insertAreas call.
     */
    override fun getAreaList(): Observable<ResultEntity<List<AreaEntity>>> {
        return remoteSource!!.getAreaList()
    }

    /**
     * Local-backed methods need localSource, which getOrCreateInstance leaves null unless an
     * areaRepository is passed.
     */
    override fun getAllAreas(): Flowable<List<AreaEntity>> {
        return localSource!!.getAllAreas()
    }

    override fun findAreaByProvinceAndCity(province: String, city: String): LiveData<AreaEntity> {
        return localSource!!.findAreaByProvinceAndCity(province, city)
    }

    override fun insertAreas(areas: List<AreaEntity>) {
        return localSource!!.insertAreas(areas)
    }

    override fun findAreasByParentId(parentId: Int): LiveData<List<AreaEntity>> {
        return localSource!!.findAreasByParentId(parentId)
    }

    companion object {
        @Volatile
        private var instance: AddressRepository? = null
        fun getInstance(): AddressRepository? {
            return instance
        }

        fun setInstance(instance: AddressRepository?) {
            this.instance = instance
        }

        /**
         * Double-checked creation: the unlocked read skips the lock once an instance exists, and
         * the second read inside the lock stops two threads from both constructing one. When an
         * instance already exists, remoteData and areaRepository are ignored.
         */
        fun getOrCreateInstance(remoteData: AddressRemoteSource, areaRepository: AreaRepositoryImpl? = null): AddressRepository {
            instance ?: synchronized(AddressRepository::class) {
                instance ?: setInstance(AddressRepository(remoteData, areaRepository))
            }
            return getInstance()!!
        }
    }
}
