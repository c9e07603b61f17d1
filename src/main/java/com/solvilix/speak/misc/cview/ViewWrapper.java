/*
 * Wraps one View so subclasses can look up its children by id and reach its Context; findView's
 * cast is unchecked.
 */
package com.solvilix.speak.misc.cview;

import android.content.Context;
import android.view.View;

public class ViewWrapper {

    protected final View view;

    public ViewWrapper(View itemView) {
        this.view = itemView;
    }

    protected <T extends View> T findView(int id) {
        return (T) this.view.findViewById(id);
    }

    public Context getContext() {
        return view.getContext();
    }
}
