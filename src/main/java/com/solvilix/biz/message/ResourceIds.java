/*
 * Copies R ids into static finals grouped as DimenIds, LayoutIds and ViewIds, so code in this
 * package reads them through these classes instead of R.
 */
package com.solvilix.biz.message;

import com.solvilix.speak.R;

/**
 * The resources SlideView reads, under the names its code gives them.
 */
final class ResourceIds {

    static final class DimenIds {
        static final int width35 = R.dimen.width35;
    }

    static final class LayoutIds {
        static final int biz_message_slide_view_merge = R.layout.biz_message_slide_view_merge;
    }

    static final class ViewIds {
        static final int holder = R.id.holder;
        static final int view_content = R.id.view_content;
    }
}
