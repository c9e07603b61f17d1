/*
 * Binds the conversation-review screen's container and scroll view into a
 * ReviewConversationViewDelegate, with no click handlers, and clears those two fields again on
 * unbind.
 */
package com.solvilix.speak.learning.standard.view.impl;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.solvilix.speak.R;

import com.solvilix.lib.anr.mt.MethodTrace;

public class ReviewConversationViewDelegate_ViewBinding implements Unbinder {
    private ReviewConversationViewDelegate target;

    @UiThread
    public ReviewConversationViewDelegate_ViewBinding(ReviewConversationViewDelegate target, View source) {
        MethodTrace.enter(6678);
        this.target = target;
        target.mContainerConversation = Utils.findRequiredViewAsType(source, R.id.container_conversation, "field 'mContainerConversation'", LinearLayout.class);
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", ScrollView.class);
        MethodTrace.exit(6678);
    }

    @Override
    @CallSuper
    public void unbind() {
        MethodTrace.enter(6679);
        ReviewConversationViewDelegate target = this.target;
        // A second unbind finds target null and throws "Bindings already cleared.", recording the
        // trace exit first.
        if (target == null) {
            IllegalStateException illegalStateException = new IllegalStateException("Bindings already cleared.");
            MethodTrace.exit(6679);
            throw illegalStateException;
        }
        // With no listeners attached, unbinding only needs to clear target and the two view
        // fields.
        this.target = null;
        target.mContainerConversation = null;
        target.mScrollView = null;
        MethodTrace.exit(6679);
    }
}
