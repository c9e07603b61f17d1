package com.solvilix.biz.base.markdown;

import android.content.Context;
import android.util.AttributeSet;

import com.solvilix.lib.webview.BayWebView;
import com.vladsch.flexmark.util.options.MutableDataSet;

import java.util.Collections;
import java.util.List;

import markdownext.MarkdownExtension;
import markdownextimpl.DefaultMarkdownExtension;
import markdownrender.RenderOptionKeys;

/**
 * Web view for rendered Markdown; every scroll request is pinned to the origin, so the page never
 * scrolls inside this view.
 */
public class MarkdownView extends BayWebView {

    private final static List<MarkdownExtension> extensions =
            Collections.singletonList(DefaultMarkdownExtension.create());

    private final com.vladsch.flexmark.util.options.a_2 options =
            new MutableDataSet()
                    .set(RenderOptionKeys.CODE_LANGUAGE_CLASS_PREFIX, "")
                    .set(RenderOptionKeys.CODE_NO_LANGUAGE_CLASS, "nohighlight");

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
