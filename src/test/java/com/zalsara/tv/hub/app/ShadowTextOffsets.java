/*
 * Robolectric shadow for Compose's TextLayout, turned on per test with @Config(shadows) as in
 * StartFlowTest's link test: getOffsetForHorizontal walks from the line's start and keeps the last
 * offset whose left edge is at or before the x position.
 */
package com.zalsara.tv.hub.app;

import androidx.compose.ui.text.android.TextLayout;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * Legacy graphics lay text out but answer offset 0 for every point; this finds the offset under a
 * point from the offsets' own positions, so a tap on a part of a text reaches that part.
 */
@Implements(TextLayout.class)
public class ShadowTextOffsets {
    @RealObject private TextLayout layout;

    @Implementation
    public int getOffsetForHorizontal(int line, float horizontal) {
        // With characters starting at x 0, 10, 20 and 30, an x of 25 stops at offset 2.
        int offset = layout.getLineStart(line);
        while (offset + 1 < layout.getLineEnd(line) && layout.getPrimaryHorizontal(offset + 1, false) <= horizontal) offset++;
        return offset;
    }
}
