/*
 * Drives the first screens in a fixed order. First comes a privacy dialog until the stored consent
 * flag is true. Then comes a splash, either an SDK splash ad or a local themed splash. Last comes
 * the main scaffold with the update dialog and the storage-permission rationale. privacyAccepted,
 * splashFinished and permissionGranted are the shared state. Each gate reads only its own flag,
 * and setting that flag recomposes ImgHubRoot into the next branch. HtmlViewerDialog opens the
 * bundled agreement pages over the privacy dialog, and a LaunchedEffect keyed on all three flags
 * reruns SilentRefreshEffect whenever one of them changes.
 */
package com.zalsara.tv.hub.app

import android.app.Activity
import android.content.Context
import android.widget.FrameLayout
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material.icons.rounded.Smartphone
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.window.DialogWindowProvider
import androidx.core.view.WindowCompat
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.screens.ActivityAction
import app.screens.DeferredTask
import app.screens.PrewarmAdsCoroutine
import app.screens.PrivacyPolicyDialogContent
import app.screens.ImgHubAppScaffold
import app.screens.RootLifecycleEffect
import app.screens.SilentRefreshEffect
import app.screens.SplashAdMaterial
import app.screens.StartupCoroutine
import app.screens.permissionRationaleDialog
import app.update.AppUpdateDialogHost
import com.zalsara.tv.hub.app.ui.MainViewModel
import kotlinx.coroutines.delay

/**
 * One entry is picked at random for each local splash.
 */
val splashMaterials = listOf(
    SplashAdMaterial("Phase One · 亿像素中画幅体验", "探索极致细节与无损画质的专业级影像世界", "P1", Color(0xFFD4A85C), Color(0xFF2A2520), Color(0xFF0F0D0B)),
    SplashAdMaterial("蔡司 Otus 系列 · 光学巅峰之作", "APO 复消色差结构，还原每一道真实光线", "Z", Color(0xFF4A9FD9), Color(0xFF1A2A3A), Color(0xFF0A1018)),
    SplashAdMaterial("徕卡 M11 · 旁轴传奇新章", "6000 万像素全画幅，延续百年手动对焦信仰", "L", Color(0xFF0084FF), Color(0xFF3E3936), Color(0xFF161514)),
    SplashAdMaterial("适马 fp L · 全画幅口袋电影机", "61MP 高解析力与 CinemaDNG RAW 视频录制", "σ", Color(0xFF8B9DAF), Color(0xFF2D3038), Color(0xFF12141A)),
)

/**
 * Full-screen page viewer with a top bar and a WebView. Back press and the arrow button both call
 * onDismiss; a tap outside does nothing.
 */
@Composable
fun HtmlViewerDialog(url: String, title: String, onDismiss: () -> Unit) {
    // usePlatformDefaultWidth = false lets the content fill the whole screen instead of the
    // platform's default dialog width.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(dismissOnBackPress = true, dismissOnClickOutside = false, usePlatformDefaultWidth = false),
    ) {
        // The dialog's own window is used so the status bar icons are switched to dark over the
        // white page. If there is no DialogWindowProvider parent, this is skipped.
        val window = (LocalView.current.parent as? DialogWindowProvider)?.window
        // SideEffect runs after every successful composition, so the light-status-bar flag is
        // applied again on each recomposition of the dialog content.
        SideEffect { window?.let { w -> WindowCompat.getInsetsController(w, w.decorView).isAppearanceLightStatusBars = true } }

        // The white background is drawn before the bar paddings, so it also fills the area behind
        // the status and navigation bars while the bar and page stay clear of them.
        Box(Modifier.fillMaxSize().background(Color(0xFFFFFFFF)).statusBarsPadding().navigationBarsPadding()) {
            Column(Modifier.fillMaxSize(), verticalArrangement = Arrangement.Top) {
                // Fixed 56 dp bar; the page below takes all the remaining height through
                // weight(1f).
                Row(Modifier.fillMaxWidth().height(56.dp).background(Color(0xFFF8FAFC)).padding(horizontal = 16.dp), verticalAlignment = Alignment.CenterVertically) {
                    IconButton(onClick = onDismiss) { Icon(Icons.AutoMirrored.Rounded.ArrowBack, "返回", tint = Color(0xFF1A1A1C)) }
                    Spacer(Modifier.width(8.dp))
                    Text(title, color = Color(0xFF1E293B), fontSize = 18.sp, fontWeight = FontWeight.Bold)
                }
                // A new factory is built only when url changes.
                AndroidView(factory = remember(url) { WebViewFactory(url) }, modifier = Modifier.fillMaxWidth().weight(1f))
            }
        }
    }
}

