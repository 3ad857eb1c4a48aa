/*
 * Wraps the TTAdSdk ad SDK in a process-wide singleton that initializes it and serves splash,
 * banner, feed, pause-page, interstitial and generic express ads, with initialization and most
 * loads held back while a fixed 60-second window is active. Each load builds an AdSlot and passes
 * a nested listener class that renders the SDK's express views. The rendered views either go
 * straight to caller lambdas or into in-memory pools: per-slot banner lists (capped at 2,
 * 30-minute expiry), a feed view list (at most 4 before a new request), a pause-ad deque (capped
 * at 2) and a single interstitial reference. Callers are expected to call init or
 * awaitInitializedForAds first, and ensureInitialized retries init lazily once the window has
 * passed. Events are appended to ad_log.txt through logToFile, which does nothing until init or
 * awaitInitializedForAds has stored the application context.
 */
package com.zalsara.tv.hub.app

import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.View
import android.view.ViewGroup

import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.CSJSplashAd
import com.bytedance.sdk.openadsdk.LocationProvider
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTAppDownloadListener
import com.bytedance.sdk.openadsdk.TTCustomController
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot

import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.Date
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap

/**
 * 穿山甲广告管理器 (Pangle/TTAdSdk)
 * 负责 SDK 初始化、开屏广告、信息流加载以及专属的日志记录
 */
object AdManager {
    private const val TAG = "AdManager"
    
    // 穿山甲广告坑位 slotId (Code ID)
    const val SLOT_ID_SPLASH = "104106172"
    const val SLOT_ID_BANNER_FALLBACK = "104105380" // 横幅兜底
    const val SLOT_ID_REWARD = "104106727"          // 激励视频
    const val SLOT_ID_FEED = "104105382"            // 信息流广告
    const val SLOT_ID_INTERSTITIAL = "104107106"    // 插屏广告
    
    const val SLOT_ID_BANNER_1 = "104350431"
    const val SLOT_ID_BANNER_2 = "104348374"
    const val SLOT_ID_BANNER_3 = "104350433"
    const val SLOT_ID_BANNER_4 = "104350259"
    const val SLOT_ID_BANNER_5 = "104350163"
    const val SLOT_ID_BANNER_6 = "104349813"
    const val SLOT_ID_BANNER_7 = "104349814"
    const val SLOT_ID_BANNER_8 = "104350003"
    /**
     * The floating banner shares the slot ID of BANNER_1, so both draw on the same bannerPoolMap
     * entry and in-flight marker.
     */
    const val SLOT_ID_FLOATING_BANNER = SLOT_ID_BANNER_1
    const val SLOT_ID_FLOATING_ICON = "100010433"   
    
    /**
     * Becomes true only in the TTAdSdk.start success callback and returns to false on start
     * failure, so it lags behind init() until the SDK answers.
     */
    internal var isInitialized = false
    // 信息流广告预加载池
    internal val feedAdPool = Collections.synchronizedList(mutableListOf<View>())
    /**
     * Keyed by the ad view instance; filled by setFeedAdDismissCallback and emptied together with
     * the feed pool.
     */
    val feedAdDismissCallbacks = ConcurrentHashMap<View, () -> Unit>()
    /**
     * Dislike controllers keyed by each feed ad's express view, stored by FeedPreloadListener and
     * looked up by showFeedAdDislikeDialog.
     */
    val feedAdDislikes = ConcurrentHashMap<View, TTAdDislike>()
    /**
     * Single-flight guard for pause-ad requests, set before loadExpressAd and reset in both of its
     * callbacks.
     */
    internal var pauseAdLoading: Boolean = false
    /**
     * Holds at most 2 pause-page views, a cap enforced by preloadPauseAd before each request.
     */
    internal val pauseAdPool = ArrayDeque<View>()
    val pauseAdDismissCallbacks = ConcurrentHashMap<View, () -> Unit>()
    
    // 插屏广告
    internal var mFullScreenAd: TTFullScreenVideoAd? = null

    /**
     * Application context stored so that logToFile and ensureInitialized can work without a
     * caller-supplied context; it stays null until init or awaitInitializedForAds runs.
     */
    private var appContext: Context? = null

    /**
     * SDK 是否准备就绪
     */
    fun isInitialized() = isInitialized

    /**
     * 初始化穿山甲 SDK，延迟保护期内跳过
     */
    fun init(context: Context) {
        // Stored before the timer check, so logging and a later deferred init via
        // ensureInitialized still work when this call returns early.
        appContext = context.applicationContext
        logToFile("=== AdManager Init ===")
        logToFile("AppPackageName: ${context.packageName}")

        // 延迟保护期内跳过 SDK 初始化
        if (isAdDisabledByTimer()) {
            logToFile("Skip Ad SDK initialization (Timer active, remaining: ${getAdDelayRemainingMs() / 1000}s)")
            return
        }

        Log.d(TAG, "Initializing Pangle fusion sdk with full custom privacy config...")
        
        // Catches Throwable so that an SDK init or start error is only logged and isInitialized
        // stays false instead of crashing the caller.
        try {
            // Mediation is enabled, debug is off, multi-process is off and privacy answers come
            // from getTTCustomController.
            val config = TTAdConfig.Builder()
                .appId("YOUR_PANGLE_APP_ID")
                .appName(context.getString(R.string.app_name))
                .useMediation(true) 
                .debug(false)
                .themeStatus(0)
                .supportMultiProcess(false)
                .customController(getTTCustomController())
                .build()
            // init only configures the SDK; the ready state arrives asynchronously through the
            // start callback below.
            TTAdSdk.init(context.applicationContext, config)
            
            // 启动 SDK
            TTAdSdk.start(object : TTAdSdk.Callback {
                // This is the only place that sets isInitialized to true.
                override fun success() {
                    isInitialized = true
                    logToFile("TTAdSdk start success, ready for ads.")
                    Log.d(TAG, "TTAD SDK start success, ready for ads.")
                }

                // Resetting to false lets ensureInitialized call init again on the next request.
                override fun fail(code: Int, msg: String?) {
                    isInitialized = false
                    logToFile("TTAdSdk start failed: $code, $msg")
                    Log.e(TAG, "TTAD SDK start failed: $code, $msg")
                }
            })
        } catch (e: Throwable) {
            logToFile("TTAdSdk init/start CRASHED: ${e.message}\n${Log.getStackTraceString(e)}")
        }
    }

