/*
 * Handles privacy acceptance: it saves the flag that onCreate reads, starts the SDKs, then updates
 * Compose state.
 */
package com.zalsara.tv.hub.app

import android.content.Context
import androidx.compose.runtime.MutableState

internal class PrivacyAcceptAction(private val context: Context, private val acceptedState: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        // The file name and key must match MyApplication's constants.
        context.getSharedPreferences("app_settings", Context.MODE_PRIVATE).edit().putBoolean("privacy_accepted", true).apply()
        MyApplication.initSdks(context)
        acceptedState.value = true
    }
}