/**
 * Consent dialog that cannot be closed by back press or an outside tap. Its links open the
 * agreement or privacy page as separate full-screen viewers.
 */
@Composable
fun PrivacyPolicyDialog(onAgree: () -> Unit, onDisagree: () -> Unit) {
    // Plain remember, so an open viewer is closed again if the activity is recreated.
    var showAgreement by remember { mutableStateOf(false) }
    var showPrivacy by remember { mutableStateOf(false) }

    // Each viewer clears only its own flag, so closing it returns to the privacy dialog
    // underneath.
    if (showAgreement) {
        // The page is loaded from the app's bundled assets through a file URL.
        HtmlViewerDialog("file:///android_asset/zalsara/agreement.html", "用户服务协议") { showAgreement = false }
    }
    if (showPrivacy) {
        HtmlViewerDialog("file:///android_asset/zalsara/privacy.html", "隐私政策") { showPrivacy = false }
    }

    // The empty dismiss handler and the disabled back and outside dismissal mean only the agree or
    // disagree callbacks leave this dialog.
    Dialog(onDismissRequest = {}, properties = DialogProperties(dismissOnBackPress = false, dismissOnClickOutside = false, usePlatformDefaultWidth = false)) {
        // The content only raises the viewer flags or forwards the two decisions; it holds no
        // state of its own.
        PrivacyPolicyDialogContent(onShowAgreement = { showAgreement = true }, onShowPrivacy = { showPrivacy = true }, onDisagree = onDisagree, onAgree = onAgree)
    }
}

/**
 * Local splash that ends itself after 2000 ms or when the skip badge is tapped, whichever comes
 * first.
 */
