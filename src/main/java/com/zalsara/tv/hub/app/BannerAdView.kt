/*
 * Hosts ad SDK views inside Compose layouts. BannerAd shows a pooled banner at once or requests
 * one after the SDK is ready, and animates its container in when a view exists. VerticalFeedAdCard
 * loads a native feed view sized to the card width and removes itself on failure or close. Both
 * wait on rememberAdSdkReady, which polls AdManager until it reports initialized. Each composable
 * keeps its view in remembered state and clears that state in onDispose so the view is not reused
 * afterwards.
 */
package com.zalsara.tv.hub.app

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.View
import android.view.ViewGroup
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import app.screens.LocalMockAd
import kotlinx.coroutines.delay

/**
 * Three mock ads, each with two text lines, an uppercase label and three colors; nothing in this
 * file reads this list.
 */
val sampleBannerAds: List<LocalMockAd> = listOf(
    LocalMockAd(
        "\u54c8\u82cf X2D 100C \u00b7 \u6781\u81f4\u4e2d\u753b\u5e45\u4e4b\u7f8e",
        "1 \u4ebf\u50cf\u7d20\u80cc\u7167\u5f0f\u4f20\u611f\u5668\uff0cHNCS \u54c8\u82cf\u81ea\u7136\u8272\u5f69\u89e3\u51b3\u65b9\u6848",
        "HASSELBLAD",
        Color(0xFFD4A85C),
        Color(0xFF1F2222),
        Color(0xFF0F1111)
    ),
    LocalMockAd(
        "\u7d22\u5c3c Alpha 7R V \u00b7 \u53cc AI \u667a\u6167\u5f71\u50cf",
        "\u5168\u65b0\u667a\u80fd AI \u5904\u7406\u5355\u5143\uff0c\u53cc\u7cfb\u7edf\u5149\u5b66\u9632\u6296\uff0c\u7cbe\u51c6\u5bf9\u7126",
        "SONY",
        Color(0xFF0084FF),
        Color(0xFF1E2129),
        Color(0xFF101217)
    ),
    LocalMockAd(
        "\u5bcc\u58eb GFX100 II \u00b7 \u753b\u8d28\u4e0e\u901f\u5ea6\u65b0\u5dc5\u5cf0",
        "\u65b0\u4e00\u4ee3\u9ad8\u901f\u4e2d\u753b\u5e45\u5904\u7406\u5668\uff0c\u5353\u8d8a\u7684\u9ad8\u52a8\u6001\u8303\u56f4\u4e0e\u590d\u53e4\u8272\u5f69",
        "FUJIFILM",
        Color(0xFF4A9FD9),
        Color(0xFF22262C),
        Color(0xFF131518)
    )
)

