/*
 * Binds a ConsolidationIntroViewImpl to its intro layout. The constructor sets the target's
 * mRecyclerView from rv_consolidation_intro and routes debounced taps on btn_next to
 * onNextClicked, keeping that button so unbind can remove its listener. unbind may run once: it
 * clears the target, the field and the listener, and a second call throws IllegalStateException.
 */
package com.solvilix.speak.learning.tradition.consolidation.intro.view;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvilix.lib.anr.mt.MethodTrace;
import com.solvilix.speak.R;

public class ConsolidationIntroViewImpl_ViewBinding
implements Unbinder {
    private ConsolidationIntroViewImpl target;
    private View nextButton;

    @UiThread
    public ConsolidationIntroViewImpl_ViewBinding(ConsolidationIntroViewImpl consolidationIntroViewImpl, View view) {
        MethodTrace.enter(3370);
        this.target = consolidationIntroViewImpl;
        consolidationIntroViewImpl.mRecyclerView = Utils.findRequiredViewAsType(view, R.id.rv_consolidation_intro, "field 'mRecyclerView'", RecyclerView.class);
        // btn_next is bound only for its click; the target has no field for it.
        View view2 = Utils.findRequiredView(view, R.id.btn_next, "method 'onNextClicked'");
        this.nextButton = view2;
        view2.setOnClickListener(new DebouncingOnClickListener(){
            {
                MethodTrace.enter(3376);
                MethodTrace.exit(3376);
            }

            @Override
            public void doClick(View view) {
                MethodTrace.enter(3377);
                consolidationIntroViewImpl.onNextClicked();
                MethodTrace.exit(3377);
            }
        });
        MethodTrace.exit(3370);
    }

    @Override
    @CallSuper
    public void unbind() {
        MethodTrace.enter(3371);
        ConsolidationIntroViewImpl consolidationIntroViewImpl = this.target;
        if (consolidationIntroViewImpl == null) {
            IllegalStateException illegalStateException = new IllegalStateException("Bindings already cleared.");
            MethodTrace.exit(3371);
            throw illegalStateException;
        }
        // Clearing target first makes a second unbind fail the check above, and detaching the
        // listener drops its captured reference to the view object.
        this.target = null;
        consolidationIntroViewImpl.mRecyclerView = null;
        this.nextButton.setOnClickListener(null);
        this.nextButton = null;
        MethodTrace.exit(3371);
    }
}
