/*
 * Turns a count-card index into an album-detail route whose last path segment names the
 * collection, then navigates there.
 */
package app.screens

import androidx.navigation.NavController

/**
 * Opens the collection of a my-screen count card in album detail: 0 favourites, 1 wallpaper
 * history, any other index the recently viewed videos.
 */
class OpenCollectionAction(
    private val navigator: NavController,
) : (Int) -> Unit {
    override fun invoke(index: Int) {
        val collection = when (index) {
            0 -> "favorites"
            1 -> "history_wallpaper"
            else -> "recent"
        }
        // For example, index 1 navigates to album_detail/history_wallpaper, and index 5 goes to
        // album_detail/recent.
        navigator.navigate("album_detail/$collection")
    }
}
