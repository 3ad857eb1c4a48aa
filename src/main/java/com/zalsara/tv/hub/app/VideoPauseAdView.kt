/*
 * Composes nothing until AdDisposableEffect has put a view into adView, and nothing again once
 * dismissal clears it. The onClose given by the caller runs right after that clearing.
 */
package com.zalsara.tv.hub.app

import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import app.screens.AdDisposableEffect
import app.screens.ViewDetacher

/**
 * The pause ad of the media detail screen: a pooled pause ad, or else a 300×250 express ad loaded
 * for posId. It disappears when the ad is dismissed, and onClose runs.
 */
@Composable
fun videoPauseInterstitialAdView(modifier: Modifier, posId: String, onClose: () -> Unit = {}) {
    val activity = LocalContext.current.findActivity()
    // Keyed on posId, so a new position starts with empty state, and the effect, also keyed on
    // posId, loads again.
    val adView = remember(posId) { mutableStateOf<View?>(null) }
    val failed = remember(posId) { mutableStateOf(false) }
    DisposableEffect(posId, effect = AdDisposableEffect(activity, posId, { adView.value = null; onClose() }, adView, failed))
    if (adView.value == null) return
    // The cast is reached only after the null check above, so the state holds a view at this
    // point.
    @Suppress("UNCHECKED_CAST")
    AndroidView(factory = ViewDetacher(adView as MutableState<View>), modifier = modifier)
}
