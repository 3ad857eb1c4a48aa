/*
 * Declares the Room database over four entity tables at schema version 5, with MediaDao as its
 * only data access object; ImgHubDatabase_Impl supplies the concrete subclass.
 */
package com.zalsara.tv.hub.app.data

import androidx.room.Database
import androidx.room.RoomDatabase

@Database(
    entities = [
        MediaAssetEntity::class,
        FavoriteAssetEntity::class,
        WallpaperHistoryEntity::class,
        WallpaperConfigEntity::class,
    ],
    version = 5,
    exportSchema = false,
)
abstract class ImgHubDatabase : RoomDatabase() {
    abstract fun mediaDao(): MediaDao
}
