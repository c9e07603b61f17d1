/*
 * Wraps the RenderNode constructor, naming each node by the given identifier.
 */
package com.talvobex.speaking.biz2.moses.cview;

import android.graphics.RenderNode;

public final class RenderNodeFactory {
    public static RenderNode createRenderNode(String identifier) {
        return new RenderNode(identifier);
    }
}
