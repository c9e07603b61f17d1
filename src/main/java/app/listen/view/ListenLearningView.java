/*
 * Drives the listen-and-scratch learning screen. Each sentence's words are laid out as separate
 * text views under a scratch overlay; the learner listens, scratches or reveals words, then marks
 * the sentence understood. setCallback resets all per-sentence state and builds the word views,
 * and addSentences registers each word with the overlay and sizes it after layout. isAnswerCorrect
 * starts true for each sentence and is cleared by a finished scratch or by the eye reveal;
 * finishReview reports it to the presenter as SUCCESS or FAILURE. A step counter in hideLoading
 * shows a timed tip on each call and unlocks the finger guide on the second call.
 */
package app.listen.view;

import android.app.Activity;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.speak.view.LearningView;

import audioplayer.AudioPlayer;
import audioplayer.NoOpPlayerListener;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.solvilix.biz.common.utils.KeyboardUtils;
import com.solvilix.biz.misc.cview.SimpleFlowLayout;
import com.solvilix.speak.R;
import com.solvilix.speak.common.ListenActivity;
import com.solvilix.speak.common.content.ContentManager;
import com.solvilix.speak.learning.intensive.thiz.constant.ReviewResult;
import com.solvilix.speak.misc.cview.JustifyFlowLayout;
import com.solvilix.speak.misc.cview.PopupWindowLayout;
import com.solvilix.speak.misc.cview.ScratchView;
import com.solvilix.speak.misc.ws.dialog.WordDialogHelper;

import mvp.BaseIndicatorPresenter;

import screen.ScreenUtils;

import presenter.LearningPresenter;

import speak.instruction.NoteTranslationPresenter;

import text.segment.SegmentedText;
import text.segment.Segment;
import text.segment.SpaceSegment;
import text.segment.TextToken;

import speak.PreferenceStore;

import audio.AudioRequest;

public class ListenLearningView extends BaseIndicatorPresenter<LearningPresenter> implements LearningView, View.OnClickListener {

    private AudioPlayer player;
    /**
     * Reset to true for each sentence in setCallback, set false when the scratch is completed or
     * the eye reveal finishes, and read once by finishReview to pick SUCCESS or FAILURE.
     */
    protected boolean isAnswerCorrect = true;
    private final ContentManager contentManager;
    private View rootView;
    private View lockView;
    private JustifyFlowLayout sentenceContainer;
    private TextView nextButton;
    private ImageView eyeButton;
    private ImageView fingerView;
    private CountDownTimer eyeTimer;
    private ScratchView scratchView;
    private PopupWindowLayout popupLayout;
    private LinearLayout repeatContainer;
    private NoteTranslationPresenter noteTranslation;
    /**
     * Window position of the finger image, captured once after the first layout; teaching ticks
     * subtract it from the scratch view's window position to map guide coordinates onto the
     * finger.
     */
    private int[] windowLocation;
    private ImageView playButton;
    private WordDialogHelper wsDialog;
    /**
     * Counts hideLoading calls since the last setCallback: 0 shows the first tip, 1 shows the
     * second tip and turns on the finger guide, and 2 or more hide the tip.
     */
    private int tipStep = 0;
    private PopupWindowLayout.TipItem tipItem;
    private CountDownTimer tipTimer;

