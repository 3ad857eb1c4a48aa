/*
 * Serves debug queries over the stored mediation config, and reads or writes a Boolean through a
 * Function taken from TTAdSdk's ad manager; actionType, fixed at construction, picks the action.
 * Action 0 finds one ad unit by mediation id and media id, then reports its fields and the
 * callback names registered for its rit type. Action 1 answers a rit query with an error code.
 * Action 2 reads the Boolean, and the default action sends a new value. Both the read and the
 * write ask for the Function with the same Bundle and talk to it through a SparseArray keyed by
 * integers.
 */
package app.mediation.debug;

import common.LazyFactoryKt;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;

import com.bytedance.sdk.a.a.e_2;
import com.bytedance.sdk.a.a.f_2;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

import config.CallbackRegistry;
import config.MediationConfigStore;
import model.AdCallback;
import model.AdUnit;
import model.MediationRit;
import model.RitTypeGroup;
import tools.SparseArrayWrapper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.function.Function;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class MediationConfigHandler extends e_2 {
    public final int actionType;

    public MediationConfigHandler(int actionType) {
        this.actionType = actionType;
    }

    @Override
    public final Object a(Object obj, f_2 call) throws JSONException {
        switch (actionType) {
            case 0: {
                JSONObject params = (JSONObject) obj;
                // params must be non-null here, because it is used without a check. Missing keys
                // become empty strings, which match only an empty id.
                String mediationId = params.optString("mediation_id");
                String mediaId = params.optString("media_id");
                ArrayList<MediationRit> rits = MediationConfigStore.rits;
                if (!LazyFactoryKt.isNullOrEmpty(rits)) {
                    Iterator<MediationRit> it = rits.iterator();
                    while (it.hasNext()) {
                        MediationRit rit = it.next();
                        if (rit.id.equals(mediationId)) {
                            ArrayList<AdUnit> adUnits = rit.adUnits;
                            if (!LazyFactoryKt.isNullOrEmpty(adUnits)) {
                                Iterator<AdUnit> unitIterator = adUnits.iterator();
                                while (unitIterator.hasNext()) {
                                    AdUnit adUnit = unitIterator.next();
                                    // A unit matches only when its mediaId equals media_id
                                    // exactly. The first such unit wins, and later duplicates are
                                    // ignored.
                                    if (adUnit.mediaId.equals(mediaId)) {
                                        JSONObject result = new JSONObject();
                                        JSONObject detail = new JSONObject();
                                        detail.put("media_id", adUnit.mediaId);
                                        detail.put("rit_type", adUnit.ritType);
                                        detail.put("adn_name", adUnit.adnName);
                                        detail.put("sub_adtype", adUnit.subAdType);
                                        detail.put("origin_type", adUnit.originType);
                                        // Callbacks are looked up by the unit's rit type rather
                                        // than by the unit, so all units of one type report the
                                        // same list. callback_list is left out entirely when none
                                        // are registered.
                                        ArrayList<AdCallback> callbacks = CallbackRegistry.getCallbacks(adUnit.ritType);
                                        if (!LazyFactoryKt.isNullOrEmpty(callbacks)) {
                                            JSONArray callbackArray = new JSONArray();
                                            Iterator<AdCallback> callbackIterator = callbacks.iterator();
                                            while (callbackIterator.hasNext()) {
                                                callbackArray.put(callbackIterator.next().name);
                                            }
                                            detail.put("callback_list", callbackArray);
                                        }
                                        result.put("detail", detail);
                                        result.put("code", 1);
                                        result.put("msg", "success");
                                        return result;
                                    }
                                }
                            }
                            // only the first entry with this mediation id is searched
                            return null;
                        }
                    }
                }
                // This is returned when the rit list is empty or no rit has this id, so callers
                // get null rather than an error object.
                return null;
            }
            case 1: {
                AdUnit pangleUnit;
                JSONObject params = (JSONObject) obj;
                JSONObject result = new JSONObject();
                // Missing or null params give an empty ritId, which selects the "ritId is empty"
                // reply below.
                String ritId = (params != null && params.has("rit_id")) ? params.optString("rit_id") : "";
                ArrayList<RitTypeGroup> groups = MediationConfigStore.getRitTypeGroups();
                MediationRit foundRit = null;
                if (!LazyFactoryKt.isNullOrEmpty(groups)) {
                    // The search goes group by group and stops at the first rit whose id equals
                    // ritId. The check after the inner loop ends the outer loop once a rit is
                    // found.
                    for (RitTypeGroup group : groups) {
                        ArrayList<MediationRit> groupRits = group.rits;
                        Iterator<MediationRit> ritIterator = groupRits.iterator();
                        while (true) {
                            if (!ritIterator.hasNext()) {
                                break;
                            }
                            MediationRit candidate = ritIterator.next();
                            if (candidate.id.equals(ritId)) {
                                foundRit = candidate;
                                break;
                            }
                        }
                        if (foundRit != null) {
                            break;
                        }
                    }
                }
                if (foundRit != null) {
                    Iterator<AdUnit> unitIterator = foundRit.adUnits.iterator();
                    while (true) {
                        if (!unitIterator.hasNext()) {
                            pangleUnit = null;
                            break;
                        }
                        pangleUnit = unitIterator.next();
                        if (!pangleUnit.isSb()) {
                            if ("pangle".equals(pangleUnit.adnName)) {
                                break;
                            }
                        }
                    }
                } else {
                    pangleUnit = null;
                }
                TextUtils.isEmpty(pangleUnit != null ? pangleUnit.mediaId : "");
                // Every reply uses code 10000, and the message depends on the case. An empty id
                // gives one message, a found rit with a rit type other than -1 gives another, and
                // anything else gives "ritType is empty". For example, ritId "x" with no matching
                // rit gives "ritType is empty".
                if (TextUtils.isEmpty(ritId)) {
                    result.put("code", 10000);
                    result.put("msg", "ritId is empty");
                } else if (foundRit == null || foundRit.ritType == -1) {
                    result.put("code", 10000);
                    result.put("msg", "ritType is empty");
                } else {
                    result.put("code", 10000);
                    result.put("msg", "queryConfig is null");
                }
                return result;
            }
            case 2: {
                JSONObject params = (JSONObject) obj;
                JSONObject result = new JSONObject();
                // enabled starts false and becomes true only if the manager and the Function exist
                // and the Function replies with Boolean true.
                TTAdManager adManager = TTAdSdk.getAdManager();
                boolean enabled = false;
                if (adManager != null) {
                    Bundle bundle = new Bundle();
                    // The write path below requests its Function with the same Bundle, whose
                    // action is 4.
                    bundle.putInt("action", 4);
                    Function function = adManager.getExtra(Function.class, bundle);
                    if (function != null) {
                        SparseArray sparseArray = new SparseArray();
                        // Key -99999987 carries 10002 here and 10001 in the write path. The reply
                        // is read only as a Boolean, and any other reply leaves enabled false.
                        sparseArray.put(-99999987, 10002);
                        Object apply = function.apply(sparseArray);
                        if ((apply instanceof Boolean) && ((Boolean) apply).booleanValue()) {
                            enabled = true;
                        }
                    }
                }
                // This action always returns an object holding just enable, and params is never
                // read.
                result.put("enable", enabled);
                return result;
            }
            default: {
                JSONObject params = (JSONObject) obj;
                // Without an enable key nothing is sent. getBoolean throws JSONException when the
                // value is neither a boolean nor a "true"/"false" string.
                if (params != null && params.has("enable")) {
                    boolean enable = params.getBoolean("enable");
                    TTAdManager adManager = TTAdSdk.getAdManager();
                    if (adManager != null) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("action", 4);
                        Function function = adManager.getExtra(Function.class, bundle);
                        if (function != null) {
                            SparseArrayWrapper wrapper = new SparseArrayWrapper(new SparseArray<>());
                            SparseArray<Object> sparseArray = wrapper.array;
                            // Key 1 carries the requested value. The Function's return value is
                            // ignored, and the action returns null either way.
                            sparseArray.put(1, enable);
                            sparseArray.put(-99999987, 10001);
                            if (sparseArray == null) {
                                sparseArray = new SparseArray<>();
                            }
                            function.apply(sparseArray);
                            return null;
                        }
                    }
                }
                return null;
            }
        }
    }
}
