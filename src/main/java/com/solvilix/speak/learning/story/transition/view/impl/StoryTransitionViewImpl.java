/*
 * Shows the card that sits between two parts of a story, with a "from" and a "to" side, plus a
 * help panel and a continue button. The constructor finds the activity's container and inflates
 * the transition layout without attaching it. It then builds the inner holder, which binds that
 * layout's views. `showTransition` clears the stage and fills in the text, `setTransitionVisible`
 * adds or removes the layout through `ViewTransitions`, and a continue tap is forwarded to the
 * presenter when one is set.
 */
package com.solvilix.speak.learning.story.transition.view.impl;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import audio.AudioPlayerManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solvilix.lib.anr.mt.MethodTrace;
import com.solvilix.speak.R;
import com.solvilix.speak.common.mvp.BaseStoryView;

import util.ViewTransitions;

import presenter.StoryTransitionPresenter;

import views.StoryTransitionView;

/**
 * Implements the transition view contract on top of the shared story view base. That base supplies
 * `stageView`, `getPresenter` and `getActivity`.
 */
public class StoryTransitionViewImpl extends BaseStoryView<StoryTransitionPresenter> implements StoryTransitionView {

    /**
     * The activity's `fl_container`. The transition layout is shown in this container and hidden
     * from it.
     */
    private FrameLayout container;
    /**
     * Inflated once in the constructor and reused for every transition. The holder binds to this
     * view.
     */
    private View transitionLayout;

    /**
     * Inner (non-static) holder class: its constructor reads the outer `transitionLayout`, and its
     * click handlers call the outer `getPresenter`.
     */
    class TransitionView {

        @BindView(R.id.layout_help)
        View mLayoutHelp;

        @BindView(R.id.tv_label_from)
        TextView tvLabelFrom;

        @BindView(R.id.tv_label_to)
        TextView tvLabelTo;

        @BindView(R.id.tv_title_from)
        TextView tvTitleFrom;

        @BindView(R.id.tv_title_to)
        TextView tvTitleTo;

        @BindView(R.id.tv_description_from)
        TextView tvDescriptionFrom;

        @BindView(R.id.tv_description_to)
        TextView tvDescriptionTo;

        TransitionView() {
            MethodTrace.enter(4664);
            // Needs `transitionLayout` to be inflated already. That is why the outer constructor
            // inflates it before creating this holder.
            ButterKnife.bind(this, transitionLayout);
            MethodTrace.exit(4664);
        }

        /**
         * The `from` and `to` strings fill both the labels and the titles, so each appears twice
         * on the card. The descriptions have their own fields.
         */
        void showContent(TransitionContent content) {
            MethodTrace.enter(4668);
            tvLabelFrom.setText(content.from);
            tvLabelTo.setText(content.to);
            tvDescriptionFrom.setText(content.fromDescription);

            tvDescriptionTo.setText(content.toDescription);
            tvTitleFrom.setText(content.from);
            tvTitleTo.setText(content.to);
            MethodTrace.exit(4668);
        }

        @OnClick({R.id.iv_help})
        void onHelpClicked() {
            MethodTrace.enter(4665);
            // Toggles the help panel: it is hidden when it was visible, and shown when it was
            // invisible or gone.
            setHelpVisible(!(mLayoutHelp.getVisibility() == View.VISIBLE));
            MethodTrace.exit(4665);
        }

        @OnClick({R.id.layout_continue})
        void onContinueClicked() {
            MethodTrace.enter(4666);
            // The presenter may not be attached yet, so a tap in that state does nothing instead
            // of throwing.
            if (getPresenter() != null) {
                getPresenter().onContinue();
            }
            MethodTrace.exit(4666);
        }

        void setHelpVisible(boolean visible) {
            MethodTrace.enter(4667);
            // GONE rather than INVISIBLE, so the hidden help panel takes no layout space.
            mLayoutHelp.setVisibility(visible ? View.VISIBLE : View.GONE);
            MethodTrace.exit(4667);
        }
    }

    private TransitionView transitionView;

    public StoryTransitionViewImpl(Activity activity) {
        super(activity);
        MethodTrace.enter(4673);
        container = (FrameLayout) activity.findViewById(R.id.fl_container);
        // Inflated with `attachToRoot` set to false. The container's layout params apply, but the
        // view is only placed through `setTransitionVisible`.
        transitionLayout = LayoutInflater.from(activity).inflate(R.layout.view_story_transition, container, false);
        // Must come after the inflate above, since binding reads `transitionLayout`.
        transitionView = new TransitionView();
        MethodTrace.exit(4673);
    }

    @Override
    public void showTransition(TransitionContent content) {
        MethodTrace.enter(4675);
        // Hides and clears the story stage first, so only the transition is on screen.
        stageView.hideStage();
        stageView.clear();

        // The help panel is reset to hidden on every new transition, whatever state the previous
        // one left it in.
        transitionView.setHelpVisible(false);
        transitionView.showContent(content);
        MethodTrace.exit(4675);
    }

    @Override
    public void setTransitionVisible(boolean visible) {
        MethodTrace.enter(4674);
        if (visible) {
            ViewTransitions.show(container, transitionLayout);
        } else {
            ViewTransitions.hide(container, transitionLayout);
        }
        MethodTrace.exit(4674);
    }

    @Override
    public void stopAudio() {
        MethodTrace.enter(4676);
        // Stops the player from the audio manager that `AudioPlayerManager.of` gives for this
        // activity.
        AudioPlayerManager.of(getActivity()).getPlayer().stop();
        MethodTrace.exit(4676);
    }
}
