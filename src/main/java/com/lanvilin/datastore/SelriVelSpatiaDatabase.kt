/*
 * Declares the app's Room database and hands out one shared instance of it. The @Database list
 * names every table. Any change to an entity's columns needs a higher version number and a
 * migration, because no migration or fallback is set on the builder and Room otherwise refuses to
 * open an existing file. getInstance builds the database under a lock and reuses it for as long as
 * the application context stays the same. IS_MIGRATE_INSTALLATION_CM_TO_M is a public companion
 * flag, and @Volatile makes its writes visible to all threads.
 */
package com.lanvilin.datastore

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.lanvilin.datastore.converter.SelriVelConverter
import com.lanvilin.datastore.dao.ASBAdjustmentDao
import com.lanvilin.datastore.dao.ASBInstallationDao
import com.lanvilin.datastore.dao.EquipmentSettingsDao
import com.lanvilin.datastore.dao.EquipmentStockDao
import com.lanvilin.datastore.dao.ImplementVehicleCoefficientDao
import com.lanvilin.datastore.dao.NtripProvidersDao
import com.lanvilin.datastore.dao.SectionDao
import com.lanvilin.datastore.dao.TrackUTurnParametersDao
import com.lanvilin.datastore.dao.TramLineDao
import com.lanvilin.datastore.dao.dictionary.DictionaryTranslationsDao
import com.lanvilin.datastore.dao.dictionary.ImplementsDictionaryDao
import com.lanvilin.datastore.dao.dictionary.RefbookDao
import com.lanvilin.datastore.dao.dictionary.TranslationUpdateHistoryDao
import com.lanvilin.datastore.dao.dictionary.VehicleRefbookDao
import com.lanvilin.datastore.dao.field_layer.FieldMapLayersDao
import com.lanvilin.datastore.dao.field_layer.LayerLegendDao
import com.lanvilin.datastore.dao.field_layer.TaskFieldLayersDao
import com.lanvilin.datastore.dao.subscription.PackageFeaturesDao
import com.lanvilin.datastore.model.ASBAdjustment
import com.lanvilin.datastore.model.ASBInstallation
import com.lanvilin.datastore.model.EquipmentSettings
import com.lanvilin.datastore.model.EquipmentStock
import com.lanvilin.datastore.model.NTRIPPresets
import com.lanvilin.datastore.model.TrackUTurnParameters
import com.lanvilin.datastore.model.dictionary.DictionaryTranslations
import com.lanvilin.datastore.model.dictionary.ImplementsDictionary
import com.lanvilin.datastore.model.dictionary.Refbook
import com.lanvilin.datastore.model.dictionary.TranslationUpdateHistory
import com.lanvilin.datastore.model.dictionary.VehicleRefbook
import com.lanvilin.datastore.model.field_layer.FieldMapLayers
import com.lanvilin.datastore.model.field_layer.LayerLegend
import com.lanvilin.datastore.model.field_layer.TaskFieldLayers
import com.lanvilin.datastore.model.section.Section
import com.lanvilin.datastore.model.subscription.PackageFeatures
import com.lanvilin.datastore.model.track.ImplementVehicleCoefficient
import com.lanvilin.datastore.model.track.TramLine

/**
 * The app's Room store of equipment, installations, steering presets, NTRIP presets, tramlines,
 * map layers, sections, dictionaries and package features. One instance per process.
 */
@Database(
    entities = [
        EquipmentStock::class, EquipmentSettings::class, ASBInstallation::class, ASBAdjustment::class,
        DictionaryTranslations::class, ImplementsDictionary::class, TranslationUpdateHistory::class,
        NTRIPPresets::class, TrackUTurnParameters::class, TramLine::class, FieldMapLayers::class,
        LayerLegend::class, TaskFieldLayers::class, PackageFeatures::class, Section::class,
        Refbook::class, VehicleRefbook::class, ImplementVehicleCoefficient::class,
    ],
    version = 13,
    exportSchema = false
)
/**
 * The converters let the enum columns of the entities above be stored as text.
 */
@TypeConverters(SelriVelConverter::class)
abstract class SelriVelSpatiaDatabase : RoomDatabase() {

    /**
     * Room implements each abstract DAO accessor when the database is built.
     */
    abstract fun equipmentStockDao(): EquipmentStockDao
    abstract fun equipmentSettingsDao(): EquipmentSettingsDao
    abstract fun asbInstallationDao(): ASBInstallationDao
    abstract fun asbAdjustmentDao(): ASBAdjustmentDao
    abstract fun dictionaryTranslationsDao(): DictionaryTranslationsDao
    abstract fun implementsDictionaryDao(): ImplementsDictionaryDao
    abstract fun translationUpdateHistoryDao(): TranslationUpdateHistoryDao
    abstract fun ntripProvidersDao(): NtripProvidersDao
    abstract fun trackUTurnParametersDao(): TrackUTurnParametersDao
    abstract fun tramLineDao(): TramLineDao
    abstract fun fieldMapLayersDao(): FieldMapLayersDao
    abstract fun layerLegendDao(): LayerLegendDao
    abstract fun taskFieldLayersDao(): TaskFieldLayersDao
    abstract fun packageFeaturesDao(): PackageFeaturesDao
    abstract fun sectionDao(): SectionDao
    abstract fun refbookDao(): RefbookDao
    abstract fun vehicleRefbookDao(): VehicleRefbookDao
    abstract fun implementVehicleCoefficientDao(): ImplementVehicleCoefficientDao

    companion object {
        /**
         * The file name within the app's database directory. Changing it makes Room create a new,
         * empty database instead of opening the existing one.
         */
        const val DATABASE_NAME = "selrivel_spatia.db"

        /** Set when installation offsets are still stored in centimeters and must be moved to meters. */
        @Volatile
        @JvmField
        var IS_MIGRATE_INSTALLATION_CM_TO_M = false

        /**
         * The cached database. It is kept together with instanceApplication so that a cache built
         * for another Application is never handed out.
         */
        @Volatile
        private var instance: SelriVelSpatiaDatabase? = null

        /**
         * The Application context the cached instance was built for, compared by identity.
         */
        @Volatile
        private var instanceApplication: Context? = null

        /**
         * One database per Application (Robolectric makes a new one for each test). Main-thread queries
         * allowed: the app core's task and track helpers query it on the main thread.
         */
        fun getInstance(context: Context): SelriVelSpatiaDatabase =
            instance?.takeIf { instanceApplication === context.applicationContext } ?: synchronized(this) {
                // The second check inside the lock covers another thread having built the instance
                // while this one waited; without it, two databases would be opened on one file.
                // Example: a first Application builds and caches the database. A second
                // Application then fails the === check, gets a new database, and replaces the
                // cache.
                instance?.takeIf { instanceApplication === context.applicationContext } ?: Room.databaseBuilder(
                    context.applicationContext,
                    SelriVelSpatiaDatabase::class.java,
                    DATABASE_NAME
                ).allowMainThreadQueries().build().also {
                    // The instance is written before its context. A reader outside the lock may
                    // therefore see the new instance with the old context, fail the check, and
                    // wait for the lock, where it finds both fields set.
                    instance = it
                    instanceApplication = context.applicationContext
                }
            }
    }
}
