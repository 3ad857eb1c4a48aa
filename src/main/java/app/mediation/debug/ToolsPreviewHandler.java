/*
 * Starts an asynchronous config load through ConfigLoader, with the request shape chosen by type.
 * Type 0 reads a sub rit (sub_rit_id, sub_adtype_csj, image_mode, preview_extra and the parent
 * rit_id) and answers through SaveRitConfigCallback. Any other type reads rit_id, rit_type,
 * image_mode and preview_extra and answers through RitConfigCallback. Both callbacks read context
 * from this handler when they save, so context must be set before the load completes.
 */
package app.mediation.debug;

import android.content.Context;

import loader.ConfigLoader;

import org.json.JSONException;
import org.json.JSONObject;

public final class ToolsPreviewHandler extends com.bytedance.sdk.a.a.d_2 {
    public Context context;
    public final int type;

    public ToolsPreviewHandler(int type) {
        this.type = type;
    }

    @Override // com.bytedance.sdk.a.a.d_2
    public final void a(Object obj, com.bytedance.sdk.a.a.f_2 callContext) throws JSONException {
        switch (this.type) {
            case 0:
                JSONObject subParams = (JSONObject) obj;
                JSONObject subResult = new JSONObject();
                if (subParams != null) {
                    // optString turns missing keys into empty strings, which are passed to
                    // ConfigLoader without any check.
                    String ritId = subParams.optString("rit_id");
                    String subRitId = subParams.optString("sub_rit_id");
                    String subAdType = subParams.optString("sub_adtype_csj");
                    String subImageMode = subParams.optString("image_mode");
                    String subPreviewExtra = subParams.optString("preview_extra");
                    // The same subResult object is shared with the callback, which fills in code
                    // and msg once the load finishes.
                    ConfigLoader.load(subRitId, subAdType, subImageMode, subPreviewExtra, new SaveRitConfigCallback(this, subResult, subRitId, subImageMode, subPreviewExtra, ritId));
                    break;
                } else {
                    // Null params are answered at once with code 10000, and ConfigLoader is not
                    // called.
                    subResult.put("code", 10000);
                    subResult.put("msg", "params is null");
                    a(subResult);
                    break;
                }
            // Every type other than 0 takes this branch, so any unknown type is treated as a plain
            // rit load.
            default:
                JSONObject params = (JSONObject) obj;
                JSONObject result = new JSONObject();
                if (params != null) {
                    String ritId = params.optString("rit_id");
                    String ritType = params.optString("rit_type");
                    String imageMode = params.optString("image_mode");
                    String previewExtra = params.optString("preview_extra");
                    ConfigLoader.load(ritId, ritType, imageMode, previewExtra, new RitConfigCallback(this, result, ritId, imageMode, previewExtra));
                    break;
                } else {
                    // As in type 0, null params get code 10000 immediately, with no load started.
                    result.put("code", 10000);
                    result.put("msg", "params is null");
                    a(result);
                    break;
                }
        }
    }
}