@Composable
fun LocalSplashView(onSkip: () -> Unit) {
    // context is the DisposableEffect key, so a new context cancels the pending timer and starts a
    // fresh 2-second one.
    val context = LocalContext.current
    var skipped by remember { mutableStateOf(false) }
    // This is remembered so recomposition keeps the same theme for the whole splash.
    val material = remember { splashMaterials.random() }

    // The flag stops the timer from calling onSkip once it has already fired. onDispose drops the
    // pending callback, so a splash that leaves composition within 2000 ms never calls onSkip from
    // the timer.
    DisposableEffect(context) {
        // The handler is bound to the main looper, so the timed onSkip runs on the main thread.
        val handler = android.os.Handler(context.mainLooper)
        handler.postDelayed({
            if (!skipped) {
                skipped = true
                onSkip()
            }
        }, 2000)
        // This handler holds nothing but the one delayed post, so clearing all its messages
        // removes exactly that callback.
        onDispose { handler.removeCallbacksAndMessages(null) }
    }

    // The transition keeps running for as long as the splash stays composed.
    val infiniteTransition = rememberInfiniteTransition()
    // Moves between -12 and 12 pixels, taking 200 ms each way, so one full up-and-down cycle takes
    // 400 ms.
    val bounce by infiniteTransition.animateFloat(
        initialValue = -12f, targetValue = 12f,
        animationSpec = infiniteRepeatable(tween(200, easing = LinearEasing), RepeatMode.Reverse),
    )

    // The background gradient goes from the chosen material's gradientTop colour at the top to its
    // gradientBottom colour at the bottom.
    Box(Modifier.fillMaxSize().background(Brush.verticalGradient(listOf(material.gradientTop, material.gradientBottom)))) {
        // Ad label in the top-end corner, kept below the status bar.
        Box(Modifier.statusBarsPadding().align(Alignment.TopEnd).padding(top = 16.dp, end = 24.dp).background(Color.Black.copy(alpha = 0.4f), RoundedCornerShape(4.dp)).padding(horizontal = 8.dp, vertical = 3.dp)) {
            Text("广告", color = Color.White.copy(alpha = 0.8f), fontSize = 11.sp, fontWeight = FontWeight.Bold)
        }
        Column(Modifier.navigationBarsPadding().align(Alignment.BottomCenter).padding(bottom = 120.dp), verticalArrangement = Arrangement.spacedBy(8.dp), horizontalAlignment = Alignment.CenterHorizontally) {
            // bounce is a delegated value read inside the graphicsLayer block, so each animation
            // frame only updates the layer and does not recompose the Column.
            Icon(Icons.Rounded.Smartphone, null, Modifier.size(36.dp).graphicsLayer { translationY = bounce }, tint = Color.White.copy(alpha = 0.9f))
            Text("扭一扭", color = Color.White.copy(alpha = 0.9f), fontSize = 13.sp, fontWeight = FontWeight.Bold, letterSpacing = 1.sp)
        }
        // A tap calls onSkip directly and does not set skipped; the shadow is drawn unclipped
        // before the rounded clip.
        Box(Modifier.navigationBarsPadding().align(Alignment.BottomEnd).padding(end = 24.dp, bottom = 48.dp).shadow(4.dp, RoundedCornerShape(18.dp), clip = false).clip(RoundedCornerShape(18.dp)).background(Color.Black.copy(alpha = 0.5f)).clickable { onSkip() }.padding(horizontal = 16.dp, vertical = 8.dp), contentAlignment = Alignment.Center) {
            Text("跳过 2", color = Color.White, fontSize = 13.sp, fontWeight = FontWeight.Medium)
        }
    }
}

/**
 * Chooses one of three paths: finish at once when ads are disabled by the timer, show the SDK
 * splash ad when the SDK is ready, or show the local splash and finish after 1.5 s.
 */
@Composable
fun SplashAdGate(activity: Activity, onFinish: () -> Unit) {
    // 广告被计时禁用时直接结束开屏
    if (AdManager.isAdDisabledByTimer()) {
        // Runs once per entry into this branch. The early return means no ad container or SDK
        // check is composed.
        LaunchedEffect(Unit) { onFinish() }
        return
    }
    // The same FrameLayout is handed to loadSplashAd and returned by the AndroidView factory, so
    // the ad renders in the view that is on screen.
    val adContainer = remember { FrameLayout(activity) }
    // This is saveable so that a recreated activity does not load the splash ad a second time; it
    // ends the splash instead, since the earlier ad's finish callback may not reach this state.
    var adShown by rememberSaveable { mutableStateOf(false) }
    // This one Boolean both keys the timer effect and picks the branch below, so the two always
    // agree.
    val sdkReady = rememberAdSdkReady()
    // Keyed on sdkReady: if the SDK becomes ready during the 1.5 s delay, this coroutine is
    // cancelled before onFinish, and the ad branch takes over.
    LaunchedEffect(sdkReady) {
        // While the SDK is not ready, the local splash's own 2000 ms timer may call onFinish
        // before this 1.5 s delay ends.
        if (!sdkReady) {
            // SDK 未就绪时本地开屏 1.5 秒后结束
            delay(1_500L); onFinish()
        }
    }
    if (sdkReady) {
        // Keyed on activity, so the load runs once per activity instance while the SDK stays
        // ready. If sdkReady turns false, the effect is disposed and the container is emptied.
        DisposableEffect(activity) {
            if (!adShown) {
                adShown = true
                // onFinish is passed both as the finish callback and as the trailing lambda, so
                // either path ends the splash in the same way.
                AdManager.loadSplashAd(adContainer, onSplashFinished = onFinish) { onFinish() }
            } else onFinish()
            // The container is emptied when the effect leaves.
            onDispose { adContainer.removeAllViews() }
        }
        // The factory returns the remembered container instead of a new view, so the AndroidView
        // holds the view that loadSplashAd fills.
        AndroidView(factory = { adContainer }, modifier = Modifier.fillMaxSize())
    } else {
        // SDK 未就绪：展示本地开屏
        LocalSplashView(onFinish)
    }
}

