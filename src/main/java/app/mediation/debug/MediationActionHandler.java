/*
 * Serves one of several debug actions, chosen once by actionType at construction. Action 0 lists
 * every configured ad network with support flags. Actions 1 and 2 open the network detail or
 * mediation info screen for a given name or id. Action 3 answers a rit query with a fixed error
 * code, and the default action launches a rit by id. Results are returned as JSON objects, or as
 * null when the action returns nothing or the input is unusable. Actions that start screens or
 * launch rits need the two-argument constructor, because the single-argument one leaves context
 * null.
 */
package app.mediation.debug;

import common.LazyFactoryKt;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.bytedance.sdk.a.a.e_2;
import com.bytedance.sdk.a.a.f_2;
import com.bytedance.tools.ui.webview.MediationAdnDetailActivity;
import com.bytedance.tools.ui.webview.MediationRitInfoActivity;

import config.AdnChecker;
import config.MediationConfigStore;
import model.AdnConfig;
import rit.RitInfo;
import tools.RitLauncher;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class MediationActionHandler extends e_2 {
    /**
     * This is null when the action-only constructor is used. Cases 1 and 2 then do nothing, and
     * case 0 passes null to the manifest check.
     */
    public Context context;

    public final int actionType;

    public MediationActionHandler(int actionType) {
        this.actionType = actionType;
    }

    public MediationActionHandler(Context context, int actionType) {
        this.actionType = actionType;
        this.context = context;
    }

    @Override
    public final Object a(Object obj, f_2 call) throws JSONException {
        switch (actionType) {
            case 0: {
                JSONObject params = (JSONObject) obj;
                JSONObject result = null;
                // When call is null, or no networks are configured, the result stays null rather
                // than becoming an empty list.
                if (call != null) {
                    ArrayList<AdnConfig> adnConfigs = MediationConfigStore.getAdnConfigs();
                    if (!LazyFactoryKt.isNullOrEmpty(adnConfigs)) {
                        JSONArray adnArray = new JSONArray();
                        Iterator<AdnConfig> it = adnConfigs.iterator();
                        while (it.hasNext()) {
                            AdnConfig next = it.next();
                            JSONObject adnIntro = new JSONObject();
                            adnIntro.put("adn_name", next.adnName);
                            adnIntro.put("adapter", AdnChecker.isAdapterSupported(next.adnName) ? 1 : 2);
                            adnIntro.put("sdk", AdnChecker.isSdkSupported(next.adnName) ? 1 : 2);
                            // Manifest is 0 for internal networks; otherwise it is 1 if a manifest
                            // config is found and 2 if not. Adapter and sdk use 1 for supported
                            // and 2 for not.
                            adnIntro.put("manifest", AdnChecker.isInternalAdn(next.adnName) ? 0 : AdnChecker.hasManifestConfig(context, next.adnName) ? 1 : 2);
                            adnArray.put(adnIntro);
                        }
                        result = new JSONObject();
                        result.put("m_adn_intros", adnArray);
                        result.put("code", 1);
                        result.put("msg", "success");
                    }
                }
                return result;
            }
            case 1: {
                JSONObject params = (JSONObject) obj;
                if (context != null && params != null) {
                    // getString throws JSONException when adn_name is missing, so params without
                    // that key never start the screen.
                    String adnName = params.getString("adn_name");
                    Intent intent = new Intent(context, MediationAdnDetailActivity.class);
                    intent.putExtra("adn_name", adnName);
                    context.startActivity(intent);
                }
                return null;
            }
            case 2: {
                JSONObject params = (JSONObject) obj;
                if (context != null && params != null) {
                    String mediationId = params.getString("mediation_id");
                    Intent intent = new Intent(context, MediationRitInfoActivity.class);
                    intent.putExtra("mediation_id", mediationId);
                    context.startActivity(intent);
                }
                return null;
            }
            case 3: {
                JSONObject params = (JSONObject) obj;
                JSONObject result = new JSONObject();
                // RitInfo is built even for an empty id. Every branch returns code 10000, and only
                // the message tells the cases apart.
                String ritId = (params != null && params.has("rit_id")) ? params.optString("rit_id") : "";
                RitInfo ritInfo = RitInfo.from(context, ritId);
                if (TextUtils.isEmpty(ritId)) {
                    result.put("code", 10000);
                    result.put("msg", "ritId is empty");
                } else if (ritInfo.ritType != -1) {
                    result.put("code", 10000);
                    result.put("msg", "queryConfig is null");
                } else {
                    result.put("code", 10000);
                    result.put("msg", "ritType is empty");
                }
                return result;
            }
            default: {
                JSONObject params = (JSONObject) obj;
                JSONObject result = new JSONObject();
                // Code 1 is set only for a non-empty rit_id, just before the launch is handed to
                // RitLauncher. An empty id gives 10000 and null params give 10001.
                if (params != null) {
                    String ritId = params.optString("rit_id");
                    if (!TextUtils.isEmpty(ritId)) {
                        result.put("code", 1);
                        result.put("msg", "success");
                        RitLauncher.launch(context, ritId);
                    } else {
                        result.put("code", 10000);
                        result.put("msg", "ritId is null");
                    }
                } else {
                    result.put("code", 10001);
                    result.put("msg", "params is null");
                }
                return result;
            }
        }
    }
}
