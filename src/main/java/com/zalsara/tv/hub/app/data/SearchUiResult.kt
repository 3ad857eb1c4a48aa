/*
 * Holds the media rows returned for a search, for display.
 */
package com.zalsara.tv.hub.app.data

data class SearchUiResult(
    val assets: List<MediaAssetEntity>,
)
