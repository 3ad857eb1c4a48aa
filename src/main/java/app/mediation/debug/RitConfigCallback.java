/*
 * Finishes a config load for one rit. On success it sets code 1 and msg success on the shared
 * result object and saves the received config through PreviewConfigUtils under the rit, image mode
 * and extra it was built with. On failure it puts the given code and message instead. Either way
 * the result object is handed back to the handler.
 */
package app.mediation.debug;

import callback.ConfigCallback;

import org.json.JSONException;
import org.json.JSONObject;

import result.ConfigResponse;

import utils.PreviewConfigUtils;

public final class RitConfigCallback extends ConfigCallback {
    public final ToolsPreviewHandler handler;
    public final JSONObject result;
    public final String ritId;
    public final String imageMode;
    public final String previewExtra;

    public RitConfigCallback(ToolsPreviewHandler handler, JSONObject result, String ritId, String imageMode, String previewExtra) {
        this.handler = handler;
        this.result = result;
        this.ritId = ritId;
        this.imageMode = imageMode;
        this.previewExtra = previewExtra;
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
        ToolsPreviewHandler handler = this.handler;
        JSONObject result = this.result;
        // A success that carries no data is reported as failure -3. onFailure already hands the
        // result on, so returning here keeps it from being passed twice.
        if (config == null) {
            onFailure(-3, "config is null");
            return;
        } else {
            try {
                result.put("code", 1);
                result.put("msg", "success");
                PreviewConfigUtils.saveConfig(handler.context, this.ritId, this.imageMode, this.previewExtra, config);
            } catch (JSONException ignored) {
            }
        }
        handler.a(result);
    }
}
