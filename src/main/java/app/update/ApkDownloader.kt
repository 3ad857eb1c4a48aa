/*
 * Downloads the update package described by an UpdateInfo into an "updates" folder under the app
 * cache and returns the finished file. Stale files are cleared first, and a non-empty finished
 * file is reused as is. Otherwise bytes stream into a ".part" file that an HTTP Range request can
 * resume. Progress is pushed to AppUpdateManager's shared state on the main thread. The part file
 * becomes the final file only after the stream ends without error.
 */
package app.update

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

class ApkDownloader(private val context: Context, private val info: AppUpdateManager.UpdateInfo) {
    suspend fun download(): File = withContext(Dispatchers.IO) {
        val updatesDir = File(context.cacheDir, "updates").apply { mkdirs() }
        // Names without "_<versionCode>_" belong to another version and are deleted; both the
        // finished file and its ".part" file carry the tag, so a same-version partial download
        // survives.
        updatesDir.listFiles()?.forEach { 
            if (!it.name.contains("_${info.versionCode}_")) it.delete() 
        }
        val apkFile = File(updatesDir, "tvhub_${info.versionCode}_update.apk")
        if (apkFile.exists() && apkFile.length() > 0) return@withContext apkFile
        
        val tempFile = File(updatesDir, "tvhub_${info.versionCode}_update.apk.part")
        
        // The leftover part file's length is the resume offset, e.g. 1048576 saved bytes sends
        // "bytes=1048576-".
        val downloadedBytes = if (tempFile.exists()) {
            tempFile.length()
        } else 0L
        
        var connection: HttpURLConnection? = null
        try {
            connection = URL(info.downloadUrl).openConnection() as HttpURLConnection
            connection.connectTimeout = 15000
            connection.readTimeout = 30000 
            // Resume a partial download from where the .part file ends
            if (downloadedBytes > 0) {
                connection.setRequestProperty("Range", "bytes=$downloadedBytes-")
            }
            connection.connect()
            
            val responseCode = connection.responseCode
            
            val accumulatedBytes: Long
            val append: Boolean
            
            // 200 means the whole file is coming, so the part file is rewritten. 206 means only
            // the remainder follows and is appended. Any other code throws to the caller after
            // disconnect.
            when (responseCode) {
                HttpURLConnection.HTTP_OK -> {
                    accumulatedBytes = 0L
                    append = false
                    tempFile.delete()
                }
                HttpURLConnection.HTTP_PARTIAL -> {
                    accumulatedBytes = downloadedBytes
                    append = true
                }
                HttpURLConnection.HTTP_NOT_FOUND -> {
                    throw IOException("安装包文件不存在 (HTTP 404)")
                }
                HttpURLConnection.HTTP_FORBIDDEN -> {
                    throw IOException("安装包无权限下载 (HTTP 403)")
                }
                in 500..599 -> {
                    throw IOException("安装包服务器异常 (HTTP $responseCode)")
                }
                else -> {
                    throw IOException("安装包下载响应异常 (HTTP $responseCode)")
                }
            }
            
            val contentLength = connection.contentLengthLong
            // With an unknown content length the total equals the offset, e.g. 0 on a fresh
            // download, which turns progress reporting off.
            val totalSize = accumulatedBytes + (if (contentLength > 0) contentLength else 0L)
            
            var downloaded = accumulatedBytes
            connection.inputStream.use { input ->
                FileOutputStream(tempFile, append).use { output ->
                    val data = ByteArray(65536)
                    var count: Int
                    while (input.read(data).also { count = it } != -1) {
                        output.write(data, 0, count)
                        downloaded += count
                        if (totalSize > 0) {
                            // Resuming at 4 MB with 6 MB remaining gives a total of 10 MB, so 1 MB
                            // later progress is 0.5. State changes only while it is already
                            // Downloading.
                            val progress = downloaded.toFloat() / totalSize.toFloat()
                            withContext(Dispatchers.Main) {
                                val currentState = AppUpdateManager.mutableState.value
                                if (currentState is AppUpdateManager.UpdateState.Downloading) {
                                    AppUpdateManager.mutableState.value = currentState.copy(progress = progress.coerceIn(0f, 1f))
                                }
                            }
                        }
                    }
                    output.flush()
                }
            }
            
            // If the rename fails, the content is copied over the target and the part file
            // removed.
            if (!tempFile.renameTo(apkFile)) {
                tempFile.copyTo(apkFile, overwrite = true)
                tempFile.delete()
            }
        } finally {
            connection?.disconnect()
        }
        apkFile
    }
}
