/*
 * Runs the SelriVelSpatiaDatabase Room database on SQLite: it declares 18 tables with their
 * columns, indices and foreign keys, and it gives each DAO interface an implementation bound to
 * this instance. createOpenHelper wraps a RoomOpenHelper delegate, and Room's open helper calls
 * that delegate's hooks in a set order: create or migrate the file, check it against the expected
 * schema, then open it. The open hook stores the connection, turns on SQLite foreign keys and
 * prepares the invalidation tracker, which watches the tables named in createInvalidationTracker.
 * The same 18 table names appear in the create, drop, validate, tracker and clear steps, so a
 * schema change has to touch every one of those lists. clearAllTables empties all tables in one
 * transaction, with foreign-key checks deferred to commit, and then checkpoints and vacuums the
 * file.
 */
package com.lanvilin.datastore

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import androidx.room.RoomOpenHelper
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper

import com.lanvilin.datastore.dao.ASBAdjustmentDao
import com.lanvilin.datastore.dao.ASBAdjustmentDao_Impl
import com.lanvilin.datastore.dao.ASBInstallationDao
import com.lanvilin.datastore.dao.ASBInstallationDao_Impl
import com.lanvilin.datastore.dao.EquipmentSettingsDao
import com.lanvilin.datastore.dao.EquipmentSettingsDao_Impl
import com.lanvilin.datastore.dao.EquipmentStockDao
import com.lanvilin.datastore.dao.EquipmentStockDao_Impl
import com.lanvilin.datastore.dao.ImplementVehicleCoefficientDao
import com.lanvilin.datastore.dao.ImplementVehicleCoefficientDao_Impl
import com.lanvilin.datastore.dao.NtripProvidersDao
import com.lanvilin.datastore.dao.NtripProvidersDao_Impl
import com.lanvilin.datastore.dao.SectionDao
import com.lanvilin.datastore.dao.SectionDao_Impl
import com.lanvilin.datastore.dao.TrackUTurnParametersDao
import com.lanvilin.datastore.dao.TrackUTurnParametersDao_Impl
import com.lanvilin.datastore.dao.TramLineDao
import com.lanvilin.datastore.dao.TramLineDao_Impl
import com.lanvilin.datastore.dao.dictionary.DictionaryTranslationsDao
import com.lanvilin.datastore.dao.dictionary.DictionaryTranslationsDao_Impl
import com.lanvilin.datastore.dao.dictionary.ImplementsDictionaryDao
import com.lanvilin.datastore.dao.dictionary.ImplementsDictionaryDao_Impl
import com.lanvilin.datastore.dao.dictionary.RefbookDao
import com.lanvilin.datastore.dao.dictionary.RefbookDao_Impl
import com.lanvilin.datastore.dao.dictionary.TranslationUpdateHistoryDao
import com.lanvilin.datastore.dao.dictionary.TranslationUpdateHistoryDao_Impl
import com.lanvilin.datastore.dao.dictionary.VehicleRefbookDao
import com.lanvilin.datastore.dao.dictionary.VehicleRefbookDao_Impl
import com.lanvilin.datastore.dao.field_layer.FieldMapLayersDao
import com.lanvilin.datastore.dao.field_layer.FieldMapLayersDao_Impl
import com.lanvilin.datastore.dao.field_layer.LayerLegendDao
import com.lanvilin.datastore.dao.field_layer.LayerLegendDao_Impl
import com.lanvilin.datastore.dao.field_layer.TaskFieldLayersDao
import com.lanvilin.datastore.dao.field_layer.TaskFieldLayersDao_Impl
import com.lanvilin.datastore.dao.subscription.PackageFeaturesDao
import com.lanvilin.datastore.dao.subscription.PackageFeaturesDao_Impl

/**
 * Each DAO field below is a Kotlin lazy delegate in its default synchronized mode. A DAO
 * implementation is built on the first call to its accessor, and only once even when threads race
 * on that first call. Every implementation gets this database instance as its constructor
 * argument.
 */
