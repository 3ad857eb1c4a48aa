/*
 * Room row recording when a media item was applied as wallpaper, keyed by its mediaId.
 */
package com.zalsara.tv.hub.app.data

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "wallpaper_history")
data class WallpaperHistoryEntity(
    @PrimaryKey val mediaId: Long,
    val dateApplied: Long = System.currentTimeMillis()
)
