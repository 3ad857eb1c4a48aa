/*
 * Checks the ad listener classes under Robolectric by feeding them ad SDK results and reading what
 * reaches the holders' callbacks, the reporter and the views. A splash load with an unstarted SDK
 * must report a failure with a positive code. A video error, a draw-feed load, a render and a
 * dislike are then driven by hand against one shared Events recorder, whose list shows which of
 * them emit events and in what order.
 */
package ad.listener

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import androidx.test.core.app.ApplicationProvider
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTDrawFeedAd
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import report.AdReporter

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class) // until MyApplication compiles
class AdListenersTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    /** The tool side: records each event with the error code it carried. */
    private class Events : AdCallback {
        // Each entry is the event name, a space and the error code, or "null" when no error came.
        val seen = mutableListOf<String>()
        override fun onEvent(name: String, error: core.AdError?) { seen += "$name ${error?.code}" }
        override fun notifyLoadEvent(name: String, error: errors.AdError?) { seen += "$name ${error?.code}" }
        override fun notifyShowEvent(name: String, error: errors.AdError?) { seen += "$name ${error?.code}" }
    }

    @Test
    fun splashLoadFailureReachesTheHolderCallbackWithItsCode() {
        val holder = SplashAdHolder().apply { callback = Events() }
        // the SDK has not started, so the load fails
        TTAdSdk.getAdManager().createAdNative(context).loadSplashAd(AdSlot.Builder().setCodeId("s").build(), SplashAdListener(holder), 3000)
        // The failure is delivered through the main looper, so it must be drained before the
        // recorder is read.
        shadowOf(context.mainLooper).idle()
        val failure = (holder.callback as Events).seen.single()
        assertEquals("onSplashAdLoadFail", failure.substringBefore(' '))
        // Only the sign of the code is checked, so any positive SDK error code passes.
        assertTrue(failure.substringAfter(" ").toInt() > 0)
    }

    @Test
    fun videoFailureClearsLoadedAndDrawRenderAttachesTheAdView() {
        val events = Events()
        val video = FullScreenVideoHolder().apply { loaded = true; callback = events }
        FullScreenVideoListener(video).onError(5, "no fill")
        assertFalse(video.loaded)

        val adView = View(context)
        val ad = object : TTDrawFeedAd {
            override fun getAdView() = adView
            // Returns "12.5" as the ecpm, which the render report must then carry.
            override fun getMediationManager() = TTDrawFeedAd.MediationManager { "12.5" }
        }
        val draw = DrawAdHolder().apply { slotId = "d1"; adCallback = events; container = FrameLayout(context) }
        DrawFeedLoadListener(draw).onDrawFeedAdLoad(listOf(ad))
        val item = DrawAdHolder.ViewHolder(FrameLayout(context))
        RenderListener(draw, item, ad).onRenderSuccess(adView, 100f, 200f, true)
        assertSame(adView, item.adContainer!!.getChildAt(0))
        assertEquals("onRenderSuccess d1 12.5", AdReporter.reports.last().let { "${it.event} ${it.slotId} ${it.ecpm}" })

        // A spare child gives the dislike something to clear, so the zero count shows that removal
        // happened.
        draw.container!!.addView(View(context))
        DislikeListener(draw).onSelected(0, "reason", false)
        assertEquals(0, draw.container!!.childCount)
        // The dislike adds no event, so three entries remain: the video error with code 5, then
        // the draw load and the render, both without an error.
        assertEquals(listOf("onInterstitialFullLoadFail 5", "onAdLoadSuccess null", "onRenderSuccess null"), events.seen)
    }
}
