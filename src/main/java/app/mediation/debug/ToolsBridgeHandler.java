/*
 * Answers four bridge calls, chosen by type. Type 0 opens MediationRitDetailActivity for a
 * media_id and mediation_id, type 1 removes a saved sub-rit config and its preference entry, and
 * type 2 builds the debug info report. Any other type clears the detail activity's containers and
 * shows its prepared preview ad. Types 0 to 2 cast context to Context, while the default case
 * casts it to MediationRitDetailActivity, so the constructor argument must match the type. Only
 * types 1 and 2 return a value; the others return null.
 */
package app.mediation.debug;

import static helper.ComposeNodeHelper.appendEntry;

import ad.PreviewAd;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.tools.ui.webview.MediationRitDetailActivity;

import feedback.FeedbackManager;

import java.util.ArrayList;
import java.util.HashMap;

import model.InfoItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ui.LazyFactoryKt;

import utils.BaseInfoCollector;
import utils.PreviewConfigUtils;
import utils.PreviewPrefs;

public final class ToolsBridgeHandler extends com.bytedance.sdk.a.a.e_2 {
    // Selects which bridge call this handler answers.
    public final int type;
    /**
     * Untyped so one field can hold either a plain Context or the detail activity; each case casts
     * it as it needs.
     */
    public Object context;

    public ToolsBridgeHandler() {
        // The no-argument form picks the info report with context left null, and the report then
        // stays null until context is assigned.
        this.type = 2;
    }

    public ToolsBridgeHandler(Object context, int type) {
        this.type = type;
        this.context = context;
    }

