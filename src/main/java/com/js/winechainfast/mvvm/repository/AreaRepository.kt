/*
 * Reads and writes regions through the area DAO of JSDataBase behind an interface. Callers reach
 * one lazily built instance through getInstance, and each method passes straight through to the
 * DAO.
 */
package com.js.winechainfast.mvvm.repository

import androidx.lifecycle.LiveData
import com.js.winechainfast.application.JSDataBase
import com.js.winechainfast.entity.AreaEntity
import io.reactivex.Flowable

/** The regions kept on the device. */
interface AreaRepository {
    fun getAllAreas(): Flowable<List<AreaEntity>>

    fun findAreaByProvinceAndCity(province: String, city: String): LiveData<AreaEntity>

    fun insertAreas(areas: List<AreaEntity>)

    fun findAreasByParentId(parentId: Int): LiveData<List<AreaEntity>>
}

/** [AreaRepository] on the app's Room database. */
class AreaRepositoryImpl private constructor() : AreaRepository {
    /**
     * This is a getter, so each call asks JSDataBase.getDatabase() again instead of keeping a DAO
     * captured at construction.
     */
    private val dao get() = JSDataBase.getDatabase().areaDao()

    override fun getAllAreas() = dao.getAllAreas()

    override fun findAreaByProvinceAndCity(province: String, city: String) = dao.findAreaByProvinceAndCity(province, city)

    override fun insertAreas(areas: List<AreaEntity>) = dao.insertAreas(areas)

    override fun findAreasByParentId(parentId: Int) = dao.findAreasByParentId(parentId)

    companion object {
        // The instance is built on the first getInstance call. lazy synchronizes by default, so
        // all threads get the same instance.
        private val single by lazy { AreaRepositoryImpl() }

        @JvmStatic
        fun getInstance() = single
    }
}