    public ListenLearningView(Activity activity) {
        super(activity);
        wsDialog = new WordDialogHelper(activity);
        LayoutInflater inflater = LayoutInflater.from(activity);
        ViewGroup container = (ViewGroup) activity.findViewById(R.id.fragment_container);
        player = new AudioPlayer(activity);
        // Keeps the play button selected only while audio plays: start selects it, while error,
        // finish and pause clear it. The null checks cover callbacks that arrive before the button
        // has been looked up.
        player.setListener(new NoOpPlayerListener() {
            @Override
            public void onError() {
                if (playButton != null) playButton.setSelected(false);
                showToast("播放音频失败");
            }

            @Override
            public void onFinish() {
                if (playButton != null) playButton.setSelected(false);
            }

            @Override
            public void onPause() {
                if (playButton != null) playButton.setSelected(false);
            }

            @Override
            public void onStart() {
                if (playButton != null) playButton.setSelected(true);
            }
        });
        rootView = inflater.inflate(R.layout.layout_listen_learning, container, false);
        container.addView(rootView);
        lockView = rootView.findViewById(R.id.view_lock);
        sentenceContainer = (JustifyFlowLayout) rootView.findViewById(com.arialyy.aria.R.id.sentence_container);
        nextButton = (TextView) rootView.findViewById(R.id.textview_next);
        eyeButton = (ImageView) rootView.findViewById(R.id.btn_eye);
        fingerView = (ImageView) rootView.findViewById(R.id.finger);
        playButton = (ImageView) rootView.findViewById(R.id.btn_play_audio);
        contentManager = new ContentManager(activity);
        contentManager.setWordClickListener(new ContentManager.WordClickListener() {
            @Override
            public void onWordClick(TextView view) {
                // Tap-to-look-up only works once the scratch overlay is GONE, as after the eye
                // reveal; while the overlay is visible or invisible, taps are ignored here.
                if (scratchView == null || scratchView.getVisibility() != View.GONE) {
                    return;
                }
                String word = view.getText().toString().trim();
                //词义参考显示先隐藏键盘
                KeyboardUtils.hideKeyboard(view);
                wsDialog.showWord(word);
            }
        });
        sentenceContainer.setVerticalSpacing(6);
        scratchView = new ScratchView(activity);
        scratchView.setTouchRangeByView(rootView);
        scratchView.setScratchSizeByView(sentenceContainer);
        scratchView.setFingerGuide(false, false);
        scratchView.setScratchViewListener(new ScratchView.ScratchViewListener() {
            @Override
            public void onWordScratched(String s) {
                // A scratched word opens its meaning dialog only when the presenter accepts it
                // through checkAnswer; with no presenter attached, the scratch is ignored.
                if (getPresenter() == null || !getPresenter().checkAnswer(s)) {
                    return;
                }
                //词义参考显示先隐藏键盘
                KeyboardUtils.hideKeyboard(scratchView);
                wsDialog.showWord(s);
            }

            @Override
            public void onScratchDone() {
                // Finishing the whole scratch marks the sentence for a FAILURE report and switches
                // the button label to the next-sentence text.
                isAnswerCorrect = false;
                nextButton.setText("下一句");
            }
        });

        scratchView.setOnTeachingTickListener(new ScratchView.TeachingTickListener() {
            @Override
            public void onTick(float dx, float dy) {
                // Tick coordinates are relative to the scratch view, so the offset between the
                // scratch view and the finger image in window space is added. Example: scratch at
                // window (40, 300), finger captured at (0, 0), tick (10, 20) places the finger at
                // (50, 320).
                int[] scratchWindowLocation = scratchView.getLocation();
                int scratchOffsetX = scratchWindowLocation[0] - windowLocation[0];
                int scratchOffsetY = scratchWindowLocation[1] - windowLocation[1];
                fingerView.setX(dx + scratchOffsetX);
                fingerView.setY(dy + scratchOffsetY);
                fingerView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFinish() {
                fingerView.setVisibility(View.GONE);
            }
        });
        popupLayout = new com.solvilix.speak.misc.cview.PopupWindowLayout(activity);
        popupLayout.setVisibility(View.GONE);
        playButton.setOnClickListener(this);
        eyeButton.setOnClickListener(this);
        ((ViewGroup) rootView).addView(popupLayout);
        RelativeLayout relativeLayout = ((RelativeLayout) rootView.findViewById(R.id.scratch_container));
        relativeLayout.addView(scratchView);
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed on its first call so the finger's window position is captured exactly
                // once, after the views have been laid out and their positions are final.
                rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                windowLocation = new int[2];
                fingerView.getLocationInWindow(windowLocation);
            }
        });
        LinearLayout controllerContainer = (LinearLayout) rootView.findViewById(R.id.container_btns);
        repeatContainer = (LinearLayout) rootView.findViewById(R.id.btn_repeat);
        repeatContainer.setOnClickListener(this);
        ((LinearLayout) rootView.findViewById(R.id.btn_understand))
                .setOnClickListener(this);
        // The cast requires the hosting activity to be a ListenActivity.
        noteTranslation = new NoteTranslationPresenter((ListenActivity) activity,
                rootView.findViewById(R.id.note_translation_container));
        noteTranslation.setActionListener(new NoteTranslationPresenter.NoteActionListener() {
            @Override
            public void onAction() {
                // Any note action first closes an open word-meaning dialog.
                wsDialog.dismissDialog();
            }
        });

        // The single tip bubble reused by hideLoading. It is 1 dp wide with no top margin, and
        // resetPopups leaves it as the popup layout's only tip.
        tipItem = PopupWindowLayout.create(getActivity());
        tipItem.setWidth(ScreenUtils.dpToPx(activity, 1.0F));
        tipItem.setMarginTop(0.0F);
        resetPopups(tipItem);
        // Because the interval equals the duration, the timer acts as a one-shot 2-second delay
        // that hides the tip, and onTick has nothing to do; hideLoading starts it after each tip.
        tipTimer = new CountDownTimer(2000, 2000) {
            @Override
            public void onTick(long l) {
            }

            @Override
            public void onFinish() {
                tipItem.setVisible(false);
                cancel();
            }
        };
    }

    /**
     * Replaces every tip in the popup layout with the given ones, added in argument order.
     */
    private void resetPopups(PopupWindowLayout.TipItem... tipItems) {
        popupLayout.clear();
        for (PopupWindowLayout.TipItem tipItem : tipItems) {
            popupLayout.addTip(tipItem);
        }
    }

    private void addSentences(SegmentedText sotd) {
        // Null, segment-less or empty text adds nothing, and in that case no pre-draw resize of
        // the overlay is scheduled.
        if (sotd == null || sotd.getSegments() == null || sotd.getSegments().size() <= 0) {
            return;
        }
        View longTextView = null;
        for (Segment segment : sotd.getSegments()) {
            if (segment instanceof SpaceSegment) {
                // a space widens the word before it instead of getting a view of its own; a space
                // at the very start has no word before it and is skipped
                if (longTextView != null) {
                    ((JustifyFlowLayout.LayoutParams) longTextView.getLayoutParams()).spaceWidth =
                            contentManager.getSpaceWidth();
                }
                continue;
            } else {
                // Every segment that is not a space must be a TextToken for this cast to succeed.
                longTextView = contentManager.createTextView((TextToken) segment);
            }
            // -2 is WRAP_CONTENT for both width and height; bottom gravity lines up words of
            // different heights along their lower edge.
            SimpleFlowLayout.LayoutParams lp = new JustifyFlowLayout.LayoutParams(-2, -2);
            lp.gravity = Gravity.BOTTOM;
            sentenceContainer.addView(longTextView, lp);
            // Each word view becomes a target of the scratch overlay.
            scratchView.addTarget(longTextView);
        }

        // After the words are measured and laid out but before they are drawn, the overlay is
        // resized to the container's height. Returning false skips that frame so the next draw
        // uses the new size, and the listener removes itself so this runs once per call.
        sentenceContainer.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override public boolean onPreDraw() {
                        sentenceContainer.getViewTreeObserver().removeOnPreDrawListener(this);
                        adjustScratchHeight();
                        return false;
                    }
                });
    }

    private void finishReview() {
        // The lock view stays visible until the next setCallback hides it.
        lockView.setVisibility(View.VISIBLE);
        // The result is SUCCESS only if neither a finished scratch nor the eye reveal has cleared
        // isAnswerCorrect since the sentence was set.
        if (isAnswerCorrect) {
            getPresenter().setReviewResult(ReviewResult.SUCCESS);
        } else {
            getPresenter().setReviewResult(ReviewResult.FAILURE);
        }
        getPresenter().complete();
    }


    private void playEyeAnimation() {
        // Cancels a running reveal, so a second tap restarts the animation instead of running two
        // timers.
        if (eyeTimer != null) {
            eyeTimer.cancel();
        }
        // Runs 400 ms with 100 ms ticks. The tick counter swaps in eye2, eye3 and eye4 on ticks 1
        // to 3 and ignores any later tick, and onFinish then performs the reveal.
        eyeTimer = new CountDownTimer(400, 100) {
            int count = 0;

            @Override
            public void onTick(long l) {
                count++;
                switch (count) {
                    case 1:
                        eyeButton.setImageResource(R.drawable.eye2);
                        break;
                    case 2:
                        eyeButton.setImageResource(R.drawable.eye3);
                        break;
                    case 3:
                        eyeButton.setImageResource(R.drawable.eye4);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onFinish() {
                // Hiding the overlay reveals the words and, because it is now GONE, enables
                // tap-to-look-up. The reveal also marks the answer as not correct and puts the eye
                // icon back to eye1 for the next sentence.
                scratchView.setVisibility(View.GONE);
                eyeButton.setVisibility(View.GONE);
                eyeButton.setImageResource(R.drawable.eye1);
                isAnswerCorrect = false;
                nextButton.setText("下一句");
                cancel();
            }
        };
        eyeTimer.start();
    }

    private void adjustScratchHeight() {
        // This cast holds because the overlay was added to the RelativeLayout scratch_container;
        // matching heights lets the overlay cover every wrapped line of words.
        RelativeLayout.LayoutParams layoutParams =
                (RelativeLayout.LayoutParams) scratchView.getLayoutParams();
        layoutParams.height = sentenceContainer.getHeight();
        scratchView.setLayoutParams(layoutParams);
        scratchView.invalidate();
    }

    private void showFingerGuide(boolean visible) {
        // fingerTime defaults to true and is written false on the first read. As a result, only
        // the first call ever made with these stored preferences passes true as the second guide
        // argument, and every later call passes false.
        boolean shouldShowHint = PreferenceStore.getBoolean(getActivity(), "fingerTime", true);
        if (shouldShowHint) {
            PreferenceStore.putBoolean(getActivity(), "fingerTime", false);
        }
        scratchView.setFingerGuide(visible, shouldShowHint);
        // The eye button is shown together with the guide but never hidden here; setCallback and
        // the reveal hide it.
        if (visible) eyeButton.setVisibility(View.VISIBLE);
    }

    private void replayAudio() {
        getPresenter().replay();
    }

    @Override
    public void hideLoading() {
        // Does nothing, and leaves tipStep unchanged, while the repeat button is not on screen.
        if (!repeatContainer.isShown()) return;
        float tipHeight = getActivity().getResources().getDimension(com.arialyy.aria.R.dimen.height2);
        // The tip is anchored at the top edge and horizontal center of the repeat button, using
        // the parent's position plus the button's position within the parent. Example: parent x
        // 100, button x 20 and width 80 give x 160.
        float offsetY = ((View) repeatContainer.getParent()).getY() + repeatContainer.getY();
        float offsetX = ((View) repeatContainer.getParent()).getX() + repeatContainer.getX();
        tipItem.setDirection(2);
        tipItem.setX(offsetX + repeatContainer.getWidth() / 2);
        tipItem.setY(offsetY);
        tipItem.setTextSize(tipHeight);
        tipItem.setVisible(true);
        // The first call shows the first hint. The second shows the scratch hint, binds review
        // data and turns on the finger guide. Later calls hide the tip but still increment the
        // step, show the popup layout and start the timer.
        switch (tipStep) {
            case 0:
                tipItem.setText("再听1次 即可刮开");
                break;
            case 1:
                tipItem.setText("可以刮开查看单词");
                noteTranslation.bindReviewData();
                showFingerGuide(true);
                break;
            default:
                tipItem.setVisible(false);
                break;
        }
        tipStep++;
        popupLayout.prepare();
        popupLayout.setVisibility(View.VISIBLE);
        tipTimer.start();
        getPresenter().onSentenceChanged();
    }

    @Override
    public void setCallback(LearningView.Payload payload) {
        // Resets everything for a new sentence. Old word views and the content manager's state are
        // cleared before addSentences builds the new words, so no stale words remain as views or
        // scratch targets; the answer flag, tip step and lock are reset as well.
        scratchView.reset();
        scratchView.setVisibility(View.VISIBLE);
        eyeButton.setVisibility(View.GONE);
        fingerView.setVisibility(View.GONE);
        sentenceContainer.removeAllViews();
        contentManager.clear();
        nextButton.setText("听懂了");
        addSentences(payload.vocab);
        eyeButton.setVisibility(View.GONE);
        isAnswerCorrect = true;
        noteTranslation.setInfo(payload.sentence);
        noteTranslation.refresh();
        getPresenter().onSentenceChanged();
        tipStep = 0;
        lockView.setVisibility(View.GONE);
    }

    @Override protected int getIndicatorId() {
        return com.arialyy.aria.R.id.indicator_wrapper;
    }

    @Override
    public void setVisible(boolean visible) {
        rootView.setVisibility(visible ? View.VISIBLE : View.GONE);
        // Hiding also releases the player and closes any open word dialog.
        if (!visible) {
            player.release();
            wsDialog.dismissDialog();
        }
    }

    @Override
    public boolean isRecording() {
        // Returns true only when this call found an open word dialog and dismissed it; otherwise
        // nothing changes and it returns false.
        if (wsDialog.isShowing()) {
            wsDialog.dismissDialog();
            return true;
        }
        return false;
    }

    @Override
    public void showResult(AudioRequest audioRequest) {
        player.play(audioRequest);
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // Play and repeat both replay through the presenter. Click tracking runs after every
        // click, including clicks on unmatched ids.
        switch (v.getId()) {
            case R.id.btn_eye:
                playEyeAnimation();
                break;
            case R.id.btn_play_audio:
            case R.id.btn_repeat:
                replayAudio();
                break;
            case R.id.btn_understand:
                finishReview();
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void release() {
        if (player != null) {
            player.release();
        }
    }
}
