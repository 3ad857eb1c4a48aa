/*
 * Adapts the Android system clipboard to the Compose ClipboardManager interface so Compose code
 * can copy text. Reading is not supported: getText always returns null and hasText always returns
 * false.
 */
package app.screens

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

import androidx.compose.ui.text.AnnotatedString

/**
 * Android 系统剪贴板管理器
 * 封装 Android ClipboardManager，仅支持写入文本
 */
class AndroidClipboardManager(context: Context) :
    androidx.compose.ui.platform.ClipboardManager {
    private val clipboardManager =
        context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

    override fun getText(): AnnotatedString? {
        return null
    }

    override fun hasText(): Boolean {
        return false
    }

    /**
     * 设置剪贴板文本，将文本存入 Android 剪贴板
     */
    override fun setText(annotatedString: AnnotatedString) {
        // Only the plain string is copied, so any span styling on the AnnotatedString is lost. The
        // clip label is null.
        val clipData = ClipData.newPlainText(null, annotatedString.text)
        clipboardManager.setPrimaryClip(clipData)
    }
}
