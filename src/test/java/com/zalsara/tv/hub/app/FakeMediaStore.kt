/*
 * Stands in for the system media provider in Robolectric tests: install() registers one instance
 * under the media authority, so the app's ContentResolver calls on media uris reach it. Its only
 * state is the rows list, one map of column name to value per video. addVideo and the tests fill
 * that list, and query, insert, update and delete all read or change it. A uri ending in a number
 * picks the row with that id, and a collection uri picks all rows.
 */
package com.zalsara.tv.hub.app

import android.app.PendingIntent
import android.content.ContentProvider
import android.content.ContentUris
import android.content.Intent
import android.os.Bundle
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.MediaStore
import org.robolectric.Robolectric

/**
 * Test double of the system media provider (authority "media"): answers queries on the video
 * collection with the rows a test adds, and deletes them by id.
 */
class FakeMediaStore : ContentProvider() {
    /**
     * Queries return rows in insertion order, so any sorting a test expects comes from the code
     * under test; tests may also remove rows here directly.
     */
    val rows = mutableListOf<Map<String, Any?>>()
    /** When set, queries throw it, as the real provider does without the read permission. */
    var queryError: RuntimeException? = null

    /**
     * Later ids are newer by default: addVideo(3) gets dateAdded 300 seconds. The bucket id is the
     * bucket name's hashCode as a string, which the view model tests expect in their albums, and
     * dateTakenMs 0 is what MediaScannerTest treats as no date taken.
     */
    fun addVideo(id: Long, name: String, bucket: String = "Camera", sizeBytes: Long = 1_000L,
                 dateAddedSec: Long = id * 100, dateTakenMs: Long = 0L, durationMs: Long = 5_000L) {
        rows += mapOf(
            MediaStore.MediaColumns._ID to id,
            MediaStore.MediaColumns.BUCKET_ID to bucket.hashCode().toString(),
            MediaStore.MediaColumns.BUCKET_DISPLAY_NAME to bucket,
            MediaStore.MediaColumns.DISPLAY_NAME to name,
            MediaStore.MediaColumns.MIME_TYPE to "video/mp4",
            MediaStore.MediaColumns.WIDTH to 1080,
            MediaStore.MediaColumns.HEIGHT to 1920,
            MediaStore.MediaColumns.DATE_TAKEN to dateTakenMs,
            MediaStore.MediaColumns.DATE_ADDED to dateAddedSec,
            MediaStore.MediaColumns.SIZE to sizeBytes,
            MediaStore.Video.VideoColumns.DURATION to durationMs,
        )
    }

    override fun onCreate() = true

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?,
                       selectionArgs: Array<out String>?, sortOrder: String?): Cursor {
        queryError?.let { throw it }
        val columns = projection ?: rows.firstOrNull()?.keys?.toTypedArray() ?: arrayOf(MediaStore.MediaColumns._ID)
        val id = uri.lastPathSegment?.toLongOrNull()
        return MatrixCursor(columns).apply {
            rows.filter { id == null || it[MediaStore.MediaColumns._ID] == id }
                .forEach { row -> addRow(columns.map { row[it] }) }
        }
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        val id = uri.lastPathSegment?.toLongOrNull()
        val before = rows.size
        // A null id matches no row and returns 0; otherwise the result is the count of rows
        // removed.
        rows.removeAll { it[MediaStore.MediaColumns._ID] == id }
        return before - rows.size
    }

    override fun getType(uri: Uri): String? = null

    /** A new row gets the next id; its columns are the values given. */
    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        // One above the largest id: an empty store gives 1, and ids 1 and 7 give 8.
        val id = (rows.maxOfOrNull { it[MediaStore.MediaColumns._ID] as Long } ?: 0L) + 1
        rows += values!!.keySet().associateWith { values.get(it) } + (MediaStore.MediaColumns._ID to id)
        return ContentUris.withAppendedId(uri, id)
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int {
        val id = uri.lastPathSegment?.toLongOrNull()
        val index = rows.indexOfFirst { it[MediaStore.MediaColumns._ID] == id }
        if (index < 0) return 0
        // Given columns overwrite those of the same name and the rest stay; an unknown id returns
        // 0.
        rows[index] = rows[index] + values!!.keySet().associateWith { values.get(it) }
        return 1
    }

    /** MediaStore.createDeleteRequest asks the provider for the consent PendingIntent. */
    override fun call(method: String, arg: String?, extras: Bundle?): Bundle = Bundle().apply {
        // Any method name gets the same answer: an immutable PendingIntent whose intent action is
        // that name, under the key result.
        putParcelable("result", PendingIntent.getActivity(context, 0, Intent(method), PendingIntent.FLAG_IMMUTABLE))
    }

    companion object {
        /**
         * Creates the provider, runs onCreate and registers it for MediaStore.AUTHORITY; call it
         * before the code under test reads media, and keep the instance to add rows.
         */
        fun install(): FakeMediaStore =
            Robolectric.setupContentProvider(FakeMediaStore::class.java, MediaStore.AUTHORITY)
    }
}
