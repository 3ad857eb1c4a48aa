package app.screens

import androidx.navigation.NavHostController

class AlbumDetailNavAction(
    private val navController: NavHostController,
) : (String) -> Unit {
    override fun invoke(bucketId: String) {
        // The bucket id becomes the path argument of album_detail.
        navController.navigate("album_detail/$bucketId")
    }
}
