// Part of the ad SDK stand-in (com.bytedance.sdk.openadsdk): the view every stand-in ad shows, a
// plain solid shape with the word 广告 and a close mark in its top corner.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

final class AdPlaceholderView extends FrameLayout {
    final TextView closeView;

    AdPlaceholderView(Context context, float widthDp, float heightDp, String closeText) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        int widthPx = Math.round(widthDp * density);
        int heightPx = Math.round(heightDp * density);
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(Color.rgb(0xE3, 0xE8, 0xF0));
        setBackground(shape);
        setMinimumWidth(widthPx);
        setMinimumHeight(heightPx);
        setLayoutParams(new ViewGroup.LayoutParams(widthPx, heightPx));

        TextView label = new TextView(context);
        label.setText("广告");
        label.setTextColor(Color.GRAY);
        addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        closeView = new TextView(context);
        closeView.setText(closeText);
        closeView.setTextColor(Color.GRAY);
        closeView.setPadding(Math.round(8 * density), Math.round(4 * density), Math.round(8 * density), Math.round(4 * density));
        addView(closeView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    /** Screen width in dp, for requests that leave the width to the SDK. */
    static float screenWidthDp(Context context) {
        android.util.DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels / metrics.density;
    }
}
