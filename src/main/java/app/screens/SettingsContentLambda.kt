package app.screens

import android.content.Context
import android.content.SharedPreferences
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope

class SettingsContentLambda(
    val wallpaperEnabled: MutableState<Boolean>,
    val preferences: SharedPreferences,
    val startupEnabled: MutableState<Boolean>,
    val notificationsEnabled: MutableState<Boolean>,
    val volume: MutableState<Float>,
    val cacheEnabled: MutableState<Boolean>,
    val cacheSize: MutableState<String>,
    val appVersion: String,
    val scope: CoroutineScope,
    val context: Context,
    val agreementAccepted: MutableState<Boolean>,
    val aboutVisible: MutableState<Boolean>,
    val protocolText: MutableState<String>,
    val aboutText: MutableState<String>,
) : (PaddingValues, Composer, Int) -> Unit {
    override fun invoke(padding: PaddingValues, composer: Composer, value: Int) {
        var changed = value
        // If nothing is known about the padding yet, ask the composer: 4 marks it as changed, 2 as
        // unchanged.
        if ((changed and 14) == 0) {
            changed = changed or if (composer.changed(padding)) 4 else 2
        }
        // Skip only when the padding is known unchanged, no recomposition is forced, and the
        // composer allows skipping. Otherwise the column and all three sections are rebuilt.
        if ((changed and 91) == 18 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        if (isTraceInProgress()) traceEventStart(
            2129484232,
            changed,
            -1,
            "com.example.tv.hub.app.SettingsScreen.<anonymous> (SettingsScreen.kt:119)",
        )
        // Only the top of the scaffold padding is used. The bottom comes from the navigation bar
        // insets so the last section can scroll above the bar.
        val bottomPadding = WindowInsets.navigationBars.asPaddingValues().calculateBottomPadding()
        // Scrollable column of settings sections, kept clear of the navigation bar
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(top = padding.calculateTopPadding())
                .verticalScroll(rememberScrollState(0))
                .padding(horizontal = 20.dp, vertical = 8.dp)
                .padding(bottom = 16.dp + bottomPadding),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            // The section titles are literal strings passed through unchanged. Each content lambda
            // is wrapped with a fixed key so its identity stays stable across recompositions.
            settingsSection(
                "\u58c1\u7eb8\u64ad\u653e\u8bbe\u7f6e",
                composableLambda(
                    composer,
                    -1669453012,
                    true,
                    WallpaperSettingsContent(wallpaperEnabled, preferences, startupEnabled, notificationsEnabled, volume),
                ),
                composer,
                54,
            )
            // Its own key keeps this section's content apart from the other two.
            settingsSection(
                "\u5b58\u50a8\u7ba1\u7406",
                composableLambda(composer, -698996139, true, StorageSettingsContent(cacheEnabled, cacheSize)),
                composer,
                54,
            )
            // This section's content holds the context and coroutine scope along with the
            // agreement and about state.
            settingsSection(
                "\u534f\u8bae\u4e0e\u5173\u4e8e",
                composableLambda(
                    composer,
                    -455459276,
                    true,
                    AboutSettingsContent(appVersion, scope, context, agreementAccepted, aboutVisible, protocolText, aboutText),
                ),
                composer,
                54,
            )
            // This extra space sits after the column's 16 dp bottom padding plus the navigation
            // bar height. For example, a 48 dp bar gives 64 dp plus the 8 dp vertical padding.
            Spacer(Modifier.height(20.dp))
        }
        if (isTraceInProgress()) traceEventEnd()
    }
}
