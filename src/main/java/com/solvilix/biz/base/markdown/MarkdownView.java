/*
 * Hosts markdown content in a web view whose scroll position is pinned to the origin. It also
 * holds flexmark settings: a single tables extension and HTML renderer options that control the
 * CSS classes given to fenced code blocks.
 */
package com.solvilix.biz.base.markdown;

import android.content.Context;
import android.util.AttributeSet;

import com.solvilix.lib.webview.BayWebView;
import com.vladsch.flexmark.ext.tables.TablesExtension;
import com.vladsch.flexmark.html.HtmlRenderer;
import com.vladsch.flexmark.util.data.DataHolder;
import com.vladsch.flexmark.util.data.MutableDataSet;
import com.vladsch.flexmark.util.misc.Extension;

import java.util.Collections;
import java.util.List;


public class MarkdownView extends BayWebView {

    private final static List<Extension> extensions =
            Collections.singletonList(TablesExtension.create());

    /**
     * With an empty language prefix, a fence tagged java renders with class java instead of a
     * prefixed class name. A fence with no language gets class nohighlight.
     */
    private final DataHolder options =
            new MutableDataSet()
                    .set(HtmlRenderer.FENCED_CODE_LANGUAGE_CLASS_PREFIX, "")
                    .set(HtmlRenderer.FENCED_CODE_NO_LANGUAGE_CLASS, "nohighlight");

    public MarkdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarkdownView(Context context) {
        super(context);
    }

    @Override
    public void scrollTo(int x, int y) {
        // the view always stays at the top-left corner
        super.scrollTo(0, 0);
    }

}
