/*
 * Renders an album's bucket name as a semibold title with 12dp padding on every side, packaged as
 * a composable ColumnScope content lambda.
 */
package app.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.zalsara.tv.hub.app.data.AlbumSummary

/**
 * Implementing the composable function type lets an instance be passed directly as column content.
 */
class AlbumTitleContent(
    val album: AlbumSummary,
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(scope: ColumnScope) {
        Text(
            text = album.bucketName,
            modifier = Modifier.padding(12.dp),
            fontWeight = FontWeight.SemiBold,
        )
    }
}
