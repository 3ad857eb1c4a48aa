/*
 * Fetches the cache size text for the context and writes it into labelState, so any composable
 * reading that state shows the new value.
 */
package app.screens

import android.content.Context
import androidx.compose.runtime.MutableState

/** 加载设置效果 */
internal suspend fun LoadSettingsEffect(
    context: Context,
    labelState: MutableState<String>
) {
    labelState.value = getCacheSizeText(context)
}
