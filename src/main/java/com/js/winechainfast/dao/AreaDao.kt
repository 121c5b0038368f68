/*
 * Room queries over table areas. They find a city inside a province by partial names, list a
 * region's children, list every region of a level and read all rows, and a bulk insert overwrites
 * rows that share a region_Id.
 */
package com.js.winechainfast.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.js.winechainfast.entity.AreaEntity
import io.reactivex.Flowable

/** Regions kept on the device; Room's implementation is [AreaDao2]. */
@Dao
interface AreaDao {
    /**
     * Both names match as substrings. The city is a level-2 row under the level-1 row whose name
     * contains the province, LIMIT 1 keeps a single match, and the LiveData holds null when
     * nothing matches.
     */
    @Query("SELECT * FROM areas WHERE Level = 2 AND Name LIKE '%' || :city || '%' AND parent_id = (SELECT region_Id FROM areas WHERE Level = 1 AND Name LIKE '%' || :province || '%') LIMIT 1")
    fun findAreaByProvinceAndCity(province: String, city: String): LiveData<AreaEntity>

    /**
     * Returns only the direct children of the given region.
     */
    @Query("SELECT * FROM areas WHERE parent_id = :parentId")
    fun findAreasByParentId(parentId: Int): LiveData<List<AreaEntity>>

    @Query("SELECT * FROM areas WHERE Level = :level")
    fun findAreasByLevel(level: Int): LiveData<List<AreaEntity>>

    /**
     * The Flowable emits the whole list again whenever the table changes.
     */
    @Query("SELECT * FROM areas")
    fun getAllAreas(): Flowable<List<AreaEntity>>

    /**
     * REPLACE lets a re-inserted region list update rows by region_Id instead of failing on them.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAreas(areas: List<AreaEntity>)
}