@Suppress(
    names = ["CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "DEPRECATION"]
)
/**
 * Database implementation for SelriVelSpatiaDatabase. It holds the schema for 18 tables, checks
 * the file against it on open, and gives out one instance of each DAO.
 */
public class SelriVelSpatiaDatabase_Impl : SelriVelSpatiaDatabase() {
  /**
   * Built on the first equipmentStockDao() call; every later call returns this same object.
   */
  private val _equipmentStockDao: Lazy<EquipmentStockDao> = lazy {
    EquipmentStockDao_Impl(this)
  }

  private val _equipmentSettingsDao: Lazy<EquipmentSettingsDao> = lazy {
    EquipmentSettingsDao_Impl(this)
  }

  /**
   * Read by asbInstallationDao(); the field's capitalization differs from the accessor's name.
   */
  private val _aSBInstallationDao: Lazy<ASBInstallationDao> = lazy {
    ASBInstallationDao_Impl(this)
  }

  /**
   * Read by asbAdjustmentDao(); the capitalization differs here as well.
   */
  private val _aSBAdjustmentDao: Lazy<ASBAdjustmentDao> = lazy {
    ASBAdjustmentDao_Impl(this)
  }

  private val _dictionaryTranslationsDao: Lazy<DictionaryTranslationsDao> = lazy {
    DictionaryTranslationsDao_Impl(this)
  }

  private val _implementsDictionaryDao: Lazy<ImplementsDictionaryDao> = lazy {
    ImplementsDictionaryDao_Impl(this)
  }

  private val _translationUpdateHistoryDao: Lazy<TranslationUpdateHistoryDao> = lazy {
    TranslationUpdateHistoryDao_Impl(this)
  }

  /**
   * Read by ntripProvidersDao(), while the table this schema names for presets is ntrip_presets.
   */
  private val _ntripProvidersDao: Lazy<NtripProvidersDao> = lazy {
    NtripProvidersDao_Impl(this)
  }

  private val _trackUTurnParametersDao: Lazy<TrackUTurnParametersDao> = lazy {
    TrackUTurnParametersDao_Impl(this)
  }

  private val _tramLineDao: Lazy<TramLineDao> = lazy {
    TramLineDao_Impl(this)
  }

  private val _fieldMapLayersDao: Lazy<FieldMapLayersDao> = lazy {
    FieldMapLayersDao_Impl(this)
  }

  private val _layerLegendDao: Lazy<LayerLegendDao> = lazy {
    LayerLegendDao_Impl(this)
  }

  private val _taskFieldLayersDao: Lazy<TaskFieldLayersDao> = lazy {
    TaskFieldLayersDao_Impl(this)
  }

  private val _packageFeaturesDao: Lazy<PackageFeaturesDao> = lazy {
    PackageFeaturesDao_Impl(this)
  }

  private val _sectionDao: Lazy<SectionDao> = lazy {
    SectionDao_Impl(this)
  }

  private val _refbookDao: Lazy<RefbookDao> = lazy {
    RefbookDao_Impl(this)
  }

  private val _vehicleRefbookDao: Lazy<VehicleRefbookDao> = lazy {
    VehicleRefbookDao_Impl(this)
  }

  /**
   * This is the last of the 19 lazy DAO fields, and each one has a matching accessor at the end of
   * the class.
   */
  private val _implementVehicleCoefficientDao: Lazy<ImplementVehicleCoefficientDao> = lazy {
    ImplementVehicleCoefficientDao_Impl(this)
  }

  /**
   * Room calls this while it builds the database. The helper it returns does not open the file
   * yet: the file is opened, and the delegate hooks below run, only when a readable or writable
   * database is first requested.
   */
  protected override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
    // Delegate(13) gives the schema version, which RoomOpenHelper hands to the SQLite open helper.
    // A new file goes through createAllTables, and a file with a lower stored version goes through
    // migration. The two strings at the end of this call are the hashes that RoomOpenHelper
    // compares with the one stored in room_master_table on open. If the stored hash matches
    // neither, the open fails.
    val _openCallback: SupportSQLiteOpenHelper.Callback = RoomOpenHelper(config, object :
        RoomOpenHelper.Delegate(13) {
      // Runs on a new file, and runs again after dropAllTables when the open helper falls back to
      // a destructive migration. With IF NOT EXISTS, a table that already exists is skipped
      // without error and keeps its current columns. The statements are ordered so that each
      // referenced table comes before the tables that point at it: equipment_stock before
      // equipment_settings and asb_installation, and field_map_layers before layer_legend and
      // task_field_layers.
      public override fun createAllTables(db: SupportSQLiteDatabase) {
        // id is INTEGER PRIMARY KEY AUTOINCREMENT, so SQLite records the highest id ever issued in
        // sqlite_sequence and never gives a deleted row's id to a new row. Of the 16 columns,
        // eight accept NULL: batch_number, firmware_number, hardware_number, lifecycle_stage,
        // owner_id, dealer_id, order_number and order_external_number.
        db.execSQL("CREATE TABLE IF NOT EXISTS `equipment_stock` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `uri` TEXT NOT NULL, `org_id` INTEGER NOT NULL, `equipment_type` TEXT NOT NULL, `name` TEXT NOT NULL, `batch_number` TEXT, `serial_number` TEXT NOT NULL, `firmware_number` TEXT, `hardware_number` TEXT, `lifecycle_stage` TEXT, `owner_id` INTEGER, `dealer_id` INTEGER, `order_number` INTEGER, `order_external_number` INTEGER, `activation_method` TEXT NOT NULL, `status` INTEGER NOT NULL)")
        // While foreign keys are on, equipment_stock_id must name an existing equipment_stock row.
        // ON DELETE RESTRICT makes the delete of that stock row fail at once, not at commit, while
        // any settings row still points at it. connection_port is INTEGER here, whereas
        // ntrip_presets stores its port as TEXT.
        db.execSQL("CREATE TABLE IF NOT EXISTS `equipment_settings` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `uri` TEXT NOT NULL, `org_id` INTEGER NOT NULL, `name` TEXT NOT NULL, `description` TEXT, `equipment_stock_id` INTEGER NOT NULL, `connection_type` TEXT NOT NULL, `connection_ip` TEXT, `connection_port` INTEGER, `provider_type` TEXT NOT NULL, `kit_serial_number` TEXT, `ssid` TEXT, `esp_firmware_version` TEXT, `imu_firmware_version` TEXT, `actuator_type` TEXT NOT NULL, FOREIGN KEY(`equipment_stock_id`) REFERENCES `equipment_stock`(`id`) ON UPDATE NO ACTION ON DELETE RESTRICT )")
        // Has 22 columns and the same RESTRICT link to equipment_stock as equipment_settings, so
        // one stock row can be held by rows in both tables. Only controller_tilt, controller_pitch
        // and controller_yawn accept NULL. is_active and is_can_installation are INTEGER columns,
        // and vehicle_id has no REFERENCES clause.
        db.execSQL("CREATE TABLE IF NOT EXISTS `asb_installation` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `uri` TEXT NOT NULL, `org_id` INTEGER NOT NULL, `name` TEXT NOT NULL, `equipment_stock_id` INTEGER NOT NULL, `wheel_base` REAL NOT NULL, `wheel_width` REAL NOT NULL, `height` REAL NOT NULL, `offset_left_right` REAL NOT NULL, `offset_back_forward` REAL NOT NULL, `offset_over_ground` REAL NOT NULL, `orientation_x` REAL NOT NULL, `orientation_y` REAL NOT NULL, `orientation_z` REAL NOT NULL, `vehicle_id` INTEGER NOT NULL, `controller_placement` TEXT NOT NULL, `is_active` INTEGER NOT NULL, `controller_tilt` REAL, `controller_pitch` REAL, `controller_yawn` REAL, `installation_type` TEXT NOT NULL, `is_can_installation` INTEGER NOT NULL, FOREIGN KEY(`equipment_stock_id`) REFERENCES `equipment_stock`(`id`) ON UPDATE NO ACTION ON DELETE RESTRICT )")
        // asb_installation_id has no FOREIGN KEY clause. SQLite therefore does not check that it
        // names an existing asb_installation row, and deleting an installation leaves its
        // adjustment rows in place. All 15 columns are NOT NULL.
        db.execSQL("CREATE TABLE IF NOT EXISTS `asb_adjustment` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `uri` TEXT NOT NULL, `org_id` INTEGER NOT NULL, `asb_installation_id` INTEGER NOT NULL, `name` TEXT NOT NULL, `output_low` REAL NOT NULL, `output_high` REAL NOT NULL, `distance_zero` REAL NOT NULL, `distance_near` REAL NOT NULL, `distance_far` REAL NOT NULL, `course_zero` REAL NOT NULL, `course_near` REAL NOT NULL, `course_far` REAL NOT NULL, `is_active` INTEGER NOT NULL, `algorithm` TEXT NOT NULL)")
        // Unlike most tables here, it has no uri or org_id column. All five columns reject NULL.
        db.execSQL("CREATE TABLE IF NOT EXISTS `dictionary_translations` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `locale` TEXT NOT NULL, `dictionary_type` TEXT NOT NULL, `default_value` TEXT NOT NULL, `translate` TEXT NOT NULL)")
        // A composite index with locale as the leading column. It serves filters on locale alone,
        // or on locale and dictionary_type together.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_dictionary_translations_locale_dictionary_type` ON `dictionary_translations` (`locale`, `dictionary_type`)")
        // image_url is the only column that accepts NULL; section_able is stored as INTEGER.
        db.execSQL("CREATE TABLE IF NOT EXISTS `implements_dictionary` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `uri` TEXT NOT NULL, `org_id` INTEGER NOT NULL, `operation_type` TEXT NOT NULL, `name` TEXT NOT NULL, `image_url` TEXT, `section_able` INTEGER NOT NULL)")
        // locale has no UNIQUE constraint, so several history rows may share one locale unless the
        // code that writes them prevents it.
        db.execSQL("CREATE TABLE IF NOT EXISTS `translations_update_history` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `locale` TEXT NOT NULL, `last_update_date` INTEGER NOT NULL)")
        // All 12 columns are NOT NULL, including username and password. A preset without
        // credentials still needs a string value in both. port is TEXT, and address_type and
        // is_radio_mode are INTEGER.
        db.execSQL("CREATE TABLE IF NOT EXISTS `ntrip_presets` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `uri` TEXT NOT NULL, `org_id` INTEGER NOT NULL, `name` TEXT NOT NULL, `mount_point` TEXT NOT NULL, `server_ip` TEXT NOT NULL, `server_url` TEXT NOT NULL, `address_type` INTEGER NOT NULL, `port` TEXT NOT NULL, `username` TEXT NOT NULL, `password` TEXT NOT NULL, `is_radio_mode` INTEGER NOT NULL)")
        // initial_turn_side is the only nullable column. track_id has no REFERENCES clause, so
        // nothing ties these rows to a track at the database level.
        db.execSQL("CREATE TABLE IF NOT EXISTS `track_u_turn_parameters` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `uri` TEXT NOT NULL, `org_id` INTEGER NOT NULL, `track_id` INTEGER NOT NULL, `status` INTEGER NOT NULL, `is_enabled` INTEGER NOT NULL, `vehicle_turn_radius` REAL NOT NULL, `min_wheel_turn_time` REAL NOT NULL, `max_turn_speed` REAL NOT NULL, `initial_pass_index` INTEGER NOT NULL, `initial_turn_side` TEXT, `skip_passes` INTEGER NOT NULL, `is_u_turn_on_field` INTEGER NOT NULL)")
        // All 12 columns reject NULL. route_id and implement_id are plain integers without foreign
        // keys, and tram_line_color is TEXT.
        db.execSQL("CREATE TABLE IF NOT EXISTS `tram_line` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `uri` TEXT NOT NULL, `org_id` INTEGER NOT NULL, `route_id` INTEGER NOT NULL, `implement_id` INTEGER NOT NULL, `name` TEXT NOT NULL, `start_line_number` INTEGER NOT NULL, `skip_line` INTEGER NOT NULL, `offset_from_line` REAL NOT NULL, `width_between_lines` REAL NOT NULL, `tram_line_color` TEXT NOT NULL, `is_favorite` INTEGER NOT NULL)")
        // Parent table for layer_legend and task_field_layers. Five columns accept NULL:
        // imported_date, layer_type, layer_sub_type, bbox and measurment, the last with that
        // spelling, which queries must use as is.
        db.execSQL("CREATE TABLE IF NOT EXISTS `field_map_layers` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `uri` TEXT NOT NULL, `org_id` INTEGER NOT NULL, `name` TEXT NOT NULL, `field_id` INTEGER NOT NULL, `is_show_on_map` INTEGER NOT NULL, `imported_date` INTEGER, `layer_type` TEXT, `layer_sub_type` TEXT, `status` INTEGER NOT NULL, `bbox` TEXT, `measurment` TEXT, `value_name` TEXT NOT NULL)")
        // Lets lookups of the layers for one field_id avoid scanning the whole table.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_field_map_layers_field_id` ON `field_map_layers` (`field_id`)")
        // ON DELETE CASCADE: deleting a field_map_layers row also deletes its legend rows in the
        // same statement, but only while foreign keys are on, which onOpen ensures. This table has
        // no uri or org_id column.
        db.execSQL("CREATE TABLE IF NOT EXISTS `layer_legend` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `field_map_layer_id` INTEGER NOT NULL, `color` TEXT NOT NULL, `description` TEXT, FOREIGN KEY(`field_map_layer_id`) REFERENCES `field_map_layers`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        // An index on the foreign-key column lets SQLite find the legend rows of a deleted layer,
        // for the cascade, without a full scan of layer_legend.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_layer_legend_field_map_layer_id` ON `layer_legend` (`field_map_layer_id`)")
        // ON DELETE NO ACTION: deleting a layer that task rows still reference fails at the end of
        // that statement, or at commit when defer_foreign_keys is on, as it is in clearAllTables.
        db.execSQL("CREATE TABLE IF NOT EXISTS `task_field_layers` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `uri` TEXT NOT NULL, `org_id` INTEGER NOT NULL, `task_id` INTEGER NOT NULL, `field_map_layer_id` INTEGER NOT NULL, `z_index` INTEGER NOT NULL, FOREIGN KEY(`field_map_layer_id`) REFERENCES `field_map_layers`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION )")
        // task_id leads this index, so it serves lookups by task and by task plus layer.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_task_field_layers_task_id_field_map_layer_id` ON `task_field_layers` (`task_id`, `field_map_layer_id`)")
        // Has no org_id column, and package_id has no REFERENCES clause.
        db.execSQL("CREATE TABLE IF NOT EXISTS `package_features` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `uri` TEXT NOT NULL, `package_id` INTEGER NOT NULL, `package_feature` TEXT NOT NULL)")
        // All ten columns are NOT NULL. disable_percentage is INTEGER while disable_distance is
        // REAL.
        db.execSQL("CREATE TABLE IF NOT EXISTS `section` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `uri` TEXT NOT NULL, `org_id` INTEGER NOT NULL, `vehicle_id` INTEGER NOT NULL, `section_number` INTEGER NOT NULL, `section_width` REAL NOT NULL, `value_rate` REAL NOT NULL, `disable_percentage` INTEGER NOT NULL, `disable_distance` REAL NOT NULL, `status` INTEGER NOT NULL)")
        // Serves queries that filter sections by vehicle_id.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_section_vehicle_id` ON `section` (`vehicle_id`)")
        // Its date column is named lastUpdateDate, in camel case, unlike the snake_case names
        // elsewhere. SQL against this table must use that exact spelling.
        db.execSQL("CREATE TABLE IF NOT EXISTS `refbook` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `uri` TEXT NOT NULL, `type` TEXT NOT NULL, `lastUpdateDate` INTEGER NOT NULL)")
        // id is a plain INTEGER primary key without AUTOINCREMENT, so SQLite keeps no
        // sqlite_sequence entry for it and stores whatever id the insert supplies. handshake is
        // the only nullable column.
        db.execSQL("CREATE TABLE IF NOT EXISTS `vehicle_refbook` (`id` INTEGER NOT NULL, `refbook_id` INTEGER NOT NULL, `brand` TEXT NOT NULL, `model` TEXT NOT NULL, `verified` INTEGER NOT NULL, `handshake` INTEGER, PRIMARY KEY(`id`))")
        // refbook_id leads, so the index serves filters on refbook_id, or on refbook_id and brand.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_vehicle_refbook_refbook_id_brand` ON `vehicle_refbook` (`refbook_id`, `brand`)")
        // coefficient is stored as INTEGER, not REAL. Neither implement_id nor vehicle_id has a
        // foreign key.
        db.execSQL("CREATE TABLE IF NOT EXISTS `implement_vehicle_coefficient` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `uri` TEXT NOT NULL, `implement_id` INTEGER NOT NULL, `vehicle_id` INTEGER NOT NULL, `coefficient` INTEGER NOT NULL)")
        // Serves lookups by implement_id, or by implement_id together with vehicle_id.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_implement_vehicle_coefficient_implement_id_vehicle_id` ON `implement_vehicle_coefficient` (`implement_id`, `vehicle_id`)")
        // Room's own bookkeeping table. It is not one of the 18 entity tables, so dropAllTables
        // and clearAllTables leave it and its row alone.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // Stores the schema hash in one fixed-id row. OR REPLACE overwrites that row when this
        // runs again, instead of failing on the existing key. The string must match one of the
        // hashes given to RoomOpenHelper, or the next open is rejected.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a5b6e4a5d09ab490652514046772a2bd')")
      }

      // Runs when the open helper has no migration path and destructive fallback is allowed. It
      // drops the 18 entity tables but not room_master_table, and createAllTables then rebuilds
      // them and rewrites the hash. Every stored row is lost.
      public override fun dropAllTables(db: SupportSQLiteDatabase) {
        db.execSQL("DROP TABLE IF EXISTS `equipment_stock`")
        db.execSQL("DROP TABLE IF EXISTS `equipment_settings`")
        db.execSQL("DROP TABLE IF EXISTS `asb_installation`")
        db.execSQL("DROP TABLE IF EXISTS `asb_adjustment`")
        db.execSQL("DROP TABLE IF EXISTS `dictionary_translations`")
        db.execSQL("DROP TABLE IF EXISTS `implements_dictionary`")
        db.execSQL("DROP TABLE IF EXISTS `translations_update_history`")
        db.execSQL("DROP TABLE IF EXISTS `ntrip_presets`")
        db.execSQL("DROP TABLE IF EXISTS `track_u_turn_parameters`")
        db.execSQL("DROP TABLE IF EXISTS `tram_line`")
        db.execSQL("DROP TABLE IF EXISTS `field_map_layers`")
        db.execSQL("DROP TABLE IF EXISTS `layer_legend`")
        db.execSQL("DROP TABLE IF EXISTS `task_field_layers`")
        db.execSQL("DROP TABLE IF EXISTS `package_features`")
        db.execSQL("DROP TABLE IF EXISTS `section`")
        db.execSQL("DROP TABLE IF EXISTS `refbook`")
        db.execSQL("DROP TABLE IF EXISTS `vehicle_refbook`")
        db.execSQL("DROP TABLE IF EXISTS `implement_vehicle_coefficient`")
        // mCallbacks holds the callbacks registered on the builder and may be null when none were
        // added, which is why it is checked first. Each callback gets onDestructiveMigration, in
        // list order, only after all 18 drops.
        if (mCallbacks != null) {
          for (_i in mCallbacks!!.indices) {
            mCallbacks!![_i].onDestructiveMigration(db)
          }
        }
      }

      // Runs after createAllTables has made the tables, so registered callbacks can already write
      // rows into them. With no callbacks it does nothing.
      public override fun onCreate(db: SupportSQLiteDatabase) {
        if (mCallbacks != null) {
          for (_i in mCallbacks!!.indices) {
            mCallbacks!![_i].onCreate(db)
          }
        }
      }

      // Runs on every open, after any creation or migration has finished. The order below matters:
      // the connection is recorded and configured before user callbacks see it.
      public override fun onOpen(db: SupportSQLiteDatabase) {
        // Keeps this connection as the database's current one, which RoomDatabase uses, for
        // example, when it reports whether the database is open.
        mDatabase = db
        db.execSQL("PRAGMA foreign_keys = ON")
        // Prepares the InvalidationTracker on this connection so that it can record writes to the
        // watched tables and tell observers of queries that their data changed.
        internalInitInvalidationTracker(db)
        if (mCallbacks != null) {
          for (_i in mCallbacks!!.indices) {
            mCallbacks!![_i].onOpen(db)
          }
        }
      }

      // Runs before any migration step. dropFtsSyncTriggers removes triggers that Room created to
      // keep FTS tables in sync, although none of the 18 tables in this schema is an FTS table.
      public override fun onPreMigrate(db: SupportSQLiteDatabase) {
        dropFtsSyncTriggers(db)
      }

      // Nothing runs after migrations, so any triggers removed by onPreMigrate are not recreated
      // here.
      public override fun onPostMigrate(db: SupportSQLiteDatabase) {
      }

      // Builds an expected TableInfo for each table and compares it with what TableInfo.read finds
      // in the file. Tables are checked in a fixed order and the first mismatch returns at once,
      // so a report names only one table even when several differ. RoomOpenHelper runs this after
      // migrations and treats a false result as an error that stops the open, quoting the message.
      public override fun onValidateSchema(db: SupportSQLiteDatabase): RoomOpenHelper.ValidationResult
          {
        // Each Column takes a name, a type affinity, a not-null flag, a primary-key position, a
        // default value and an origin marker. id alone has position 1 and the other 15 have 0. The
        // map's initial capacity equals the column count, 16.
        val _columnsEquipmentStock: HashMap<String, TableInfo.Column> = HashMap(16)
        _columnsEquipmentStock.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEquipmentStock.put("uri", TableInfo.Column("uri", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEquipmentStock.put("org_id", TableInfo.Column("org_id", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEquipmentStock.put("equipment_type", TableInfo.Column("equipment_type", "TEXT",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEquipmentStock.put("name", TableInfo.Column("name", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEquipmentStock.put("batch_number", TableInfo.Column("batch_number", "TEXT", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEquipmentStock.put("serial_number", TableInfo.Column("serial_number", "TEXT", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEquipmentStock.put("firmware_number", TableInfo.Column("firmware_number", "TEXT",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEquipmentStock.put("hardware_number", TableInfo.Column("hardware_number", "TEXT",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEquipmentStock.put("lifecycle_stage", TableInfo.Column("lifecycle_stage", "TEXT",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEquipmentStock.put("owner_id", TableInfo.Column("owner_id", "INTEGER", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEquipmentStock.put("dealer_id", TableInfo.Column("dealer_id", "INTEGER", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEquipmentStock.put("order_number", TableInfo.Column("order_number", "INTEGER",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEquipmentStock.put("order_external_number",
            TableInfo.Column("order_external_number", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEquipmentStock.put("activation_method", TableInfo.Column("activation_method",
            "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEquipmentStock.put("status", TableInfo.Column("status", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // Both sets are empty, so a file whose equipment_stock has any foreign key or any created
        // index fails the comparison as well.
        val _foreignKeysEquipmentStock: HashSet<TableInfo.ForeignKey> = HashSet(0)
        val _indicesEquipmentStock: HashSet<TableInfo.Index> = HashSet(0)
        val _infoEquipmentStock: TableInfo = TableInfo("equipment_stock",
            _columnsEquipmentStock, _foreignKeysEquipmentStock, _indicesEquipmentStock)
        val _existingEquipmentStock: TableInfo = TableInfo.read(db, "equipment_stock")
        // The comparison matches columns by name, checking affinity, nullability and primary-key
        // position, and compares the foreign-key and index sets. The columns sit in a map, so
        // their order in the file does not matter.
        if (!_infoEquipmentStock.equals(_existingEquipmentStock)) {
          // trimMargin strips the leading bar and the blank first line. For a mismatch on this
          // table, the message reads
          // "equipment_stock(com.lanvilin.datastore.model.EquipmentStock)." then " Expected:", the
          // expected TableInfo text, " Found:" and the TableInfo read from the file, each on its
          // own line.
          return RoomOpenHelper.ValidationResult(false,
              """
              |equipment_stock(com.lanvilin.datastore.model.EquipmentStock).
              | Expected:
              |""".trimMargin() + _infoEquipmentStock + """
              |
              | Found:
              |""".trimMargin() + _existingEquipmentStock)
        }
        // Expects 15 columns and exactly one foreign key. A file whose equipment_stock_id lacks
        // its REFERENCES clause fails here even when every column matches.
        val _columnsEquipmentSettings: HashMap<String, TableInfo.Column> = HashMap(15)
        _columnsEquipmentSettings.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEquipmentSettings.put("uri", TableInfo.Column("uri", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEquipmentSettings.put("org_id", TableInfo.Column("org_id", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEquipmentSettings.put("name", TableInfo.Column("name", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEquipmentSettings.put("description", TableInfo.Column("description", "TEXT", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEquipmentSettings.put("equipment_stock_id",
            TableInfo.Column("equipment_stock_id", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEquipmentSettings.put("connection_type", TableInfo.Column("connection_type", "TEXT",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEquipmentSettings.put("connection_ip", TableInfo.Column("connection_ip", "TEXT",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEquipmentSettings.put("connection_port", TableInfo.Column("connection_port",
            "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEquipmentSettings.put("provider_type", TableInfo.Column("provider_type", "TEXT",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEquipmentSettings.put("kit_serial_number", TableInfo.Column("kit_serial_number",
            "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsEquipmentSettings.put("ssid", TableInfo.Column("ssid", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEquipmentSettings.put("esp_firmware_version",
            TableInfo.Column("esp_firmware_version", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEquipmentSettings.put("imu_firmware_version",
            TableInfo.Column("imu_firmware_version", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsEquipmentSettings.put("actuator_type", TableInfo.Column("actuator_type", "TEXT",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysEquipmentSettings: HashSet<TableInfo.ForeignKey> = HashSet(1)
        // The arguments are the referenced table, the ON DELETE action, the ON UPDATE action, the
        // child columns and the parent columns. So this expects RESTRICT on delete and NO ACTION
        // on update, as the CREATE TABLE text declares.
        _foreignKeysEquipmentSettings.add(TableInfo.ForeignKey("equipment_stock", "RESTRICT",
            "NO ACTION", listOf("equipment_stock_id"), listOf("id")))
        val _indicesEquipmentSettings: HashSet<TableInfo.Index> = HashSet(0)
        val _infoEquipmentSettings: TableInfo = TableInfo("equipment_settings",
            _columnsEquipmentSettings, _foreignKeysEquipmentSettings, _indicesEquipmentSettings)
        val _existingEquipmentSettings: TableInfo = TableInfo.read(db, "equipment_settings")
        if (!_infoEquipmentSettings.equals(_existingEquipmentSettings)) {
          return RoomOpenHelper.ValidationResult(false,
              """
              |equipment_settings(com.lanvilin.datastore.model.EquipmentSettings).
              | Expected:
              |""".trimMargin() + _infoEquipmentSettings + """
              |
              | Found:
              |""".trimMargin() + _existingEquipmentSettings)
        }
        // Expects 22 columns. Only the three controller angle columns have the not-null flag
        // false, matching the nullable columns in the CREATE TABLE text.
        val _columnsAsbInstallation: HashMap<String, TableInfo.Column> = HashMap(22)
        _columnsAsbInstallation.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAsbInstallation.put("uri", TableInfo.Column("uri", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAsbInstallation.put("org_id", TableInfo.Column("org_id", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAsbInstallation.put("name", TableInfo.Column("name", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAsbInstallation.put("equipment_stock_id", TableInfo.Column("equipment_stock_id",
            "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAsbInstallation.put("wheel_base", TableInfo.Column("wheel_base", "REAL", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAsbInstallation.put("wheel_width", TableInfo.Column("wheel_width", "REAL", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAsbInstallation.put("height", TableInfo.Column("height", "REAL", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAsbInstallation.put("offset_left_right",
            TableInfo.Column("offset_left_right", "REAL", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAsbInstallation.put("offset_back_forward",
            TableInfo.Column("offset_back_forward", "REAL", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAsbInstallation.put("offset_over_ground",
            TableInfo.Column("offset_over_ground", "REAL", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAsbInstallation.put("orientation_x", TableInfo.Column("orientation_x", "REAL", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAsbInstallation.put("orientation_y", TableInfo.Column("orientation_y", "REAL", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAsbInstallation.put("orientation_z", TableInfo.Column("orientation_z", "REAL", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAsbInstallation.put("vehicle_id", TableInfo.Column("vehicle_id", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAsbInstallation.put("controller_placement",
            TableInfo.Column("controller_placement", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAsbInstallation.put("is_active", TableInfo.Column("is_active", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAsbInstallation.put("controller_tilt", TableInfo.Column("controller_tilt", "REAL",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAsbInstallation.put("controller_pitch", TableInfo.Column("controller_pitch", "REAL",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAsbInstallation.put("controller_yawn", TableInfo.Column("controller_yawn", "REAL",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAsbInstallation.put("installation_type",
            TableInfo.Column("installation_type", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAsbInstallation.put("is_can_installation",
            TableInfo.Column("is_can_installation", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysAsbInstallation: HashSet<TableInfo.ForeignKey> = HashSet(1)
        // The same link as equipment_settings has: asb_installation.equipment_stock_id to
        // equipment_stock.id, restricting deletes.
        _foreignKeysAsbInstallation.add(TableInfo.ForeignKey("equipment_stock", "RESTRICT",
            "NO ACTION", listOf("equipment_stock_id"), listOf("id")))
        val _indicesAsbInstallation: HashSet<TableInfo.Index> = HashSet(0)
        val _infoAsbInstallation: TableInfo = TableInfo("asb_installation",
            _columnsAsbInstallation, _foreignKeysAsbInstallation, _indicesAsbInstallation)
        val _existingAsbInstallation: TableInfo = TableInfo.read(db, "asb_installation")
        if (!_infoAsbInstallation.equals(_existingAsbInstallation)) {
          return RoomOpenHelper.ValidationResult(false,
              """
              |asb_installation(com.lanvilin.datastore.model.ASBInstallation).
              | Expected:
              |""".trimMargin() + _infoAsbInstallation + """
              |
              | Found:
              |""".trimMargin() + _existingAsbInstallation)
        }
        // Expects 15 columns, all not-null, with no foreign key and no index. A file in which
        // asb_installation_id was given a REFERENCES clause would fail this check.
        val _columnsAsbAdjustment: HashMap<String, TableInfo.Column> = HashMap(15)
        _columnsAsbAdjustment.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAsbAdjustment.put("uri", TableInfo.Column("uri", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAsbAdjustment.put("org_id", TableInfo.Column("org_id", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAsbAdjustment.put("asb_installation_id",
            TableInfo.Column("asb_installation_id", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAsbAdjustment.put("name", TableInfo.Column("name", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAsbAdjustment.put("output_low", TableInfo.Column("output_low", "REAL", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAsbAdjustment.put("output_high", TableInfo.Column("output_high", "REAL", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAsbAdjustment.put("distance_zero", TableInfo.Column("distance_zero", "REAL", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAsbAdjustment.put("distance_near", TableInfo.Column("distance_near", "REAL", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAsbAdjustment.put("distance_far", TableInfo.Column("distance_far", "REAL", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAsbAdjustment.put("course_zero", TableInfo.Column("course_zero", "REAL", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAsbAdjustment.put("course_near", TableInfo.Column("course_near", "REAL", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAsbAdjustment.put("course_far", TableInfo.Column("course_far", "REAL", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAsbAdjustment.put("is_active", TableInfo.Column("is_active", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAsbAdjustment.put("algorithm", TableInfo.Column("algorithm", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysAsbAdjustment: HashSet<TableInfo.ForeignKey> = HashSet(0)
        val _indicesAsbAdjustment: HashSet<TableInfo.Index> = HashSet(0)
        val _infoAsbAdjustment: TableInfo = TableInfo("asb_adjustment", _columnsAsbAdjustment,
            _foreignKeysAsbAdjustment, _indicesAsbAdjustment)
        val _existingAsbAdjustment: TableInfo = TableInfo.read(db, "asb_adjustment")
        if (!_infoAsbAdjustment.equals(_existingAsbAdjustment)) {
          return RoomOpenHelper.ValidationResult(false,
              """
              |asb_adjustment(com.lanvilin.datastore.model.ASBAdjustment).
              | Expected:
              |""".trimMargin() + _infoAsbAdjustment + """
              |
              | Found:
              |""".trimMargin() + _existingAsbAdjustment)
        }
        // Expects five not-null columns and, below, the one composite index from createAllTables.
        val _columnsDictionaryTranslations: HashMap<String, TableInfo.Column> = HashMap(5)
        _columnsDictionaryTranslations.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDictionaryTranslations.put("locale", TableInfo.Column("locale", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDictionaryTranslations.put("dictionary_type",
            TableInfo.Column("dictionary_type", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDictionaryTranslations.put("default_value",
            TableInfo.Column("default_value", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDictionaryTranslations.put("translate", TableInfo.Column("translate", "TEXT", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysDictionaryTranslations: HashSet<TableInfo.ForeignKey> = HashSet(0)
        val _indicesDictionaryTranslations: HashSet<TableInfo.Index> = HashSet(1)
        // The Index arguments are the name, a unique flag, the columns and one sort order per
        // column. false means several rows may share the same locale and dictionary_type pair, and
        // both columns sort ASC.
        _indicesDictionaryTranslations.add(TableInfo.Index("index_dictionary_translations_locale_dictionary_type",
            false, listOf("locale", "dictionary_type"), listOf("ASC", "ASC")))
        val _infoDictionaryTranslations: TableInfo = TableInfo("dictionary_translations",
            _columnsDictionaryTranslations, _foreignKeysDictionaryTranslations,
            _indicesDictionaryTranslations)
        val _existingDictionaryTranslations: TableInfo = TableInfo.read(db,
            "dictionary_translations")
        if (!_infoDictionaryTranslations.equals(_existingDictionaryTranslations)) {
          return RoomOpenHelper.ValidationResult(false,
              """
              |dictionary_translations(com.lanvilin.datastore.model.dictionary.DictionaryTranslations).
              | Expected:
              |""".trimMargin() + _infoDictionaryTranslations + """
              |
              | Found:
              |""".trimMargin() + _existingDictionaryTranslations)
        }
        // Expects seven columns, with image_url the only one whose not-null flag is false.
        val _columnsImplementsDictionary: HashMap<String, TableInfo.Column> = HashMap(7)
        _columnsImplementsDictionary.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsImplementsDictionary.put("uri", TableInfo.Column("uri", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsImplementsDictionary.put("org_id", TableInfo.Column("org_id", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsImplementsDictionary.put("operation_type", TableInfo.Column("operation_type",
            "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsImplementsDictionary.put("name", TableInfo.Column("name", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsImplementsDictionary.put("image_url", TableInfo.Column("image_url", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsImplementsDictionary.put("section_able", TableInfo.Column("section_able", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysImplementsDictionary: HashSet<TableInfo.ForeignKey> = HashSet(0)
        val _indicesImplementsDictionary: HashSet<TableInfo.Index> = HashSet(0)
        val _infoImplementsDictionary: TableInfo = TableInfo("implements_dictionary",
            _columnsImplementsDictionary, _foreignKeysImplementsDictionary,
            _indicesImplementsDictionary)
        val _existingImplementsDictionary: TableInfo = TableInfo.read(db,
            "implements_dictionary")
        if (!_infoImplementsDictionary.equals(_existingImplementsDictionary)) {
          return RoomOpenHelper.ValidationResult(false,
              """
              |implements_dictionary(com.lanvilin.datastore.model.dictionary.ImplementsDictionary).
              | Expected:
              |""".trimMargin() + _infoImplementsDictionary + """
              |
              | Found:
              |""".trimMargin() + _existingImplementsDictionary)
        }
        // Expects three not-null columns and no index, so an index on locale added to the file
        // would make this table fail.
        val _columnsTranslationsUpdateHistory: HashMap<String, TableInfo.Column> = HashMap(3)
        _columnsTranslationsUpdateHistory.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTranslationsUpdateHistory.put("locale", TableInfo.Column("locale", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTranslationsUpdateHistory.put("last_update_date",
            TableInfo.Column("last_update_date", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysTranslationsUpdateHistory: HashSet<TableInfo.ForeignKey> = HashSet(0)
        val _indicesTranslationsUpdateHistory: HashSet<TableInfo.Index> = HashSet(0)
        val _infoTranslationsUpdateHistory: TableInfo = TableInfo("translations_update_history",
            _columnsTranslationsUpdateHistory, _foreignKeysTranslationsUpdateHistory,
            _indicesTranslationsUpdateHistory)
        val _existingTranslationsUpdateHistory: TableInfo =
            TableInfo.read(db, "translations_update_history")
        if (!_infoTranslationsUpdateHistory.equals(_existingTranslationsUpdateHistory)) {
          return RoomOpenHelper.ValidationResult(false,
              """
              |translations_update_history(com.lanvilin.datastore.model.dictionary.TranslationUpdateHistory).
              | Expected:
              |""".trimMargin() + _infoTranslationsUpdateHistory + """
              |
              | Found:
              |""".trimMargin() + _existingTranslationsUpdateHistory)
        }
        // Expects 12 not-null columns. The port column carries TEXT affinity, so a file that
        // stores it as INTEGER does not match.
        val _columnsNtripPresets: HashMap<String, TableInfo.Column> = HashMap(12)
        _columnsNtripPresets.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsNtripPresets.put("uri", TableInfo.Column("uri", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsNtripPresets.put("org_id", TableInfo.Column("org_id", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsNtripPresets.put("name", TableInfo.Column("name", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsNtripPresets.put("mount_point", TableInfo.Column("mount_point", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsNtripPresets.put("server_ip", TableInfo.Column("server_ip", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsNtripPresets.put("server_url", TableInfo.Column("server_url", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsNtripPresets.put("address_type", TableInfo.Column("address_type", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsNtripPresets.put("port", TableInfo.Column("port", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsNtripPresets.put("username", TableInfo.Column("username", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsNtripPresets.put("password", TableInfo.Column("password", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsNtripPresets.put("is_radio_mode", TableInfo.Column("is_radio_mode", "INTEGER", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysNtripPresets: HashSet<TableInfo.ForeignKey> = HashSet(0)
        val _indicesNtripPresets: HashSet<TableInfo.Index> = HashSet(0)
        val _infoNtripPresets: TableInfo = TableInfo("ntrip_presets", _columnsNtripPresets,
            _foreignKeysNtripPresets, _indicesNtripPresets)
        val _existingNtripPresets: TableInfo = TableInfo.read(db, "ntrip_presets")
        if (!_infoNtripPresets.equals(_existingNtripPresets)) {
          return RoomOpenHelper.ValidationResult(false,
              """
              |ntrip_presets(com.lanvilin.datastore.model.NTRIPPresets).
              | Expected:
              |""".trimMargin() + _infoNtripPresets + """
              |
              | Found:
              |""".trimMargin() + _existingNtripPresets)
        }
        // Expects 13 columns, with initial_turn_side the only nullable one, and no keys or
        // indices.
        val _columnsTrackUTurnParameters: HashMap<String, TableInfo.Column> = HashMap(13)
        _columnsTrackUTurnParameters.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTrackUTurnParameters.put("uri", TableInfo.Column("uri", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTrackUTurnParameters.put("org_id", TableInfo.Column("org_id", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTrackUTurnParameters.put("track_id", TableInfo.Column("track_id", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTrackUTurnParameters.put("status", TableInfo.Column("status", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTrackUTurnParameters.put("is_enabled", TableInfo.Column("is_enabled", "INTEGER", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTrackUTurnParameters.put("vehicle_turn_radius",
            TableInfo.Column("vehicle_turn_radius", "REAL", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTrackUTurnParameters.put("min_wheel_turn_time",
            TableInfo.Column("min_wheel_turn_time", "REAL", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTrackUTurnParameters.put("max_turn_speed", TableInfo.Column("max_turn_speed", "REAL",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTrackUTurnParameters.put("initial_pass_index",
            TableInfo.Column("initial_pass_index", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTrackUTurnParameters.put("initial_turn_side",
            TableInfo.Column("initial_turn_side", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTrackUTurnParameters.put("skip_passes", TableInfo.Column("skip_passes", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTrackUTurnParameters.put("is_u_turn_on_field",
            TableInfo.Column("is_u_turn_on_field", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysTrackUTurnParameters: HashSet<TableInfo.ForeignKey> = HashSet(0)
        val _indicesTrackUTurnParameters: HashSet<TableInfo.Index> = HashSet(0)
        val _infoTrackUTurnParameters: TableInfo = TableInfo("track_u_turn_parameters",
            _columnsTrackUTurnParameters, _foreignKeysTrackUTurnParameters,
            _indicesTrackUTurnParameters)
        val _existingTrackUTurnParameters: TableInfo =
            TableInfo.read(db, "track_u_turn_parameters")
        if (!_infoTrackUTurnParameters.equals(_existingTrackUTurnParameters)) {
          return RoomOpenHelper.ValidationResult(false,
              """
              |track_u_turn_parameters(com.lanvilin.datastore.model.TrackUTurnParameters).
              | Expected:
              |""".trimMargin() + _infoTrackUTurnParameters + """
              |
              | Found:
              |""".trimMargin() + _existingTrackUTurnParameters)
        }
        // Expects 12 not-null columns, among them the two REAL columns offset_from_line and
        // width_between_lines.
        val _columnsTramLine: HashMap<String, TableInfo.Column> = HashMap(12)
        _columnsTramLine.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTramLine.put("uri", TableInfo.Column("uri", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTramLine.put("org_id", TableInfo.Column("org_id", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTramLine.put("route_id", TableInfo.Column("route_id", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTramLine.put("implement_id", TableInfo.Column("implement_id", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTramLine.put("name", TableInfo.Column("name", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTramLine.put("start_line_number", TableInfo.Column("start_line_number", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTramLine.put("skip_line", TableInfo.Column("skip_line", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTramLine.put("offset_from_line", TableInfo.Column("offset_from_line", "REAL", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTramLine.put("width_between_lines",
            TableInfo.Column("width_between_lines", "REAL", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTramLine.put("tram_line_color", TableInfo.Column("tram_line_color", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTramLine.put("is_favorite", TableInfo.Column("is_favorite", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysTramLine: HashSet<TableInfo.ForeignKey> = HashSet(0)
        val _indicesTramLine: HashSet<TableInfo.Index> = HashSet(0)
        val _infoTramLine: TableInfo = TableInfo("tram_line", _columnsTramLine,
            _foreignKeysTramLine, _indicesTramLine)
        val _existingTramLine: TableInfo = TableInfo.read(db, "tram_line")
        if (!_infoTramLine.equals(_existingTramLine)) {
          return RoomOpenHelper.ValidationResult(false,
              """
              |tram_line(com.lanvilin.datastore.model.track.TramLine).
              | Expected:
              |""".trimMargin() + _infoTramLine + """
              |
              | Found:
              |""".trimMargin() + _existingTramLine)
        }
        // Expects 13 columns and the field_id index. The index name must match exactly, because
        // the expected set compares index names as well as columns.
        val _columnsFieldMapLayers: HashMap<String, TableInfo.Column> = HashMap(13)
        _columnsFieldMapLayers.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsFieldMapLayers.put("uri", TableInfo.Column("uri", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsFieldMapLayers.put("org_id", TableInfo.Column("org_id", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsFieldMapLayers.put("name", TableInfo.Column("name", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsFieldMapLayers.put("field_id", TableInfo.Column("field_id", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsFieldMapLayers.put("is_show_on_map", TableInfo.Column("is_show_on_map", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFieldMapLayers.put("imported_date", TableInfo.Column("imported_date", "INTEGER",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFieldMapLayers.put("layer_type", TableInfo.Column("layer_type", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFieldMapLayers.put("layer_sub_type", TableInfo.Column("layer_sub_type", "TEXT", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFieldMapLayers.put("status", TableInfo.Column("status", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsFieldMapLayers.put("bbox", TableInfo.Column("bbox", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsFieldMapLayers.put("measurment", TableInfo.Column("measurment", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFieldMapLayers.put("value_name", TableInfo.Column("value_name", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysFieldMapLayers: HashSet<TableInfo.ForeignKey> = HashSet(0)
        val _indicesFieldMapLayers: HashSet<TableInfo.Index> = HashSet(1)
        // A non-unique, single-column ascending index, as created in createAllTables.
        _indicesFieldMapLayers.add(TableInfo.Index("index_field_map_layers_field_id", false,
            listOf("field_id"), listOf("ASC")))
        val _infoFieldMapLayers: TableInfo = TableInfo("field_map_layers", _columnsFieldMapLayers,
            _foreignKeysFieldMapLayers, _indicesFieldMapLayers)
        val _existingFieldMapLayers: TableInfo = TableInfo.read(db, "field_map_layers")
        if (!_infoFieldMapLayers.equals(_existingFieldMapLayers)) {
          return RoomOpenHelper.ValidationResult(false,
              """
              |field_map_layers(com.lanvilin.datastore.model.field_layer.FieldMapLayers).
              | Expected:
              |""".trimMargin() + _infoFieldMapLayers + """
              |
              | Found:
              |""".trimMargin() + _existingFieldMapLayers)
        }
        // Expects four columns, the cascading foreign key and the index on field_map_layer_id.
        val _columnsLayerLegend: HashMap<String, TableInfo.Column> = HashMap(4)
        _columnsLayerLegend.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsLayerLegend.put("field_map_layer_id", TableInfo.Column("field_map_layer_id",
            "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLayerLegend.put("color", TableInfo.Column("color", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsLayerLegend.put("description", TableInfo.Column("description", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysLayerLegend: HashSet<TableInfo.ForeignKey> = HashSet(1)
        // Expects CASCADE as the delete action and NO ACTION on update. A file in which the
        // cascade was declared differently fails validation.
        _foreignKeysLayerLegend.add(TableInfo.ForeignKey("field_map_layers", "CASCADE", "NO ACTION",
            listOf("field_map_layer_id"), listOf("id")))
        val _indicesLayerLegend: HashSet<TableInfo.Index> = HashSet(1)
        _indicesLayerLegend.add(TableInfo.Index("index_layer_legend_field_map_layer_id", false,
            listOf("field_map_layer_id"), listOf("ASC")))
        val _infoLayerLegend: TableInfo = TableInfo("layer_legend", _columnsLayerLegend,
            _foreignKeysLayerLegend, _indicesLayerLegend)
        val _existingLayerLegend: TableInfo = TableInfo.read(db, "layer_legend")
        if (!_infoLayerLegend.equals(_existingLayerLegend)) {
          return RoomOpenHelper.ValidationResult(false,
              """
              |layer_legend(com.lanvilin.datastore.model.field_layer.LayerLegend).
              | Expected:
              |""".trimMargin() + _infoLayerLegend + """
              |
              | Found:
              |""".trimMargin() + _existingLayerLegend)
        }
        // Expects six columns, one foreign key and one composite index.
        val _columnsTaskFieldLayers: HashMap<String, TableInfo.Column> = HashMap(6)
        _columnsTaskFieldLayers.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTaskFieldLayers.put("uri", TableInfo.Column("uri", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTaskFieldLayers.put("org_id", TableInfo.Column("org_id", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTaskFieldLayers.put("task_id", TableInfo.Column("task_id", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTaskFieldLayers.put("field_map_layer_id",
            TableInfo.Column("field_map_layer_id", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTaskFieldLayers.put("z_index", TableInfo.Column("z_index", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysTaskFieldLayers: HashSet<TableInfo.ForeignKey> = HashSet(1)
        // NO ACTION for both delete and update. A cascading or restricting clause in the file
        // would fail the comparison.
        _foreignKeysTaskFieldLayers.add(TableInfo.ForeignKey("field_map_layers", "NO ACTION",
            "NO ACTION", listOf("field_map_layer_id"), listOf("id")))
        val _indicesTaskFieldLayers: HashSet<TableInfo.Index> = HashSet(1)
        _indicesTaskFieldLayers.add(TableInfo.Index("index_task_field_layers_task_id_field_map_layer_id",
            false, listOf("task_id", "field_map_layer_id"), listOf("ASC", "ASC")))
        val _infoTaskFieldLayers: TableInfo = TableInfo("task_field_layers", _columnsTaskFieldLayers,
            _foreignKeysTaskFieldLayers, _indicesTaskFieldLayers)
        val _existingTaskFieldLayers: TableInfo = TableInfo.read(db, "task_field_layers")
        if (!_infoTaskFieldLayers.equals(_existingTaskFieldLayers)) {
          return RoomOpenHelper.ValidationResult(false,
              """
              |task_field_layers(com.lanvilin.datastore.model.field_layer.TaskFieldLayers).
              | Expected:
              |""".trimMargin() + _infoTaskFieldLayers + """
              |
              | Found:
              |""".trimMargin() + _existingTaskFieldLayers)
        }
        // Expects four not-null columns, with no foreign key on package_id.
        val _columnsPackageFeatures: HashMap<String, TableInfo.Column> = HashMap(4)
        _columnsPackageFeatures.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPackageFeatures.put("uri", TableInfo.Column("uri", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPackageFeatures.put("package_id", TableInfo.Column("package_id", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPackageFeatures.put("package_feature", TableInfo.Column("package_feature", "TEXT",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysPackageFeatures: HashSet<TableInfo.ForeignKey> = HashSet(0)
        val _indicesPackageFeatures: HashSet<TableInfo.Index> = HashSet(0)
        val _infoPackageFeatures: TableInfo = TableInfo("package_features", _columnsPackageFeatures,
            _foreignKeysPackageFeatures, _indicesPackageFeatures)
        val _existingPackageFeatures: TableInfo = TableInfo.read(db, "package_features")
        if (!_infoPackageFeatures.equals(_existingPackageFeatures)) {
          return RoomOpenHelper.ValidationResult(false,
              """
              |package_features(com.lanvilin.datastore.model.subscription.PackageFeatures).
              | Expected:
              |""".trimMargin() + _infoPackageFeatures + """
              |
              | Found:
              |""".trimMargin() + _existingPackageFeatures)
        }
        // Expects ten columns and the vehicle_id index.
        val _columnsSection: HashMap<String, TableInfo.Column> = HashMap(10)
        _columnsSection.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSection.put("uri", TableInfo.Column("uri", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSection.put("org_id", TableInfo.Column("org_id", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSection.put("vehicle_id", TableInfo.Column("vehicle_id", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSection.put("section_number", TableInfo.Column("section_number", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSection.put("section_width", TableInfo.Column("section_width", "REAL", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSection.put("value_rate", TableInfo.Column("value_rate", "REAL", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSection.put("disable_percentage", TableInfo.Column("disable_percentage", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSection.put("disable_distance", TableInfo.Column("disable_distance", "REAL", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSection.put("status", TableInfo.Column("status", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysSection: HashSet<TableInfo.ForeignKey> = HashSet(0)
        val _indicesSection: HashSet<TableInfo.Index> = HashSet(1)
        _indicesSection.add(TableInfo.Index("index_section_vehicle_id", false,
            listOf("vehicle_id"), listOf("ASC")))
        val _infoSection: TableInfo = TableInfo("section", _columnsSection, _foreignKeysSection,
            _indicesSection)
        val _existingSection: TableInfo = TableInfo.read(db, "section")
        if (!_infoSection.equals(_existingSection)) {
          return RoomOpenHelper.ValidationResult(false,
              """
              |section(com.lanvilin.datastore.model.section.Section).
              | Expected:
              |""".trimMargin() + _infoSection + """
              |
              | Found:
              |""".trimMargin() + _existingSection)
        }
        // The expected column name is lastUpdateDate exactly, since the columns are matched by
        // name.
        val _columnsRefbook: HashMap<String, TableInfo.Column> = HashMap(4)
        _columnsRefbook.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsRefbook.put("uri", TableInfo.Column("uri", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsRefbook.put("type", TableInfo.Column("type", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsRefbook.put("lastUpdateDate", TableInfo.Column("lastUpdateDate", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysRefbook: HashSet<TableInfo.ForeignKey> = HashSet(0)
        val _indicesRefbook: HashSet<TableInfo.Index> = HashSet(0)
        val _infoRefbook: TableInfo = TableInfo("refbook", _columnsRefbook, _foreignKeysRefbook,
            _indicesRefbook)
        val _existingRefbook: TableInfo = TableInfo.read(db, "refbook")
        if (!_infoRefbook.equals(_existingRefbook)) {
          return RoomOpenHelper.ValidationResult(false,
              """
              |refbook(com.lanvilin.datastore.model.dictionary.Refbook).
              | Expected:
              |""".trimMargin() + _infoRefbook + """
              |
              | Found:
              |""".trimMargin() + _existingRefbook)
        }
        // id is expected at primary-key position 1. TableInfo does not record AUTOINCREMENT, so
        // this table passes whether or not the file declares that keyword.
        val _columnsVehicleRefbook: HashMap<String, TableInfo.Column> = HashMap(6)
        _columnsVehicleRefbook.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsVehicleRefbook.put("refbook_id", TableInfo.Column("refbook_id", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVehicleRefbook.put("brand", TableInfo.Column("brand", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsVehicleRefbook.put("model", TableInfo.Column("model", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsVehicleRefbook.put("verified", TableInfo.Column("verified", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsVehicleRefbook.put("handshake", TableInfo.Column("handshake", "INTEGER", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysVehicleRefbook: HashSet<TableInfo.ForeignKey> = HashSet(0)
        val _indicesVehicleRefbook: HashSet<TableInfo.Index> = HashSet(1)
        _indicesVehicleRefbook.add(TableInfo.Index("index_vehicle_refbook_refbook_id_brand", false,
            listOf("refbook_id", "brand"), listOf("ASC", "ASC")))
        val _infoVehicleRefbook: TableInfo = TableInfo("vehicle_refbook", _columnsVehicleRefbook,
            _foreignKeysVehicleRefbook, _indicesVehicleRefbook)
        val _existingVehicleRefbook: TableInfo = TableInfo.read(db, "vehicle_refbook")
        if (!_infoVehicleRefbook.equals(_existingVehicleRefbook)) {
          return RoomOpenHelper.ValidationResult(false,
              """
              |vehicle_refbook(com.lanvilin.datastore.model.dictionary.VehicleRefbook).
              | Expected:
              |""".trimMargin() + _infoVehicleRefbook + """
              |
              | Found:
              |""".trimMargin() + _existingVehicleRefbook)
        }
        // Expects five columns. coefficient must have INTEGER affinity, so a REAL column in the
        // file fails.
        val _columnsImplementVehicleCoefficient: HashMap<String, TableInfo.Column> = HashMap(5)
        _columnsImplementVehicleCoefficient.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsImplementVehicleCoefficient.put("uri", TableInfo.Column("uri", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsImplementVehicleCoefficient.put("implement_id",
            TableInfo.Column("implement_id", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsImplementVehicleCoefficient.put("vehicle_id", TableInfo.Column("vehicle_id", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsImplementVehicleCoefficient.put("coefficient", TableInfo.Column("coefficient",
            "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysImplementVehicleCoefficient: HashSet<TableInfo.ForeignKey> = HashSet(0)
        val _indicesImplementVehicleCoefficient: HashSet<TableInfo.Index> = HashSet(1)
        _indicesImplementVehicleCoefficient.add(TableInfo.Index("index_implement_vehicle_coefficient_implement_id_vehicle_id",
            false, listOf("implement_id", "vehicle_id"), listOf("ASC", "ASC")))
        val _infoImplementVehicleCoefficient: TableInfo =
            TableInfo("implement_vehicle_coefficient", _columnsImplementVehicleCoefficient,
            _foreignKeysImplementVehicleCoefficient, _indicesImplementVehicleCoefficient)
        val _existingImplementVehicleCoefficient: TableInfo =
            TableInfo.read(db, "implement_vehicle_coefficient")
        if (!_infoImplementVehicleCoefficient.equals(_existingImplementVehicleCoefficient)) {
          return RoomOpenHelper.ValidationResult(false,
              """
              |implement_vehicle_coefficient(com.lanvilin.datastore.model.track.ImplementVehicleCoefficient).
              | Expected:
              |""".trimMargin() + _infoImplementVehicleCoefficient + """
              |
              | Found:
              |""".trimMargin() + _existingImplementVehicleCoefficient)
        }
        // Reached only when all 18 tables matched. The message is null because a valid result has
        // nothing to report.
        return RoomOpenHelper.ValidationResult(true, null)
      }
    }, "a5b6e4a5d09ab490652514046772a2bd", "8a65e4e0b66be5ca1f67e5e1aba6d1e9")
    // The configuration takes the context, the database name from the builder and the
    // RoomOpenHelper callback. A null name gives an in-memory database under
    // SupportSQLiteOpenHelper's rules.
    val _sqliteConfig: SupportSQLiteOpenHelper.Configuration =
        SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name)
        .callback(_openCallback).build()
    // The factory comes from the builder's configuration, so whichever SQLite implementation was
    // chosen there opens the file and drives the callback above.
    val _helper: SupportSQLiteOpenHelper = config.sqliteOpenHelperFactory.create(_sqliteConfig)
    return _helper
  }

  /**
   * Creates the tracker that records which tables changed, so that queries observing them can be
   * re-run.
   */
  protected override fun createInvalidationTracker(): InvalidationTracker {
    // Both maps are empty because there are no FTS shadow tables to map to content tables and no
    // views whose base tables need watching.
    val _shadowTablesMap: HashMap<String, String> = HashMap(0)
    val _viewTables: HashMap<String, Set<String>> = HashMap(0)
    // Only writes to the tables named here reach observers. A table missing from this list could
    // change without notifying queries that read it.
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "equipment_stock",
        "equipment_settings", "asb_installation", "asb_adjustment", "dictionary_translations",
        "implements_dictionary", "translations_update_history", "ntrip_presets",
        "track_u_turn_parameters", "tram_line", "field_map_layers", "layer_legend",
        "task_field_layers", "package_features", "section", "refbook", "vehicle_refbook",
        "implement_vehicle_coefficient")
  }

  /**
   * Empties every entity table in a single transaction, then compacts the file. The table
   * definitions and room_master_table stay in place.
   */
  public override fun clearAllTables() {
    // Throws when called on the main thread, unless the builder allowed queries there.
    super.assertNotMainThread()
    // Getting the writable database opens the file if it is not open yet, and that runs the
    // create, migrate and open hooks first.
    val _db: SupportSQLiteDatabase = super.openHelper.writableDatabase
    val _supportsDeferForeignKeys: Boolean = true
    try {
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = FALSE")
      }
      // Starts the transaction. If the caller already holds one, this call nests inside it, and
      // nothing is committed until the outer transaction ends.
      super.beginTransaction()
      if (_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA defer_foreign_keys = TRUE")
      }
      // RESTRICT is checked on each statement even while checks are deferred. That is why both
      // tables that restrict deletes of equipment_stock are emptied before equipment_stock itself.
      _db.execSQL("DELETE FROM `equipment_settings`")
      _db.execSQL("DELETE FROM `asb_installation`")
      _db.execSQL("DELETE FROM `equipment_stock`")
      _db.execSQL("DELETE FROM `asb_adjustment`")
      _db.execSQL("DELETE FROM `dictionary_translations`")
      _db.execSQL("DELETE FROM `implements_dictionary`")
      _db.execSQL("DELETE FROM `translations_update_history`")
      _db.execSQL("DELETE FROM `ntrip_presets`")
      _db.execSQL("DELETE FROM `track_u_turn_parameters`")
      _db.execSQL("DELETE FROM `tram_line`")
      // Deleting the layers also removes their layer_legend rows through the cascade, so the
      // DELETE that follows may find nothing left. task_field_layers rows point at missing layers
      // until its own DELETE runs, which the deferred check allows.
      _db.execSQL("DELETE FROM `field_map_layers`")
      _db.execSQL("DELETE FROM `layer_legend`")
      _db.execSQL("DELETE FROM `task_field_layers`")
      _db.execSQL("DELETE FROM `package_features`")
      _db.execSQL("DELETE FROM `section`")
      _db.execSQL("DELETE FROM `refbook`")
      _db.execSQL("DELETE FROM `vehicle_refbook`")
      _db.execSQL("DELETE FROM `implement_vehicle_coefficient`")
      // If any DELETE above throws, this line is skipped, endTransaction rolls back, and no table
      // is cleared.
      super.setTransactionSuccessful()
    } finally {
      // Ends the transaction in every case, committing only if it was marked successful.
      super.endTransaction()
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = TRUE")
      }
      // A FULL checkpoint copies the write-ahead log back into the main file. The result cursor is
      // closed at once because only the side effect is wanted.
      _db.query("PRAGMA wal_checkpoint(FULL)").close()
      // VACUUM cannot run inside a transaction. When a caller's outer transaction is still open,
      // the vacuum is skipped and the freed pages stay in the file.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM")
      }
    }
  }

  /**
   * Maps each DAO interface to the converter classes its implementation asks for. Room checks at
   * startup that an instance of each listed converter was supplied to the builder, and fails to
   * initialize if one is missing.
   */
  protected override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> {
    val _typeConvertersMap: HashMap<Class<*>, List<Class<*>>> = HashMap()
    _typeConvertersMap.put(EquipmentStockDao::class.java, EquipmentStockDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(EquipmentSettingsDao::class.java,
        EquipmentSettingsDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(ASBInstallationDao::class.java,
        ASBInstallationDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(ASBAdjustmentDao::class.java,
        ASBAdjustmentDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(DictionaryTranslationsDao::class.java,
        DictionaryTranslationsDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(ImplementsDictionaryDao::class.java,
        ImplementsDictionaryDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(TranslationUpdateHistoryDao::class.java,
        TranslationUpdateHistoryDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(NtripProvidersDao::class.java,
        NtripProvidersDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(TrackUTurnParametersDao::class.java,
        TrackUTurnParametersDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(TramLineDao::class.java, TramLineDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(FieldMapLayersDao::class.java,
        FieldMapLayersDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(LayerLegendDao::class.java, LayerLegendDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(TaskFieldLayersDao::class.java,
        TaskFieldLayersDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(PackageFeaturesDao::class.java,
        PackageFeaturesDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(SectionDao::class.java, SectionDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(RefbookDao::class.java, RefbookDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(VehicleRefbookDao::class.java, VehicleRefbookDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(ImplementVehicleCoefficientDao::class.java,
        ImplementVehicleCoefficientDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  /**
   * The set is empty because no auto-migration declares a spec class.
   */
  public override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: HashSet<Class<out AutoMigrationSpec>> = HashSet()
    return _autoMigrationSpecsSet
  }

  /**
   * The list is empty, so any migration from an older version to 13 has to come from migrations
   * added on the builder, or from the destructive fallback that uses dropAllTables.
   */
  public override fun getAutoMigrations(autoMigrationSpecs: Map<Class<out AutoMigrationSpec>,
      AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  /**
   * Each accessor returns its lazy field's value, so repeated calls, on any thread, get the same
   * DAO object.
   */
  public override fun equipmentStockDao(): EquipmentStockDao = _equipmentStockDao.value

  public override fun equipmentSettingsDao(): EquipmentSettingsDao = _equipmentSettingsDao.value

  public override fun asbInstallationDao(): ASBInstallationDao = _aSBInstallationDao.value

  public override fun asbAdjustmentDao(): ASBAdjustmentDao = _aSBAdjustmentDao.value

  public override fun dictionaryTranslationsDao(): DictionaryTranslationsDao =
      _dictionaryTranslationsDao.value

  public override fun implementsDictionaryDao(): ImplementsDictionaryDao = _implementsDictionaryDao.value

  public override fun translationUpdateHistoryDao(): TranslationUpdateHistoryDao =
      _translationUpdateHistoryDao.value

  public override fun ntripProvidersDao(): NtripProvidersDao = _ntripProvidersDao.value

  public override fun trackUTurnParametersDao(): TrackUTurnParametersDao =
      _trackUTurnParametersDao.value

  public override fun tramLineDao(): TramLineDao = _tramLineDao.value

  public override fun fieldMapLayersDao(): FieldMapLayersDao = _fieldMapLayersDao.value

  public override fun layerLegendDao(): LayerLegendDao = _layerLegendDao.value

  public override fun taskFieldLayersDao(): TaskFieldLayersDao = _taskFieldLayersDao.value

  public override fun packageFeaturesDao(): PackageFeaturesDao = _packageFeaturesDao.value

  public override fun sectionDao(): SectionDao = _sectionDao.value

  public override fun refbookDao(): RefbookDao = _refbookDao.value

  public override fun vehicleRefbookDao(): VehicleRefbookDao = _vehicleRefbookDao.value

  public override fun implementVehicleCoefficientDao(): ImplementVehicleCoefficientDao =
      _implementVehicleCoefficientDao.value
}
