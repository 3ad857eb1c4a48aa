/*
 * Implements MediaDao against the Room database. One insertion adapter per table binds entity
 * fields to the positional ? marks of its INSERT OR REPLACE. Four helpers carry every query. read
 * runs SQL and maps the cursor, observe turns a query into a Flow tied to one table, fetch runs it
 * once off the caller's thread, and write wraps changes in a transaction. The cursor mappers turn
 * rows back into entities; booleans are stored as 1 or 0 and read back as non-zero.
 */
package com.zalsara.tv.hub.app.data

import android.database.Cursor
import androidx.room.CoroutinesRoom
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import androidx.room.withTransaction
import androidx.sqlite.db.SimpleSQLiteQuery
import androidx.sqlite.db.SupportSQLiteStatement
import kotlinx.coroutines.flow.Flow

/**
 * Written by hand on the Room runtime, as the annotation processor would, against the tables that
 * ImgHubDatabase_Impl creates. The SQL is the same as in the MediaDao annotations.
 */
@Suppress("ClassName")
class MediaDao_Impl(private val db: RoomDatabase) : MediaDao {
    /**
     * bind must follow the column order of createQuery exactly: field n goes to index n, from id
     * at 1 to isSensitive at 15.
     */
    private val assetInsert = object : EntityInsertionAdapter<MediaAssetEntity>(db) {
        override fun createQuery() = "INSERT OR REPLACE INTO `media_asset` (`id`,`uri`,`type`,`bucketId`,`bucketName`,`displayName`,`mimeType`,`width`,`height`,`durationMs`,`dateTaken`,`dateAdded`,`sizeBytes`,`isScreenshot`,`isSensitive`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

        override fun bind(statement: SupportSQLiteStatement, entity: MediaAssetEntity) {
            statement.bindLong(1, entity.id)
            statement.bindString(2, entity.uri)
            statement.bindString(3, entity.type)
            statement.bindString(4, entity.bucketId)
            statement.bindString(5, entity.bucketName)
            statement.bindString(6, entity.displayName)
            statement.bindString(7, entity.mimeType)
            statement.bindLong(8, entity.width.toLong())
            statement.bindLong(9, entity.height.toLong())
            statement.bindLong(10, entity.durationMs)
            statement.bindLong(11, entity.dateTaken)
            statement.bindLong(12, entity.dateAdded)
            statement.bindLong(13, entity.sizeBytes)
            // Booleans become 1 or 0; assets() turns any non-zero value back into true.
            statement.bindLong(14, if (entity.isScreenshot) 1L else 0L)
            statement.bindLong(15, if (entity.isSensitive) 1L else 0L)
        }
    }

    /**
     * OR REPLACE turns a key conflict into an overwrite, so inserting the same favorite twice is
     * not an error.
     */
    private val favoriteInsert = object : EntityInsertionAdapter<FavoriteAssetEntity>(db) {
        override fun createQuery() = "INSERT OR REPLACE INTO `favorite_asset` (`mediaId`,`dateFavorited`) VALUES (?,?)"

        override fun bind(statement: SupportSQLiteStatement, entity: FavoriteAssetEntity) {
            statement.bindLong(1, entity.mediaId)
            statement.bindLong(2, entity.dateFavorited)
        }
    }

    /**
     * A repeated history entry is replaced in the same way; observeWallpaperHistoryIds reads only
     * the 20 newest rows.
     */
    private val historyInsert = object : EntityInsertionAdapter<WallpaperHistoryEntity>(db) {
        override fun createQuery() = "INSERT OR REPLACE INTO `wallpaper_history` (`mediaId`,`dateApplied`) VALUES (?,?)"

        override fun bind(statement: SupportSQLiteStatement, entity: WallpaperHistoryEntity) {
            statement.bindLong(1, entity.mediaId)
            statement.bindLong(2, entity.dateApplied)
        }
    }

    private val configInsert = object : EntityInsertionAdapter<WallpaperConfigEntity>(db) {
        // The row's id is bound from the entity, but CONFIG_SQL reads only the row with id 0.
        override fun createQuery() = "INSERT OR REPLACE INTO `wallpaper_config` (`id`,`videoUri`,`isMuted`,`isLooping`,`playbackSpeed`,`target`,`dateSet`) VALUES (?,?,?,?,?,?,?)"

        override fun bind(statement: SupportSQLiteStatement, entity: WallpaperConfigEntity) {
            statement.bindLong(1, entity.id.toLong())
            statement.bindString(2, entity.videoUri)
            statement.bindLong(3, if (entity.isMuted) 1L else 0L)
            statement.bindLong(4, if (entity.isLooping) 1L else 0L)
            // The Float is widened to a Double for binding; config() reads it back with getFloat.
            statement.bindDouble(5, entity.playbackSpeed.toDouble())
            statement.bindString(6, entity.target)
            statement.bindLong(7, entity.dateSet)
        }
    }