    @Override // com.bytedance.sdk.a.a.e_2
    public final Object a(Object obj, com.bytedance.sdk.a.a.f_2 callContext) throws JSONException {
        switch (this.type) {
            case 0:
                JSONObject openParams = (JSONObject) obj;
                Context context = (Context) this.context;
                if (context != null && openParams != null) {
                    // getString throws JSONException when either key is absent, and the exception
                    // propagates out of a without starting the activity.
                    String mediaId = openParams.getString("media_id");
                    String mediationId = openParams.getString("mediation_id");
                    Intent intent = new Intent(context, MediationRitDetailActivity.class);
                    intent.putExtra("media_id", mediaId);
                    intent.putExtra("mediation_id", mediationId);
                    context.startActivity(intent);
                    break;
                }
                break;
            case 1:
                JSONObject removeParams = (JSONObject) obj;
                JSONObject removeResult = new JSONObject();
                if (removeParams != null) {
                    // Only sub_rit_id is checked for emptiness. rit_id is used as the preference
                    // key whatever it holds.
                    String ritId = removeParams.optString("rit_id");
                    String subRitId = removeParams.optString("sub_rit_id");
                    if (!TextUtils.isEmpty(subRitId)) {
                        // Success is set before the removal runs, so the reported code does not
                        // depend on what the removal does.
                        removeResult.put("code", 1);
                        removeResult.put("msg", "success");
                        Context removeContext = (Context) this.context;
                        PreviewConfigUtils.removeConfig(removeContext, subRitId);
                        // Preferences are created lazily into a static holder that
                        // SaveRitConfigCallback shares.
                        if (PreviewPrefs.preferences == null) {
                            PreviewPrefs.preferences = removeContext.getSharedPreferences("tools_pre_view_name", Context.MODE_PRIVATE);
                        }
                        // This drops the entry SaveRitConfigCallback wrote under this rit, keeping
                        // preferences in step with the removed config.
                        PreviewPrefs.preferences.edit().remove(ritId).apply();
                    } else {
                        // An empty sub_rit_id reports code 10000, while null params report 10001;
                        // the message text names ritId, though sub_rit_id is the field checked.
                        removeResult.put("code", 10000);
                        removeResult.put("msg", "ritId is null");
                    }
                } else {
                    removeResult.put("code", 10001);
                    removeResult.put("msg", "params is null");
                }
                return removeResult;
            case 2:
                // Collects base info, SDK settings and permission states for the debug page.
                Context infoContext = (Context) this.context;
                JSONObject infoResult = null;
                if (infoContext != null) {
                    // The list is read by position. Indexes 0 to 5 go into base_info and 6 to 9
                    // into the device entry, so whenever the collector returns anything it must
                    // return at least ten items in this order; a shorter non-empty list throws
                    // IndexOutOfBoundsException.
                    ArrayList<InfoItem> baseInfoList = BaseInfoCollector.collect(infoContext);
                    JSONArray dataArray = new JSONArray();
                    if (baseInfoList.size() > 0) {
                        JSONArray baseInfoArray = new JSONArray();
                        JSONObject osInfo = new JSONObject();
                        // JSONObject.put returns its own object, which lets each built object go
                        // straight into an array.
                        baseInfoArray.put(osInfo.put("os", "android"));
                        // idfa is put with a null value, which org.json treats as removing that
                        // key rather than storing a null.
                        baseInfoArray.put(appendEntry(appendEntry(appendEntry(appendEntry(appendEntry(appendEntry(new JSONObject(), "sdk_version", baseInfoList.get(0).value, baseInfoArray), "app_name", baseInfoList.get(1).value, baseInfoArray), "app_id", baseInfoList.get(2).value, baseInfoArray), "device_id", baseInfoList.get(3).value, baseInfoArray), "os_version", baseInfoList.get(4).value, baseInfoArray), "manufacturer", baseInfoList.get(5).value, baseInfoArray).put("idfa", null));
                        JSONObject deviceInfo = new JSONObject();
                        // This adds one element to dataArray: the device object, with the
                        // base_info array attached under its own key.
                        dataArray.put(appendEntry(appendEntry(appendEntry(appendEntry(deviceInfo, "imei", baseInfoList.get(6).value, baseInfoArray), "oaid", baseInfoList.get(7).value, baseInfoArray), "environment", baseInfoList.get(8).value, baseInfoArray), "androidId", baseInfoList.get(9).value, baseInfoArray).put("base_info", baseInfoArray));
                    }
                    // Setting items are keyed by integer id, and a missing id reports 0. For
                    // example, if only ids 1 and 3 exist, sdk_init and provider take their values
                    // while confuse and use_texture_view report 0.
                    HashMap<Integer, InfoItem> settingMap = PreviewConfigUtils.getSettingItems(infoContext);
                    // An empty map omits global_config, privacy_config and live_config entirely
                    // instead of filling them with zeros.
                    if (settingMap.size() != 0) {
                        JSONArray globalConfigArray = new JSONArray();
                        JSONObject globalConfig = new JSONObject();
                        // feedback_init comes from FeedbackManager.initialized, not from the
                        // settings map.
                        dataArray.put(appendEntry(appendEntry(appendEntry(appendEntry(appendEntry(globalConfig, "sdk_init", settingMap.containsKey(1) ? settingMap.get(1).value : "0", globalConfigArray), "confuse", settingMap.containsKey(2) ? settingMap.get(2).value : "0", globalConfigArray), "provider", settingMap.containsKey(3) ? settingMap.get(3).value : "0", globalConfigArray), "use_texture_view", settingMap.containsKey(14) ? settingMap.get(14).value : "0", globalConfigArray), "feedback_init", FeedbackManager.initialized ? "1" : "0", globalConfigArray).put("global_config", globalConfigArray));
                        JSONArray privacyConfigArray = new JSONArray();
                        JSONObject privacyConfig = new JSONObject();
                        // The privacy ids are not in numeric order; for example, 22 for
                        // is_can_use_android_id is read before 18 for get_dev_mac.
                        dataArray.put(appendEntry(appendEntry(appendEntry(appendEntry(appendEntry(appendEntry(appendEntry(appendEntry(appendEntry(appendEntry(privacyConfig, "is_can_use_location", settingMap.containsKey(7) ? settingMap.get(7).value : "0", privacyConfigArray), "get_tt_location", settingMap.containsKey(8) ? settingMap.get(8).value : "0", privacyConfigArray), "is_can_use_phonestate", settingMap.containsKey(9) ? settingMap.get(9).value : "0", privacyConfigArray), "get_dev_imei", settingMap.containsKey(10) ? settingMap.get(10).value : "0", privacyConfigArray), "is_can_use_wifi_state", settingMap.containsKey(11) ? settingMap.get(11).value : "0", privacyConfigArray), "is_can_use_write_external", settingMap.containsKey(12) ? settingMap.get(12).value : "0", privacyConfigArray), "get_dev_oaid", settingMap.containsKey(13) ? settingMap.get(13).value : "0", privacyConfigArray), "is_can_use_app_list", settingMap.containsKey(17) ? settingMap.get(17).value : "0", privacyConfigArray), "is_can_use_android_id", settingMap.containsKey(22) ? settingMap.get(22).value : "0", privacyConfigArray), "get_dev_mac", settingMap.containsKey(18) ? settingMap.get(18).value : "0", privacyConfigArray).put("privacy_config", privacyConfigArray));
                        JSONObject liveConfig = new JSONObject();
                        JSONArray liveConfigArray = new JSONArray();
                        // Each live entry pairs a settings flag with a version string: the
                        // installed version of the named package and the live SDK version.
                        liveConfigArray.put(appendEntry(new JSONObject(), "pl_install", settingMap.containsKey(21) ? settingMap.get(21).value : "0", liveConfigArray).put("pl_install_version", PreviewConfigUtils.getPackageVersion("com.byted.live.lite")));
                        liveConfigArray.put(appendEntry(new JSONObject(), "live_sdk_init", settingMap.containsKey(20) ? settingMap.get(20).value : "0", liveConfigArray).put("live_sdk_init_version", PreviewConfigUtils.getLiveSdkVersion()));
                        dataArray.put(liveConfig.put("live_config", liveConfigArray));
                    }
                    // checkPermission returns PERMISSION_GRANTED when the permission is held,
                    // which maps to "1", otherwise "0". Every check is against this app's own
                    // package.
                    PackageManager packageManager = infoContext.getPackageManager();
                    // A null PackageManager omits permission_config, and the rest of the report is
                    // still returned.
                    if (packageManager != null) {
                        JSONObject permissionConfig = new JSONObject();
                        JSONArray permissionConfigArray = new JSONArray();
                        dataArray.put(appendEntry(appendEntry(appendEntry(appendEntry(appendEntry(appendEntry(appendEntry(appendEntry(appendEntry(appendEntry(permissionConfig, "internet", packageManager.checkPermission("android.permission.INTERNET", infoContext.getPackageName()) == PackageManager.PERMISSION_GRANTED ? "1" : "0", permissionConfigArray), "read_phone_state", packageManager.checkPermission("android.permission.READ_PHONE_STATE", infoContext.getPackageName()) == PackageManager.PERMISSION_GRANTED ? "1" : "0", permissionConfigArray), "access_network_state", packageManager.checkPermission("android.permission.ACCESS_NETWORK_STATE", infoContext.getPackageName()) == PackageManager.PERMISSION_GRANTED ? "1" : "0", permissionConfigArray), "write_external_storage", packageManager.checkPermission("android.permission.WRITE_EXTERNAL_STORAGE", infoContext.getPackageName()) == PackageManager.PERMISSION_GRANTED ? "1" : "0", permissionConfigArray), "access_wifi_state", packageManager.checkPermission("android.permission.ACCESS_WIFI_STATE", infoContext.getPackageName()) == PackageManager.PERMISSION_GRANTED ? "1" : "0", permissionConfigArray), "access_coarse_location", packageManager.checkPermission("android.permission.ACCESS_COARSE_LOCATION", infoContext.getPackageName()) == PackageManager.PERMISSION_GRANTED ? "1" : "0", permissionConfigArray), "request_install_packages", packageManager.checkPermission("android.permission.REQUEST_INSTALL_PACKAGES", infoContext.getPackageName()) == PackageManager.PERMISSION_GRANTED ? "1" : "0", permissionConfigArray), "get_tasks", packageManager.checkPermission("android.permission.GET_TASKS", infoContext.getPackageName()) == PackageManager.PERMISSION_GRANTED ? "1" : "0", permissionConfigArray), "access_fine_location", packageManager.checkPermission("android.permission.ACCESS_FINE_LOCATION", infoContext.getPackageName()) == PackageManager.PERMISSION_GRANTED ? "1" : "0", permissionConfigArray), "wake_lock", packageManager.checkPermission("android.permission.WAKE_LOCK", infoContext.getPackageName()) == PackageManager.PERMISSION_GRANTED ? "1" : "0", permissionConfigArray).put("permission_config", permissionConfigArray));
                    }
                    // Any non-null context yields a data key. The array holds, in order, the
                    // device entry, global, privacy, live and permission entries, each present
                    // only when its source was available, and it can be empty.
                    infoResult = new JSONObject();
                    infoResult.put("data", dataArray);
                }
                return infoResult;
            default:
                // The cast throws ClassCastException if context is not the detail activity, so
                // this type must be built with that activity.
                MediationRitDetailActivity mediationRitDetailActivity = (MediationRitDetailActivity) this.context;
                // All four containers are emptied before the ad is shown, removing content left
                // from an earlier show.
                ViewGroup viewGroup0 = mediationRitDetailActivity.e;
                if (viewGroup0 != null) {
                    viewGroup0.removeAllViews();
                }
                ViewGroup viewGroup = mediationRitDetailActivity.f;
                if (viewGroup != null) {
                    viewGroup.removeAllViews();
                }
                ViewGroup viewGroup2 = mediationRitDetailActivity.g;
                if (viewGroup2 != null) {
                    viewGroup2.removeAllViews();
                }
                ViewGroup viewGroup3 = mediationRitDetailActivity.h;
                if (viewGroup3 != null) {
                    viewGroup3.removeAllViews();
                }
                PreviewAd previewAd = MediationRitDetailActivity.i;
                // When the static ad is null or not ready, the user gets a toast instead and the
                // containers stay empty.
                if (previewAd != null && previewAd.isReady()) {
                    // Types 1, 3, 5 and 9 get their own container made visible
                    // and passed to show. Types 2, 7, 8 and 10 pass a null container, and any
                    // other type shows nothing.
                    int adType = MediationRitDetailActivity.j.d;
                    if (adType != 1) {
                        if (adType != 2) {
                            if (adType != 3) {
                                if (adType != 5) {
                                    if (adType != 7) {
                                        if (adType != 8) {
                                            if (adType != 9) {
                                                if (adType == 10) {
                                                    MediationRitDetailActivity.i.show(null, mediationRitDetailActivity);
                                                }
                                            } else {
                                                mediationRitDetailActivity.h.setVisibility(View.VISIBLE);
                                                MediationRitDetailActivity.i.show(mediationRitDetailActivity.h, mediationRitDetailActivity);
                                            }
                                        } else {
                                            MediationRitDetailActivity.i.show(null, mediationRitDetailActivity);
                                        }
                                    } else {
                                        MediationRitDetailActivity.i.show(null, mediationRitDetailActivity);
                                    }
                                } else {
                                    mediationRitDetailActivity.g.setVisibility(View.VISIBLE);
                                    MediationRitDetailActivity.i.show(mediationRitDetailActivity.g, mediationRitDetailActivity);
                                }
                            } else {
                                mediationRitDetailActivity.e.setVisibility(View.VISIBLE);
                                MediationRitDetailActivity.i.show(mediationRitDetailActivity.e, mediationRitDetailActivity);
                            }
                        } else {
                            MediationRitDetailActivity.i.show(null, mediationRitDetailActivity);
                        }
                    } else {
                        mediationRitDetailActivity.f.setVisibility(View.VISIBLE);
                        MediationRitDetailActivity.i.show(mediationRitDetailActivity.f, mediationRitDetailActivity);
                    }
                } else {
                    LazyFactoryKt.showToast(mediationRitDetailActivity, "正在缓存中，请稍后重试");
                }
                break;
        }
        return null;
    }
}
