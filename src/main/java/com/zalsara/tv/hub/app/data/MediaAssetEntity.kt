/*
 * Room entity for the media_asset table; each row holds one scanned media item, with times in
 * milliseconds and two flags derived from its names.
 */
package com.zalsara.tv.hub.app.data

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "media_asset")
data class MediaAssetEntity(
    @PrimaryKey val id: Long,
    val uri: String,
    val type: String,
    val bucketId: String,
    val bucketName: String,
    val displayName: String,
    val mimeType: String,
    val width: Int,
    val height: Int,
    val durationMs: Long,
    val dateTaken: Long,
    val dateAdded: Long,
    val sizeBytes: Long,
    val isScreenshot: Boolean,
    val isSensitive: Boolean,
)
