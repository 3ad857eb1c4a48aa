/*
 * Drives in-app self-update through one process-wide StateFlow that UI layers observe. autoCheck
 * and manualCheck both fetch the remote version document through fetchRemoteInfo on the IO
 * dispatcher and compare its versionCode with the installed one. The state then moves to
 * ReadyToInstall when a same-version APK is already in the cache, to NewVersionFound, or into a
 * download. startDownload runs on a private supervisor scope, keeps the volatile isDownloading
 * flag set for its whole lifetime, and ends in ReadyToInstall or Failed. Every entry point reads
 * that flag: while it is set, automatic checks exit early and manual checks leave the Downloading
 * state alone.
 */
package app.update

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.util.Log
import java.io.File
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.SocketTimeoutException
import java.net.URL
import java.net.UnknownHostException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject

/**
 * 应用自更新核心管理者。
 *
 * 维护一个进程级单例 StateFlow 作为唯一的更新状态源头。
 *
 * 设计模式：观察者模式（Observer Pattern）+ 状态机模式（State Machine Pattern）
 */
object AppUpdateManager {

    private const val TAG = "AppUpdateManager"

    /** 密封状态类，定义更新生命周期中的六种确定状态。*/
    sealed class UpdateState {
        /** 空闲，无特殊操作。*/
        object Idle : UpdateState()

        /** 正在联网校验版本信息。*/
        object Checking : UpdateState()

        /** 校验完成，远端存在更新，但 APK 安装包尚未下载。*/
        data class NewVersionFound(val info: UpdateInfo) : UpdateState()

        /** 安装包下载中，携带下载进度和下载来源标记。*/
        data class Downloading(
            val info: UpdateInfo,
            val progress: Float,
            val userInitiated: Boolean  // true=用户手动发起；false=自动下载
        ) : UpdateState()

        /** 安装包已完整下载，等待用户触发安装。*/
        data class ReadyToInstall(
            val info: UpdateInfo,
            val apkFile: File,
            val autoPopup: Boolean  // true=自动唤起安装弹窗
        ) : UpdateState()

        /** 下载过程中发生错误。*/
        data class Failed(val message: String, val info: UpdateInfo?) : UpdateState()
    }

    /** 从 version.json 解析出来的远端版本信息。*/
    data class UpdateInfo(
        val versionCode: Int,
        val versionName: String,
        val downloadUrl: String,
        val forceUpdate: Boolean,
        val updateTitle: String,
        val updateDesc: String,
        val apkSize: String
    )

    /**
     * The state starts at Idle, and most transitions are plain assignments. The compareAndSet
     * calls in manualCheck only undo a Checking value that manualCheck set itself.
     */
    private val _state = MutableStateFlow<UpdateState>(UpdateState.Idle)
    val state: StateFlow<UpdateState> = _state
    /**
     * Gives other code in the module the same backing flow, so writes through mutableState reach
     * the same collectors of state.
     */
    internal val mutableState: MutableStateFlow<UpdateState> get() = _state

    /** Click action of the background download button. */
    val backgroundDownload: () -> Unit = BackgroundDownloadAction

    // 持有生命周期独立的协程作用域，不依附于任何 Activity/Fragment，
    // 保证下载在页面跳转、屏幕旋转等情况下不被中断。
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    // 当前是否有后台下载协程在运行，防止并发下载。
    @Volatile private var isDownloading = false

