/*
 * Holds the address and timeouts of the update-info request. The address is read again on every
 * access, so a system property set later still applies to the next call.
 */
package app.update

/**
 * Where the update info (version.json) is fetched from, and the timeouts of that request.
 * The JVM system property `update.info.url` points the check at another server (runs and tests
 * on this machine); without it the published address is used.
 */
object GitHubUpdateChecker {
    private const val DEFAULT_UPDATE_INFO_URL = "https://www.updates.example/tvhub/apk/version.json"

    val UPDATE_INFO_URL: String
        get() = System.getProperty("update.info.url") ?: DEFAULT_UPDATE_INFO_URL

    const val CONNECT_TIMEOUT_MS = 10_000
    const val READ_TIMEOUT_MS = 10_000
}
