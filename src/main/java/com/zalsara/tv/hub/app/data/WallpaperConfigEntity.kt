package com.zalsara.tv.hub.app.data

/**
 * dateSet defaults to epoch millis taken at construction, and copy() keeps that original value.
 */
data class WallpaperConfigEntity(
    val id: Int = 0,
    val videoUri: String,
    val isMuted: Boolean = true,
    val isLooping: Boolean = true,
    val playbackSpeed: Float = 1.0f,
    val target: String = "home",
    val dateSet: Long = System.currentTimeMillis()
)
