/*
 * Shows an asset's file facts in a Material3 alert dialog, one labelled row per fact, each row
 * drawn by infoLine. Every value is read from the entity, except the favourite flag, which comes
 * from the UI state's favourite set. The confirm button and any dismiss request both go to
 * onDismiss. The rename button calls only onRename, so the caller decides whether the dialog also
 * closes.
 */
package app.screens

import android.text.format.Formatter
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.width
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zalsara.tv.hub.app.data.MediaAssetEntity
import com.zalsara.tv.hub.app.ui.MainUiState
import com.zalsara.tv.hub.app.ui.MainViewModel

object DetailDialogs {
    /**
     * The 详情 dialog: file facts of the entity; 重命名 runs onRename.
     */
    @Composable
    fun AssetDetailDialog(
        entity: MediaAssetEntity,
        uiState: MainUiState,
        viewModel: MainViewModel,
        onDismiss: () -> Unit,
        onRename: () -> Unit,
        onMessage: (String) -> Unit,
    ) {
        // Formatter needs a context to build the size string.
        val context = LocalContext.current
        AlertDialog(
            onDismissRequest = onDismiss,
            title = { Text("详情") },
            text = {
                Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
                    infoLine("名称", entity.displayName)
                    infoLine("类型", entity.mimeType)
                    // Width and height are shown as stored, so unknown sizes appear as 0 × 0.
                    infoLine("分辨率", "${entity.width} × ${entity.height}")
                    infoLine("大小", Formatter.formatFileSize(context, entity.sizeBytes))
                    infoLine("日期", DateFormatUtils.formatDate(entity.dateTaken))
                    infoLine("相册", entity.bucketName)
                    // Favourite status comes from an id lookup in uiState.favoriteIds, not from a
                    // field of the entity.
                    infoLine("收藏", if (entity.id in uiState.favoriteIds) "是" else "否")
                }
            },
            confirmButton = { TextButton(onClick = onDismiss) { Text("关闭") } },
            dismissButton = { TextButton(onClick = onRename) { Text("重命名") } },
        )
    }
}

// 详情对话框中的一行：标签与取值
@Composable
fun infoLine(label: String, value: String) {
    // The fixed 64 dp label width puts the values of all rows in one aligned column.
    Row {
        Text(label, color = Color(0xFF64748B), fontSize = 13.sp, modifier = Modifier.width(64.dp))
        Text(value, color = Color(0xFF1E293B), fontSize = 13.sp)
    }
}