    /**
     * Passing false for copying keeps the live cursor, and use closes it once reader returns, so a
     * reader must finish with the cursor and must not keep it.
     */
    private fun <T> read(sql: String, args: Array<out Any?>, reader: (Cursor) -> T): T =
        query(db, SimpleSQLiteQuery(sql, args), false, null).use(reader)

    // The flow runs the query again each time the invalidation tracker reports a change in table.
    private fun <T> observe(table: String, sql: String, reader: (Cursor) -> T): Flow<T> =
        CoroutinesRoom.createFlow(db, false, arrayOf(table)) { read(sql, emptyArray(), reader) }

    /**
     * A one-shot read outside a transaction; args are bound to the ? marks in order.
     */
    private suspend fun <T> fetch(sql: String, vararg args: Any?, reader: (Cursor) -> T): T =
        CoroutinesRoom.execute(db, false) { read(sql, args, reader) }

    // Writes commit in their own transaction, after which observers of the touched table re-query.
    private suspend fun write(block: () -> Unit) =
        CoroutinesRoom.execute(db, true) { db.runInTransaction(Runnable(block)) }

    /**
     * Binds id to the single ? mark. A statement that matches no row changes nothing and raises no
     * error.
     */
    private suspend fun update(sql: String, id: Long) = write {
        db.compileStatement(sql).use { statement ->
            statement.bindLong(1, id)
            statement.executeUpdateDelete()
        }
    }

    /**
     * Reads column 0 of every row; an empty cursor gives an empty list.
     */
    private fun longs(cursor: Cursor): List<Long> =
        buildList { while (cursor.moveToNext()) add(cursor.getLong(0)) }

    /**
     * First row, column 0, or 0 when there are no rows. For COUNT(*) this is the row count, and
     * for EXISTS it is 0 or 1.
     */
    private fun count(cursor: Cursor): Int = if (cursor.moveToFirst()) cursor.getInt(0) else 0

    /**
     * Column indexes are looked up once before the loop. A missing column throws, so the SQL must
     * select every entity column, as SELECT * does.
     */
    private fun assets(cursor: Cursor): List<MediaAssetEntity> {
        val columns = listOf("id", "uri", "type", "bucketId", "bucketName", "displayName", "mimeType", "width",
            "height", "durationMs", "dateTaken", "dateAdded", "sizeBytes", "isScreenshot", "isSensitive")
            .map { getColumnIndexOrThrow(cursor, it) }
        return buildList {
            while (cursor.moveToNext()) {
                add(MediaAssetEntity(
                    id = cursor.getLong(columns[0]),
                    uri = cursor.getString(columns[1]),
                    type = cursor.getString(columns[2]),
                    bucketId = cursor.getString(columns[3]),
                    bucketName = cursor.getString(columns[4]),
                    displayName = cursor.getString(columns[5]),
                    mimeType = cursor.getString(columns[6]),
                    width = cursor.getInt(columns[7]),
                    height = cursor.getInt(columns[8]),
                    durationMs = cursor.getLong(columns[9]),
                    dateTaken = cursor.getLong(columns[10]),
                    dateAdded = cursor.getLong(columns[11]),
                    sizeBytes = cursor.getLong(columns[12]),
                    isScreenshot = cursor.getInt(columns[13]) != 0,
                    isSensitive = cursor.getInt(columns[14]) != 0,
                ))
            }
        }
    }

    /**
     * Column names come from the aliases in ALBUMS_SQL, and each one is looked up again for every
     * row.
     */
    private fun albums(cursor: Cursor): List<AlbumSummary> = buildList {
        while (cursor.moveToNext()) {
            add(AlbumSummary(
                bucketId = cursor.getString(getColumnIndexOrThrow(cursor, "bucketId")),
                bucketName = cursor.getString(getColumnIndexOrThrow(cursor, "bucketName")),
                itemCount = cursor.getInt(getColumnIndexOrThrow(cursor, "itemCount")),
                latestTimestamp = cursor.getLong(getColumnIndexOrThrow(cursor, "latestTimestamp")),
            ))
        }
    }

    /**
     * Only the first row is read; an empty result gives null rather than an exception.
     */
    private fun config(cursor: Cursor): WallpaperConfigEntity? {
        if (!cursor.moveToFirst()) return null
        return WallpaperConfigEntity(
            id = cursor.getInt(getColumnIndexOrThrow(cursor, "id")),
            videoUri = cursor.getString(getColumnIndexOrThrow(cursor, "videoUri")),
            isMuted = cursor.getInt(getColumnIndexOrThrow(cursor, "isMuted")) != 0,
            isLooping = cursor.getInt(getColumnIndexOrThrow(cursor, "isLooping")) != 0,
            playbackSpeed = cursor.getFloat(getColumnIndexOrThrow(cursor, "playbackSpeed")),
            target = cursor.getString(getColumnIndexOrThrow(cursor, "target")),
            dateSet = cursor.getLong(getColumnIndexOrThrow(cursor, "dateSet")),
        )
    }

    /**
     * Both album and asset flows watch media_asset, so any asset write re-runs both queries.
     */
    override fun observeAlbums(): Flow<List<AlbumSummary>> = observe("media_asset", ALBUMS_SQL, ::albums)

