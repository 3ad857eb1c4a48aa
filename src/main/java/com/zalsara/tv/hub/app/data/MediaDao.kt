/*
 * Room data access for the media_asset, favorite_asset, wallpaper_history and wallpaper_config
 * tables. Flow methods re-emit whenever their tables change, and the suspend snapshot methods read
 * once. MediaScanner output reaches media_asset through replaceAll.
 */
package com.zalsara.tv.hub.app.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import kotlinx.coroutines.flow.Flow

@Dao
interface MediaDao {
    /**
     * Groups on bucketId and bucketName together, so one bucketId seen with two names gives two
     * albums. latestTimestamp is the newest dateTaken per album, and ties are ordered by name.
     */
    @Query(
        """
        SELECT bucketId, bucketName, COUNT(*) AS itemCount, MAX(dateTaken) AS latestTimestamp
        FROM media_asset
        GROUP BY bucketId, bucketName
        ORDER BY latestTimestamp DESC, bucketName ASC
        """
    )
    fun observeAlbums(): Flow<List<AlbumSummary>>

    @Query("SELECT * FROM media_asset ORDER BY dateTaken DESC")
    fun observeAssets(): Flow<List<MediaAssetEntity>>

    @Query("SELECT * FROM media_asset ORDER BY dateTaken DESC")
    suspend fun getAssetsSnapshot(): List<MediaAssetEntity>

    @Query("SELECT mediaId FROM favorite_asset ORDER BY dateFavorited DESC")
    fun observeFavoriteIds(): Flow<List<Long>>

    @Query("SELECT mediaId FROM favorite_asset ORDER BY dateFavorited DESC")
    suspend fun getFavoriteIdsSnapshot(): List<Long>

    @Query("SELECT COUNT(*) FROM favorite_asset")
    suspend fun getFavoriteCount(): Int

    /**
     * Only the 20 newest ids are emitted, while getWallpaperHistoryCount counts every row.
     */
    @Query("SELECT mediaId FROM wallpaper_history ORDER BY dateApplied DESC LIMIT 20")
    fun observeWallpaperHistoryIds(): Flow<List<Long>>

    @Query("SELECT COUNT(*) FROM wallpaper_history")
    suspend fun getWallpaperHistoryCount(): Int

    /**
     * REPLACE on the id primary key overwrites an existing row instead of failing, so rescanning
     * the same item updates it.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertAssets(entities: List<MediaAssetEntity>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertFavorite(entity: FavoriteAssetEntity)

    @Query("DELETE FROM favorite_asset WHERE mediaId = :id")
    suspend fun deleteFavorite(id: Long)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertWallpaperHistory(entity: WallpaperHistoryEntity)

    @Query("DELETE FROM wallpaper_history WHERE mediaId = :id")
    suspend fun deleteWallpaperHistory(id: Long)

    /**
     * The 'video' and 'image' literals must match the type string MediaScanner.query stores;
     * scanAllMedia passes only "video".
     */
    @Query("SELECT COUNT(*) FROM media_asset WHERE type = 'video'")
    suspend fun getVideoCount(): Int

    @Query("SELECT COUNT(*) FROM media_asset WHERE type = 'image'")
    suspend fun getImageCount(): Int

    /**
     * Config is kept as one row with id 0; this returns null until setWallpaperConfig has written
     * one.
     */
    @Query("SELECT * FROM wallpaper_config WHERE id = 0")
    suspend fun getWallpaperConfig(): WallpaperConfigEntity?

    @Query("SELECT * FROM wallpaper_config WHERE id = 0")
    fun observeWallpaperConfig(): Flow<WallpaperConfigEntity?>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun setWallpaperConfig(entity: WallpaperConfigEntity)

    /**
     * SQLite yields 0 or 1 from EXISTS, and Room maps it to false or true.
     */
    @Query("SELECT EXISTS(SELECT 1 FROM favorite_asset WHERE mediaId = :id LIMIT 1)")
    suspend fun isFavorite(id: Long): Boolean

    @Query("DELETE FROM media_asset")
    suspend fun clearAll()

    /**
     * The transaction keeps observers from ever seeing the empty table between the two calls, and
     * a failing insert rolls back the delete.
     */
    @Transaction
    suspend fun replaceAll(assets: List<MediaAssetEntity>) {
        clearAll()
        upsertAssets(assets)
    }
}
