/*
 * Room database holding the area table, built lazily as one shared instance of wcfast.db from the
 * application context.
 */
package com.js.winechainfast.application

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.js.winechainfast.dao.AreaDao
import com.js.winechainfast.entity.AreaEntity

@Database(entities = [AreaEntity::class],version = 1)
abstract class JSDataBase : RoomDatabase() {

    abstract fun areaDao():AreaDao

    companion object {
        @Volatile
        private var instance: JSDataBase? = null
        private val LOCK = Any()

        /**
         * The first null check skips the lock once the database exists; the second, inside the
         * lock, stops two threads that both saw null from building two databases.
         */
        fun getDatabase(): JSDataBase = if (getInstance() == null) {
            synchronized(LOCK) {
                if (getInstance() == null) {
                    instance=Room.databaseBuilder(App.context, JSDataBase::class.java, "wcfast.db").build()
                }
            }
            getInstance()!!
        } else {
            getInstance()!!
        }

        /**
         * Replaces or clears the shared instance; after null, the next getDatabase builds a new
         * one.
         */
        fun setDatabase(jsDataBase: JSDataBase?) {
            instance=jsDataBase
        }
        fun getInstance()= instance
    }
}
