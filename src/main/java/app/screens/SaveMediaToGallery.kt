/*
 * Copies a library asset into the shared media collection through the ContentResolver and reports
 * the outcome through callbacks. Every step runs inside runCatching, so a null asset, a failed
 * insert or an unopenable stream all end in onFailure. That call carries the exception's message,
 * or a fallback text when the message is null. On Q and later the new row is placed by relative
 * path and marked pending; older versions get an explicit file path under external storage
 * instead.
 */
package app.screens

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import com.zalsara.tv.hub.app.data.MediaAssetEntity
import java.io.File

/** The refresh run after a batch delete. */
typealias AfterDeleteAction = () -> Unit

/**
 * Copies the asset into a new MediaStore row under Movies/<album> (videos) or Pictures/<album>.
 * The row stays pending until the bytes are written; any failure reports its message.
 */
fun saveMediaToGallery(
    context: Context,
    asset: MediaAssetEntity?,
    albumName: String,
    onSuccess: () -> Any,
    onFailure: (String) -> Unit,
) {
    runCatching {
        val source = requireNotNull(asset) { "未找到要复制的文件" }
        // Any type other than exactly "video" is stored as an image.
        val isVideo = source.type == "video"
        val collection = if (isVideo) MediaStore.Video.Media.EXTERNAL_CONTENT_URI else MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        val folder = (if (isVideo) Environment.DIRECTORY_MOVIES else Environment.DIRECTORY_PICTURES) + "/" + albumName
        val values = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, source.displayName)
            put(MediaStore.MediaColumns.MIME_TYPE, source.mimeType)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                put(MediaStore.MediaColumns.RELATIVE_PATH, folder)
                put(MediaStore.MediaColumns.IS_PENDING, 1)
            } else {
                // mkdirs creates the album folder before the DATA path is built to point inside
                // it.
                val dir = File(Environment.getExternalStorageDirectory(), folder).apply { mkdirs() }
                put(MediaStore.MediaColumns.DATA, File(dir, source.displayName).absolutePath)
            }
        }
        val resolver = context.contentResolver
        val target = checkNotNull(resolver.insert(collection, values)) { "无法在相册中创建文件" }
        // use closes both streams even when the copy throws; a null input or output stream fails
        // checkNotNull and lands in onFailure.
        resolver.openInputStream(Uri.parse(source.uri)).use { input ->
            resolver.openOutputStream(target).use { output -> checkNotNull(input).copyTo(checkNotNull(output)) }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Clearing IS_PENDING after the copy makes the finished file visible to other apps.
            resolver.update(target, ContentValues().apply { put(MediaStore.MediaColumns.IS_PENDING, 0) }, null, null)
        }
    }.onSuccess { onSuccess() }.onFailure { onFailure(it.message ?: "复制失败") }
}
