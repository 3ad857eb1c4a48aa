/*
 * Drives an express ad from load to dislike. The SDK is started so the load succeeds, and the
 * render hands back the ad view. A tap on its "×" mark followed by the first dislike reason must
 * run the close action once, fire the view's pause-dismiss callback once and drop the view from
 * both AdManager maps.
 */
package app.media

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.zalsara.tv.hub.app.AdManager
import com.zalsara.tv.hub.app.ExpressAdLoadListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class) // until MyApplication compiles
class TaskRunnableTest {

    @Test
    fun dislikeChoiceOnExpressAdRunsCloseActionAndDropsTheViewsDislikeAndPauseCallback() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        TTAdSdk.init(activity, TTAdConfig.Builder().appId("test").build())
        TTAdSdk.start(null)
        var rendered: View? = null
        var closed = 0
        val slot = AdSlot.Builder().setCodeId("express").setExpressViewAcceptedSize(300f, 250f).build()
        // The fourth lambda counts close actions, and the fifth keeps the rendered view for the
        // later lookups.
        TTAdSdk.getAdManager().createAdNative(activity)
            .loadNativeExpressAd(slot, ExpressAdLoadListener("express", activity, {}, { closed++ }, { rendered = it }))
        // Loading and rendering finish through the main looper, so it is drained before the view
        // is read.
        shadowOf(activity.mainLooper).idle()
        // rendering went through TaskRunnable2 kind 13 and stored the view's dislike dialog
        val view = rendered as ViewGroup
        assertNotNull(AdManager.feedAdDislikes[view])
        var pauseDismissed = 0
        // Registered by hand so the dislike path has a pause callback to run and remove.
        AdManager.pauseAdDismissCallbacks[view] = { pauseDismissed++ }

        // the close mark opens the dislike dialog; choosing a reason posts TaskRunnable kind 14
        (0 until view.childCount).map { view.getChildAt(it) }.filterIsInstance<TextView>().single { it.text == "×" }.performClick()
        // Choosing item 0 posts the close work, and the drain that follows runs it before the
        // checks.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0)
        shadowOf(activity.mainLooper).idle()

        assertEquals(1, closed)
        assertEquals(1, pauseDismissed)
        assertFalse(AdManager.feedAdDislikes.containsKey(view))
        assertTrue(AdManager.pauseAdDismissCallbacks.isEmpty())
    }
}
