/*
 * Wires the intro screen view's layout. The constructor fills its recycler view and avatar fields
 * from the content view and routes taps on the start button to onStartClicked. unbind, allowed
 * once, clears those fields and removes the listener. The start button has no field on the target,
 * so this binding keeps that view itself in order to detach its listener later.
 */
package com.solvilix.speak.learning.story.consolidation.intro.view.impl;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvilix.lib.anr.mt.MethodTrace;
import com.solvilix.speak.R;

public class StoryConsolidationIntroViewImpl_ViewBinding implements Unbinder {
    private StoryConsolidationIntroViewImpl target;
    private View startView;

    @UiThread
    public StoryConsolidationIntroViewImpl_ViewBinding(final StoryConsolidationIntroViewImpl target, View view) {
        MethodTrace.enter(4890);
        this.target = target;
        // Each required lookup throws if its id is missing or the view has the wrong type, so a
        // broken layout fails while the screen is being built.
        target.mRecyclerView = Utils.findRequiredViewAsType(view, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.mIvAvatar = Utils.findRequiredViewAsType(view, R.id.iv_avatar, "field 'mIvAvatar'", ImageView.class);
        View view2 = Utils.findRequiredView(view, R.id.tv_start, "method 'onStartClicked'");
        this.startView = view2;
        // The debouncing listener filters rapid repeat taps, so a burst of taps on start calls
        // onStartClicked once.
        view2.setOnClickListener(new DebouncingOnClickListener() {
            {
                MethodTrace.enter(4892);
                MethodTrace.exit(4892);
            }

            @Override
            public void doClick(View v) {
                MethodTrace.enter(4893);
                target.onStartClicked();
                MethodTrace.exit(4893);
            }
        });
        MethodTrace.exit(4890);
    }

    @Override
    @CallSuper
    public void unbind() {
        MethodTrace.enter(4891);
        StoryConsolidationIntroViewImpl target = this.target;
        // A null target means unbind already ran, so a second call throws. MethodTrace.exit is
        // called before the throw so that the enter/exit pair stays balanced.
        if (target == null) {
            IllegalStateException ise = new IllegalStateException("Bindings already cleared.");
            MethodTrace.exit(4891);
            throw ise;
        }
        this.target = null;
        target.mRecyclerView = null;
        target.mIvAvatar = null;
        this.startView.setOnClickListener(null);
        this.startView = null;
        MethodTrace.exit(4891);
    }
}
