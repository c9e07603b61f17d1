/*
 * A subclass of the shared loading list that only redirects reload() to the parent's refresh();
 * both constructors pass straight through to the parent.
 */
package com.solvilix.biz.role.play.common.cview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The role play screens' loading list: reload() loads the first page again through its pager.
 */
public class LoadingRecyclerView extends com.solvilix.biz.common.cview.loading.LoadingRecyclerView {

    public LoadingRecyclerView(Context context) {
        super(context);
    }

    public LoadingRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void reload() {
        refresh();
    }
}
