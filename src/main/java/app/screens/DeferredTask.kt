/*
 * Runs one of several unrelated actions chosen by taskId, each reading its input from the untyped
 * payload and casting it to what that branch needs. The actions are: report a fixed key to a
 * string callback, ask for or check video read access, keep the composable entries of a back
 * stack, go back, list a connection's peer certificates, or, for any other id, list classpath
 * roots for a resource file system. The result type depends on the branch, so callers must know
 * which id they built the task with and cast the value back. The file-level suppression lets the
 * code use the members it imports from okio and okhttp internal packages.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.screens

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.activity.OnBackPressedDispatcher
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.core.content.ContextCompat
import androidx.navigation.NavBackStackEntry
import java.io.File
import java.io.IOException
import java.net.URI
import java.security.cert.X509Certificate
import java.util.Collections
import okhttp3.internal.connection.RealConnection
import okio.Path.Companion.toOkioPath
import okio.ZipFileSystem
import okio.buffer
import okio.internal.EocdRecord
import okio.internal.ResourceFileSystem
import okio.internal.ZipEntry
import okio.internal.buildIndex
import okio.internal.readCentralDirectoryZipEntry

/**
 * Nothing happens at construction; the payload is only cast when invoke runs, so a payload of the
 * wrong type for taskId surfaces as a ClassCastException at that point.
 */