    /**
     * 执行一次完整的更新流水线。
     *
     * 流程：
     * 1. 拉取远端 version.json。
     * 2. 比对版本号；若存在同版本缓存安装包，触发立即安装弹窗，跳过下载。
     * 3. 若为强制更新且无缓存，状态机推进至 NewVersionFound。
     * 4. 否则在不计流量的网络下于后台静默下载。
     *
     * @param context 应用上下文。
     */
    suspend fun autoCheck(context: Context) {
        // Returns before any network access while a download runs, so an automatic check never
        // replaces the Downloading state and never starts a second download.
        if (isDownloading) return
        val ctx = context.applicationContext

        val result = withContext(Dispatchers.IO) { fetchRemoteInfo() }
        // A Failure is dropped silently here and the state stays as it was; only manualCheck
        // reports errors to its caller.
        if (result !is CheckOutcome.Success) return

        val info = result.info
        // 1004073 为当前安装的版本号。
        if (info.versionCode <= 1004073) return

        // 若用户已明确忽略该版本且非强制更新，直接静默退出。
        val prefs = ctx.getSharedPreferences("app_settings", Context.MODE_PRIVATE)
        // The default of -1 means nothing was skipped. A forced update ignores an earlier skip, so
        // if 1004080 was skipped but comes back with forceUpdate true, the check still proceeds.
        val skipped = prefs.getInt("skipped_update_version", -1)
        if (skipped == info.versionCode && !info.forceUpdate) return

        // 快速检查：同版本缓存安装包是否存在。
        val cached = findCachedApk(ctx, info.versionCode)
        // The cache check comes before the forceUpdate branch, so a forced update whose APK is
        // already on disk goes straight to the install prompt instead of NewVersionFound.
        if (cached != null) {
            // 同版本安装包已下载，直接触发立即安装弹窗。
            _state.value = UpdateState.ReadyToInstall(info, cached, autoPopup = true)
            return
        }

        if (info.forceUpdate) {
            // 强制更新场景：不自动下载，直接推进状态通知用户。
            _state.value = UpdateState.NewVersionFound(info)
            return
        }

        // 非强制更新：仅在不计流量的网络下静默下载。
        if (isNonCellularNetwork(ctx)) {
            startDownload(ctx, info, userInitiated = false)
        }
        // 计流量网络下：不自动下载，等待用户手动触发。
    }

    /**
     * 由用户手动触发的即时更新检查。
     * 直接访问网络；返回检查结果以驱动 UI 弹窗。
     *
     * @param context 应用上下文。
     * @return [CheckResult]，调用方可据此展示版本已最新或错误提示。
     */
    suspend fun manualCheck(context: Context): CheckResult {
        val ctx = context.applicationContext
        // A running download keeps its state; the check only answers.
        if (!isDownloading) _state.value = UpdateState.Checking

        val result = withContext(Dispatchers.IO) { fetchRemoteInfo() }
        return when (result) {
            is CheckOutcome.Success -> {
                val info = result.info
                if (info.versionCode <= 1004073) {
                    // The reset to Idle happens only if the state is still Checking. If a download
                    // was running, Checking was never set, and the Downloading state is left
                    // untouched.
                    _state.compareAndSet(UpdateState.Checking, UpdateState.Idle)
                    CheckResult.UpToDate
                } else {
                    // 有更新：优先检查缓存安装包。
                    val cached = findCachedApk(ctx, info.versionCode)
                    if (cached != null) {
                        // Unlike autoCheck, this path never reads skipped_update_version, so a
                        // version the user skipped still appears when they ask explicitly.
                        _state.value = UpdateState.ReadyToInstall(info, cached, autoPopup = true)
                    } else if (!isDownloading) {
                        // 无缓存：推进至 NewVersionFound，由 UI 弹窗询问。
                        _state.value = UpdateState.NewVersionFound(info)
                    }
                    // 若正在下载中（已在下载），不做打断，下载完成后会自动弹窗。
                    CheckResult.Found(info)
                }
            }
            is CheckOutcome.Failure -> {
                // This is the same guarded reset as in the up-to-date branch, so a failed check
                // never clobbers a running download's state.
                _state.compareAndSet(UpdateState.Checking, UpdateState.Idle)
                CheckResult.Error(result.message)
            }
        }
    }

