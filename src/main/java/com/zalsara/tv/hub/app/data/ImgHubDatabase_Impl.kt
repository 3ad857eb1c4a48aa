/*
 * Implements ImgHubDatabase on Room's open-helper machinery. createOpenHelper passes
 * RoomOpenHelper a delegate that does four things: it creates and drops the four tables, checks an
 * existing file's schema column by column, and forwards lifecycle events to registered callbacks.
 * The invalidation tracker watches those same tables, and clearAllTables empties them in one
 * transaction. mediaDao hands out a single lazily built MediaDao_Impl. The SQL in createAllTables,
 * the expected TableInfo in onValidateSchema, the entity classes and the @Database version must
 * all agree, or opening an existing file fails validation.
 */
package com.zalsara.tv.hub.app.data

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import androidx.room.RoomOpenHelper
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper

@Suppress("CAST_NEVER_SUCCEEDS", "PrivatePropertyName", "REDUNDANT_PROJECTION", "RemoveRedundantQualifierName", "UNCHECKED_CAST", "UnusedImport", "UNUSED_ANONYMOUS_PARAMETER")
class ImgHubDatabase_Impl : ImgHubDatabase() {
  /**
   * Kotlin's default lazy mode is synchronized, so concurrent first calls to mediaDao() still
   * share one MediaDao_Impl per database instance.
   */
  private val _mediaDao: Lazy<MediaDao> = lazy {
    MediaDao_Impl(this)
  }