    /** 延迟到期后按需初始化 SDK */
    fun ensureInitialized(context: Context? = null) {
        // Uses the given context first, then the stored appContext; if both are null it returns
        // silently without initializing.
        val ctx = context ?: appContext ?: return
        // init runs only when the SDK is not yet ready and the delay window is over, so calling
        // this repeatedly before then is harmless.
        if (!isInitialized && !isAdDisabledByTimer()) {
            logToFile("ensureInitialized: Delay expired, triggering deferred SDK init.")
            init(ctx)
        }
    }

    /**
     * 距离广告延迟保护期结束的剩余毫秒数（固定时间点之后 1 分钟内）
     */
    fun getAdDelayRemainingMs(): Long {
        // Any exception yields 0, which every caller reads as "no delay active".
        return try {
            // 保护期起始时间戳
            val prebuilt_timestamp = 1795176415142L 
            val now = System.currentTimeMillis()
            val lockDurationMs = 60 * 1000L // 1 分钟
            val elapsed = now - prebuilt_timestamp
            // Example: 15000 ms after the start, elapsed is 15000 and 45000 is returned. Before
            // the start (negative elapsed) or after 60000 ms the result is 0, so ads are enabled
            // both before and after the window.
            if (elapsed in 0..lockDurationMs) {
                lockDurationMs - elapsed
            } else {
                0L
            }
        } catch (ignored: Throwable) { 0L }
    }

    /**
     * 等待 SDK 初始化完成，最多尝试 3 次
     */
    suspend fun awaitInitializedForAds(context: Context, waitForDelay: Boolean = true, timeoutMs: Long = 3000L): Boolean {
        // Stores the context so that ensureInitialized and logToFile have one even if init has
        // never run.
        appContext = context.applicationContext
        if (isInitialized) return true
        var retries = 0
        // At most 3 init attempts; time spent waiting out the delay window does not count toward
        // retries.
        while (!isInitialized && retries < 3) {
            val delay = getAdDelayRemainingMs()
            // While the window is active, the call either returns false at once (waitForDelay
            // false) or sleeps the remaining time plus 50 ms so that the next check sees the
            // window closed.
            if (delay > 0) {
                if (!waitForDelay) return false
                logToFile("awaitInitializedForAds: waiting ${delay / 1000}s for ad delay to expire")
                kotlinx.coroutines.delay(delay + 50)
                continue
            }
            // ensureInitialized may start init; the flag only flips later in the start callback,
            // which is why the poll below follows.
            ensureInitialized(context)
            retries++
            val start = System.currentTimeMillis()
            // Polls every 50 ms up to timeoutMs per attempt; with the default 3000 ms that is
            // about 60 polls, or about 9 s across 3 failed attempts plus any delay wait.
            while (!isInitialized && System.currentTimeMillis() - start < timeoutMs) {
                kotlinx.coroutines.delay(50)
            }
        }
        // Returns the flag as it stands after the retries, so false means the SDK never reported
        // success within the attempts.
        return isInitialized
    }

    /**
     * 提前触发所有广告拉取
     */
    fun prewarmAllPageAds(activity: Activity) {
        // Returns without loading during the delay window or while the SDK has not reported
        // success.
        if (!isSdkReadyForRequest("prewarmAllPageAds")) return
        logToFile("🚀 Prewarming all page ads across whole app...")
        
        // 横幅广告池预热
        preloadBannerAd(activity, SLOT_ID_FLOATING_BANNER)
        preloadBannerAd(activity, SLOT_ID_BANNER_5)
        preloadBannerAd(activity, SLOT_ID_BANNER_6)
        preloadBannerAd(activity, SLOT_ID_BANNER_7)
        preloadBannerAd(activity, SLOT_ID_BANNER_8)

        // 信息流广告池预热 (上限 4 个)
        val displayMetrics = activity.resources.displayMetrics
        // Screen width converted to dp. Example: 1080 px at density 2.75 gives 392 dp, and the
        // next line yields (392 - 32) / 2 = 180 dp for the feed express width.
        val safeWidth = (displayMetrics.widthPixels / displayMetrics.density).toInt()
        val grid2Width = (safeWidth - 32) / 2
        preloadFeedAds(activity, grid2Width)
    }

    // ------------------------------------------------------------------------------
    // Ad Pools: Lightweight in-memory caches (Up to 2-4 items, no background timers)
    // ------------------------------------------------------------------------------
    
    data class BannerAdHolder(
        val view: View,
        val width: Float,
        val height: Float,
        val timestamp: Long = System.currentTimeMillis()
    )

    /**
     * One list per slotId; each list is a synchronized list created in preloadBannerAd and shared
     * with that slot's BannerPreloadListener.
     */
    private val bannerPoolMap = ConcurrentHashMap<String, MutableList<BannerAdHolder>>()

    /**
     * Returns 0 for a slot never preloaded; the count includes entries that have passed the
     * 30-minute limit but have not been taken yet.
     */
    fun bannerAdPoolSize(slotId: String = SLOT_ID_FLOATING_BANNER): Int {
        return bannerPoolMap[slotId]?.size ?: 0
    }

