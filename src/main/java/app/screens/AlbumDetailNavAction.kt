/*
 * Navigates to the album detail route for the given bucket id, so it can be passed wherever a
 * (String) -> Unit callback is expected.
 */
package app.screens

import androidx.navigation.NavController

class AlbumDetailNavAction(
    private val navController: NavController,
) : (String) -> Unit {
    override fun invoke(bucketId: String) {
        navController.navigate("album_detail/$bucketId")
    }
}