    /**
     * 发起安装包下载（不检查网络类型）。
     *
     * @param context 应用上下文（将自身转换为 applicationContext 使用）。
     * @param info    待下载的远端版本信息。
     * @param userInitiated 是否由用户手动发起。
     */
    fun startDownload(context: Context, info: UpdateInfo, userInitiated: Boolean) {
        // Guards against a second concurrent download. The caller gets no signal that the call was
        // ignored.
        if (isDownloading) return
        isDownloading = true
        // The state is published before the coroutine launches, with progress 0f, so observers see
        // Downloading as soon as this method returns.
        _state.value = UpdateState.Downloading(info, 0f, userInitiated)

        val ctx = context.applicationContext
        // The scope uses a SupervisorJob, so a failed download does not cancel the scope, and
        // later calls can launch new downloads.
        scope.launch {
            try {
                val apkFile = withContext(Dispatchers.IO) {
                    // The downloader writes the progress into the Downloading state itself.
                    ApkDownloader(ctx, info).download()
                }
                _state.value = UpdateState.ReadyToInstall(info, apkFile, autoPopup = true)
            } catch (e: Exception) {
                Log.e(TAG, "Download failed", e)
                // 对常见网络异常提供中文友好提示。
                val friendlyMsg = when (e) {
                    is java.net.UnknownHostException ->
                        "无法解析安装包服务器地址，请检查网络"
                    is java.net.SocketTimeoutException ->
                        "安装包下载超时，请重试"
                    is java.net.ConnectException ->
                        "无法连接到安装包服务器，请检查网络"
                    is java.io.IOException ->
                        e.message ?: "安装包下载失败"
                    else ->
                        "新版本下载失败，请检查网络后重试"
                }
                _state.value = UpdateState.Failed(friendlyMsg, info)
            } finally {
                // The flag is cleared in finally, so it resets on success, failure and
                // cancellation alike. If it stayed set, every later download and automatic check
                // would be blocked.
                isDownloading = false
            }
        }
    }

    // ================================================================
    // 内部辅助方法。
    // ================================================================

    /**
     * 在缓存目录中寻找同版本安装包。
     *
     * 安装包路径格式：{cacheDir}/updates/tvhub_{versionCode}_update.apk
     *
     * @param context   应用上下文。
     * @param versionCode 目标版本号，用于精确匹配文件名。
     * @return 如果安装包存在且大小大于 0 则返回文件对象，否则返回 null。
     */
    fun findCachedApk(context: Context, versionCode: Int): File? {
        // The path is relative to cacheDir and keyed only by versionCode. For example, 1004080
        // maps to updates/tvhub_1004080_update.apk.
        val targetFile = File(
            context.cacheDir,
            "updates/tvhub_${versionCode}_update.apk"
        )
        // A zero-length file counts as absent, so an empty leftover file never triggers an install
        // prompt.
        return if (targetFile.exists() && targetFile.length() > 0) targetFile else null
    }