  /**
   * Builds the delegate below, wraps it in RoomOpenHelper together with the identity hash, and
   * asks the configured factory for a helper. The file is not opened here; the delegate runs only
   * when the helper first opens the database.
   */
  override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
    // The 5 passed to Delegate must match version = 5 on ImgHubDatabase. RoomOpenHelper compares
    // it with the file's stored version to choose between creating, migrating or just opening.
    val _openCallback: SupportSQLiteOpenHelper.Callback = RoomOpenHelper(config, object :
        RoomOpenHelper.Delegate(5) {
      // Runs only for a brand-new file. IF NOT EXISTS keeps a repeat call harmless. Kotlin Boolean
      // fields such as isScreenshot are stored as INTEGER, because SQLite has no boolean type.
      public override fun createAllTables(db: SupportSQLiteDatabase) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `media_asset` (`id` INTEGER NOT NULL, `uri` TEXT NOT NULL, `type` TEXT NOT NULL, `bucketId` TEXT NOT NULL, `bucketName` TEXT NOT NULL, `displayName` TEXT NOT NULL, `mimeType` TEXT NOT NULL, `width` INTEGER NOT NULL, `height` INTEGER NOT NULL, `durationMs` INTEGER NOT NULL, `dateTaken` INTEGER NOT NULL, `dateAdded` INTEGER NOT NULL, `sizeBytes` INTEGER NOT NULL, `isScreenshot` INTEGER NOT NULL, `isSensitive` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        db.execSQL("CREATE TABLE IF NOT EXISTS `favorite_asset` (`mediaId` INTEGER NOT NULL, `dateFavorited` INTEGER NOT NULL, PRIMARY KEY(`mediaId`))")
        db.execSQL("CREATE TABLE IF NOT EXISTS `wallpaper_history` (`mediaId` INTEGER NOT NULL, `dateApplied` INTEGER NOT NULL, PRIMARY KEY(`mediaId`))")
        db.execSQL("CREATE TABLE IF NOT EXISTS `wallpaper_config` (`id` INTEGER NOT NULL, `videoUri` TEXT NOT NULL, `isMuted` INTEGER NOT NULL, `isLooping` INTEGER NOT NULL, `playbackSpeed` REAL NOT NULL, `target` TEXT NOT NULL, `dateSet` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        // room_master_table holds one row whose identity_hash RoomOpenHelper checks on later
        // opens. INSERT OR REPLACE keeps exactly one row even if creation runs again.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '4736d42e8f79536eb1c1b21c6df8b5ec')")
      }

      // Drops every entity table, then notifies callbacks of the destructive migration. Callbacks
      // see the empty database, not the old data.
      public override fun dropAllTables(db: SupportSQLiteDatabase) {
        db.execSQL("DROP TABLE IF EXISTS `media_asset`")
        db.execSQL("DROP TABLE IF EXISTS `favorite_asset`")
        db.execSQL("DROP TABLE IF EXISTS `wallpaper_history`")
        db.execSQL("DROP TABLE IF EXISTS `wallpaper_config`")
        // mCallbacks is null when no RoomDatabase.Callback was registered, so each notifier checks
        // before looping.
        val _callbacks: List<RoomDatabase.Callback>? = mCallbacks
        if (_callbacks != null) {
          for (_callback in _callbacks) {
            _callback.onDestructiveMigration(db)
          }
        }
      }

      // Called after createAllTables on a new file, so callbacks can seed rows into tables that
      // already exist.
      public override fun onCreate(db: SupportSQLiteDatabase) {
        val _callbacks: List<RoomDatabase.Callback>? = mCallbacks
        if (_callbacks != null) {
          for (_callback in _callbacks) {
            _callback.onCreate(db)
          }
        }
      }

      public override fun onOpen(db: SupportSQLiteDatabase) {
        // mDatabase must be set before the invalidation tracker is initialised, and both before
        // user callbacks run. That way a callback that queries or observes sees a fully wired
        // database.
        mDatabase = db
        internalInitInvalidationTracker(db)
        val _callbacks: List<RoomDatabase.Callback>? = mCallbacks
        if (_callbacks != null) {
          for (_callback in _callbacks) {
            _callback.onOpen(db)
          }
        }
      }

      // Removes any FTS sync triggers before migrations alter tables.
      public override fun onPreMigrate(db: SupportSQLiteDatabase) {
        dropFtsSyncTriggers(db)
      }

      // Nothing to restore after migration, because no FTS or view objects are declared.
      public override fun onPostMigrate(db: SupportSQLiteDatabase) {
      }

      // Compares the expected shape of each table with what the file actually contains. Tables are
      // checked in declaration order, and the first mismatch returns false with an Expected/Found
      // message naming the entity class.
      public override fun onValidateSchema(db: SupportSQLiteDatabase): RoomOpenHelper.ValidationResult {
        // The initial capacity of 15 equals the number of media_asset columns put below.
        val _columnsMediaAsset: HashMap<String, TableInfo.Column> = HashMap(15)
        // The arguments are name, SQL type, not-null, primary-key position, default and origin.
        // For example, id is INTEGER, not null, at key position 1, while every other column has
        // position 0 because it is outside the key.
        _columnsMediaAsset.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMediaAsset.put("uri", TableInfo.Column("uri", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMediaAsset.put("type", TableInfo.Column("type", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMediaAsset.put("bucketId", TableInfo.Column("bucketId", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMediaAsset.put("bucketName", TableInfo.Column("bucketName", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMediaAsset.put("displayName", TableInfo.Column("displayName", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMediaAsset.put("mimeType", TableInfo.Column("mimeType", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMediaAsset.put("width", TableInfo.Column("width", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMediaAsset.put("height", TableInfo.Column("height", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMediaAsset.put("durationMs", TableInfo.Column("durationMs", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMediaAsset.put("dateTaken", TableInfo.Column("dateTaken", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMediaAsset.put("dateAdded", TableInfo.Column("dateAdded", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMediaAsset.put("sizeBytes", TableInfo.Column("sizeBytes", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMediaAsset.put("isScreenshot", TableInfo.Column("isScreenshot", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMediaAsset.put("isSensitive", TableInfo.Column("isSensitive", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        // The empty sets declare that media_asset has no foreign keys and no indices.
        val _foreignKeysMediaAsset: HashSet<TableInfo.ForeignKey> = HashSet(0)
        val _indicesMediaAsset: HashSet<TableInfo.Index> = HashSet(0)
        val _infoMediaAsset: TableInfo = TableInfo("media_asset", _columnsMediaAsset,
            _foreignKeysMediaAsset, _indicesMediaAsset)
        // read inspects the live table in db, so any column added, renamed or retyped without a
        // migration shows up as inequality here.
        val _existingMediaAsset: TableInfo = read(db, "media_asset")
        if (!_infoMediaAsset.equals(_existingMediaAsset)) {
          return RoomOpenHelper.ValidationResult(false, """
              |media_asset(com.zalsara.tv.hub.app.data.MediaAssetEntity).
              | Expected:
              |""".trimMargin() + _infoMediaAsset + """
              |
              | Found:
              |""".trimMargin() + _existingMediaAsset)
        }
        // favorite_asset expects exactly mediaId as the sole key column plus dateFavorited, both
        // non-null integers.
        val _columnsFavoriteAsset: HashMap<String, TableInfo.Column> = HashMap(2)
        _columnsFavoriteAsset.put("mediaId", TableInfo.Column("mediaId", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsFavoriteAsset.put("dateFavorited", TableInfo.Column("dateFavorited", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysFavoriteAsset: HashSet<TableInfo.ForeignKey> = HashSet(0)
        val _indicesFavoriteAsset: HashSet<TableInfo.Index> = HashSet(0)
        val _infoFavoriteAsset: TableInfo = TableInfo("favorite_asset", _columnsFavoriteAsset,
            _foreignKeysFavoriteAsset, _indicesFavoriteAsset)
        val _existingFavoriteAsset: TableInfo = read(db, "favorite_asset")
        if (!_infoFavoriteAsset.equals(_existingFavoriteAsset)) {
          return RoomOpenHelper.ValidationResult(false, """
              |favorite_asset(com.zalsara.tv.hub.app.data.FavoriteAssetEntity).
              | Expected:
              |""".trimMargin() + _infoFavoriteAsset + """
              |
              | Found:
              |""".trimMargin() + _existingFavoriteAsset)
        }
        // wallpaper_history has the same two-column shape as favorite_asset: a mediaId key and a
        // timestamp.
        val _columnsWallpaperHistory: HashMap<String, TableInfo.Column> = HashMap(2)
        _columnsWallpaperHistory.put("mediaId", TableInfo.Column("mediaId", "INTEGER", true, 1,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWallpaperHistory.put("dateApplied", TableInfo.Column("dateApplied", "INTEGER", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysWallpaperHistory: HashSet<TableInfo.ForeignKey> = HashSet(0)
        val _indicesWallpaperHistory: HashSet<TableInfo.Index> = HashSet(0)
        val _infoWallpaperHistory: TableInfo = TableInfo("wallpaper_history", _columnsWallpaperHistory,
            _foreignKeysWallpaperHistory, _indicesWallpaperHistory)
        val _existingWallpaperHistory: TableInfo = read(db, "wallpaper_history")
        if (!_infoWallpaperHistory.equals(_existingWallpaperHistory)) {
          return RoomOpenHelper.ValidationResult(false, """
              |wallpaper_history(com.zalsara.tv.hub.app.data.WallpaperHistoryEntity).
              | Expected:
              |""".trimMargin() + _infoWallpaperHistory + """
              |
              | Found:
              |""".trimMargin() + _existingWallpaperHistory)
        }
        // wallpaper_config has seven columns, matching the capacity of 7, with an integer id as
        // its single-column key.
        val _columnsWallpaperConfig: HashMap<String, TableInfo.Column> = HashMap(7)
        _columnsWallpaperConfig.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsWallpaperConfig.put("videoUri", TableInfo.Column("videoUri", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsWallpaperConfig.put("isMuted", TableInfo.Column("isMuted", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsWallpaperConfig.put("isLooping", TableInfo.Column("isLooping", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        // playbackSpeed is the only REAL column, so a Float or Double field maps here. Changing it
        // to INTEGER in the entity would fail this check.
        _columnsWallpaperConfig.put("playbackSpeed", TableInfo.Column("playbackSpeed", "REAL", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWallpaperConfig.put("target", TableInfo.Column("target", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsWallpaperConfig.put("dateSet", TableInfo.Column("dateSet", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysWallpaperConfig: HashSet<TableInfo.ForeignKey> = HashSet(0)
        val _indicesWallpaperConfig: HashSet<TableInfo.Index> = HashSet(0)
        val _infoWallpaperConfig: TableInfo = TableInfo("wallpaper_config", _columnsWallpaperConfig,
            _foreignKeysWallpaperConfig, _indicesWallpaperConfig)
        val _existingWallpaperConfig: TableInfo = read(db, "wallpaper_config")
        if (!_infoWallpaperConfig.equals(_existingWallpaperConfig)) {
          return RoomOpenHelper.ValidationResult(false, """
              |wallpaper_config(com.zalsara.tv.hub.app.data.WallpaperConfigEntity).
              | Expected:
              |""".trimMargin() + _infoWallpaperConfig + """
              |
              | Found:
              |""".trimMargin() + _existingWallpaperConfig)
        }
        // Reached only when all four tables matched, and the null message signals success.
        return RoomOpenHelper.ValidationResult(true, null)
      }
    }, "4736d42e8f79536eb1c1b21c6df8b5ec", "b7a61ef1e50329cefe0501e998c3404b")
    // config.name becomes the SQLite file name; SupportSQLiteOpenHelper treats a null name as an
    // in-memory database. The callback ties the RoomOpenHelper above to every open.
    val _sqliteConfig: SupportSQLiteOpenHelper.Configuration =
        SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name)
        .callback(_openCallback).build()
    // The factory comes from the builder configuration, so the SQLite implementation can be
    // swapped without touching this class.
    val _helper: SupportSQLiteOpenHelper = config.sqliteOpenHelperFactory.create(_sqliteConfig)
    return _helper
  }

  /**
   * No FTS shadow tables or views exist, so both maps stay empty. The four names must match the
   * entity table names, or writes to a missing one would not notify observers.
   */
  override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: HashMap<String, String> = HashMap()
    val _viewTables: HashMap<String, Set<String>> = HashMap()
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "media_asset", "favorite_asset",
        "wallpaper_history", "wallpaper_config")
  }

  /**
   * Deletes rows from every table but keeps the schema and the identity row.
   */
  public override fun clearAllTables() {
    // Throws on the main thread unless main-thread queries were allowed, because the deletes and
    // VACUUM below block.
    super.assertNotMainThread()
    val _db: SupportSQLiteDatabase = super.openHelper.writableDatabase
    try {
      // All four DELETEs share one transaction, so a failure midway leaves every table as it was.
      super.beginTransaction()
      _db.execSQL("DELETE FROM `media_asset`")
      _db.execSQL("DELETE FROM `favorite_asset`")
      _db.execSQL("DELETE FROM `wallpaper_history`")
      _db.execSQL("DELETE FROM `wallpaper_config`")
      // Without this call, endTransaction rolls back the deletes.
      super.setTransactionSuccessful()
    } finally {
      // The finally block runs even when a DELETE threw. So the checkpoint and the VACUUM attempt
      // below also follow a rolled-back clear.
      super.endTransaction()
      // A full checkpoint copies write-ahead-log pages into the main file, so VACUUM next works on
      // the current contents. The cursor is closed at once because only the side effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close()
      // SQLite rejects VACUUM inside a transaction, so it is skipped while an outer transaction is
      // still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM")
      }
    }
  }

  /**
   * Lists the converters MediaDao_Impl needs, so Room can check they were supplied when the
   * database was built.
   */
  protected override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> {
    val _typeConvertersMap: HashMap<Class<*>, List<Class<*>>> = HashMap()
    _typeConvertersMap.put(MediaDao::class.java, MediaDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  /**
   * No auto-migration specs are declared, so the set is empty.
   */
  public override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: HashSet<Class<out AutoMigrationSpec>> = HashSet()
    return _autoMigrationSpecsSet
  }

  /**
   * Returns an empty list, so any upgrade from an older version relies on migrations given to the
   * builder.
   */
  public override fun getAutoMigrations(autoMigrationSpecs: Map<Class<out AutoMigrationSpec>,
      AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  /**
   * The first call builds the DAO, and later calls return the same instance.
   */
  public override fun mediaDao(): MediaDao = _mediaDao.value
}
