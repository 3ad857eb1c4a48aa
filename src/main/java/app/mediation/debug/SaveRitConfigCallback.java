/*
 * Finishes a config load for a sub rit started by ToolsPreviewHandler type 0. On success it stores
 * the config under subRitId, then records a JSON entry with sub_rit_id and save_time in the
 * tools_pre_view_name preferences, keyed by the parent ritId. ToolsBridgeHandler type 1 removes
 * that same key. On both outcomes the result, carrying code and msg, goes back to the handler.
 */
package app.mediation.debug;

import android.content.Context;

import callback.ConfigCallback;

import org.json.JSONException;
import org.json.JSONObject;

import result.ConfigResponse;

import utils.PreviewConfigUtils;
import utils.PreviewPrefs;

public final class SaveRitConfigCallback extends ConfigCallback {
    public final ToolsPreviewHandler handler;
    public final JSONObject result;
    public final String subRitId;
    public final String imageMode;
    public final String previewExtra;
    public final String ritId;

    public SaveRitConfigCallback(ToolsPreviewHandler handler, JSONObject result, String subRitId, String imageMode, String previewExtra, String ritId) {
        this.handler = handler;
        this.result = result;
        this.subRitId = subRitId;
        this.imageMode = imageMode;
        this.previewExtra = previewExtra;
        this.ritId = ritId;
    }

    @Override // callback.ConfigCallback
    public final void onFailure(int code, String message) {
        JSONObject result = this.result;
        try {
            result.put("code", code);
            result.put("msg", message);
        } catch (JSONException ignored) {
        }
        this.handler.a(result);
    }

    @Override // callback.ConfigCallback
    public final void onSuccess(ConfigResponse response) {
        JSONObject config = (JSONObject) response.data;
        JSONObject result = this.result;
        ToolsPreviewHandler handler = this.handler;
        // A null config becomes failure -3, and the return keeps the result from being handed on
        // twice.
        if (config == null) {
            onFailure(-3, "config is null");
            return;
        } else {
            try {
                result.put("code", 1);
                result.put("msg", "success");
                PreviewConfigUtils.saveConfig(handler.context, this.subRitId, this.imageMode, this.previewExtra, config);
                Context context = handler.context;
                // PreviewPrefs.preferences is a static field shared with ToolsBridgeHandler.
                // Whichever code runs first creates it, and later calls reuse it.
                if (PreviewPrefs.preferences == null) {
                    PreviewPrefs.preferences = context.getSharedPreferences("tools_pre_view_name", Context.MODE_PRIVATE);
                }
                // Remember which sub rit was saved for this rit and when.
                JSONObject savedEntry = new JSONObject();
                savedEntry.put("sub_rit_id", this.subRitId);
                // save_time is in epoch milliseconds. Saving again under the same ritId overwrites
                // the entry, so only the latest sub rit for each rit is kept.
                savedEntry.put("save_time", System.currentTimeMillis());
                PreviewPrefs.preferences.edit().putString(this.ritId, savedEntry.toString()).apply();
            } catch (JSONException ignored) {
            }
        }
        handler.a(result);
    }
}
