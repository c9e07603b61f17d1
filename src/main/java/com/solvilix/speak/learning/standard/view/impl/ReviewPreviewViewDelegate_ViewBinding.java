/*
 * Connects a ReviewPreviewViewDelegate to its views. It looks up the list, the next button and the
 * shadow under the source view, and attaches a debouncing click listener to the button that calls
 * onNext. Only the button is kept in a separate field, since it is the one view with a listener to
 * detach. unbind clears the three fields and that listener and may succeed only once.
 */
package com.solvilix.speak.learning.standard.view.impl;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bun.miitmdid.R;
import com.solvilix.lib.anr.mt.MethodTrace;

public class ReviewPreviewViewDelegate_ViewBinding implements Unbinder {
    private ReviewPreviewViewDelegate target;

    /**
     * The next button, kept so unbind can remove its listener.
     */
    private View view2131296481;

    @UiThread
    public ReviewPreviewViewDelegate_ViewBinding(final ReviewPreviewViewDelegate target, View source) {
        MethodTrace.enter(6855);
        this.target = target;

        View view;
        target.mListView = Utils.findRequiredViewAsType(source, R.id.lv_preview, "field 'mListView'", ListView.class);
        // Fails at once if btn_next is absent under source; the string names the field and method
        // in that error.
        view = Utils.findRequiredView(source, R.id.btn_next, "field 'mBtnNext' and method 'onNext'");
        target.mBtnNext = Utils.castView(view, R.id.btn_next, "field 'mBtnNext'", Button.class);
        view2131296481 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            {
                MethodTrace.enter(6906);
                MethodTrace.exit(6906);
            }

            @Override
            public void doClick(View p0) {
                MethodTrace.enter(6907);
                target.onNext();
                MethodTrace.exit(6907);
            }
        });
        target.mIvShadow = Utils.findRequiredViewAsType(source, R.id.iv_shadow, "field 'mIvShadow'", ImageView.class);
        MethodTrace.exit(6855);
    }

    @Override
    @CallSuper
    public void unbind() {
        MethodTrace.enter(6856);
        ReviewPreviewViewDelegate target = this.target;
        // A second unbind throws here; the trace exit runs before the throw so the trace stays
        // paired.
        if (target == null) {
            IllegalStateException exception = new IllegalStateException("Bindings already cleared.");
            MethodTrace.exit(6856);
            throw exception;
        }
        // Cleared first, so the guard above trips on any later call.
        this.target = null;

        target.mListView = null;
        target.mBtnNext = null;
        target.mIvShadow = null;

        // The listener captured target, so detaching it drops the button's reference to the
        // delegate.
        view2131296481.setOnClickListener(null);
        view2131296481 = null;
        MethodTrace.exit(6856);
    }
}
