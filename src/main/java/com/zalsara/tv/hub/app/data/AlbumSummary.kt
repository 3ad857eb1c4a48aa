/*
 * Carries one bucket's id, name, item count and latest timestamp as values.
 */
package com.zalsara.tv.hub.app.data

data class AlbumSummary(
    val bucketId: String,
    val bucketName: String,
    val itemCount: Int,
    val latestTimestamp: Long,
)
