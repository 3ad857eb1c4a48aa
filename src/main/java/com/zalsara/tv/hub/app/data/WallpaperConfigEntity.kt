/*
 * Stores one wallpaper video setup as a Room row with playback options.
 */
package com.zalsara.tv.hub.app.data

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Rows built without an id all share primary key 0.
 */
@Entity(tableName = "wallpaper_config")
data class WallpaperConfigEntity(
    @PrimaryKey val id: Int = 0,
    val videoUri: String,
    val isMuted: Boolean = true,
    val isLooping: Boolean = true,
    val playbackSpeed: Float = 1.0f,
    val target: String = "home",
    val dateSet: Long = System.currentTimeMillis()
)
