/*
 * Builds a JSON report for one ad network config: its app id and key, the SDK and adapter versions
 * found, and 1/2 flags for whether each is supported and whether manifest entries exist. Internal
 * networks take both versions from the pair returned by AdnChecker.getVersions. Other networks
 * check their version strings with VersionChecker. The two support flags are kept in fields and
 * read back when the tip texts are written.
 */
package app.mediation.debug;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.a.a.e_2;
import com.bytedance.sdk.a.a.f_2;

import config.AdnChecker;
import model.AdnConfig;
import util.ValuePair;
import version.VersionChecker;

import org.json.JSONException;
import org.json.JSONObject;

public final class AdnDetailHandler extends e_2 {
    public final Context context;

    public final AdnConfig adnConfig;

    /**
     * These are set as a side effect of each call, so they hold the results of the last call that
     * had a non-null adnConfig.
     */
    public boolean sdkSupported;
    public boolean adapterSupported;

    public AdnDetailHandler(AdnConfig adnConfig, Context context) {
        this.adnConfig = adnConfig;
        this.context = context;
    }

    @Override
    public final Object a(Object obj, f_2 call) throws JSONException {
        JSONObject params = (JSONObject) obj;
        JSONObject detail = new JSONObject();
        JSONObject result = new JSONObject();
        if (adnConfig != null) {
            // An empty or null id or key is shown as "-", so both keys are present whenever a
            // config exists.
            detail.put("app_id", TextUtils.isEmpty(adnConfig.appId) ? "-" : adnConfig.appId);
            detail.put("app_key", TextUtils.isEmpty(adnConfig.appKey) ? "-" : adnConfig.appKey);
            String sdkVersion = "未找到";
            boolean isInternal = AdnChecker.isInternalAdn(adnConfig.adnName);
            ValuePair versions = AdnChecker.getVersions(adnConfig.adnName);
            // An internal network counts as supported whenever a version pair exists. For example,
            // a pair (A, B) gives adn_version A and sdk 1, while a null pair leaves the
            // placeholder text and gives sdk 2.
            if (isInternal) {
                if (versions != null) {
                    this.sdkSupported = true;
                    sdkVersion = (String) versions.first;
                } else {
                    this.sdkSupported = false;
                }
            } else {
                String version = AdnChecker.getSdkVersion(adnConfig.adnName);
                if (!TextUtils.isEmpty(version)) {
                    this.sdkSupported = VersionChecker.isSdkVersionSupported(adnConfig.adnName, version);
                    sdkVersion = version;
                } else {
                    this.sdkSupported = false;
                }
            }
            detail.put("adn_version", sdkVersion);
            isInternal = AdnChecker.isInternalAdn(adnConfig.adnName);
            versions = AdnChecker.getVersions(adnConfig.adnName);
            sdkVersion = "未找到";
            if (isInternal) {
                if (versions == null) {
                    this.adapterSupported = false;
                } else {
                    this.adapterSupported = true;
                    sdkVersion = (String) versions.second;
                }
            } else {
                ValuePair adapterVersions = AdnChecker.getVersions(adnConfig.adnName);
                String adapterVersion = adapterVersions == null ? "" : (String) adapterVersions.second;
                if (!TextUtils.isEmpty(adapterVersion)) {
                    this.adapterSupported = VersionChecker.isAdapterVersionSupported(adnConfig.adnName, adapterVersion);
                    sdkVersion = adapterVersion;
                } else {
                    this.adapterSupported = false;
                }
            }
            detail.put("adapter_version", sdkVersion);
            // Flags use 1 for supported and 2 for not. An internal network always gets manifest 2,
            // because its manifest check is skipped and replaced by false.
            detail.put("adapter", adapterSupported ? 1 : 2);
            detail.put("sdk", sdkSupported ? 1 : 2);
            detail.put("manifest", (AdnChecker.isInternalAdn(adnConfig.adnName) ? false : AdnChecker.hasManifestConfig(context, adnConfig.adnName)) ? 1 : 2);
            detail.put("adn_tip", this.sdkSupported ? "版本号在支持范围内" : "版本号不在支持范围");
            detail.put("adapter_tip", this.adapterSupported ? "版本号在支持范围内" : "版本号不在支持范围");
        }
        result.put("detail", detail);
        // The reply reports code 1 even when adnConfig is null, in which case detail is an empty
        // object.
        result.put("code", 1);
        result.put("msg", "success");
        return result;
    }
}
