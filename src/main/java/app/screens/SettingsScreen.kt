/*
 * Builds the settings screen from state remembered once per composition: switch values read from
 * preferences on entry, dialog flags, and the cache-size text. The content lambda receives all of
 * that state plus the coroutine scope and context. The dialogs at the end are driven only by those
 * flags, so whatever flips a flag is what opens or closes its dialog.
 */
package app.screens

import android.content.Context
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.zalsara.tv.hub.app.HtmlViewerDialog

/**
 * The settings screen (route "settings"). The wallpaper switches and the speed live in
 * SharedPreferences "wallpaper_prefs", the file the wallpaper is applied from; the defaults are the
 * ones read there.
 */
@Composable
fun SettingsScreen(onBack: () -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Remembered, so the preferences lookup runs once instead of on every recomposition.
    val preferences = remember { context.getSharedPreferences("wallpaper_prefs", Context.MODE_PRIVATE) }
    val muted = remember { mutableStateOf(preferences.getBoolean("is_muted", true)) }
    val looping = remember { mutableStateOf(preferences.getBoolean("is_looping", true)) }
    val autoChange = remember { mutableStateOf(preferences.getBoolean("auto_change_wallpaper", false)) }
    val speed = remember { mutableStateOf(preferences.getFloat("playback_speed", 1.0f)) }
    val confirmClearCache = remember { mutableStateOf(false) }
    // Starts empty, and LoadSettingsEffect fills it with the measured size.
    val cacheSize = remember { mutableStateOf("") }
    val showPrivacy = remember { mutableStateOf(false) }
    val showAgreement = remember { mutableStateOf(false) }
    // The about dialog is open while its title is set.
    val aboutTitle = remember { mutableStateOf<String?>(null) }
    val aboutText = remember { mutableStateOf<String?>(null) }
    val version = remember { context.packageManager.getPackageInfo(context.packageName, 0).versionName }
    // Keyed on Unit, so the cache is measured once when the screen enters composition, not again
    // on recomposition.
    LaunchedEffect(Unit) { LoadSettingsEffect(context, cacheSize) }

    Scaffold(topBar = { titleBar("设置", onBack) }, containerColor = Color(0xFFF5F7FB)) { padding ->
        SettingsContentLambda(
            muted, preferences, looping, autoChange, speed, confirmClearCache, cacheSize, "当前版本 v$version",
            scope, context, showPrivacy, showAgreement, aboutTitle, aboutText,
        )(padding)
    }
    // An outside tap or back only clears the flag; the clearing itself runs from the confirm
    // button built by SettingsTextButtonLambda.
    if (confirmClearCache.value) {
        AlertDialog(
            onDismissRequest = { confirmClearCache.value = false },
            confirmButton = { SettingsTextButtonLambda(context, confirmClearCache, cacheSize)() },
            dismissButton = { DismissButtonContent(confirmClearCache, 2)() },
            title = { Text("清除缓存") },
            text = { Text("确定清除全部缓存吗？") },
        )
    }
    if (showPrivacy.value) {
        // Each HTML dialog gets an asset page and a title, and its close callback resets only its
        // own flag.
        HtmlViewerDialog("file:///android_asset/zalsara/privacy.html", "隐私政策") { showPrivacy.value = false }
    }
    if (showAgreement.value) {
        HtmlViewerDialog("file:///android_asset/zalsara/agreement.html", "用户服务协议") { showAgreement.value = false }
    }
    // Dismissing clears both title and text, so the next opening does not show stale text.
    if (aboutTitle.value != null) {
        Dialog(
            onDismissRequest = { aboutTitle.value = null; aboutText.value = null },
            properties = DialogProperties(usePlatformDefaultWidth = false, decorFitsSystemWindows = false),
        ) { SettingsDialogContent(aboutTitle, aboutText) }
    }
}