    /**
     * 检测当前活动网络是否为不计流量的网络（如 WiFi 或以太网）。
     *
     * 使用 NetworkCapabilities API 判断。
     *
     * @param context 应用上下文。
     * @return true 表示不计流量的网络，false 表示计流量网络或无网络。
     */
    private fun isNonCellularNetwork(context: Context): Boolean {
        return try {
            val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // No active network, or no capabilities for it, yields false, the same result as a
            // metered network.
            val activeNetwork = cm.activeNetwork ?: return false
            val caps = cm.getNetworkCapabilities(activeNetwork) ?: return false
            // 网络带有 NOT_METERED 能力，即判定为不计流量网络。
            caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED)
        } catch (_: Exception) {
            // 无法判断网络类型时采用保守策略：不下载。
            false
        }
    }

    /** 记录用户忽略的版本号，然后回到空闲状态。*/
    fun skipVersion(context: Context, info: UpdateInfo) = SkipUpdateAction(info, context)()

    /** 内部检查结果封装。*/
    sealed class CheckOutcome {
        data class Success(val info: UpdateInfo) : CheckOutcome()
        data class Failure(val message: String) : CheckOutcome()
    }

    /** 发送 HTTP GET 请求获取远端 version.json 并解析为 [UpdateInfo]。*/
    private fun fetchRemoteInfo(): CheckOutcome {
        var conn: HttpURLConnection? = null
        return try {
            // conn is declared outside the try, so the finally block can disconnect it on every
            // exit, including the early return on a bad status code.
            conn = (URL(GitHubUpdateChecker.UPDATE_INFO_URL).openConnection()
                    as HttpURLConnection).apply {
                requestMethod = "GET"
                connectTimeout = GitHubUpdateChecker.CONNECT_TIMEOUT_MS
                readTimeout = GitHubUpdateChecker.READ_TIMEOUT_MS
                setRequestProperty("Accept", "application/json")
            }
            val code = conn.responseCode
            // Any status outside 200..299, such as 304 or 404, becomes a Failure that carries the
            // code, and the body is never read.
            if (code !in 200..299) {
                return CheckOutcome.Failure("更新服务器返回异常（HTTP $code）")
            }
            val body = conn.inputStream.bufferedReader().readText()
            val json = JSONObject(body)
            // versionCode, versionName and downloadUrl are required, and a missing one throws the
            // JSONException caught below. The other fields fall back to defaults; for example, an
            // absent forceUpdate means false.
            val info = UpdateInfo(
                versionCode  = json.getInt("versionCode"),
                versionName  = json.getString("versionName"),
                downloadUrl  = json.getString("downloadUrl"),
                forceUpdate  = json.optBoolean("forceUpdate", false),
                updateTitle  = json.optString("updateTitle", "发现新版本"),
                updateDesc   = json.optString("updateDesc", ""),
                apkSize      = json.optString("apkSize", "")
            )
            CheckOutcome.Success(info)
        } catch (ce: ConnectException) {
            CheckOutcome.Failure("无法连接到服务器，请检查网络设置")
        } catch (st: SocketTimeoutException) {
            // The seconds come from integer division of the connect timeout, so 15000 ms shows as
            // 15. The same message appears when a read timeout expires. This catch must stay ahead
            // of the InterruptedIOException catch because SocketTimeoutException is a subclass of
            // it.
            CheckOutcome.Failure("连接服务器超时（${GitHubUpdateChecker.CONNECT_TIMEOUT_MS / 1000}秒内无响应），请检查网络")
        } catch (uh: UnknownHostException) {
            CheckOutcome.Failure("无法解析服务器地址，请检查网络")
        } catch (e: JSONException) {
            CheckOutcome.Failure("更新信息格式解析失败")
        } catch (_: java.io.InterruptedIOException) {
            // 连接建立后应用层无数据返回等中断情况。
            val host = runCatching { java.net.URL(GitHubUpdateChecker.UPDATE_INFO_URL).host }.getOrDefault("服务器")
            // This is reached only for InterruptedIOException types other than
            // SocketTimeoutException. The message uses the host of the update URL and falls back
            // to a fixed word if that URL cannot be parsed.
            CheckOutcome.Failure("$host 无法访问，请检查网络或代理设置")
        } catch (e: Exception) {
            // This catch-all comes last so the specific handlers above take precedence. It is the
            // only failure branch that logs the exception.
            Log.e(TAG, "fetchRemoteInfo failed", e)
            CheckOutcome.Failure(e.message ?: "检查更新失败")
        } finally {
            conn?.disconnect()
        }
    }

    /**
     * 手动检查更新操作的结果。
     * UI 层通过此结果决定是否展示弹窗或提示 Toast。
     */
    sealed class CheckResult {
        /** 远端版本号未高于当前版本，无需更新。*/
        object UpToDate : CheckResult()

        /** 发现更新，携带远端版本信息用于弹窗渲染。*/
        data class Found(val info: UpdateInfo) : CheckResult()

        /** 请求失败，携带可读的错误描述。*/
        data class Error(val message: String) : CheckResult()
    }
}