internal class DeferredTask(private val payload: Any?, val taskId: Int) : () -> Any? {
    /**
     * Each branch's last expression is the return value; branches that only act end with Unit so
     * that every branch yields something.
     */
    override fun invoke(): Any? =
            when (taskId) {
                // The payload must be a (String) -> Unit, which receives this fixed string; the
                // branch returns Unit.
                0 -> {
                    val callback = payload as (String) -> Unit
                    callback("history_wallpaper")
                    Unit
                }
                1 -> {
                    val launcher = payload as ActivityResultLauncher<Array<String>>
                    // On API 33 (TIRAMISU) and later the video media permission is requested, and
                    // before that the storage read permission. This array must stay the same as
                    // the one checked in branch 2, or a grant seen there would not match what was
                    // asked for here.
                    launcher.launch(
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                arrayOf("android.permission.READ_MEDIA_VIDEO")
                            } else {
                                arrayOf("android.permission.READ_EXTERNAL_STORAGE")
                            }
                    )
                    Unit
                }
                2 -> {
                    val context = payload as Context
                    val perms =
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                arrayOf("android.permission.READ_MEDIA_VIDEO")
                            } else {
                                arrayOf("android.permission.READ_EXTERNAL_STORAGE")
                            }
                    // With a one-element array this is just that single permission's check; all
                    // would also be true for an empty array.
                    val allGranted =
                            perms.all {
                                ContextCompat.checkSelfPermission(context, it) ==
                                        PackageManager.PERMISSION_GRANTED
                            }
                    // A new MutableState is returned on each call, holding the result of this one
                    // check; it does not change by itself if the permission is granted later.
                    mutableStateOf(allGranted)
                }
                3 -> {
                    val navState = payload as State<List<NavBackStackEntry>>
                    // The list is read once from the state, so the result is a snapshot; entries
                    // whose destination belongs to any navigator other than "composable" are
                    // dropped.
                    navState.value.filter { it.destination.navigatorName == "composable" }
                }
                4 -> {
                    // Sends a back press through the dispatcher, which runs its most recently
                    // added enabled callback or, if none is enabled, its fallback.
                    val dispatcher = payload as OnBackPressedDispatcher
                    dispatcher.onBackPressed()
                    Unit
                }
                5 -> {
                    val connection = payload as RealConnection
                    // Each peer certificate is cast to X509Certificate, and the handshake's order
                    // is kept.
                    connection.handshake()!!.peerCertificates.map { it as X509Certificate }
                }
                else -> {
                    // Classpath roots: plain directories plus jar files opened as zip file systems.
                    val fs = payload as ResourceFileSystem
                    val loader = fs.classLoader
                    val disk = fs.systemFileSystem
                    // Only URLs with the file protocol become roots, each paired with the system
                    // file system and the directory path.
                    val resources = loader.getResources("")
                    val roots =
                            Collections.list(resources).mapNotNull { url ->
                                if (url.protocol == "file") disk to File(url.toURI()).toOkioPath()
                                else null
                            }
                    // Each manifest found by the loader marks a jar; only URLs that start with
                    // "jar:file:" become zip mirrors, and any other URL is dropped.
                    val urls = loader.getResources("META-INF/MANIFEST.MF")
                    val mirrors =
                            Collections.list(urls).mapNotNull { url ->
                                val spec = url.toString()
                                if (spec.startsWith("jar:file:")) {
                                    val bang = spec.lastIndexOf("!")
                                    if (bang == -1) return@mapNotNull null
                                    // substring(4, bang) drops the leading "jar:" and cuts at the
                                    // last "!", leaving a file URI for the jar itself; a URL
                                    // without "!" yields no mirror.
                                    val root = File(URI.create(spec.substring(4, bang))).toOkioPath()
                                    // The handle is closed on both paths below. On failure a close
                                    // error is attached as suppressed to the first error, which is
                                    // rethrown and leaves invoke, so one bad jar means no list at
                                    // all; on success a close error is ignored.
                                    val fd = disk.openReadOnly(root)
                                    val zip =
                                            try {
                                                // Scan backwards for the end of central directory record.
                                                var eocdOffset = fd.size() - 22
                                                if (eocdOffset < 0L)
                                                        throw IOException("not a zip: size=${fd.size()}")
                                                val lowerBound =
                                                        maxOf(eocdOffset - 65536L, 0L)
                                                var eocd: EocdRecord? = null
                                                // Each pass opens a new buffered source at the
                                                // current offset and reads a little-endian int; if
                                                // it does not match, the offset drops by one, so
                                                // every byte position down to lowerBound is tried.
                                                while (eocd == null) {
                                                    fd.source(eocdOffset)
                                                            .buffer()
                                                            .use { eocdSource ->
                                                                if (eocdSource.readIntLe() == 101010256) {
                                                                    // The 16-bit fields are masked with 0xffff so they
                                                                    // are read as unsigned values.
                                                                    val diskNumber = eocdSource.readShortLe().toInt() and 0xffff
                                                                    val centralDisk = eocdSource.readShortLe().toInt() and 0xffff
                                                                    val onThisDisk = eocdSource.readShortLe().toInt() and 0xffff
                                                                    val totalFileCount = eocdSource.readShortLe().toInt() and 0xffff
                                                                    // The archive is refused unless both disk numbers
                                                                    // are 0 and the count on this disk equals the total
                                                                    // count.
                                                                    if (onThisDisk != totalFileCount || diskNumber != 0 || centralDisk != 0)
                                                                            throw IOException("unsupported zip: spanned")
                                                                    eocdSource.skip(4L)
                                                                    // Four bytes are skipped before this field, and the
                                                                    // masking keeps it as an unsigned 32-bit value in a
                                                                    // Long.
                                                                    val startDirectoryOffset = eocdSource.readIntLe().toLong() and 0xffffffffL
                                                                    val commentCharCount = eocdSource.readShortLe().toInt() and 0xffff
                                                                    eocd = EocdRecord(onThisDisk.toLong(), startDirectoryOffset, commentCharCount)
                                                                    // The comment text is read and discarded; only its
                                                                    // length goes into the record.
                                                                    eocdSource.readUtf8(commentCharCount.toLong())
                                                                }
                                                            }
                                                    // eocd is assigned inside the use block, so this
                                                    // check leaves the loop on the first match, with
                                                    // eocdOffset still at the matching position; the
                                                    // zip64 lookup below depends on that offset.
                                                    if (eocd != null) break
                                                    eocdOffset--
                                                    if (eocdOffset < lowerBound)
                                                            throw IOException("not a zip: end of central directory signature not found")
                                                }
                                                var centralRecord = eocd!!
                                                // A zip64 locator right before the record replaces its counts and offset.
                                                val zip64LocatorOffset = eocdOffset - 20
                                                // The locator is looked for only when its position
                                                // would be past offset 0.
                                                if (zip64LocatorOffset > 0L) {
                                                    fd.source(zip64LocatorOffset)
                                                            .buffer()
                                                            .use { locator ->
                                                                if (locator.readIntLe() == 117853008) {
                                                                    val locatorDisk = locator.readIntLe()
                                                                    val zip64RecordOffset = locator.readLongLe()
                                                                    // The int after the 64-bit offset must be 1 and the
                                                                    // int before it must be 0, otherwise the archive is
                                                                    // refused.
                                                                    if (locator.readIntLe() != 1 || locatorDisk != 0)
                                                                            throw IOException("unsupported zip: spanned")
                                                                    fd.source(zip64RecordOffset)
                                                                            .buffer()
                                                                            .use { zip64Source ->
                                                                                val signature = zip64Source.readIntLe()
                                                                                if (signature != 101075792)
                                                                                        throw IOException(
                                                                                                "bad zip: expected 0x${101075792.toString(16)} but was 0x${signature.toString(16)}"
                                                                                        )
                                                                                // The skips of 12 and then 8 bytes pass over fields
                                                                                // that this code does not use; the two 64-bit counts
                                                                                // read between them must be equal.
                                                                                zip64Source.skip(12L)
                                                                                val diskNumber = zip64Source.readIntLe()
                                                                                val centralDisk = zip64Source.readIntLe()
                                                                                val entryCount = zip64Source.readLongLe()
                                                                                if (entryCount != zip64Source.readLongLe() || diskNumber != 0 || centralDisk != 0)
                                                                                        throw IOException("unsupported zip: spanned")
                                                                                zip64Source.skip(8L)
                                                                                val startDirectoryOffset = zip64Source.readLongLe()
                                                                                // The entry count and directory offset come from the
                                                                                // zip64 record, while the comment length is kept
                                                                                // from the first record.
                                                                                centralRecord =
                                                                                        EocdRecord(
                                                                                                entryCount,
                                                                                                startDirectoryOffset,
                                                                                                centralRecord.commentByteCount
                                                                                        )
                                                                            }
                                                                }
                                                            }
                                                }
                                                val entries = mutableListOf<ZipEntry>()
                                                fd.source(centralRecord.centralDirectoryOffset)
                                                        .buffer()
                                                        .use { dir ->
                                                            for (r in 0 until
                                                                    centralRecord.entryCount) {
                                                                val item = dir.readCentralDirectoryZipEntry()
                                                                // Every entry, kept or not, must point before the
                                                                // central directory, otherwise the whole jar fails.
                                                                if (item.offset >= centralRecord.centralDirectoryOffset)
                                                                        throw IOException(
                                                                                "bad zip: local file header offset >= central directory offset"
                                                                        )
                                                                // Entries whose path keepPath rejects are left out
                                                                // of the index, but they have still been checked
                                                                // above.
                                                                if (ResourceFileSystem.keepPath(item.canonicalPath)) {
                                                                    entries += item
                                                                }
                                                            }
                                                        }
                                                // buildIndex turns the flat entry list into the
                                                // child map, and the zip file system reads the jar
                                                // through the disk file system.
                                                val childMap = buildIndex(entries)
                                                ZipFileSystem(
                                                                root,
                                                                disk,
                                                                childMap,
                                                                null,
                                                )
                                            } catch (e: Throwable) {
                                                try {
                                                    fd.close()
                                                } catch (closeError: Throwable) {
                                                    e.addSuppressed(closeError)
                                                }
                                                throw e
                                            }
                                    try {
                                        fd.close()
                                    } catch (ignored: Throwable) {}
                                    // Jar mirrors are paired with ResourceFileSystem.ROOT, so
                                    // lookups start at the top of the zip, while directory roots
                                    // carry their own path.
                                    zip to ResourceFileSystem.ROOT
                                } else null
                            }
                    // Directory roots come first and jar mirrors after them, each group in the
                    // order the loader returned it.
                    roots + mirrors
                }
            }
}
