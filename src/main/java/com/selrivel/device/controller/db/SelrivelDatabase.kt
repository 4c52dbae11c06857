/*
 * Defines the controller's older Room database of five entities and opens it as one shared
 * instance per process. getInstance builds it lazily from the application context using
 * double-checked locking. The abstract DAO getters give access to each table.
 */
package com.selrivel.device.controller.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.selrivel.device.controller.db.dao.DeviceDao
import com.selrivel.device.controller.db.dao.FirmwareDao
import com.selrivel.device.controller.db.dao.NtripProviderDao
import com.selrivel.device.controller.db.dao.QualityTestResultDao
import com.selrivel.device.controller.db.dao.StaticPositionDao
import com.selrivel.device.controller.db.entity.CollectToStringConverter
import com.selrivel.device.controller.db.entity.FirmwarePackDto
import com.selrivel.device.controller.db.entity.NtripPreset
import com.selrivel.device.controller.db.entity.QualityTestResult
import com.selrivel.device.controller.db.entity.StaticPosition
import com.selrivel.device.controller.db.entity.StoredDevice

/**
 * The controller's old database, kept only so the app can move the NTRIP presets out of it.
 */
@Deprecated("Use com.selrivel.data.db.SelrivelDatabase")
@Database(
    entities = [StoredDevice::class, QualityTestResult::class, FirmwarePackDto::class, StaticPosition::class, NtripPreset::class],
    version = 8
)
/**
 * CollectToStringConverter is registered for the whole database, so list fields such as a firmware
 * pack's rolloutPartList are stored as one string.
 */
@TypeConverters(CollectToStringConverter::class)
abstract class SelrivelDatabase : RoomDatabase() {
    abstract fun deviceDao(): DeviceDao

    abstract fun qualityTestResultDao(): QualityTestResultDao

    abstract fun firmwareDao(): FirmwareDao

    abstract fun staticPositionDao(): StaticPositionDao

    abstract fun ntripProviderDao(): NtripProviderDao

    companion object {
        /**
         * Opening under another name would create a new, empty file rather than read the existing
         * presets.
         */
        const val DATABASE_NAME = "selrivel_controller.db"

        /**
         * Volatile, so a database stored inside the lock is seen by threads doing the unlocked
         * first check.
         */
        @Volatile
        private var instance: SelrivelDatabase? = null

        /**
         * The migration reads the presets with the blocking getAll() from the main thread, so
         * main-thread queries are allowed.
         */
        fun getInstance(context: Context): SelrivelDatabase =
            instance ?: synchronized(this) {
                // Checked again under the lock, because two threads that both saw null before
                // entering would otherwise each build a database. The application context keeps
                // the shared instance from holding on to an Activity.
                instance ?: Room
                    .databaseBuilder(context.applicationContext, SelrivelDatabase::class.java, DATABASE_NAME)
                    .allowMainThreadQueries()
                    .build()
                    .also { instance = it }
            }
    }
}
