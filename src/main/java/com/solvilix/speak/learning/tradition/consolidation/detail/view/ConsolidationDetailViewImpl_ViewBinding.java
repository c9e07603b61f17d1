/*
 * Wires a ConsolidationDetailViewImpl to its layout. The constructor looks up each required child
 * view by id and stores it in the target's fields. It attaches debounced click listeners that
 * forward to onHintClicked, onNextClicked and onQuestionClicked, and keeps those three clicked
 * views in its own fields so unbind can detach their listeners. unbind may run once after
 * construction: it nulls the target's view fields and the listener references, and a second call
 * throws IllegalStateException. Every method body is bracketed by MethodTrace.enter and exit with
 * a matching id, and exit is also recorded before the throw.
 */
package com.solvilix.speak.learning.tradition.consolidation.detail.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvilix.lib.anr.mt.MethodTrace;
import com.solvilix.speak.R;

public class ConsolidationDetailViewImpl_ViewBinding
implements Unbinder {
    /**
     * Set in the constructor and nulled by unbind; a null here is what marks the bindings as
     * already cleared.
     */
    private ConsolidationDetailViewImpl target;
    /**
     * This field and the two below are held only so unbind can remove the click listeners set on
     * those views.
     */
    private View hintContainer;
    private View actionButton;
    private View questionContainer;

    @UiThread
    public ConsolidationDetailViewImpl_ViewBinding(ConsolidationDetailViewImpl consolidationDetailViewImpl, View view) {
        MethodTrace.enter(3554);
        this.target = consolidationDetailViewImpl;
        // Each required lookup throws instead of returning null when the id is absent, and the
        // typed variant also throws when the view is not a TextView; the quoted string names the
        // field in that failure message.
        consolidationDetailViewImpl.mTvTranslation = Utils.findRequiredViewAsType(view, R.id.tv_translation, "field 'mTvTranslation'", TextView.class);
        consolidationDetailViewImpl.mTvHint = Utils.findRequiredViewAsType(view, R.id.tv_hint, "field 'mTvHint'", TextView.class);
        consolidationDetailViewImpl.mTvContent = Utils.findRequiredViewAsType(view, R.id.tv_content, "field 'mTvContent'", TextView.class);
        consolidationDetailViewImpl.mTvFeatureWords = Utils.findRequiredViewAsType(view, R.id.tv_feature_words, "field 'mTvFeatureWords'", TextView.class);
        consolidationDetailViewImpl.mContainerRecord = Utils.findRequiredView(view, R.id.container_record, "field 'mContainerRecord'");
        consolidationDetailViewImpl.mTvLeft = Utils.findRequiredViewAsType(view, R.id.tv_left, "field 'mTvLeft'", TextView.class);
        consolidationDetailViewImpl.mContainerQuestion = Utils.findRequiredView(view, R.id.container_question, "field 'mContainerQuestion'");
        // The hint container is both a field and a click target, so the same view goes onto the
        // target and into hintContainer.
        View view2 = Utils.findRequiredView(view, R.id.container_hint, "field 'mContainerHint' and method 'onHintClicked'");
        consolidationDetailViewImpl.mContainerHint = view2;
        this.hintContainer = view2;
        // The debouncing listener ignores further clicks until its pending click has been
        // dispatched, so a rapid double tap reaches onHintClicked once.
        view2.setOnClickListener(new DebouncingOnClickListener(){
            {
                MethodTrace.enter(3558);
                MethodTrace.exit(3558);
            }

            @Override
            public void doClick(View view) {
                MethodTrace.enter(3559);
                consolidationDetailViewImpl.onHintClicked();
                MethodTrace.exit(3559);
            }
        });
        // Reusing view2 is harmless because the hint view is already saved on the target and in
        // hintContainer.
        view2 = Utils.findRequiredView(view, R.id.btn_action, "field 'mBtnAction' and method 'onNextClicked'");
        consolidationDetailViewImpl.mBtnAction = view2;
        this.actionButton = view2;
        view2.setOnClickListener(new DebouncingOnClickListener(){
            {
                MethodTrace.enter(3545);
                MethodTrace.exit(3545);
            }

            @Override
            public void doClick(View view) {
                MethodTrace.enter(3546);
                consolidationDetailViewImpl.onNextClicked();
                MethodTrace.exit(3546);
            }
        });
        // iv_question is bound only for its click and gets no target field; it is a different view
        // from container_question in mContainerQuestion.
        View view3 = Utils.findRequiredView(view, R.id.iv_question, "method 'onQuestionClicked'");
        this.questionContainer = view3;
        view3.setOnClickListener(new DebouncingOnClickListener(){
            {
                MethodTrace.enter(3556);
                MethodTrace.exit(3556);
            }

            @Override
            public void doClick(View view) {
                MethodTrace.enter(3557);
                consolidationDetailViewImpl.onQuestionClicked();
                MethodTrace.exit(3557);
            }
        });
        MethodTrace.exit(3554);
    }

    @Override
    @CallSuper
    public void unbind() {
        MethodTrace.enter(3555);
        // Reading target into a local lets the null check detect a repeated unbind.
        ConsolidationDetailViewImpl consolidationDetailViewImpl = this.target;
        if (consolidationDetailViewImpl == null) {
            IllegalStateException illegalStateException = new IllegalStateException("Bindings already cleared.");
            MethodTrace.exit(3555);
            throw illegalStateException;
        }
        // Clearing target first makes any later unbind call fail the check above.
        this.target = null;
        consolidationDetailViewImpl.mTvTranslation = null;
        consolidationDetailViewImpl.mTvHint = null;
        consolidationDetailViewImpl.mTvContent = null;
        consolidationDetailViewImpl.mTvFeatureWords = null;
        consolidationDetailViewImpl.mContainerRecord = null;
        consolidationDetailViewImpl.mTvLeft = null;
        consolidationDetailViewImpl.mContainerQuestion = null;
        consolidationDetailViewImpl.mContainerHint = null;
        consolidationDetailViewImpl.mBtnAction = null;
        // Each listener is removed before its reference is dropped because the anonymous listeners
        // capture the target, and the views would otherwise keep it reachable.
        this.hintContainer.setOnClickListener(null);
        this.hintContainer = null;
        this.actionButton.setOnClickListener(null);
        this.actionButton = null;
        this.questionContainer.setOnClickListener(null);
        this.questionContainer = null;
        MethodTrace.exit(3555);
    }
}
