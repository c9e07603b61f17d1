/*
 * Binds the views and click handlers of a story transition screen's inner view holder, and clears
 * them again. The constructor looks up seven views by id and stores them in the holder's fields,
 * then hooks the help icon and the continue area to the holder's click methods. Each click is
 * routed through a debouncing listener before it reaches the holder. `unbind` must run at most
 * once after construction: it nulls every bound field, detaches both listeners and drops the
 * references this binding kept.
 */
package com.solvilix.speak.learning.story.transition.view.impl;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvilix.lib.anr.mt.MethodTrace;
import com.solvilix.speak.R;

/**
 * Keeps the holder and the two clicked views so that `unbind` can undo exactly what the
 * constructor set up.
 */
public class StoryTransitionViewImpl$TransitionView_ViewBinding implements Unbinder {

    private StoryTransitionViewImpl.TransitionView target;
    /**
     * The help icon view. It is kept only so that its listener can be removed in `unbind`.
     */
    private View helpClickTarget;
    private View continueClickTarget;

    /**
     * `view` is the root to search for ids. Every lookup here is required, so the Butter Knife
     * utilities throw if an id is missing or has the wrong type, and the string argument names the
     * field or method in that error.
     */
    @UiThread
    public StoryTransitionViewImpl$TransitionView_ViewBinding(final StoryTransitionViewImpl.TransitionView target, View view) {
        MethodTrace.enter(4671);
        this.target = target;

        View clickView;
        target.mLayoutHelp = Utils.findRequiredView(view, R.id.layout_help, "field 'mLayoutHelp'");
        target.tvLabelFrom = Utils.findRequiredViewAsType(view, R.id.tv_label_from, "field 'tvLabelFrom'", TextView.class);
        target.tvLabelTo = Utils.findRequiredViewAsType(view, R.id.tv_label_to, "field 'tvLabelTo'", TextView.class);
        target.tvTitleFrom = Utils.findRequiredViewAsType(view, R.id.tv_title_from, "field 'tvTitleFrom'", TextView.class);
        target.tvTitleTo = Utils.findRequiredViewAsType(view, R.id.tv_title_to, "field 'tvTitleTo'", TextView.class);
        target.tvDescriptionFrom = Utils.findRequiredViewAsType(view, R.id.tv_description_from, "field 'tvDescriptionFrom'", TextView.class);
        target.tvDescriptionTo = Utils.findRequiredViewAsType(view, R.id.tv_description_to, "field 'tvDescriptionTo'", TextView.class);
        // `clickView` is reused for both click targets; each view is saved to its own field before
        // the variable is reassigned.
        clickView = Utils.findRequiredView(view, R.id.iv_help, "method 'onHelpClicked'");
        helpClickTarget = clickView;
        // The debouncing listener swallows a click that comes in quick succession after another,
        // so a double tap toggles help only once.
        clickView.setOnClickListener(new DebouncingOnClickListener() {
            {
                MethodTrace.enter(4680);
                MethodTrace.exit(4680);
            }

            @Override
            public void doClick(View v) {
                MethodTrace.enter(4681);
                target.onHelpClicked();
                MethodTrace.exit(4681);
            }
        });

        clickView = Utils.findRequiredView(view, R.id.layout_continue, "method 'onContinueClicked'");
        continueClickTarget = clickView;
        // Same pattern as the help icon: a debounced tap on the continue area calls
        // `onContinueClicked` on the holder.
        clickView.setOnClickListener(new DebouncingOnClickListener() {
            {
                MethodTrace.enter(4669);
                MethodTrace.exit(4669);
            }

            @Override
            public void doClick(View v) {
                MethodTrace.enter(4670);
                target.onContinueClicked();
                MethodTrace.exit(4670);
            }
        });
        MethodTrace.exit(4671);
    }

    @Override
    @CallSuper
    public void unbind() {
        MethodTrace.enter(4672);
        StoryTransitionViewImpl.TransitionView target = this.target;
        // A null target means `unbind` already ran. A second call throws instead of dereferencing
        // null, and the trace exit is recorded before the throw so the enter is matched on this
        // path too.
        if (target == null) {
            IllegalStateException exception = new IllegalStateException("Bindings already cleared.");
            MethodTrace.exit(4672);
            throw exception;
        } else {
            // The target is cleared first, so a repeat call hits the guard above even though the
            // field and listener cleanup follows.
            this.target = null;
            target.mLayoutHelp = null;
            target.tvLabelFrom = null;
            target.tvLabelTo = null;
            target.tvTitleFrom = null;
            target.tvTitleTo = null;
            target.tvDescriptionFrom = null;
            target.tvDescriptionTo = null;
            // Listeners are removed before the references are dropped, so the detached views no
            // longer point back to the holder.
            this.helpClickTarget.setOnClickListener(null);
            this.helpClickTarget = null;
            this.continueClickTarget.setOnClickListener(null);
            this.continueClickTarget = null;
            MethodTrace.exit(4672);
        }
    }
}
