/*
 * Holds counts of videos, favorites and wallpaper history entries, with history defaulting to
 * zero.
 */
package com.zalsara.tv.hub.app.data

data class AppStats(
    val videoCount: Int,
    val favoriteCount: Int,
    val wallpaperHistoryCount: Int = 0,
)
