/*
 * Checks AdManager's ad loading, pooling and dismissal against a ComponentActivity under
 * Robolectric. Setup initialises the SDK with the activity and empties the banner, feed and pause
 * pools, because these pools are shared AdManager state that would otherwise carry over between
 * tests. Loads and refills complete only when the main looper is idled, so tests call idle()
 * wherever queued work should run. Results are read through pool sizes, callbacks and the text
 * views found in the window.
 */
package com.zalsara.tv.hub.app

import android.content.Context
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import androidx.activity.ComponentActivity
import androidx.compose.ui.Modifier
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class AdManagerTest {
    @get:Rule
    val compose = createAndroidComposeRule<ComponentActivity>()

    // read once: each read of compose.activity runs the main looper
    private lateinit var activity: ComponentActivity

    @Before
    fun initSdk() {
        activity = compose.activity
        AdManager.init(activity)
        // Pools are cleared after init so every test starts with all of them empty.
        AdManager.clearBannerAdPool()
        AdManager.clearFeedAdPool()
        AdManager.clearPauseAdPool()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Collects views whose text matches; the ad label and the close glyph are located this way
     * because the ads are plain Android views inside the Compose hierarchy.
     */
    private fun textViews(root: View, text: String) =
        ArrayList<View>().also { root.findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }

    @Test
    fun bannerAdShowsTheLoadedAdAtItsReportedSize() {
        assertTrue(AdManager.isInitialized())
        compose.setContent { BannerAd(Modifier, adCodeId = AdManager.SLOT_ID_BANNER_5) }
        compose.waitForIdle()

        // Exactly one ad label is expected and its parent is the ad view, measured in pixels,
        // which equal dp at Robolectric's default mdpi density.
        val label = textViews(activity.window.decorView, "广告").single()
        // 320 dp wide screen: height 320 / 6.4 = 50 dp (the lower clamp)
        val ad = label.parent as View
        assertEquals(320, ad.width)
        assertEquals(50, ad.height)

        // the count-and-size overload asks for the size it is given
        var width = 0f
        // Success reports the width it was given, 200, rather than one computed from the screen.
        AdManager.loadBannerAd(activity, widthDp = 200f, heightDp = 60f, slotId = AdManager.SLOT_ID_BANNER_7, onSuccess = { _, w, _ -> width = w })
        idle()
        assertEquals(200f, width)
    }

    @Test
    fun bannerPoolKeepsTwoPerSlotWithOnePreloadInFlight() {
        val slot = AdManager.SLOT_ID_BANNER_6
        // Only one preload per slot runs at a time, so the second call is refused.
        AdManager.preloadBannerAd(activity, slot)
        AdManager.preloadBannerAd(activity, slot) // refused: one already in flight
        idle()
        assertEquals(1, AdManager.bannerAdPoolSize(slot))

        // Two more preloads would make three, but the pool stops at two per slot.
        repeat(2) { AdManager.preloadBannerAd(activity, slot); idle() }
        assertEquals(2, AdManager.bannerAdPoolSize(slot))

        // a pool hit is served at once and the slot is refilled
        var served: View? = null
        // A pool hit calls onSuccess synchronously, before any idling, and the error callback must
        // not run.
        AdManager.loadBannerAd(activity, slot, { view, _, _ -> served = view }, { throw AssertionError() })
        assertNotNull(served)
        assertEquals(1, AdManager.bannerAdPoolSize(slot))
        // Taking from the pool started a refill, which completes when the looper idles.
        idle()
        assertEquals(2, AdManager.bannerAdPoolSize(slot))
    }

    @Test
    fun feedCardsComeFromThePoolWhichRefillsWhenLow() {
        val loaded = mutableListOf<View?>()
        // Loads through GDTNativeAdHelper, which serves from AdManager's feed pool when the pool
        // has ads.
        fun load() = GDTNativeAdHelper.loadAd(activity, BuildConfig.BUIDEO_VERTICAL_HOME_FEED_CODE, 144, 0,
            { view, _ -> loaded += view }, { _, msg -> throw AssertionError(msg) })

        load() // empty pool: loaded directly, and a batch of 3 is preloaded
        idle()
        assertEquals(1, loaded.size)
        assertEquals(3, AdManager.feedAdPool.size)

        val pooled = AdManager.feedAdPool.toList()
        repeat(3) { load() }
        // The three pooled views are served in pool order.
        assertEquals(pooled, loaded.drop(1))
        idle() // the last take found one left and refilled
        assertEquals(3, AdManager.feedAdPool.size)
    }

    @Test
    fun pauseAdTakenFromThePoolIsReplaced() {
        // Each preload is idled to completion before the next starts, so both add to the pool.
        AdManager.preloadPauseAd(activity); idle()
        AdManager.preloadPauseAd(activity); idle()
        assertEquals(2, AdManager.pauseAdPoolSize())

        // Taking returns a pooled ad at once and triggers a refill back to two.
        assertNotNull(AdManager.takePauseAd(activity))
        assertEquals(1, AdManager.pauseAdPoolSize())
        idle()
        assertEquals(2, AdManager.pauseAdPoolSize())
    }

    @Test
    fun pauseAdViewShowsAPooledAdUntilItIsDisliked() {
        AdManager.preloadPauseAd(activity); idle()
        var closed = false
        // The pause view takes the single preloaded ad; its close glyph opens a dislike dialog,
        // and choosing the first item removes the ad and calls the close callback.
        compose.setContent { videoPauseInterstitialAdView(Modifier, "YOUR_PAUSE_BANNER_POS_ID") { closed = true } }
        compose.waitForIdle()

        val ad = textViews(activity.window.decorView, "广告").single().parent as View
        textViews(ad, "×").single().performClick()
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0)
        compose.waitForIdle()

        assertTrue(closed)
        assertTrue(textViews(activity.window.decorView, "广告").isEmpty())
        assertEquals(1, AdManager.pauseAdPoolSize()) // refilled when taken
    }

    @Test
    fun dislikingAFeedAdRemovesItsViewAndRunsTheDismissCallback() {
        AdManager.preloadFeedAds(activity, 144)
        idle()
        // Wrapped in a FrameLayout so the test can see the ad view removed from its parent.
        val view = AdManager.getFeedAdFromPool(activity, 144)!!
        val card = FrameLayout(activity).apply { addView(view) }
        var dismissed = false
        AdManager.setFeedAdDismissCallback(view) { dismissed = true }

        // Choosing the first dislike reason removes the view, runs the registered callback and
        // drops the view's entry from feedAdDislikes.
        AdManager.showFeedAdDislikeDialog(view)
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0)
        idle()

        assertTrue(dismissed)
        assertEquals(0, card.childCount)
        assertFalse(AdManager.feedAdDislikes.containsKey(view))
    }

    @Test
    fun splashAdShowsInItsContainerAndFinishesOnSkip() {
        val container = FrameLayout(activity)
        // The container is set as the content view so the splash is attached to a window.
        activity.setContentView(container)
        var finished = false
        AdManager.loadSplashAd(container, onSplashFinished = { finished = true }) { throw AssertionError() }
        idle()

        val splash = container.getChildAt(0)
        assertEquals(1, container.childCount)
        assertFalse(finished)
        // The splash finishes only when skip is pressed.
        textViews(splash, "跳过").single().performClick()
        assertTrue(finished)
    }

    @Test
    fun splashAdFailureEndsTheSplash() {
        val cm = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Removing the active network makes the splash load fail; the Suppress covers the
        // deprecated NetworkInfo API.
        @Suppress("DEPRECATION")
        shadowOf(cm).setActiveNetworkInfo(null)
        val container = FrameLayout(activity)
        var failed = false
        AdManager.loadSplashAd(container, onSplashFinished = { throw AssertionError() }) { failed = true }
        idle()

        // Failure calls the error callback, never onSplashFinished, and adds nothing to the
        // container.
        assertTrue(failed)
        assertEquals(0, container.childCount)
    }
}
