/*
 * Declares the Room database with the static position and NTRIP provider tables at schema version
 * 1. A lazily built instance is shared for the whole process through the companion object.
 */
package com.selrivel.data.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.selrivel.data.db.dao.NtripProviderDao
import com.selrivel.data.db.dao.StaticPositionDao
import com.selrivel.data.db.entity.NtripProviderEntity
import com.selrivel.data.db.entity.StaticPositionEntity

@Database(
    entities = [StaticPositionEntity::class, NtripProviderEntity::class],
    version = 1
)
abstract class SelrivelDatabase : RoomDatabase() {
    companion object {
        private var db: SelrivelDatabase? = null
        private const val DATABASE_NAME = "selrivel.db"

        /**
         * Synchronized, so that two threads calling this at once cannot both see null and build
         * two databases.
         */
        @Synchronized
        fun getInstance(context: Context): SelrivelDatabase {
            if (db == null) {
                return Room
                    .databaseBuilder(context, SelrivelDatabase::class.java, DATABASE_NAME)
                    .build()
                    .also {
                        db = it
                    }
            } else {
                return db!!
            }
        }
    }

    /**
     * Room supplies the implementations of these DAO accessors.
     */
    abstract fun staticPositionDao(): StaticPositionDao

    abstract fun ntripProviderDao(): NtripProviderDao
}
