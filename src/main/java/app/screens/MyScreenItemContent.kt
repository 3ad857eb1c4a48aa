package app.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/**
 * Wraps content so the item body is an object that forwards to myHeader.
 */
internal class MyScreenItemContent(
    private val content: () -> Unit
) {
    @Composable
    fun LazyItemScope.invoke() = myHeader(content)
}
