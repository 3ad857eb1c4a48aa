/*
 * Turns the stored rit type groups into JSON for debug screens, with actionType, fixed at
 * construction, choosing the action. Action 0 lists each group's rit type along with the ids of
 * its mediation rits. Any other action finds one rit by mediation_id across all groups and lists
 * its ad units with their media id, adn name, sb flag and test flag. Both actions read
 * MediationConfigStore.getRitTypeGroups on every call. Both return null rather than an error
 * object when there is nothing to report.
 */
package app.mediation.debug;

import common.LazyFactoryKt;

import com.bytedance.sdk.a.a.e_2;
import com.bytedance.sdk.a.a.f_2;

import config.MediationConfigStore;
import model.AdUnit;
import model.MediationRit;
import model.RitTypeGroup;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RitTypeListHandler extends e_2 {
    public final int actionType;

    public RitTypeListHandler(int actionType) {
        this.actionType = actionType;
    }

    @Override
    public final Object a(Object obj, f_2 call) throws JSONException {
        switch (actionType) {
            case 0: {
                JSONObject params = (JSONObject) obj;
                JSONObject result = null;
                // No groups, or an empty list, leaves result null; otherwise the reply holds one
                // entry per group, in list order.
                ArrayList<RitTypeGroup> groups = MediationConfigStore.getRitTypeGroups();
                if (!LazyFactoryKt.isNullOrEmpty(groups)) {
                    JSONArray typeArray = new JSONArray();
                    Iterator<RitTypeGroup> it = groups.iterator();
                    while (it.hasNext()) {
                        RitTypeGroup group = it.next();
                        JSONObject typeObject = new JSONObject();
                        typeObject.put("rit_type", group.ritType);
                        ArrayList<MediationRit> rits = group.rits;
                        JSONArray idArray = new JSONArray();
                        // Each id is wrapped in its own object: rits "a" and "b" give
                        // [{"id":"a"},{"id":"b"}]. A group with no rits still appears, with an
                        // empty list.
                        for (MediationRit rit : rits) {
                            JSONObject idObject = new JSONObject();
                            idObject.put("id", rit.id);
                            idArray.put(idObject);
                        }
                        typeObject.put("mediation_id_list", idArray);
                        typeArray.put(typeObject);
                    }
                    result = new JSONObject();
                    result.put("rit_type_list", typeArray);
                    result.put("code", 1);
                    result.put("msg", "success");
                }
                return result;
            }
            default: {
                // getString throws JSONException when mediation_id is missing, and null params
                // throw NullPointerException before any lookup.
                String mediationId = ((JSONObject) obj).getString("mediation_id");
                ArrayList<RitTypeGroup> groups = MediationConfigStore.getRitTypeGroups();
                JSONObject result = null;
                if (groups != null && !groups.isEmpty()) {
                    Iterator<RitTypeGroup> groupIterator = groups.iterator();
                    while (true) {
                        if (!groupIterator.hasNext()) {
                            break;
                        }
                        RitTypeGroup group = groupIterator.next();
                        Iterator<MediationRit> ritIterator = group.rits.iterator();
                        while (true) {
                            if (!ritIterator.hasNext()) {
                                break;
                            }
                            MediationRit rit = ritIterator.next();
                            // The first matching rit in group order wins. Later rits with the same
                            // id, in this group or in others, are never read.
                            if (rit.id.equals(mediationId)) {
                                result = new JSONObject();
                                result.put("rit_type", rit.ritType);
                                JSONArray mediaArray = new JSONArray();
                                // The array is attached before it is filled, so the units added
                                // below still appear in the reply. A rit with no units returns an
                                // empty media_id_list with code 1.
                                result.put("media_id_list", mediaArray);
                                ArrayList<AdUnit> adUnits = rit.adUnits;
                                if (!LazyFactoryKt.isNullOrEmpty(adUnits)) {
                                    Iterator<AdUnit> unitIterator = adUnits.iterator();
                                    while (unitIterator.hasNext()) {
                                        AdUnit adUnit = unitIterator.next();
                                        JSONObject unitObject = new JSONObject();
                                        unitObject.put("media_id", adUnit.mediaId);
                                        unitObject.put("adn_name", adUnit.adnName);
                                        unitObject.put("is_sb", adUnit.isSb());
                                        unitObject.put("test", adUnit.test);
                                        mediaArray.put(unitObject);
                                    }
                                }
                                result.put("code", 1);
                                result.put("msg", "success");
                                return result;
                            }
                        }
                    }
                }
                // This is reached only when no rit matches, so result is still null.
                return result;
            }
        }
    }
}
