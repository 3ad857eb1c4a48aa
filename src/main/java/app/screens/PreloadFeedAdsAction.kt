/*
 * Coroutine action that preloads feed ads for the hosting activity, sized to half the screen width
 * in dp after margins.
 */
package app.screens

import android.content.Context
import com.zalsara.tv.hub.app.AdManager
import com.zalsara.tv.hub.app.findActivity
import kotlinx.coroutines.CoroutineScope

class PreloadFeedAdsAction(
    val context: Context,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Nothing happens when the context has no activity.
        context.findActivity()?.let { activity ->
            val density = context.resources.displayMetrics.density
            // Half of the screen width in dp, minus 32dp of margins
            val width = ((context.resources.displayMetrics.widthPixels / density - 32) / 2f).toInt()
            // Example: 1080 px at density 2.75 gives about 392.7 dp, minus 32 is 360.7, halved to
            // 180.35 and truncated to 180.
            AdManager.preloadFeedAds(activity, width)
        }
    }
}