    /**
     * Slot IDs with a preload request in flight; preloadBannerAd relies on add() returning false
     * to skip a duplicate request.
     */
    internal val bannerPreloadingSlots = ConcurrentHashMap.newKeySet<String>()

    /**
     * Age is only checked when an entry is taken, so stale entries stay in the list until a caller
     * reaches them.
     */
    private val BANNER_CACHE_MAX_AGE_MS = 30 * 60 * 1000L // 30 minutes

    /**
     * Pops from the head and drops expired entries until a fresh one is found. Example:
     * [40-minute-old, 5-minute-old] drops the first and returns the second, leaving the list
     * empty.
     */
    fun getBannerAdFromPool(slotId: String): BannerAdHolder? {
        val pool = bannerPoolMap[slotId] ?: return null
        // Locks the same list object that BannerPreloadListener locks when it appends, so taking
        // and adding never interleave.
        val holder = synchronized(pool) {
            while (pool.isNotEmpty()) {
                val h = pool.removeAt(0)
                if (System.currentTimeMillis() - h.timestamp < BANNER_CACHE_MAX_AGE_MS) {
                    return@synchronized h
                }
            }
            return@synchronized null
        }
        // Detaches the view from any previous parent, because Android throws when a view that
        // already has a parent is added to another container.
        if (holder != null) {
            (holder.view.parent as? ViewGroup)?.removeView(holder.view)
        }
        return holder
    }

    /**
     * Detaches and drops every pooled banner and resets the in-flight set. A request still pending
     * keeps a reference to its old list, so its result lands in a list no longer in bannerPoolMap.
     */
    fun clearBannerAdPool() {
        logToFile("Clearing banner ad pool")
        for (pool in bannerPoolMap.values) {
            for (holder in pool) {
                try { (holder.view.parent as? ViewGroup)?.removeView(holder.view) } catch (e: Exception) {}
            }
            pool.clear()
        }
        bannerPoolMap.clear()
        bannerPreloadingSlots.clear()
    }

    /**
     * 延迟保护期内或 SDK 未初始化时拒绝广告请求
     */
    private fun isSdkReadyForRequest(requestName: String): Boolean {
        // The timer is checked first, so no init attempt is made during the delay window.
        if (isAdDisabledByTimer()) {
            logToFile("Ad request rejected ($requestName): delay protection active (${getAdDelayRemainingMs() / 1000}s remaining)")
            return false
        }
        // May start init, but readiness only arrives in the asynchronous start callback, so the
        // request that triggered it is usually still rejected and a later one succeeds.
        ensureInitialized()
        // Requires both this object's flag and the SDK's own isInitSuccess to be true.
        val ready = isInitialized && TTAdSdk.isInitSuccess()
        if (!ready) {
            logToFile("Ad request rejected ($requestName): SDK not initialized yet")
        }
        return ready
    }

