/*
 * Runs a manual update check and shows a short toast only for the up-to-date and error results.
 * Any other result type falls to the empty branch and shows nothing here.
 */
package app.screens

import android.content.Context
import android.widget.Toast
import app.update.AppUpdateManager

/**
 * 触发后台检查并告知用户结果。
 */
suspend fun CheckUpdateEffect(context: Context) {
    when (val result = AppUpdateManager.manualCheck(context)) {
        is AppUpdateManager.CheckResult.UpToDate ->
            Toast.makeText(context, "\u5DF2\u662F\u6700\u65B0\u7248\u672C", Toast.LENGTH_SHORT).show()
        is AppUpdateManager.CheckResult.Error ->
            Toast.makeText(context, result.message, Toast.LENGTH_SHORT).show()
        else -> {}
    }
}
