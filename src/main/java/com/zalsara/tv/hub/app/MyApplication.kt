/*
 * Sets up Umeng analytics when the process starts, but holds back full SDK and ad setup until the
 * user has accepted the privacy terms. onCreate always pre-initializes. initSdks runs at once only
 * if the stored flag is already true; otherwise PrivacyAcceptAction calls it later.
 */
package com.zalsara.tv.hub.app

import android.app.Application
import android.content.Context
import com.umeng.commonsdk.UMConfigure

class MyApplication : Application() {

    override fun onCreate() {
        super.onCreate()

        // 1. Initialize Umeng analytics
        UMConfigure.setLogEnabled(true)
        val appKey = "YOUR_UMENG_APP_KEY"
        val channel = "guanwang"
        UMConfigure.preInit(this, appKey, channel)

        val prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE)
        val isAccepted = prefs.getBoolean(KEY_PRIVACY_ACCEPTED, false)

        // With no stored acceptance the flag defaults to false, so initSdks waits for the accept
        // action.
        if (isAccepted) {
            initSdks(this)
        }
    }

    companion object {
        private const val PREFS_NAME = "app_settings"
        private const val KEY_PRIVACY_ACCEPTED = "privacy_accepted"

        fun initSdks(context: Context) {
            val appKey = "YOUR_UMENG_APP_KEY"
            val channel = "guanwang"

            // 2. Initialize Umeng SDK formally
            UMConfigure.init(
                context.applicationContext,
                appKey,
                channel,
                UMConfigure.DEVICE_TYPE_PHONE,
                "YOUR_UMENG_PUSH_SECRET"
            )

            // 3. Initialize the ad manager
            AdManager.init(context.applicationContext)
        }
    }
}
