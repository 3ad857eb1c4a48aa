/*
 * Handles the result of a batch feed preload. Both outcomes clear AdManager.isPreloadingFeed
 * first, so the flag is released even when nothing loads. Each returned ad gets its own view
 * reference, interaction listener and dislike callback and is then rendered; pooling happens later
 * in FeedAdInteractionListener.
 */
package com.zalsara.tv.hub.app

import android.app.Activity
import android.view.View
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import kotlin.jvm.internal.Ref

internal class FeedPreloadListener(
    private val activity: Activity
) : TTAdNative.NativeExpressAdListener {
    override fun onError(code: Int, msg: String) {
        AdManager.isPreloadingFeed = false
        AdManager.logToFile("Preload feed ads FAILED: Code $code, Message: $msg")
    }

    override fun onNativeExpressAdLoad(ads: MutableList<TTNativeExpressAd>?) {
        AdManager.isPreloadingFeed = false
        // A null or empty list is logged and ends the preload without rendering anything.
        if (ads.isNullOrEmpty()) {
            AdManager.logToFile("Preload feed ads success but returned empty list")
            return
        }
        AdManager.logToFile("Preload feed ads SUCCESS! Loaded ${ads.size} items. Rendering all...")
        ads.forEach { ad ->
            // Rendered view shared between the interaction and dislike callbacks
            val viewRef = Ref.ObjectRef<View>()
            ad.setExpressInteractionListener(FeedAdInteractionListener(viewRef, activity, ad))
            ad.setDislikeCallback(activity, FeedAdDislikeRemoveOnSelectCallback(viewRef, activity))
            ad.render()
        }
    }
}