@Composable
fun BannerAd(
    modifier: Modifier,
    adCodeId: String,
    minHeightDpFallback: Int = 0,
    onAdLoaded: () -> Unit = {},
    onLoadFailed: (String) -> Unit = {}
) {
    val context = LocalContext.current
    val activity = context.findActivity()
    // Keyed on adCodeId, so a new slot reads the pool again; a pooled ad seeds the view and size
    // state so it can show on the first frame.
    val preloadedAd = remember(adCodeId) { AdManager.getBannerAdFromPool(adCodeId) }
    val bannerViewState = remember(adCodeId) { mutableStateOf<View?>(preloadedAd?.view) }
    val bannerSizeState = remember(adCodeId) {
        mutableStateOf<Pair<Float, Float>?>(preloadedAd?.let { it.width to it.height })
    }
    // Starts true for a pooled ad so the DisposableEffect below does not request a second banner
    // for the same slot.
    var requestedLoad by remember(adCodeId) { mutableStateOf(preloadedAd != null) }
    val sdkReady = rememberAdSdkReady()

    // For a pooled ad, reports success immediately and preloads a replacement into the pool;
    // nothing happens without an Activity.
    LaunchedEffect(preloadedAd, activity) {
        if (preloadedAd != null && activity != null) {
            onAdLoaded()
            AdManager.preloadBannerAd(activity, adCodeId)
        }
    }

    // Loads once per adCodeId after the SDK is ready. The two wrapper callbacks receive the view
    // and size states, so a successful load fills the states read below.
    DisposableEffect(sdkReady, adCodeId, context) {
        if (sdkReady && !requestedLoad && activity != null) {
            requestedLoad = true
            AdManager.loadBannerAd(
                activity = activity,
                slotId = adCodeId,
                onAdLoaded = BannerSizeLambda(onAdLoaded, bannerViewState, bannerSizeState),
                onFail = BannerLoadFailedLambda(onLoadFailed)
            )
        }
        // Runs when the banner leaves composition or when sdkReady, adCodeId or context changes;
        // clearing the view hides the banner through AnimatedVisibility.
        onDispose {
            bannerViewState.value = null
            bannerSizeState.value = null
        }
    }

    AnimatedVisibility(
        visible = bannerViewState.value != null,
        modifier = modifier,
        enter = fadeIn() + expandVertically(),
        exit = fadeOut() + shrinkVertically()
    ) {
        // A positive fallback gives a fixed height; otherwise the reported height is used as a dp
        // minimum. Example: fallback 0 and size (320f, 50f) give adHeight 50, so the box uses
        // heightIn(min = 50.dp).
        val adHeight = if (minHeightDpFallback > 0) {
            minHeightDpFallback.toFloat()
        } else {
            bannerSizeState.value?.second?.takeIf { it > 0f } ?: 0f
        }
        Box(
            modifier = when {
                minHeightDpFallback > 0 -> Modifier
                    .fillMaxWidth()
                    .height(minHeightDpFallback.dp)
                adHeight > 0f -> Modifier
                    .fillMaxWidth()
                    .heightIn(min = adHeight.dp)
                    .wrapContentHeight()
                else -> Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
            },
            contentAlignment = Alignment.Center
        ) {
            // The factory runs once per AndroidView, so the SDK view is taken as it is at that
            // moment, with an empty View when none exists; update only toggles visibility on
            // recomposition.
            AndroidView(
                factory = { bannerViewState.value ?: View(it) },
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight(),
                update = { view ->
                    view.visibility = if (bannerViewState.value != null) View.VISIBLE else View.GONE
                }
            )
        }
    }
}

/**
 * Passes posId through as the slot id and forwards load failures; no fallback height is given, so
 * the reported banner size decides the height.
 */
@Composable
fun CarouselBannerAd(
    modifier: Modifier = Modifier.fillMaxWidth(),
    posId: String,
    enabled: Boolean = true,
    tag: Any? = null,
    onLoadFailed: (String) -> Unit = {}
) {
    BannerAd(
        modifier = modifier,
        adCodeId = posId,
        onLoadFailed = onLoadFailed
    )
}

