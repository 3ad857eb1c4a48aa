/*
 * Opens ToolsAdPreviewDetailActivity for one slot id when a bridge call passes a JSON object with
 * a non-empty rit_id. The id and the useMediation flag travel to the new screen as intent extras.
 * The call returns null on every path, and it does nothing when the params, the id or the activity
 * is missing.
 */
package app.mediation.debug;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.bytedance.tools.ui.webview.ToolsAdPreviewDetailActivity;

import org.json.JSONException;
import org.json.JSONObject;

public final class OpenPreviewHandler extends com.bytedance.sdk.a.a.e_2 {
    /**
     * This must be assigned before a is called; while it is null, requests are dropped without any
     * error.
     */
    public Activity activity;
    public boolean useMediation;

    @Override // com.bytedance.sdk.a.a.e_2
    public final Object a(Object obj, com.bytedance.sdk.a.a.f_2 callContext) throws JSONException {
        JSONObject params = (JSONObject) obj;
        if (params != null && params.has("rit_id")) {
            String ritId = params.getString("rit_id");
            if (!TextUtils.isEmpty(ritId)) {
                Activity activity = this.activity;
                if (activity != null) {
                    Intent intent = new Intent(activity, ToolsAdPreviewDetailActivity.class);
                    intent.putExtra("rit_id", ritId);
                    intent.putExtra("useMediation", this.useMediation);
                    activity.startActivity(intent);
                }
            }
        }
        return null;
    }
}
