/*
 * Implements the ad SDK's app-download listener with every callback left empty, so progress,
 * failure, pause, finish, idle and install events for a downloaded app are received and ignored.
 */
package com.zalsara.tv.hub.app

import com.bytedance.sdk.openadsdk.TTAppDownloadListener

/**
 * Holds no state, so one instance carries nothing from one ad to another.
 */
internal class AppDownloadLogListener : TTAppDownloadListener {
    override fun onDownloadActive(
        totalBytes: Long,
        currBytes: Long,
        fileName: String?,
        appName: String?
    ) {}

    override fun onDownloadFailed(
        totalBytes: Long,
        currBytes: Long,
        fileName: String?,
        appName: String?
    ) {}

    override fun onDownloadFinished(totalBytes: Long, fileName: String?, appName: String?) {}

    override fun onDownloadPaused(
        totalBytes: Long,
        currBytes: Long,
        fileName: String?,
        appName: String?
    ) {}

    override fun onIdle() {}

    override fun onInstalled(fileName: String?, appName: String?) {}
}
