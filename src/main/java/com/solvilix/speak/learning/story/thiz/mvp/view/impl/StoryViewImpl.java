/*
 * Drives the story learning screen: it holds the title, toolbar and stage widget, plus two overlay
 * dialogs that it inflates into the story container and shows when the presenter asks. showDialog
 * picks which overlay to show. isDialogShowing and onBackPressed let a back press close whichever
 * overlay is attached instead of leaving the screen. Each overlay is attached first, then gets a
 * darkened, blurred screenshot as its background, which arrives asynchronously on the main thread
 * and fades in. Closing the relearn overlay either resumes the presenter or, after its confirm
 * step, calls the presenter's relearn.
 */
package com.solvilix.speak.learning.story.thiz.mvp.view.impl;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import androidx.appcompat.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvilix.biz.common.BizActivity;
import com.solvilix.biz.common.utils.ScreenshotBlur;
import com.solvilix.speak.R;
import com.solvilix.speak.common.mvp.BaseStoryView;
import com.solvilix.speak.learning.common.helper.exit.StoryExitHelper;
import com.solvilix.speak.learning.common.utils.ViewContainerUtils;
import storypresenter.StoryPresenter;
import com.solvilix.speak.learning.story.thiz.mvp.view.StoryView;
import com.solvilix.speak.learning.story.thiz.widget.StoryStageView;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.util.List;

import rx.Subscriber;

import schedulers.UiSchedulers;

public class StoryViewImpl extends BaseStoryView<StoryPresenter> implements StoryView {

    private Toolbar toolbar;

    private TextView titleView;

    private BackDialog backDialog;

    private BackRelearnDialog relearnDialog;

    public StoryViewImpl(Activity activity) {
        super(activity);
        this.titleView = (TextView) activity.findViewById(R.id.tv_story_title);
        this.toolbar = (Toolbar) activity.findViewById(R.id.toolbar_base);
        this.stageView = new StoryStageView(activity);
        // Both dialog constructors find story_container in the activity and cast it to
        // FrameLayout, so that layout must already be in place when this view is created.
        this.backDialog = new BackDialog();
        this.relearnDialog = new BackRelearnDialog();
    }

    @Override
    public void showStages(List<String> texts) {
        stageView.setStages(texts);
    }

    @Override
    public void resetStage() {
        // Does nothing when no stage widget is set.
        if (this.stageView != null) {
            this.stageView.reset();
        }
    }

    @Override
    public boolean isDialogShowing() {
        // "Showing" means attached to the story container. Switching panes inside the relearn
        // overlay does not change this result.
        return this.backDialog.isBackDialogShowing() || this.relearnDialog.isRelearnDialogShowing();
    }

    @Override
    public void onBackPressed() {
        // Closes at most one overlay, checking the back overlay first. The relearn overlay is
        // closed with true, so the presenter resumes. With neither overlay attached, nothing
        // happens here.
        if (this.backDialog.isBackDialogShowing()) {
            this.backDialog.hideBackDialog();
        } else if (this.relearnDialog.isRelearnDialogShowing()) {
            this.relearnDialog.hideRelearnDialog(true);
        }
    }

    @Override
    public void showDialog(boolean result) {
        // true opens the relearn overlay (continue, relearn, quit); false opens the plain back
        // overlay (ok, cancel).
        if (result) {
            this.relearnDialog.showRelearnDialog();
        } else {
            this.backDialog.showBackDialog();
        }
    }

    @Override
    public void releaseStage() {
        this.stageView.release();
    }

    @Override
    public void exitStory() {
        StoryExitHelper.of(getActivity()).exit();
    }

    /**
     * Back overlay that asks before leaving the story. While it is attached, the toolbar and title
     * are hidden, and hideBackDialog restores them.
     */
    class BackDialog {

        private FrameLayout container;

        private View dialogView;

        private ImageView backgroundView = null;

