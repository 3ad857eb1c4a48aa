/*
 * Supplies the ad SDK with this app's privacy switches: location, phone state and the alist switch
 * are refused, while Wi-Fi state, external writes, Android ID and OAID are allowed, and every
 * getter returns a fixed value.
 */
package com.zalsara.tv.hub.app

import com.bytedance.sdk.openadsdk.TTCustomController
import com.bytedance.sdk.openadsdk.mediation.init.IMediationPrivacyConfig

class AdCustomController : TTCustomController() {
    override fun isCanUseLocation(): Boolean = false

    /**
     * A new anonymous config is built on every call, and both custom lists are null, so no app
     * list or IMEI list is supplied.
     */
    override fun getMediationPrivacyConfig(): IMediationPrivacyConfig? = object : IMediationPrivacyConfig {
        override fun isLimitPersonalAds(): Boolean = false
        override fun isProgrammaticRecommend(): Boolean = true
        override fun isCanUseOaid(): Boolean = true
        override fun getCustomAppList(): List<String>? = null
        override fun getCustomDevImeis(): List<String>? = null
    }

    override fun isCanUsePhoneState(): Boolean = false

    override fun userPrivacyConfig(): Map<String, Any> {
        // 各项隐私开关均设为 "0"
        val map = HashMap<String, Any>()
        map["motion_info"] = "0"
        map["mcod"] = "0"
        map["installUninstallListen"] = "0"
        map["appList"] = "0"
        return map
    }

    override fun isCanUseWifiState(): Boolean = true

    override fun alist(): Boolean = false

    override fun isCanUseWriteExternal(): Boolean = true

    override fun isCanUseAndroidId(): Boolean = true
}