@Composable
fun VerticalFeedAdCard(
    modifier: Modifier,
    isFullWidth: Boolean,
    gridIndex: Int,
    onSuccess: (() -> Unit)? = null,
    onFailure: ((String) -> Unit)? = null
) {
    val context = LocalContext.current
    // A plain cast, unlike findActivity, so a wrapped context yields null and leads to the
    // ACTIVITY_NULL failure below.
    val activity = context as? Activity
    val loadFailed = remember { mutableStateOf(false) }
    val feedAdView = remember { mutableStateOf<View?>(null) }
    val isLoading = remember { mutableStateOf(false) }
    val measuredAdHeightDp = remember { mutableStateOf(0) }
    val density = LocalDensity.current
    val configuration = LocalConfiguration.current
    val screenWidthDp = configuration.screenWidthDp
    // Narrow cards take half of the screen width minus 32dp
    val adItemWidthDp = if (isFullWidth) {
        screenWidthDp
    } else {
        (screenWidthDp - 32) / 2
    }
    val sdkReady = rememberAdSdkReady()

    DisposableEffect(sdkReady, context) {
        // Local to this effect run, so SDK callbacks that arrive after onDispose are ignored
        // instead of writing into state that was already cleared.
        var released = false
        if (!sdkReady) {
            isLoading.value = false
        } else if (activity == null) {
            isLoading.value = false
            loadFailed.value = true
            feedAdView.value = null
            onFailure?.invoke("ACTIVITY_NULL")
        } else {
            isLoading.value = true
            // Height 0 sends only the width; the slot id comes from build config rather than a
            // parameter.
            GDTNativeAdHelper.loadAd(
                activity = activity,
                posId = BuildConfig.BUIDEO_VERTICAL_HOME_FEED_CODE,
                dpWidth = adItemWidthDp,
                dpHeight = 0,
                onLoaded = { view, _ ->
                    if (released) return@loadAd
                    isLoading.value = false
                    feedAdView.value = view
                    if (view != null) {
                        onSuccess?.invoke()
                    } else {
                        loadFailed.value = true
                        onFailure?.invoke("NATIVE_EXPRESS_RESULT_EMPTY")
                    }
                },
                onError = { code, msg ->
                    if (released) return@loadAd
                    isLoading.value = false
                    loadFailed.value = true
                    feedAdView.value = null
                    onFailure?.invoke("AD_LOAD_FAILED: $code $msg")
                }
            )
        }
        // Detaches the SDK view from the container AndroidView placed it in, then drops it from
        // state.
        onDispose {
            released = true
            feedAdView.value?.let { view ->
                (view.parent as? ViewGroup)?.removeView(view)
            }
            feedAdView.value = null
        }
    }

    // Nothing is drawn while loading, after any failure, or after the close area clears the view.
    if (loadFailed.value || feedAdView.value == null) return

    Box(
        modifier = modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .background(Color(0xFFF5F7FB))
    ) {
        AndroidView(
            factory = { feedAdView.value ?: View(it) },
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .onGloballyPositioned { coordinates ->
                    measuredAdHeightDp.value =
                        with(density) { coordinates.size.height.toDp().value.toInt() }
                }
        )
        // Invisible close area over ads taller than their width
        if (measuredAdHeightDp.value > adItemWidthDp * 1.1f) {
            // Example: with a 184dp width the close area appears only when the measured height is
            // above 202.4dp.
            val interactionSource = remember { MutableInteractionSource() }
            // A 44dp tap target at the top end clears the view, so the next composition returns
            // early and the card disappears; indication is null, so the tap shows no ripple.
            Box(
                modifier = Modifier.align(Alignment.TopEnd)
                    .size(44.dp)
                    .clickable(
                        onClick = {
                            feedAdView.value = null
                        },
                        indication = null,
                        interactionSource = interactionSource
                    )
            )
        }
    }
}

/**
 * Returns true once AdManager reports initialized and triggers recomposition when that changes.
 */
@Composable
fun rememberAdSdkReady(autoInitialize: Boolean = true): Boolean {
    val context = LocalContext.current
    // Seeded from the current status so an SDK that is already initialized gives true on the first
    // frame without waiting.
    val ready = remember { mutableStateOf(AdManager.isInitialized()) }
    LaunchedEffect(context, autoInitialize) {
        ready.value = AdManager.isInitialized()
        // Checks every 250 ms until initialized; with autoInitialize false it only polls. The loop
        // restarts when context or the flag changes and stops when the caller leaves composition.
        while (!ready.value) {
            if (autoInitialize) AdManager.ensureInitialized(context)
            delay(250)
            ready.value = AdManager.isInitialized()
        }
    }
    return ready.value
}

/**
 * Walks the baseContext chain recursively and returns the first Activity; returns null when a
 * context that is neither an Activity nor a wrapper ends the chain.
 */
fun Context.findActivity(): Activity? {
    return when (this) {
        is Activity -> this
        is ContextWrapper -> baseContext.findActivity()
        else -> null
    }
}
