package com.zalsara.tv.hub.app.data

/**
 * dateApplied defaults to epoch millis taken when this entry is constructed.
 */
data class WallpaperHistoryEntity(
    val mediaId: Long,
    val dateApplied: Long = System.currentTimeMillis()
)
