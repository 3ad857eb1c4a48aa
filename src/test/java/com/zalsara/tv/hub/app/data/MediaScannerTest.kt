/*
 * Checks MediaScanner.scanAllMedia against three rows in FakeMediaStore: their order, the date
 * fallback, the screenshot flags and the uri.
 */
package com.zalsara.tv.hub.app.data

import androidx.test.core.app.ApplicationProvider
import com.zalsara.tv.hub.app.FakeMediaStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MediaScannerTest {
    @Test
    fun scansVideosNewestFirstAndFlagsScreenshots() {
        val store = FakeMediaStore.install()
        store.addVideo(1, "holiday.mp4", dateAddedSec = 1_000)
        store.addVideo(2, "Screenshot_clip.mp4", bucket = "Screenshots", dateAddedSec = 3_000)
        store.addVideo(3, "old.mp4", dateAddedSec = 9_000, dateTakenMs = 500_000)

        val scanned = MediaScanner(ApplicationProvider.getApplicationContext()).scanAllMedia()

        // The store returns rows as added (1, 2, 3), and the scan orders them by date taken,
        // newest first. Row 2 has 3_000_000 ms from its dateAdded and row 1 has 1_000_000, while
        // row 3 keeps its own 500_000 even though its dateAdded is the largest.
        assertEquals(listOf(2L, 1L, 3L), scanned.map { it.id })
        // a missing dateTaken falls back to dateAdded in milliseconds
        assertEquals(3_000_000L, scanned[0].dateTaken)
        assertTrue(scanned[0].isScreenshot && scanned[0].isSensitive)
        assertEquals("content://media/external/video/media/1", scanned[1].uri)
    }
}
