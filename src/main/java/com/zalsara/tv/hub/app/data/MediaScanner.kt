/*
 * Reads video rows from the Android MediaStore and turns each into a MediaAssetEntity. query walks
 * the cursor, fills null columns with fallback labels and converts dateAdded from seconds to
 * milliseconds. It also flags each row with the two keyword checks. scanVideos supplies the
 * projection and the "video" type, and scanAllMedia orders the result newest first by dateTaken.
 */
package com.zalsara.tv.hub.app.data

import android.content.ContentUris
import android.content.Context
import android.net.Uri
import android.os.Build
import android.provider.MediaStore

import java.util.Locale

class MediaScanner(private val context: Context) {

    /**
     * Bucket and file names are joined and lowercased with Locale.ROOT, so the check ignores case,
     * and a keyword in either name matches.
     */
    private fun detectScreenshot(bucketName: String, displayName: String): Boolean {
        val lowerName = (bucketName + " " + displayName).lowercase(Locale.ROOT)
        val keywords = listOf("screenshot", "截屏", "截图", "screen_shot")
        return keywords.any { lowerName.contains(it) }
    }

    /**
     * Every screenshot is also marked sensitive, and other rows are marked only by a keyword hit.
     */
    private fun detectSensitive(bucketName: String, displayName: String, isScreenshot: Boolean): Boolean {
        val lowerName = (bucketName + " " + displayName).lowercase(Locale.ROOT)
        val keywords = listOf("passport", "idcard", "身份证", "医保", "病例", "银行", "invoice", "receipt", "wechat", "聊天")
        return isScreenshot || keywords.any { lowerName.contains(it) }
    }

    private fun query(uri: Uri, projection: Array<String>, type: String): List<MediaAssetEntity> {
        val resolver = context.contentResolver
        // On API 30 and up, no sort order is passed, so rows come in the provider's order;
        // scanAllMedia re-sorts in either case.
        val sortOrder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) null else "date_added DESC"
        val results = mutableListOf<MediaAssetEntity>()
        resolver.query(uri, projection, null, null, sortOrder)?.use { cursor ->
            val idCol = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns._ID)
            val bucketIdCol = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.BUCKET_ID)
            val bucketNameCol = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME)
            val nameCol = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME)
            val mimeCol = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.MIME_TYPE)
            val widthCol = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.WIDTH)
            val heightCol = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.HEIGHT)
            val dateTakenCol = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATE_TAKEN)
            val dateAddedCol = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATE_ADDED)
            val sizeCol = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.SIZE)
            // getColumnIndex returns -1 when the projection lacks the column, which makes
            // durationMs fall back to 0 below.
            val durationCol = cursor.getColumnIndex(MediaStore.Video.VideoColumns.DURATION)

            while (cursor.moveToNext()) {
                val id = cursor.getLong(idCol)
                // Null buckets all get the same "unknown" id, so observeAlbums groups them as one
                // album.
                val bucketId = cursor.getString(bucketIdCol) ?: "unknown"
                val bucketName = cursor.getString(bucketNameCol) ?: "未分类"
                val displayName = cursor.getString(nameCol) ?: "未命名"
                val mimeType = cursor.getString(mimeCol) ?: ""
                val width = cursor.getInt(widthCol)
                val height = cursor.getInt(heightCol)
                val dateAdded = cursor.getLong(dateAddedCol)
                // MediaStore gives DATE_ADDED in seconds, so a missing or zero DATE_TAKEN falls
                // back to it in milliseconds, e.g. 100 s becomes 100000.
                val dateTaken = cursor.getLong(dateTakenCol).takeIf { it > 0L } ?: dateAdded * 1000
                val durationMs = if (durationCol >= 0) cursor.getLong(durationCol) else 0L
                val sizeBytes = cursor.getLong(sizeCol)
                // The item URI is the collection URI with the row id appended, e.g. id 42 gives
                // ".../42".
                val contentUri = ContentUris.withAppendedId(uri, id).toString()
                val isScreenshot = detectScreenshot(bucketName, displayName)
                val isSensitive = detectSensitive(bucketName, displayName, isScreenshot)
                results += MediaAssetEntity(
                    id = id,
                    uri = contentUri,
                    type = type,
                    bucketId = bucketId,
                    bucketName = bucketName,
                    displayName = displayName,
                    mimeType = mimeType,
                    width = width,
                    height = height,
                    durationMs = durationMs,
                    dateTaken = dateTaken,
                    dateAdded = dateAdded * 1000,
                    sizeBytes = sizeBytes,
                    isScreenshot = isScreenshot,
                    isSensitive = isSensitive,
                )
            }
        }
        return results
    }

    // Only scan videos
    private fun scanVideos(): List<MediaAssetEntity> {
        val projection = arrayOf(
            MediaStore.MediaColumns._ID,
            MediaStore.MediaColumns.BUCKET_ID,
            MediaStore.MediaColumns.BUCKET_DISPLAY_NAME,
            MediaStore.MediaColumns.DISPLAY_NAME,
            MediaStore.MediaColumns.MIME_TYPE,
            MediaStore.MediaColumns.WIDTH,
            MediaStore.MediaColumns.HEIGHT,
            MediaStore.MediaColumns.DATE_TAKEN,
            MediaStore.MediaColumns.DATE_ADDED,
            MediaStore.MediaColumns.SIZE,
            MediaStore.Video.VideoColumns.DURATION,
        )
        return query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, "video")
    }

    /**
     * Sorting here gives a newest-first order no matter which branch query used for sortOrder.
     */
    fun scanAllMedia(): List<MediaAssetEntity> =
        scanVideos().sortedByDescending { it.dateTaken }
}
