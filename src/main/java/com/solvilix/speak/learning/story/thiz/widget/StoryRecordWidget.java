/*
 * Abstract controller for a recording panel. It binds a record button, a large pause view, several
 * action layouts and two original-sound icons, and maps numbered states to which of them are
 * visible. The show methods only call setState on stateController, and its onStateChanged override
 * sets the visibilities. Click handlers are abstract and wired by ButterKnife's @OnClick, so a
 * subclass supplies the behavior while this class keeps the layout in step. The record ring's
 * animation is driven separately through startRecordAnimation and stopRecordAnimation.
 */
package com.solvilix.speak.learning.story.thiz.widget;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solvilix.lib.anr.mt.MethodTrace;

import state.StateController;

public abstract class StoryRecordWidget {


    /**
     * Fields are package-private so the ButterKnife binding can assign them, and each id must be
     * present under rootView.
     */
    @BindView(2131297935)
    StoryRecordView mRecordView;

    @BindView(2131297934)
    StoryPlayView mPauseLarge;

    @BindView(2131297047)
    View mLayoutCancel;
    @BindView(2131297046)
    View mLayoutOrigin;
    @BindView(2131297048)
    View mLayoutPause;
    @BindView(2131297049)
    View mLayoutPlay;

    @BindView(2131296968)
    ImageView mIvOriginalSound;
    @BindView(2131296969)
    ImageView mIvOriginalSoundPlaying;

    private View rootView;

    /**
     * States 1 and 3 give identical visibility: the origin layout and record view are shown and
     * everything else is hidden. State 2 shows the cancel layout and hides origin, 4 adds the
     * pause layout, and 5 shows only the large pause view.
     */
    StateController stateController = new StateController(1) {

        @Override
        protected void onStateChanged(int state) {
            MethodTrace.enter(5655);
            // Values outside 1 to 5 match no case and leave visibility unchanged.
            switch (state) {
                case 1:
                    mLayoutCancel.setVisibility(View.INVISIBLE);
                    mLayoutPlay.setVisibility(View.INVISIBLE);
                    mLayoutPause.setVisibility(View.INVISIBLE);
                    mPauseLarge.setVisibility(View.INVISIBLE);
                    mLayoutOrigin.setVisibility(View.VISIBLE);
                    mRecordView.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    mLayoutCancel.setVisibility(View.VISIBLE);
                    mLayoutPlay.setVisibility(View.INVISIBLE);
                    mLayoutPause.setVisibility(View.INVISIBLE);
                    mPauseLarge.setVisibility(View.INVISIBLE);
                    mLayoutOrigin.setVisibility(View.INVISIBLE);
                    mRecordView.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    mLayoutCancel.setVisibility(View.INVISIBLE);
                    mLayoutPlay.setVisibility(View.INVISIBLE);
                    mLayoutPause.setVisibility(View.INVISIBLE);
                    mPauseLarge.setVisibility(View.INVISIBLE);
                    mLayoutOrigin.setVisibility(View.VISIBLE);
                    mRecordView.setVisibility(View.VISIBLE);
                    break;
                case 4:
                    mLayoutCancel.setVisibility(View.INVISIBLE);
                    mLayoutPlay.setVisibility(View.INVISIBLE);
                    mLayoutPause.setVisibility(View.VISIBLE);
                    mPauseLarge.setVisibility(View.INVISIBLE);
                    mLayoutOrigin.setVisibility(View.VISIBLE);
                    mRecordView.setVisibility(View.VISIBLE);
                    break;
                // State 5 is the only one that hides the record view, and none of the show methods
                // below set it.
                case 5:
                    mLayoutCancel.setVisibility(View.INVISIBLE);
                    mLayoutPlay.setVisibility(View.INVISIBLE);
                    mLayoutPause.setVisibility(View.INVISIBLE);
                    mPauseLarge.setVisibility(View.VISIBLE);
                    mLayoutOrigin.setVisibility(View.INVISIBLE);
                    mRecordView.setVisibility(View.INVISIBLE);
                    break;
            }
            MethodTrace.exit(5655);
        }
    };


    public StoryRecordWidget(View rootView) {
        MethodTrace.enter(5510);
        this.rootView = rootView;
        // Binding happens here, so the view fields and click handlers are live once the
        // constructor returns.
        ButterKnife.bind(this, this.rootView);
        MethodTrace.exit(5510);

    }

    public void showRecording() {
        MethodTrace.enter(5520);
        // State 4 shows the origin layout, record view and pause layout.
        this.stateController.setState(4);
        MethodTrace.exit(5520);
    }

    public void showReady() {
        MethodTrace.enter(5522);
        this.stateController.setState(3);
        MethodTrace.exit(5522);
    }

    public void resetState() {
        MethodTrace.enter(5519);
        this.stateController.reset();
        MethodTrace.exit(5519);
    }

    public void showIdle() {
        MethodTrace.enter(5518);
        // Uses the same state as showReady, so both calls produce the same layout.
        this.stateController.setState(3);
        MethodTrace.exit(5518);
    }

    public void showCancel() {
        MethodTrace.enter(5517);
        this.stateController.setState(2);
        MethodTrace.exit(5517);
    }

    /**
     * Each abstract handler receives the clicked view. ButterKnife calls it for the id in its
     * annotation.
     */
    @OnClick(2131296971)
    abstract public void onPauseUserAudioClicked(View rootView);

    @OnClick(2131296970)
    abstract public void onRecordCancelClicked(View rootView);

    @OnClick(2131297935)
    abstract public void onRecordClicked(View rootView);

    @OnClick(2131296968)
    abstract public void onPlayOriginalSoundClicked(View rootView);

    @OnClick(2131296969)
    abstract public void onStopOriginalSoundClicked(View rootView);

    @OnClick(2131296972)
    abstract public void onPlayUserAudioClicked(View rootView);

    public void setOriginalSoundPlaying(boolean playing) {
        MethodTrace.enter(5515);
        // GONE removes the hidden icon from layout, so only one of the two takes space.
        mIvOriginalSound.setVisibility(playing ? View.GONE : View.VISIBLE);
        mIvOriginalSoundPlaying.setVisibility(playing ? View.VISIBLE : View.GONE);
        // The playing icon's drawable must be an AnimationDrawable or the cast throws. It is
        // started only when playing is true.
        if (playing) {
          ((AnimationDrawable)mIvOriginalSoundPlaying.getDrawable()).start();
        }
        MethodTrace.exit(5515);
    }

    public void startRecordAnimation(long time) {
        MethodTrace.enter(5512);
        // StoryRecordView stretches this time by 2.4 before animating.
        mRecordView.startAnimation(time);
        MethodTrace.exit(5512);
    }

    public void stopRecordAnimation() {
        MethodTrace.enter(5514);
        // Cancelling restores the record view's normal image and clears its ring. The cancel
        // layout is also hidden, whatever the current state.
        mRecordView.stopAnimation();
        mLayoutCancel.setVisibility(View.INVISIBLE);
        MethodTrace.exit(5514);
    }

}
