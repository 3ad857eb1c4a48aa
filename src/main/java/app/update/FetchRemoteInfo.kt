/*
 * Fetches a JSON version description over HTTP on the IO dispatcher and turns it into a
 * CheckOutcome instead of throwing. A 200 response is parsed into UpdateInfo, and every other
 * status code or caught exception maps to a Failure carrying a user-facing message. The connection
 * is disconnected in finally on every path.
 */
package app.update

import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL

object FetchRemoteInfo {
    suspend operator fun invoke(): AppUpdateManager.CheckOutcome = withContext(Dispatchers.IO) {
        var connection: HttpURLConnection? = null
        try {
            val url = URL("https://www.updates.example/tvhub/apk/version.json")
            connection = url.openConnection() as HttpURLConnection
            // Timeouts reuse the constants defined on GitHubUpdateChecker.
            connection.connectTimeout = GitHubUpdateChecker.CONNECT_TIMEOUT_MS
            connection.readTimeout = GitHubUpdateChecker.READ_TIMEOUT_MS
            connection.requestMethod = "GET"
            
            // Reading responseCode opens the connection implicitly, so DNS, connect and timeout
            // errors surface here and reach the catch clauses below.
            val responseCode = connection.responseCode
            when (responseCode) {
                HttpURLConnection.HTTP_OK -> {
                    val response = connection.inputStream.bufferedReader().use { it.readText() }
                    val json = JSONObject(response)
                    // Missing keys fall back to defaults rather than throwing; only text that is
                    // not a JSON object raises JSONException. A versionCode that is absent
                    // defaults to -1, which fails the check below.
                    val info = AppUpdateManager.UpdateInfo(
                        versionCode = json.optInt("versionCode", -1),
                        versionName = json.optString("versionName", ""),
                        downloadUrl = json.optString("downloadUrl", ""),
                        forceUpdate = json.optBoolean("forceUpdate", false),
                        updateTitle = json.optString("updateTitle", "发现新版本"),
                        updateDesc = json.optString("updateDesc", ""),
                        apkSize = json.optString("apkSize", ""),
                    )
                    // A usable result needs a positive versionCode and a non-empty downloadUrl;
                    // e.g. {"versionCode":0} parses but still yields Failure.
                    if (info.versionCode > 0 && info.downloadUrl.isNotEmpty()) {
                        AppUpdateManager.CheckOutcome.Success(info)
                    } else {
                        AppUpdateManager.CheckOutcome.Failure("版本配置数据格式异常")
                    }
                }
                HttpURLConnection.HTTP_NOT_FOUND -> AppUpdateManager.CheckOutcome.Failure("服务端未配置版本信息 (HTTP 404)")
                HttpURLConnection.HTTP_FORBIDDEN -> AppUpdateManager.CheckOutcome.Failure("版本更新服务无权访问 (HTTP 403)")
                in 500..599 -> AppUpdateManager.CheckOutcome.Failure("更新服务器异常，请稍后重试 (HTTP $responseCode)")
                else -> AppUpdateManager.CheckOutcome.Failure("版本服务响应异常 (HTTP $responseCode)")
            }
        } catch (e: java.net.UnknownHostException) {
            // These specific catches must stay ahead of the final Exception clause, because the
            // first matching clause wins and each gets its own message.
            Log.e("AppUpdateManager", "DNS lookup failed", e)
            AppUpdateManager.CheckOutcome.Failure("网络连接失败，无法解析更新服务器")
        } catch (e: java.net.SocketTimeoutException) {
            Log.e("AppUpdateManager", "Connection timed out", e)
            AppUpdateManager.CheckOutcome.Failure("网络连接超时，请检查网络后重试")
        } catch (e: java.net.ConnectException) {
            Log.e("AppUpdateManager", "Connection failed", e)
            AppUpdateManager.CheckOutcome.Failure("无法连接到更新服务器，请检查网络")
        } catch (e: org.json.JSONException) {
            Log.e("AppUpdateManager", "JSON parsing failed", e)
            AppUpdateManager.CheckOutcome.Failure("版本数据解析失败")
        } catch (e: Exception) {
            Log.e("AppUpdateManager", "Fetch version.json failed", e)
            // Any other error shows its localized message, or a fixed fallback text when that
            // message is null.
            AppUpdateManager.CheckOutcome.Failure("版本检查失败：${e.localizedMessage ?: "网络异常"}")
        } finally {
            connection?.disconnect()
        }
    }
}
