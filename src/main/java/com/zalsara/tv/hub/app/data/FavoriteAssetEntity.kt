/*
 * A Room row in favorite_asset keyed by mediaId, so each media item is favorited at most once; the
 * timestamp defaults to construction time.
 */
package com.zalsara.tv.hub.app.data

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "favorite_asset")
data class FavoriteAssetEntity(
    @PrimaryKey val mediaId: Long,
    val dateFavorited: Long = System.currentTimeMillis(),
)