        BackDialog() {
            Activity activity = getActivity();
            container = (FrameLayout) activity.findViewById(R.id.story_container);
            // Inflated with attachToRoot false, so it gets the container's layout params but stays
            // off screen until showBackDialog attaches it.
            dialogView = LayoutInflater.from(activity).inflate(R.layout.layout_story_back_dialog, container, false);
            // A tap on the overlay outside its buttons closes it, the same as cancel.
            dialogView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideBackDialog();
                }
            });
            dialogView.findViewById(R.id.tv_story_back_dialog_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Ok finishes the activity directly, without detaching the overlay first.
                    getActivity().finish();
                }
            });
            dialogView.findViewById(R.id.tv_story_back_dialog_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideBackDialog();
                }
            });
            backgroundView = (ImageView) dialogView.findViewById(R.id.iv_story_back_dialog_background);
        }

        void showBackDialog() {
            // Attached before the blur is requested, so the overlay appears at once while its
            // background is produced asynchronously.
            ViewContainerUtils.attach(container, dialogView);
            // The stream is bound to the activity's DESTROY event, so the callbacks below stop
            // once the activity is destroyed. Results are observed on the main thread because they
            // touch views. The cast requires the host activity to be a BizActivity.
            ScreenshotBlur.captureBlurredScreen(getActivity(), 8f).compose(((BizActivity) getActivity()).bindUntilEvent(ActivityEvent.DESTROY))
                    .observeOn(UiSchedulers.mainThread())
                    .subscribe(new Subscriber() {

                        @Override
                        public void onNext(Object o) {
                            // The raw Subscriber delivers Object, so each item is cast to
                            // BitmapDrawable.
                            applyBlur((BitmapDrawable) o);
                        }

                        @Override
                        public void onCompleted() {
                            // The background becomes visible only on completion and fades its
                            // alpha from 0 to 1 over 250 ms.
                            backgroundView.setVisibility(View.VISIBLE);
                            ObjectAnimator fadeIn = ObjectAnimator.ofFloat(backgroundView, View.ALPHA, 0f, 1f);
                            fadeIn.setDuration(250);
                            fadeIn.start();
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            // On failure the background is still shown at full opacity with no
                            // fade, keeping whatever drawable it already holds.
                            backgroundView.setVisibility(View.VISIBLE);
                            backgroundView.setAlpha(1f);
                        }

                        public void applyBlur(BitmapDrawable drawable) {
                            // Multiplying by DKGRAY darkens each pixel of the blurred screenshot
                            // before it is set on the background view.
                            drawable.setColorFilter(Color.DKGRAY, PorterDuff.Mode.MULTIPLY);
                            backgroundView.setImageDrawable(drawable);
                        }
                    });
            toolbar.setVisibility(View.GONE);
            titleView.setVisibility(View.GONE);
        }

        /**
         * Detaches the overlay and brings back the toolbar and title that showBackDialog hid. The
         * background image view is left as it is.
         */
        void hideBackDialog() {
            if (dialogView != null) {
                ViewContainerUtils.detach(container, dialogView);
                toolbar.setVisibility(View.VISIBLE);
                titleView.setVisibility(View.VISIBLE);
            }
        }

        boolean isBackDialogShowing() {
            return ViewContainerUtils.isAttached(container, dialogView);
        }
    }

    /**
     * Relearn overlay with two panes: a content pane (continue, relearn, quit) and a confirm pane
     * that replaces it when relearn is chosen. Only one pane is visible at a time.
     */
    class BackRelearnDialog {

        private FrameLayout container;

        private View dialogView = null;

        private View contentView = null;

        private View confirmView = null;

        private ImageView blurView = null;

        BackRelearnDialog() {
            Activity activity = getActivity();
            this.container = (FrameLayout) activity.findViewById(R.id.story_container);
            dialogView = LayoutInflater.from(activity).inflate(R.layout.layout_story_back_relearn_dialog, container, false);
            dialogView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap outside the buttons steps back from the confirm pane to the content
                    // pane. From the content pane, it closes the overlay and resumes.
                    if (confirmView.getVisibility() == View.VISIBLE) {
                        confirmView.setVisibility(View.GONE);
                        contentView.setVisibility(View.VISIBLE);
                    } else {
                        hideRelearnDialog(true);
                    }
                }
            });

            blurView = (ImageView) dialogView.findViewById(R.id.back_relearn_dialog_blur_bg);
            contentView = dialogView.findViewById(R.id.back_relearn_dialog);
            confirmView = dialogView.findViewById(R.id.back_relearn_confirm_dialog);

            // Initial state: blur hidden until a screenshot arrives, content pane shown, confirm
            // pane hidden. hideRelearnDialog restores this same state.
            blurView.setVisibility(View.GONE);
            contentView.setVisibility(View.VISIBLE);
            confirmView.setVisibility(View.GONE);

            contentView.findViewById(R.id.back_relearn_dialog_continue).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideRelearnDialog(true);
                }
            });

            contentView.findViewById(R.id.back_relearn_dialog_relearn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    contentView.setVisibility(View.GONE);
                    confirmView.setVisibility(View.VISIBLE);
                }
            });

            contentView.findViewById(R.id.back_relearn_dialog_quit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });

            confirmView.findViewById(R.id.back_relearn_confirm_dialog_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closes with resume false, so the presenter is not resumed just before
                    // relearn is called. Both presenter calls are skipped when there is no
                    // presenter.
                    hideRelearnDialog(false);
                    if (getPresenter() != null) {
                        getPresenter().relearn();
                    }
                }
            });

            confirmView.findViewById(R.id.back_relearn_confirm_dialog_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    contentView.setVisibility(View.VISIBLE);
                    confirmView.setVisibility(View.GONE);
                }
            });
        }

        void showRelearnDialog() {
            // Same blur sequence as the back overlay, except the toolbar and title stay visible
            // here.
            ViewContainerUtils.attach(container, dialogView);
            ScreenshotBlur.captureBlurredScreen(getActivity(), 8f).compose(((BizActivity) getActivity()).bindUntilEvent(ActivityEvent.DESTROY))
                    .observeOn(UiSchedulers.mainThread())
                    .subscribe(new Subscriber() {
                        @Override
                        public void onCompleted() {
                            blurView.setVisibility(View.VISIBLE);
                            ObjectAnimator fadeIn = ObjectAnimator.ofFloat(blurView, View.ALPHA, 0f, 1f);
                            fadeIn.setDuration(250);
                            fadeIn.start();
                        }

                        @Override
                        public void onError(Throwable e) {
                            blurView.setVisibility(View.VISIBLE);
                            blurView.setAlpha(1f);
                        }

                        @Override
                        public void onNext(Object o) {
                            applyBlur((BitmapDrawable) o);
                        }

                        public void applyBlur(BitmapDrawable drawable) {
                            drawable.setColorFilter(Color.DKGRAY, PorterDuff.Mode.MULTIPLY);
                            blurView.setImageDrawable(drawable);
                        }
                    });
        }

        /**
         * With resume true, the presenter resumes after the overlay is detached. The panes are
         * reset so the next show starts on the content pane.
         */
        void hideRelearnDialog(boolean resume) {
            if (dialogView != null) {
                ViewContainerUtils.detach(container, dialogView);
                contentView.setVisibility(View.VISIBLE);
                confirmView.setVisibility(View.GONE);
                if (resume && getPresenter() != null) {
                    getPresenter().resume();
                }
            }
            // Runs outside the null check, so the blur view is hidden on every call and fades in
            // again on the next show.
            blurView.setVisibility(View.GONE);
        }

        boolean isRelearnDialogShowing() {
            return ViewContainerUtils.isAttached(container, dialogView);
        }
    }
}
