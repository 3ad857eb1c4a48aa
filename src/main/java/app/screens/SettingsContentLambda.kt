/*
 * Builds the settings screen body as a scrollable column of three sections, each filled by a
 * content object built from the shared states it needs. Only the top of the outer padding is used.
 * The bottom is kept clear by the navigation bar inset plus a fixed margin. The caller's
 * MutableState objects are handed on by reference, so the sections and the caller work on the same
 * state instances.
 */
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
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope

/**
 * The states and other arguments are only passed on to the three section content objects; this
 * class reads none of them itself.
 */
class SettingsContentLambda(
    val muted: MutableState<Boolean>,
    val preferences: SharedPreferences,
    val looping: MutableState<Boolean>,
    val autoChange: MutableState<Boolean>,
    val speed: MutableState<Float>,
    val confirmClearCache: MutableState<Boolean>,
    val cacheSize: MutableState<String>,
    val versionLabel: String,
    val scope: CoroutineScope,
    val context: Context,
    val showPrivacy: MutableState<Boolean>,
    val showAgreement: MutableState<Boolean>,
    val aboutTitle: MutableState<String?>,
    val aboutText: MutableState<String?>,
) : @Composable (PaddingValues) -> Unit {
    @Composable
    override fun invoke(padding: PaddingValues) {
        // Modifier order matters below: the top padding comes before verticalScroll, so it shrinks
        // the viewport and stays fixed. The later paddings come after it, so they apply inside the
        // scrolling content. With a 48dp bar the bottom padding is 16 + 48 = 64dp, which lets the
        // last section scroll above the bar.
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
            // The section titles are literal strings passed through unchanged.
            settingsSection(
                "\u58c1\u7eb8\u64ad\u653e\u8bbe\u7f6e",
            ) {
                // Each section builds its content object on every recomposition and calls it at
                // once with the section body's ColumnScope receiver.
                SettingsSectionContent(muted, preferences, looping, autoChange, speed)(this)
            }
            // The storage section needs only the clear-cache confirmation state and the cache size
            // text.
            settingsSection(
                "\u5b58\u50a8\u7ba1\u7406",
            ) { CacheClearSectionContent(confirmClearCache, cacheSize)(this) }
            settingsSection(
                "\u534f\u8bae\u4e0e\u5173\u4e8e",
            ) {
                // The about section gets the version label, the coroutine scope and context, the
                // two dialog-visibility states and the about title and text states.
                AboutSectionContent(versionLabel, scope, context, showPrivacy, showAgreement, aboutTitle, aboutText)(this)
            }
            // Trailing space at the end of the list; spacedBy adds another 16dp gap before it.
            Spacer(Modifier.height(20.dp))
        }
    }
}