/**
 * Root composable, with one branch per gate. Each branch only composes what its gate allows.
 */
@Composable
fun ImgHubRoot(viewModel: MainViewModel) {
    val context = LocalContext.current
    // activity is null when the context is not an Activity. The splash is then skipped, and null
    // is what reaches ActivityAction.
    val activity = context as? Activity; val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    // The stored flag is read once when the composable is first composed. After that, only
    // PrivacyAcceptAction changes the state.
    val privacyAccepted = remember { mutableStateOf(context.getSharedPreferences("app_settings", Context.MODE_PRIVATE).getBoolean("privacy_accepted", false)) }
    // 「开屏完成」与「权限通过」是两个独立的状态
    val permissionGranted = rememberSaveable { DeferredTask(context, 2)() as MutableState<Boolean> }
    // Kept by rememberSaveable, like adShown in SplashAdGate, so a value of true is meant to
    // outlive activity recreation and stop the splash from showing again.
    val splashFinished = rememberSaveable { ActivityAction(activity, 1)() as MutableState<Boolean> }
    val lifecycle = LocalLifecycleOwner.current.lifecycle
    // RootLifecycleEffect is given the effect's own coroutine scope and is restarted when
    // lifecycle or context changes.
    LaunchedEffect(lifecycle, context) { RootLifecycleEffect(lifecycle, context, viewModel, permissionGranted)(this) }

    // Plain remember: the rationale dialog is not restored after recreation.
    var showPermissionRationale by remember { mutableStateOf(false) }
    // A denial shows the rationale dialog rather than asking again straight away; a grant closes it.
    val permissionLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { results -> if (results.values.all { it }) { permissionGranted.value = true; showPermissionRationale = false } else showPermissionRationale = true }

    // 隐私、权限或开屏状态变化时重新执行
    LaunchedEffect(privacyAccepted.value, permissionGranted.value, splashFinished.value) { SilentRefreshEffect(viewModel, privacyAccepted, splashFinished, permissionGranted)(this) }

    // 隐私弹窗优先
    if (!privacyAccepted.value) {
        // Until privacyAccepted becomes true, nothing else composes: no ad prewarm, no splash and
        // no startup coroutine.
        PrivacyPolicyDialog(onAgree = PrivacyAcceptAction(context, privacyAccepted), onDisagree = { ActivityAction(activity, 0)() })
    } else {
        // This sdkReady is read separately from the one in SplashAdGate; the prewarm coroutine is
        // restarted each time its value changes.
        val sdkReady = rememberAdSdkReady(); LaunchedEffect(sdkReady) { PrewarmAdsCoroutine(sdkReady, activity).run() }
        // 开屏未完成时先展示开屏
        if (!splashFinished.value && activity != null) {
            // Setting true switches to the main branch on the next composition. A repeated call
            // only writes true again, so it does no harm.
            SplashAdGate(activity) { splashFinished.value = true }
        } else {
            // Runs once each time this branch is entered, which is after the privacy dialog and
            // the splash are both done.
            LaunchedEffect(Unit) { StartupCoroutine(context).run() }
            // The update dialog host is composed only after the privacy dialog and the splash are
            // both done.
            AppUpdateDialogHost()
            // Confirming hands the permission launcher to DeferredTask; dismissing only hides the
            // dialog.
            if (showPermissionRationale) permissionRationaleDialog("storage", { DeferredTask(permissionLauncher, 1)() }) { showPermissionRationale = false }
            // The scaffold gets the current grant state and a callback that reopens the rationale
            // dialog.
            ImgHubAppScaffold(uiState, viewModel, permissionGranted.value) { showPermissionRationale = true }
        }
    }
}
