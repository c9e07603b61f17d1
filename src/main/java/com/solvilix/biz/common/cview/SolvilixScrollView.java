/*
 * A ScrollView with one optional listener that is called after every scroll position change and
 * receives the view plus the new and old offsets.
 */
package com.solvilix.biz.common.cview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

public class SolvilixScrollView extends ScrollView {

    private OnScrollChangedListener listener;

    public SolvilixScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SolvilixScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SolvilixScrollView(Context context) {
        super(context);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The base update runs before the listener is notified; if no listener is set, nothing
        // more happens.
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null) {
            listener.onScrollChanged3(this, l, t, oldl, oldt);
        }
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        this.listener = listener;
    }

    public interface OnScrollChangedListener {
        void onScrollChanged3(View view, int l, int t, int oldl, int oldt);
    }

}
