package app.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/**
 * Wraps onSettings so the item body is an object that forwards to myHeader.
 */
internal class MyScreenItemContent(
    private val onSettings: () -> Unit
) {
    @Composable
    fun LazyItemScope.invoke() = myHeader(onSettings)
}