    /**
     * Appends one timestamped line per call to ad_log.txt, preferring the app-specific external
     * files directory and falling back to internal storage. It is a no-op before appContext is
     * set, and any I/O error is only reported to Logcat.
     */
    internal fun logToFile(message: String) {
        try {
            val context = appContext ?: return
            val logDir = context.getExternalFilesDir(null) ?: context.filesDir
            val logFile = File(logDir, "ad_log.txt")
            if (!logFile.exists()) {
                logFile.createNewFile()
            }
            // A new formatter is created per call because SimpleDateFormat instances are not
            // thread-safe and this method is called from SDK callbacks as well.
            val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault())
            val timestamp = sdf.format(Date())
            val logMessage = "[$timestamp] $message\n"
            FileOutputStream(logFile, true).use { out ->
                out.write(logMessage.toByteArray())
            }
        } catch (e: Exception) {
            Log.e(TAG, "Failed to write log to file: ${e.message}")
        }
    }

    // --- 隐私配置 TTCustomController ---
    private fun getTTCustomController(): TTCustomController {
        // Answers the SDK's privacy queries; methods not overridden here keep TTCustomController's
        // own behaviour.
        return object : TTCustomController() {
            override fun isCanUseLocation(): Boolean = false
            override fun getTTLocation(): LocationProvider? = null // 不获取 GPS 坐标
            
            // 允许 SDK 读取应用列表
            override fun alist(): Boolean = true 
            // 允许 SDK 读取设备状态
            override fun isCanUsePhoneState(): Boolean = true 
        }
    }

    // --- Mediation / 聚合创建槽位 ---
    private fun createMediationAdSlot(): MediationAdSlot {
        // Used by buildBannerAdslot so that every banner request carries the same mediation
        // setting with the splash shake button disabled.
        return MediationAdSlot.Builder()
            .setSplashShakeButton(false)
            .build()
    }

    // --- Ad Interaction Listeners ---
    private class FullScreenAdInteractionListener(
        val activity: Activity,
        val onAdDismissed: () -> Unit
    ) : TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
        override fun onAdShow() {
            logToFile("Interstitial ad showed")
        }
        override fun onAdVideoBarClick() {
            logToFile("Interstitial ad bar clicked")
        }
        /**
         * Clears the consumed ad, requests the next one and only then runs the caller's callback,
         * so the refill starts even if the callback leaves the activity.
         */
        override fun onAdClose() {
            logToFile("Interstitial ad closed, ad slot evicted, calling onAdDismissed wrapper")
            mFullScreenAd = null
            // Preload the next one
            preloadInterstitialAd(activity)
            onAdDismissed()
        }
        override fun onVideoComplete() {
            logToFile("Interstitial ad video complete")
        }
        override fun onSkippedVideo() {
            logToFile("Interstitial ad video skipped")
        }
    }

    /**
     * Handles fresh, non-pooled banner loads: only the first returned ad is rendered, through
     * handleExpressBannerAd, and an error or empty result calls onFail.
     */
    private class BannerLoadListener(
        private val ttAdNative: TTAdNative,
        private val adSlot: AdSlot,
        private val activity: Activity,
        private val onFail: () -> Unit,
        private val slotId: String,
        private val onAdLoaded: (View, Float, Float) -> Unit
    ) : TTAdNative.NativeExpressAdListener {
        override fun onError(code: Int, msg: String?) {
            logToFile("Banner ad load error: code=$code, msg=$msg")
            onFail()
        }
        override fun onNativeExpressAdLoad(ads: List<TTNativeExpressAd>?) {
            if (ads.isNullOrEmpty()) {
                onFail()
                return
            }
            handleExpressBannerAd(ads[0], activity, slotId, onAdLoaded, onFail)
        }
    }

    /**
     * Fills a slot's pool. onReady is called on every end of a started request: load error, empty
     * result, render success (whether cached or discarded) and render failure.
     */
    private class BannerPreloadListener(
        private val slotId: String,
        private val activity: Activity,
        private val pool: MutableList<BannerAdHolder>,
        private val onReady: (() -> Unit)?
    ) : TTAdNative.NativeExpressAdListener {
        override fun onError(code: Int, msg: String?) {
            logToFile("Preload banner slotId $slotId error: code=$code, msg=$msg")
            bannerPreloadingSlots.remove(slotId)
            onReady?.invoke()
        }

        override fun onNativeExpressAdLoad(ads: List<TTNativeExpressAd>?) {
            // The in-flight marker is cleared as soon as the load returns, before rendering, so
            // another preload for this slot can start while this ad is still rendering.
            bannerPreloadingSlots.remove(slotId)
            if (ads.isNullOrEmpty()) {
                onReady?.invoke()
                return
            }
            val ad = ads[0]
            registerDownloadListener(ad, activity)
            ad.setExpressInteractionListener(object : TTNativeExpressAd.ExpressAdInteractionListener {
                override fun onAdShow(view: View?, type: Int) {
                    logToFile("Preload banner (slotId=$slotId) showed!")
                }
                override fun onAdClicked(view: View?, type: Int) {
                    logToFile("Preload banner (slotId=$slotId) clicked!")
                }
                override fun onRenderSuccess(view: View?, width: Float, height: Float) {
                    logToFile("Preload banner (slotId=$slotId) render success: ${width}x${height}")
                    if (view != null) {
                        synchronized(pool) {
                            // The cap of 2 is checked again at render time because several
                            // requests for the same slot may finish close together; any extra ad
                            // is logged and dropped.
                            if (pool.size < 2) {
                                // De-associate from parent before caching
                                (view.parent as? ViewGroup)?.removeView(view)
                                pool.add(BannerAdHolder(view, width, height))
                                logToFile("Banner ad eagerly cached into pool (slotId=$slotId). Pool size: ${pool.size}")
                            } else {
                                logToFile("Banner pool full. Discarding eagerly preloaded ad.")
                            }
                        }
                    }
                    onReady?.invoke()
                }
                override fun onRenderFail(view: View?, msg: String?, type: Int) {
                    logToFile("Preload banner (slotId=$slotId) render failed: $msg")
                    onReady?.invoke()
                }
            })
            // render() drives the onRenderSuccess or onRenderFail callbacks above; without it the
            // ad is never added to the pool.
            ad.render()
        }
    }

    /**
     * Renders one express banner and reports the result: a non-null rendered view goes to
     * onAdLoaded with the SDK's width and height, while a null view or render failure calls
     * onFail.
     */
    internal fun handleExpressBannerAd(
        ad: TTNativeExpressAd,
        activity: Activity,
        slotId: String,
        onAdLoaded: (View, Float, Float) -> Unit,
        onFail: () -> Unit
    ) {
        registerDownloadListener(ad, activity)
        ad.setExpressInteractionListener(
            object : TTNativeExpressAd.ExpressAdInteractionListener {
                override fun onAdShow(view: View?, type: Int) {
                    logToFile("Banner ad showed, slotId: $slotId")
                }
                override fun onAdClicked(view: View?, type: Int) {
                    logToFile("Banner ad clicked, slotId: $slotId")
                }
                override fun onRenderSuccess(view: View?, width: Float, height: Float) {
                    logToFile("Banner ad render success: ${width}x$height, slotId: $slotId")
                    if (view != null) {
                        onAdLoaded(view, width, height)
                    } else {
                        onFail()
                    }
                }
                override fun onRenderFail(view: View?, msg: String?, type: Int) {
                    logToFile("Banner ad render failed: $msg")
                    onFail()
                }
            }
        )
        ad.render()
    }

    /**
     * Takes Any so one helper covers the three ad types; any other type is silently ignored, and
     * each call attaches a fresh log-only listener.
     */
    internal fun registerDownloadListener(ad: Any, activity: Activity) {
        val listener = AppDownloadLogListener()
        when (ad) {
            is TTNativeExpressAd -> ad.setDownloadListener(listener)
            is TTFullScreenVideoAd -> ad.setDownloadListener(listener)
            is CSJSplashAd -> ad.setDownloadListener(listener)
        }
    }

    /**
     * Only failures, completed downloads and installs are logged; the idle, progress and pause
     * callbacks do nothing.
     */
    private class AppDownloadLogListener : TTAppDownloadListener {
        override fun onIdle() {}
        override fun onDownloadActive(totalBytes: Long, currBytes: Long, fileName: String?, appName: String?) {}
        override fun onDownloadPaused(totalBytes: Long, currBytes: Long, fileName: String?, appName: String?) {}
        override fun onDownloadFailed(totalBytes: Long, currBytes: Long, fileName: String?, appName: String?) {
            logToFile("Ad app download failed: $appName")
        }
        override fun onDownloadFinished(totalBytes: Long, fileName: String?, appName: String?) {
            logToFile("Ad app download finished: $appName")
        }
        override fun onInstalled(fileName: String?, appName: String?) {
            logToFile("Ad app installed: $appName")
        }
    }

    /**
     * Receives one feed batch (up to 3 ads). Each ad gets a download listener and a
     * LightweightExpressAdListener whose dislike dialog is stored under the ad's express view, and
     * then it is rendered.
     */
    private class FeedPreloadListener(
        private val activity: Activity
    ) : TTAdNative.NativeExpressAdListener {
        override fun onError(code: Int, msg: String?) {
            logToFile("Preload feed ads error: code=$code, msg=$msg")
            // Cleared on error as well as on success so that a failed batch does not block later
            // preloadFeedAds calls.
            AdManager.isPreloadingFeed = false
        }
        override fun onNativeExpressAdLoad(ads: List<TTNativeExpressAd>?) {
            AdManager.isPreloadingFeed = false
            if (ads.isNullOrEmpty()) return
            for (ad in ads) {
                registerDownloadListener(ad, activity)
                val listener = LightweightExpressAdListener(ad, activity)
                ad.setExpressInteractionListener(listener)
                // Keyed by expressAdView, the same view instance later handed out, so
                // showFeedAdDislikeDialog and removeFeedAdDislike can find it.
                feedAdDislikes[ad.expressAdView] = listener.dislikeDialog
                ad.render()
            }
        }
    }

    /**
     * Serves loadExpressAd. Only the first ad is used; a null list or a null first ad returns
     * without calling either callback, while an empty list calls onFailure.
     */
    private class ExpressAdLoadListener(
        private val slotId: String,
        private val activity: Activity,
        private val onFailure: (String) -> Unit,
        private val onAdDismissed: () -> Unit,
        private val onSuccess: (View) -> Unit
    ) : TTAdNative.NativeExpressAdListener {
        override fun onError(code: Int, msg: String?) {
            logToFile("Express ad load error: code=$code, msg=$msg, slotId: $slotId")
            onFailure.invoke("Load failed: code=$code")
        }
        override fun onNativeExpressAdLoad(ads: List<TTNativeExpressAd?>?) {
            val adList = ads ?: return
            if (adList.isEmpty()) {
                onFailure.invoke("Express ad list is empty")
                return
            }
            val ad = adList[0] ?: return
            registerDownloadListener(ad, activity)
            val listener = LightweightExpressAdListener(ad, activity)
            // Forwards the caller's dismiss callback through the listener's dismiss hook.
            listener.addOnAdDismiss { onAdDismissed.invoke() }
            ad.setExpressInteractionListener(listener)
            ad.render()
            // onSuccess receives the view right after render() is called, before any render
            // callback, so the view may still be rendering when the caller adds it.
            onSuccess.invoke(ad.expressAdView)
        }
    }

    /**
     * The splash view is attached only on render success; load success just logs, and load or
     * render failure calls onFailure.
     */
    private class SplashLoadListener(
        private val onFailure: () -> Unit,
        private val container: ViewGroup,
        private val onAdDismissed: () -> Unit
    ) : TTAdNative.CSJSplashAdListener {
        override fun onSplashLoadSuccess(ad: CSJSplashAd?) {
            logToFile("Splash ad load success")
        }

        override fun onSplashLoadFail(error: com.bytedance.sdk.openadsdk.CSJAdError?) {
            logToFile("Splash ad load fail: ${error?.msg}")
            onFailure.invoke()
        }

        override fun onSplashRenderSuccess(ad: CSJSplashAd?) {
            logToFile("Splash ad render success")
            if (ad != null) handleSplash(ad)
        }

        override fun onSplashRenderFail(ad: CSJSplashAd?, error: com.bytedance.sdk.openadsdk.CSJAdError?) {
            logToFile("Splash ad render fail: ${error?.msg}")
            onFailure.invoke()
        }

        private fun handleSplash(ad: CSJSplashAd) {
            // The container must belong to an Activity context, otherwise this cast throws.
            registerDownloadListener(ad, container.context as Activity)
            ad.setSplashAdListener(object : CSJSplashAd.SplashAdListener {
                override fun onSplashAdShow(ad: CSJSplashAd) {
                    logToFile("Splash ad showed")
                }

                override fun onSplashAdClick(ad: CSJSplashAd) {
                    logToFile("Splash ad clicked")
                }

                override fun onSplashAdClose(ad: CSJSplashAd?, closeType: Int) {
                    logToFile("Splash ad closed, closeType: $closeType")
                    // Release ad resources
                    ad?.mediationManager?.destroy()
                    onAdDismissed()
                }
            })
            // Clears the container first so that only the splash view is shown; if splashView is
            // null the container is left empty.
            container.removeAllViews()
            ad.splashView?.let { container.addView(it) }
        }
    }

    /**
     * Stores the loaded ad as soon as it arrives; showInterstitialAd later asks
     * mediationManager.isReady before showing it. A load error only logs and leaves mFullScreenAd
     * unchanged.
     */
    private class FullScreenAdLoadListener : TTAdNative.FullScreenVideoAdListener {
        override fun onError(code: Int, msg: String?) {
            logToFile("Preload interstitial error: code=$code, msg=$msg")
        }

        override fun onFullScreenVideoAdLoad(ad: TTFullScreenVideoAd?) {
            logToFile("Preload interstitial success, ready for instant showing")
            mFullScreenAd = ad
        }

        override fun onFullScreenVideoCached() {
            logToFile("Interstitial cache complete, ready for showing.")
        }

        override fun onFullScreenVideoCached(ad: TTFullScreenVideoAd?) {}
    }
    
    /**
     * 获取一条信息流广告（秒取热缓存池子，若用掉一个后台自动补充）
     */
    fun getFeedAdFromPool(activity: Activity, viewWidthDp: Int): View? {
        // When one or no views remain, a refill is requested before taking. Example: size 1 starts
        // a preload and returns that view; size 0 starts a preload and returns null this time.
        if (feedAdPool.size <= 1) {
            preloadFeedAds(activity, viewWidthDp)
        }
        return if (feedAdPool.isNotEmpty()) feedAdPool.removeAt(0) else null
    }

    /**
     * Single-flight flag for feed batch requests, cleared by FeedPreloadListener or by the catch
     * block below.
     */
    internal var isPreloadingFeed: Boolean = false
    fun preloadFeedAds(activity: Activity, viewWidthDp: Int) {
        // 延迟保护期内不加载
        if (isAdDisabledByTimer()) return
        // Skips when 4 views are already pooled or a batch is still loading.
        if (feedAdPool.size >= 4 || isPreloadingFeed) return
        isPreloadingFeed = true
        logToFile("Preloading feed ads into pool. Current pool size: ${feedAdPool.size}")
        val adManager = TTAdSdk.getAdManager()
        val ttAdNative = adManager.createAdNative(activity)
        
        // Width comes from the caller and height is passed as 0; each request asks for 3 ads.
        val adSlot = AdSlot.Builder()
            .setCodeId(SLOT_ID_FEED)
            .setImageAcceptedSize(640, 320)
            .setExpressViewAcceptedSize(viewWidthDp.toFloat(), 0f)
            .setAdCount(3) // 一次请求 3 条
            .build()

        try {
            ttAdNative.loadNativeExpressAd(adSlot, com.zalsara.tv.hub.app.FeedPreloadListener(activity))
        } catch (t: Throwable) {
            // Resetting the flag here keeps a throwing SDK call from blocking all later feed
            // preloads.
            isPreloadingFeed = false
            logToFile("Preload feed ads crashed: ${t.message}\n${Log.getStackTraceString(t)}")
        }
    }

    /**
     * Detaches each pooled view from its parent and empties the pool together with both feed maps.
     */
    fun clearFeedAdPool() {
        logToFile("Clearing feed ad pool and callbacks, size = ${feedAdPool.size}")
        for (view in feedAdPool) {
            try {
                (view.parent as? ViewGroup)?.removeView(view)
            } catch (e: Exception) {
                Log.e(TAG, "Failed to remove view parent: ${e.message}")
            }
        }
        feedAdPool.clear()
        feedAdDismissCallbacks.clear()
        feedAdDislikes.clear()
    }

    /**
     * Does nothing for a view that has no stored dislike controller.
     */
    fun showFeedAdDislikeDialog(view: View) {
        feedAdDislikes[view]?.showDislikeDialog()
    }

    fun removeFeedAdDislike(view: View) {
        feedAdDislikes.remove(view)
    }

    fun setFeedAdDismissCallback(view: View, onDismiss: () -> Unit) {
        feedAdDismissCallbacks[view] = onDismiss
    }

    /**
     * Takes the oldest pause ad and requests a replacement only when one was taken; an empty pool
     * returns null and triggers no load.
     */
    fun takePauseAd(activity: Activity): View? {
        val ad = if (pauseAdPool.isNotEmpty()) pauseAdPool.removeFirst() else null
        if (ad != null) {
            logToFile("Pause ad taken from pool. Pool size: ${pauseAdPool.size}")
            preloadPauseAd(activity)
        }
        return ad
    }

    fun preloadPauseAd(activity: Activity) {
        // Requires the SDK flag, no request in flight and fewer than 2 pooled ads; the delay
        // window is checked inside loadExpressAd.
        if (!isInitialized || pauseAdLoading || pauseAdPool.size >= 2) return
        pauseAdLoading = true
        logToFile("Preloading pause-page express ad (300x250)...")
        // Uses the feed slot, so loadExpressAd takes its native express path with a 300x250 dp
        // size.
        loadExpressAd(
            activity = activity,
            slotId = SLOT_ID_FEED,
            expectedWidthDp = 300,
            expectedHeightDp = 250,
            onAdLoaded = { view ->
                logToFile("Pause ad preloaded to pool")
                pauseAdPool.add(view)
                pauseAdLoading = false
            },
            onError = { error ->
                logToFile("Preload pause ad failed: $error")
                pauseAdLoading = false
            }
        )
    }
    
    fun setPauseAdDismissCallback(view: View, callback: () -> Unit) {
        pauseAdDismissCallbacks[view] = callback
    }

    /**
     * Detaches and drops all pooled pause views and their dismiss callbacks.
     */
    fun clearPauseAdPool() {
        for (ad in pauseAdPool) {
            try { (ad.parent as? ViewGroup)?.removeView(ad) } catch (_: Exception) {}
        }
        pauseAdPool.clear()
        pauseAdDismissCallbacks.clear()
        logToFile("Pause ad pool cleared")
    }

    fun pauseAdPoolSize(): Int = pauseAdPool.size

    /**
     * 检查是否处于广告禁用状态（基于时间戳）
     */
    fun isAdDisabledByTimer(): Boolean {
        // True only while the fixed 60-second window is running.
        return getAdDelayRemainingMs() > 0L
    }

    /**
     * 加载开屏广告
     */
    fun loadSplashAd(
        container: ViewGroup,
        timeoutMs: Int = 3000,
        onSplashFinished: () -> Unit,
        onFailure: () -> Unit = {}
    ) {
        logToFile("Loading splash ad, slotId: $SLOT_ID_SPLASH, timeout: $timeoutMs")
        // During the window the call reports a finished splash rather than a failure, so the
        // caller simply continues.
        if (isAdDisabledByTimer()) {
            onSplashFinished.invoke()
            return
        }
        val adManager = TTAdSdk.getAdManager()
        val ttAdNative = adManager.createAdNative(container.context)
        val density = container.context.resources.displayMetrics.density
        val rawWidth = container.width
        val rawHeight = container.height
        // Uses the container's measured size, or the full screen when it has not been laid out
        // yet. Example: width 0 on a 1080 px screen at density 3 gives 360 dp.
        val widthDp = if (rawWidth > 0) rawWidth / density else container.context.resources.displayMetrics.widthPixels / density
        val heightDp = if (rawHeight > 0) rawHeight / density else container.context.resources.displayMetrics.heightPixels / density

        // 要求聚合平台返回底层加载失败的详细原因
        val mediationAdSlot = MediationAdSlot.Builder()
            .setExtraObject("show_adn_load_error_detail", true)
            .build()

        val adSlot = AdSlot.Builder()
            .setCodeId(SLOT_ID_SPLASH)
            .setImageAcceptedSize(1080, 1920)
            .setExpressViewAcceptedSize(widthDp, heightDp)
            .setMediationAdSlot(mediationAdSlot)
            .build()

        try {
            // timeoutMs goes to the SDK; onSplashFinished is passed as the listener's dismiss
            // callback.
            ttAdNative.loadSplashAd(adSlot, com.zalsara.tv.hub.app.SplashLoadListener(onFailure, container, onSplashFinished), timeoutMs)
        } catch (t: Throwable) {
            logToFile("loadSplashAd CRASHED: ${t.message}\n${Log.getStackTraceString(t)}")
            onFailure()
        }
    }

    fun preloadInterstitialAd(activity: Activity) {
        logToFile("Preloading interstitial (FullScreenVideo) ad, slotId: $SLOT_ID_INTERSTITIAL")
        // The request is logged before this check, so the log shows it even when it is skipped.
        if (isAdDisabledByTimer()) return

        val adManager = TTAdSdk.getAdManager()
        val ttAdNative = adManager.createAdNative(activity)
        val adSlot = AdSlot.Builder()
            .setCodeId(SLOT_ID_INTERSTITIAL)
            .build()

        try {
            ttAdNative.loadFullScreenVideoAd(adSlot, com.zalsara.tv.hub.app.FullScreenAdLoadListener())
        } catch (t: Throwable) {
            logToFile("preloadInterstitialAd CRASHED: ${t.message}\n${Log.getStackTraceString(t)}")
        }
    }

    /**
     * Always ends in onClosed: immediately when ads are disabled or no ad is ready, otherwise when
     * the shown ad closes.
     */
    fun showInterstitialAd(
        activity: Activity,
        onClosed: () -> Unit = {}
    ) {
        if (isAdDisabledByTimer()) {
            onClosed()
            return
        }

        val readyAd = mFullScreenAd
        // Ready requires a loaded ad whose mediationManager reports isReady; a null ad or manager
        // counts as not ready.
        val isReady = readyAd?.mediationManager?.isReady() == true
        logToFile("Show interstitial requested. Ready: $isReady")
        if (isReady) {
            readyAd?.setFullScreenVideoAdInteractionListener(
                com.zalsara.tv.hub.app.FullScreenAdInteractionListener(activity, onClosed)
            )
            readyAd?.showFullScreenVideoAd(activity)
            // Null out mFullScreenAd inside listener onAdClose()
        } else {
            Log.d(TAG, "FullScreen ad not ready, trigger load and run callback")
            // Starts a load for next time and continues the caller's flow at once instead of
            // waiting.
            preloadInterstitialAd(activity)
            onClosed()
        }
    }

    /** Hands a pooled banner to its callback. */
    internal fun dispatchResult(callback: ((View, Float, Float) -> Unit)?, holder: BannerAdHolder?) {
        // Does nothing when the holder is null.
        if (holder != null) callback?.invoke(holder.view, holder.width, holder.height)
    }

    internal fun invokeSlotRequestCallback(callback: () -> Unit) = callback()

    internal fun invokeRequestAdOnUiThread(callback: () -> Unit) {
        // Always posts to the main looper, so the callback runs later even when called from the
        // main thread.
        android.os.Handler(android.os.Looper.getMainLooper()).post(callback)
    }

    internal fun invokeFailIfPending(callback: (String) -> Unit) = callback("Ad request failed")

    /**
     * 获取横幅（Banner）广告（传入外部配置）
     */
    fun loadBannerAd(
        activity: Activity,
        slotId: String = SLOT_ID_FLOATING_BANNER,
        onAdLoaded: (View, Float, Float) -> Unit,
        onFail: () -> Unit,
        adCount: Int = 1,
        widthDp: Float? = null,
        heightDp: Float? = null
    ) {
        logToFile("Loading banner ad, slotId: $slotId")
        // When the request is rejected, onFail is still delivered on the UI thread so callers can
        // hide their container.
        if (!isSdkReadyForRequest("Banner ad")) {
            activity.runOnUiThread { onFail() }
            return
        }
        
        // --- Cache Hit! --- (pooled banners have the default size)
        val holder = if (widthDp == null && heightDp == null) getBannerAdFromPool(slotId) else null
        if (holder != null) {
            logToFile("⚡ Banner hit HOT CACHE for slotId: $slotId! Serving instantly.")
            activity.runOnUiThread { onAdLoaded(holder.view, holder.width, holder.height) }
            // Asynchronously replenish the pool
            preloadBannerAd(activity, slotId)
            return
        }

        // A fresh load is delivered straight to the caller and is never pooled.
        val adSlot = buildBannerAdslot(activity, slotId, adCount, widthDp, heightDp)
        
        try {
            val ttAdNative = TTAdSdk.getAdManager().createAdNative(activity)
            ttAdNative.loadBannerExpressAd(adSlot, com.zalsara.tv.hub.app.BannerLoadListener(ttAdNative, adSlot, activity, onFail, slotId, onAdLoaded))
        } catch (t: Throwable) {
            logToFile("loadBannerAd CRASHED for slotId $slotId: ${t.message}")
            activity.runOnUiThread { onFail() }
        }
    }

    fun loadBannerAd(
        activity: Activity,
        adCount: Int = 1,
        widthDp: Float? = null,
        heightDp: Float? = null,
        slotId: String = SLOT_ID_FLOATING_BANNER,
        onSuccess: (View, Float, String) -> Unit,
        onFailure: (String) -> Unit = {},
        onAdDismissed: () -> Unit = {}
    ) {
        // Adapts to the primary overload: the height is dropped, slotId is passed to onSuccess,
        // failures get a fixed message and onAdDismissed is not forwarded.
        loadBannerAd(
            activity,
            slotId,
            { view, width, _ -> onSuccess.invoke(view, width, slotId) },
            { onFailure.invoke("Banner load failed inside global warmer proxy") },
            adCount, widthDp, heightDp
        )
    }

    /**
     * 预加载横幅广告到缓存池（不依赖容器）
     */
    fun preloadBannerAd(
        activity: Activity,
        slotId: String = SLOT_ID_FLOATING_BANNER,
        onReady: (() -> Unit)? = null
    ) {
        // A rejected request returns without calling onReady.
        if (!isSdkReadyForRequest("Preload banner ($slotId)")) {
            return
        }
        val pool = bannerPoolMap.getOrPut(slotId) { Collections.synchronizedList(mutableListOf<BannerAdHolder>()) }
        // A full pool counts as ready at once, and onReady is called.
        if (pool.size >= 2) {
            onReady?.invoke()
            return
        }
        
        // A duplicate request for a slot already loading returns without calling onReady; the
        // pending request will call it.
        if (!bannerPreloadingSlots.add(slotId)) {
            // 该 slot 已有预加载请求在进行中
            return
        }

        val adSlot = buildBannerAdslot(activity, slotId, adCount = 1)
        
        try {
            TTAdSdk.getAdManager().createAdNative(activity).loadBannerExpressAd(adSlot, com.zalsara.tv.hub.app.BannerPreloadListener(slotId, activity, pool, onReady))
        } catch (t: Throwable) {
            logToFile("preloadBannerAd CRASHED for slotId $slotId: ${t.message}")
            // Clears the in-flight marker so the slot can be preloaded again; onReady is not
            // called here.
            bannerPreloadingSlots.remove(slotId)
        }
    }

    /**
     * 动态构建各大展示层级 Banner 的规范，使得所有 Banner 请求拥有完全一致的标准入参
     */
    fun buildBannerAdslot(
        activity: Activity,
        slotId: String = SLOT_ID_FLOATING_BANNER,
        adCount: Int = 1,
        widthDp: Float? = null,
        heightDp: Float? = null
    ): AdSlot {
        val displayMetrics = activity.resources.displayMetrics
        // Defaults to the full screen width in dp, with a height of width / 6.4 clamped to 50..90
        // dp. Examples: 360 gives 56.25, 720 gives 112.5 clamped to 90, and 300 gives 46.875
        // raised to 50.
        val finalWidthDp = widthDp ?: (displayMetrics.widthPixels / displayMetrics.density)
        val finalHeightDp = heightDp ?: (finalWidthDp / 6.4f).coerceIn(50f, 90f)

        // Rounds dp to pixels. Example: 56.25 dp at density 3 is 168.75, plus 0.5 gives 169.25,
        // truncated to 169 px.
        val widthPx = (finalWidthDp * displayMetrics.density + 0.5f).toInt()
        val heightPx = (finalHeightDp * displayMetrics.density + 0.5f).toInt()

        return AdSlot.Builder()
            .setCodeId(slotId)
            .setImageAcceptedSize(widthPx, heightPx)
            .setExpressViewAcceptedSize(finalWidthDp, finalHeightDp)
            .setAdCount(adCount)
            .setMediationAdSlot(createMediationAdSlot())
            .build()
    }

    /**
     * 加载模板渲染广告（信息流/插屏坑位走 native，其它走 banner）
     */
    fun loadExpressAd(
        activity: Activity,
        slotId: String,
        expectedWidthDp: Int,
        expectedHeightDp: Int,
        onAdLoaded: (View) -> Unit,
        onError: (String) -> Unit = {},
        onClose: () -> Unit = {}
    ) {
        logToFile("Loading express ad, slotId: $slotId, size: ${expectedWidthDp}x$expectedHeightDp")
        // The timer rejection is delivered on the UI thread, while the catch block below calls
        // onError on the calling thread.
        if (isAdDisabledByTimer()) {
            activity.runOnUiThread { onError.invoke("Ad disabled by timer constraint") }
            return
        }

        val adManager = TTAdSdk.getAdManager()
        val ttAdNative = adManager.createAdNative(activity)

        val adSlot = AdSlot.Builder()
            .setCodeId(slotId)
            .setImageAcceptedSize(640, 320)
            .setExpressViewAcceptedSize(expectedWidthDp.toFloat(), expectedHeightDp.toFloat())
            .build()

        val adLoadListener = com.zalsara.tv.hub.app.ExpressAdLoadListener(slotId, activity, onError, onClose, onAdLoaded)

        try {
            // Feed and interstitial slots load as native express ads and all other slots as banner
            // express ads; both use the same listener and the fixed 640x320 image size.
            if (slotId == SLOT_ID_FEED || slotId == SLOT_ID_INTERSTITIAL) {
                ttAdNative.loadNativeExpressAd(adSlot, adLoadListener)
            } else {
                ttAdNative.loadBannerExpressAd(adSlot, adLoadListener)
            }
        } catch (t: Throwable) {
            logToFile("loadExpressAd CRASHED for slotId $slotId: ${t.message}\n${Log.getStackTraceString(t)}")
            onError.invoke(t.message ?: "Unknown exception")
        }
    }
}