    override fun observeAssets(): Flow<List<MediaAssetEntity>> = observe("media_asset", ASSETS_SQL, ::assets)

    /**
     * Same SQL and mapper as observeAssets, returned once instead of as a flow.
     */
    override suspend fun getAssetsSnapshot(): List<MediaAssetEntity> = fetch(ASSETS_SQL, reader = ::assets)

    override fun observeFavoriteIds(): Flow<List<Long>> = observe("favorite_asset", FAVORITE_IDS_SQL, ::longs)

    override suspend fun getFavoriteIdsSnapshot(): List<Long> = fetch(FAVORITE_IDS_SQL, reader = ::longs)

    override suspend fun getFavoriteCount(): Int = fetch("SELECT COUNT(*) FROM favorite_asset", reader = ::count)

    /**
     * Only the 20 newest ids by dateApplied are emitted, while getWallpaperHistoryCount counts
     * every row.
     */
    override fun observeWallpaperHistoryIds(): Flow<List<Long>> =
        observe("wallpaper_history", "SELECT mediaId FROM wallpaper_history ORDER BY dateApplied DESC LIMIT 20", ::longs)

    override suspend fun getWallpaperHistoryCount(): Int =
        fetch("SELECT COUNT(*) FROM wallpaper_history", reader = ::count)

    /**
     * The whole list is inserted in one transaction, so observers re-query once per call; an empty
     * list inserts nothing.
     */
    override suspend fun upsertAssets(entities: List<MediaAssetEntity>) = write { assetInsert.insert(entities) }

    override suspend fun insertFavorite(entity: FavoriteAssetEntity) = write { favoriteInsert.insert(entity) }

    override suspend fun deleteFavorite(id: Long) = update("DELETE FROM favorite_asset WHERE mediaId = ?", id)

    override suspend fun insertWallpaperHistory(entity: WallpaperHistoryEntity) =
        write { historyInsert.insert(entity) }

    override suspend fun deleteWallpaperHistory(id: Long) =
        update("DELETE FROM wallpaper_history WHERE mediaId = ?", id)

    /**
     * type is compared exactly, so a row whose type is neither 'video' nor 'image' is counted by
     * neither method.
     */
    override suspend fun getVideoCount(): Int =
        fetch("SELECT COUNT(*) FROM media_asset WHERE type = 'video'", reader = ::count)

    override suspend fun getImageCount(): Int =
        fetch("SELECT COUNT(*) FROM media_asset WHERE type = 'image'", reader = ::count)

    override suspend fun getWallpaperConfig(): WallpaperConfigEntity? = fetch(CONFIG_SQL, reader = ::config)

    override fun observeWallpaperConfig(): Flow<WallpaperConfigEntity?> =
        observe("wallpaper_config", CONFIG_SQL, ::config)

    /**
     * Replaces the stored row through OR REPLACE; only an entity with id 0 becomes visible to
     * getWallpaperConfig.
     */
    override suspend fun setWallpaperConfig(entity: WallpaperConfigEntity) = write { configInsert.insert(entity) }

    /**
     * EXISTS yields 0 or 1 in the first column. For example, a favorited id gives 1, count returns
     * 1, and the result is true.
     */
    override suspend fun isFavorite(id: Long): Boolean =
        fetch("SELECT EXISTS(SELECT 1 FROM favorite_asset WHERE mediaId = ? LIMIT 1)", id) { count(it) != 0 }

    /**
     * Only media_asset is emptied; favorites, history and wallpaper config rows remain.
     */
    override suspend fun clearAll() = write {
        db.compileStatement("DELETE FROM media_asset").use { it.executeUpdateDelete() }
    }

    // The @Transaction of the interface's default body: clear and insert share one transaction.
    override suspend fun replaceAll(assets: List<MediaAssetEntity>) = db.withTransaction { super.replaceAll(assets) }

    /**
     * Shared SQL, so each observe and fetch pair reads the same query.
     */
    companion object {
        private const val ASSETS_SQL = "SELECT * FROM media_asset ORDER BY dateTaken DESC"
        private const val FAVORITE_IDS_SQL = "SELECT mediaId FROM favorite_asset ORDER BY dateFavorited DESC"
        private const val CONFIG_SQL = "SELECT * FROM wallpaper_config WHERE id = 0"
        /**
         * One row per bucket. For example, three assets in one bucket with dateTaken 5, 9 and 7
         * give itemCount 3 and latestTimestamp 9; buckets with equal latest times are sorted by
         * name.
         */
        private const val ALBUMS_SQL = "SELECT bucketId, bucketName, COUNT(*) AS itemCount, " +
            "MAX(dateTaken) AS latestTimestamp FROM media_asset GROUP BY bucketId, bucketName " +
            "ORDER BY latestTimestamp DESC, bucketName ASC"

        // No type converters: every column maps to a plain SQLite type.
        fun getRequiredConverters(): List<Class<*>> = emptyList()
    }
}
