/*
 * Builds the slot list for the preview page as a JSON object holding rit_ids, the ordered ids, and
 * rit_info_map, which maps each id to its details. The data comes either from the in-memory
 * mediation slot configs or from rows of the setting_rit table. The database path also pushes the
 * parsed rows into RitInfoCache before building the result. The result is null when context is
 * null, and on the database path also when no rows were read.
 */
package app.mediation.debug;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import config.AdnConfig;
import config.SlotConfig;

import java.util.ArrayList;

import mediation.MediationConfigHolder;

import model.RitInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.MessageCodec;
import utils.RitInfoCache;
import utils.ToolsDatabase;

public final class PreviewDataProvider extends com.bytedance.sdk.a.a.e_2 {
    public final Context context;
    public final boolean fromMediationConfig;

    public PreviewDataProvider(Context context, boolean fromMediationConfig) {
        this.context = context;
        this.fromMediationConfig = fromMediationConfig;
    }

    @Override // com.bytedance.sdk.a.a.e_2
    public final Object a(Object obj, com.bytedance.sdk.a.a.f_2 callContext) throws JSONException {
        JSONObject result = null;
        if (this.context != null) {
            // When fromMediationConfig is true, the list comes from the in-memory mediation slot configs.
            // Otherwise it comes from the setting_rit table.
            if (this.fromMediationConfig) {
                // Lists the slots that have a pangle adn in the mediation config.
                JSONArray ritIds = new JSONArray();
                JSONObject ritInfoMap = new JSONObject();
                for (SlotConfig slotConfig : MediationConfigHolder.slotConfigs) {
                    for (AdnConfig adnConfig : slotConfig.adnConfigs) {
                        // Custom adns are skipped. The break stops at the first matching adn, so a
                        // slot with several matches is listed once.
                        if ("pangle".equals(adnConfig.adnName) && !adnConfig.isCustom()) {
                            JSONObject slotInfo = new JSONObject();
                            ritIds.put(slotConfig.ritId);
                            // The map is keyed by ritId, so two slots with the same id produce two
                            // rit_ids entries but only one map entry, the later one.
                            ritInfoMap.put(slotConfig.ritId, slotInfo);
                            slotInfo.put("slot_type", slotConfig.slotType);
                            slotInfo.put("is_mediation", 1);
                            break;
                        }
                    }
                }
                result = new JSONObject();
                result.put("rit_ids", ritIds);
                result.put("rit_info_map", ritInfoMap);
            } else {
                JSONArray ritIds = new JSONArray();
                JSONObject ritInfoMap = new JSONObject();
                ArrayList<RitInfo> ritInfos = new ArrayList<>();
                // Rows come sorted by rit ascending, and rit_ids keeps that order.
                Cursor cursor = ToolsDatabase.query(this.context, "setting_rit", new String[]{"rit", "value"}, null, null, "rit ASC");
                if (cursor != null) {
                    try {
                        if (cursor.moveToNext()) {
                            do {
                                RitInfo ritInfo = new RitInfo();
                                ritInfo.rit = cursor.getString(cursor.getColumnIndex("rit"));
                                String value = cursor.getString(cursor.getColumnIndex("value"));
                                try {
                                    JSONObject valueJson = new JSONObject(value);
                                    // A row keeps its value as info only when the value parses as
                                    // JSON and its message field decodes to non-empty text through
                                    // MessageCodec. A row that fails either check, or is not valid
                                    // JSON, is still listed, just without info being set here.
                                    if (valueJson.has("message") && !TextUtils.isEmpty(MessageCodec.decode(valueJson.optString("message")))) {
                                        ritInfo.info = new JSONObject(value);
                                    }
                                } catch (JSONException ignored) {
                                }
                                ritInfos.add(ritInfo);
                            } while (cursor.moveToNext());
                        }
                    } catch (Throwable th) {
                        // The cursor is closed before any failure is rethrown; the normal path
                        // closes it after the loop.
                        cursor.close();
                        throw th;
                    }
                    cursor.close();
                    // The cache is refreshed only when the query returned a cursor, even if that
                    // cursor had no rows.
                    RitInfoCache.update(ritInfos);
                }
                // No rows, or a null cursor, gives null rather than empty arrays. This differs
                // from the mediation path, which returns empty arrays.
                if (ritInfos.isEmpty()) {
                    return null;
                }
                for (RitInfo ritInfo : ritInfos) {
                    ritIds.put(ritInfo.rit);
                    ritInfoMap.put(ritInfo.rit, ritInfo.info);
                }
                result = new JSONObject();
                result.put("rit_ids", ritIds);
                result.put("rit_info_map", ritInfoMap);
            }
        }
        return result;
    }
}
