/*
 * Shows one listening-practice sentence as word views under a scratch-off overlay, plays its audio
 * with a private player, and forwards button clicks to the listener held by the base presenter.
 * showData clears the previous item, renders the new sentence, and sizes the overlay on the next
 * draw. setProgress shows a timed tip over the repeat button and, at index 1, starts scratching in
 * teaching mode. Either finishing the scratch or the eye blink clears scratchEnabled and relabels
 * the next button. Scratched words open the lookup dialog; tapped words do so only once the
 * overlay is hidden.
 */
package syvatro;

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

import audioplayer.AudioPlayer;
import audioplayer.NoOpPlayerListener;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.solvilix.biz.common.utils.KeyboardUtils;
import com.solvilix.speak.R;
import com.solvilix.speak.common.ListenActivity;
import com.solvilix.speak.common.content.SentenceContent;
import com.solvilix.speak.misc.cview.JustifyFlowLayout;
import com.solvilix.speak.misc.cview.PopupWindowLayout;
import com.solvilix.speak.misc.cview.ScratchView;
import com.solvilix.speak.misc.ws.dialog.WordDialogHelper;

import contract.ListenView;

import util.ScreenUtils;

import mvp.BaseIndicatorPresenter;

import org.apache.commons.lang.StringUtils;

import listen.PlayerListener;

import speak.PreferenceStore;
import speak.instruction.NoteTranslationPresenter;

import text.segment.Segment;
import text.segment.SegmentedText;
import text.segment.SpaceSegment;
import text.segment.TextToken;

import audio.AudioRequest;

public class ListenLearningView extends BaseIndicatorPresenter<PlayerListener> implements ListenView, View.OnClickListener {

    private View rootView;
    private View lockView;
    private JustifyFlowLayout sentenceContainer;
    private TextView nextButton;
    private ImageView eyeButton;
    private ImageView fingerView;
    private ImageView playAudioButton;

    private AudioPlayer audioPlayer;
    private NoteTranslationPresenter noteTranslationView;
    private SentenceContent contentView;

    private ScratchView scratchView;
    /**
     * Window location of fingerView, captured once per showData after the next global layout; it
     * stays null until then, and the teaching tick listener subtracts it.
     */
    private int[] scratchOffset;

    private LinearLayout repeatButton;

    private PopupWindowLayout popupLayout;
    private PopupWindowLayout.Tip tipPopup;

    /**
     * True while the sentence is still meant to be scratched; showData sets it, and resetScratch
     * and onScratchFinished clear it. isEnabled reports it.
     */
    protected boolean scratchEnabled = true;
    private WordDialogHelper lookupDialog;

    public ListenLearningView(Activity activity) {
        super(activity);
        lookupDialog = new WordDialogHelper(activity);

        // The layout is inflated with the container only for its layout params (attachToRoot
        // false) and is then added by hand.
        ViewGroup container = (ViewGroup) activity.findViewById(R.id.fragment_container);
        rootView = LayoutInflater.from(activity).inflate(R.layout.layout_listen_learning, container, false);
        container.addView(rootView);

        lockView = rootView.findViewById(R.id.view_lock);

        sentenceContainer = (JustifyFlowLayout) rootView.findViewById(com.arialyy.aria.R.id.sentence_container);
        nextButton = (TextView) rootView.findViewById(R.id.textview_next);
        eyeButton = (ImageView) rootView.findViewById(R.id.btn_eye);
        fingerView = (ImageView) rootView.findViewById(R.id.finger);
        playAudioButton = (ImageView) rootView.findViewById(R.id.btn_play_audio);

        contentView = new SentenceContent(activity);
        contentView.setOnWordClickListener(sentenceClickListener);

        sentenceContainer.setVerticalSpacing(6);

        // The overlay takes touches across the whole root but is sized to the sentence container;
        // start(false, false) is the same call startScratch makes, here with teaching and the
        // finger hint both off.
        scratchView = new ScratchView(activity);
        scratchView.setTouchRangeByView(rootView);
        scratchView.setScratchSizeByView(sentenceContainer);
        scratchView.start(false, false);
        scratchView.setScratchViewListener(scratchViewListener);
        scratchView.setOnTeachingTickListener(scratchTickListener);

        popupLayout = new PopupWindowLayout(activity);
        popupLayout.setVisibility(View.GONE);

        playAudioButton.setOnClickListener(this);
        eyeButton.setOnClickListener(this);

        ((ViewGroup) rootView).addView(popupLayout);
        RelativeLayout scratchContainer = (RelativeLayout) rootView.findViewById(R.id.scratch_container);
        scratchContainer.addView(scratchView);

        audioPlayer = new AudioPlayer(activity);
        // Keeps the play button's selected state in step with playback: it is selected from
        // onStart until a finish, pause or error, and an error also shows a toast.
        audioPlayer.setListener(new NoOpPlayerListener() {
            @Override
            public void onError() {
                if (playAudioButton != null) {
                    playAudioButton.setSelected(false);
                }
                showToast("播放音频失败");
            }

            @Override
            public void onFinish() {
                if (playAudioButton != null) {
                    playAudioButton.setSelected(false);
                }
            }

            @Override
            public void onPause() {
                if (playAudioButton != null) {
                    playAudioButton.setSelected(false);
                }
            }

            @Override
            public void onStart() {
                if (playAudioButton != null) {
                    playAudioButton.setSelected(true);
                }
            }
        });

        repeatButton = (LinearLayout) rootView.findViewById(R.id.btn_repeat);
        repeatButton.setOnClickListener(this);
        LinearLayout understandButton = (LinearLayout)rootView.findViewById(R.id.btn_understand);
        understandButton.setOnClickListener(this);

        this.noteTranslationView = new NoteTranslationPresenter((ListenActivity) getActivity(), rootView.findViewById(R.id.note_translation_container));
        // Any note action closes an open word lookup dialog first.
        this.noteTranslationView.setActionListener(new NoteTranslationPresenter.NoteActionListener() {
            @Override
            public void onActionClick() {
                lookupDialog.dismissDialog();
            }
        });

        // Builds the single tip with a 1dp border and square corners; addTips makes it the popup
        // layout's only entry.
        tipPopup = PopupWindowLayout.createTip(getActivity());
        tipPopup.setBorderWidth(ScreenUtils.dp2px(getActivity(), 1.0F));
        tipPopup.setCornerRadius(0.0F);
        addTips(tipPopup);

        // One-shot 2 s timer whose tick interval equals its length, so onTick does nothing;
        // setProgress restarts it on each call, and onFinish hides the tip.
        tipTimer = new CountDownTimer(2000, 2000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                tipPopup.setShown(false);
                cancel();
            }
        };
    }

    /**
     * Registers one word view as a touch target of the overlay; renderSentence calls it for every
     * word view it adds.
     */
    private void attachScratchTarget(View view) {
        scratchView.setTouchTarget(view);
    }

    /**
     * Builds one view per TextToken; any other non-space segment would fail the cast. A
     * SpaceSegment gets no view of its own but sets spaceWidth on the previous word's params, so
     * for [I, space, am] two views are added and "I" carries the gap, while a leading space is
     * dropped. A null or empty sentence adds nothing and registers no draw listener.
     */
    private void renderSentence(SegmentedText sentence) {
        if (sentence != null && sentence.getSegments() != null && sentence.getSegments().size() > 0) {

            View lastView = null;
            for(Segment segment : sentence.getSegments()) {
                View child = null;
                if (segment instanceof SpaceSegment) {
                    if (lastView != null) {
                        JustifyFlowLayout.JustifyLayoutParams params =
                                (JustifyFlowLayout.JustifyLayoutParams) lastView.getLayoutParams();
                        params.spaceWidth = contentView.getSpaceWidth();
                    }
                    continue;
                }

                child = this.contentView.createWordView((TextToken) segment);
                JustifyFlowLayout.JustifyLayoutParams params =
                        new JustifyFlowLayout.JustifyLayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.BOTTOM;
                sentenceContainer.addView(child, params);
                lastView = child;

                attachScratchTarget(child);
            }

            // 通过draw监听句子容器的大小
            ViewTreeObserver vto = sentenceContainer.getViewTreeObserver();
            // Runs once, because it removes itself at once, after the words are laid out. It sizes
            // the overlay, then returns false to cancel this frame, so the next draw uses the new
            // overlay height.
            vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    sentenceContainer.getViewTreeObserver().removeOnPreDrawListener(this);

                    syncScratchHeight();
                    return false;
                }
            });
        }
    }

    /**
     * True only for a non-blank string whose every character is an ASCII letter, underscore,
     * hyphen or apostrophe; so "don't" and "x_y" pass, while "café", "a b" and "   " fail.
     * Scratched text is filtered with it before lookup.
     */
    private static boolean isWord(final String str) {
        if (StringUtils.isBlank(str)) {
            return false;
        }

        int stringLength = str.length();

        char ch;
        for (int i = 0; i < stringLength; i++) {
            ch = str.charAt(i);

            if ((ch == '_')
                    || ('a' <= ch && ch <= 'z') // 有大小写的
                    || ('A' <= ch && ch <= 'Z') // 有大小写的
                    || ch == '-'
                    || ch == '\''
                    ) {
                continue;
            }

            return false;
        }

        return true;
    }

    /**
     * Matches the overlay's height to the measured sentence container. The cast holds because the
     * overlay was added to a RelativeLayout, which gives it RelativeLayout params.
     */
    private void syncScratchHeight() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) scratchView.getLayoutParams();
        layoutParams.height = sentenceContainer.getHeight();
        scratchView.setLayoutParams(layoutParams);
        scratchView.invalidate();
    }

    /**
     * The order matters: old state and word views are cleared before renderSentence adds the new
     * words, the listener is told about the sentence after rendering, and the lock is lifted last.
     * Each call also registers a one-shot layout listener to refresh scratchOffset.
     */
    @Override
    public void showData(ListenData data) {
        this.noteTranslationView.setInfo(data.state);

        this.scratchView.reset();
        this.scratchView.setVisibility(View.VISIBLE);
        this.eyeButton.setVisibility(View.GONE);
        this.fingerView.setVisibility(View.GONE);
        sentenceContainer.removeAllViews();
        contentView.clear();
        nextButton.setText("听懂了");
        renderSentence(data.item);
        this.eyeButton.setVisibility(View.GONE);
        this.scratchEnabled = true;
        finishSentence();
        this.noteTranslationView.refresh();
        setMuted(false);

        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                scratchOffset = new int[2];
                fingerView.getLocationInWindow(scratchOffset);
            }
        });
    }

    /**
     * Hiding also releases the player and closes the lookup dialog; showing only makes the root
     * visible again.
     */
    @Override
    public void setPlaying(boolean playing) {
        rootView.setVisibility(playing ? View.VISIBLE : View.GONE);
        if (!playing && audioPlayer != null) {
            audioPlayer.release();
        }

        if (!playing) {
            lookupDialog.dismissDialog();
        }

    }

    /**
     * Returns true only when it actually had a lookup dialog to close, so the caller can treat the
     * event as handled; otherwise it leaves the state unchanged.
     */
    @Override
    public boolean isReady() {
        if (lookupDialog.isShowing()) {
            lookupDialog.dismissDialog();
            return true;
        }
        return false;
    }

    private CountDownTimer tipTimer;
    @Override
    public void setProgress(int index) {
        if (!repeatButton.isShown()) {
            return;
        }

        float height = getActivity().getResources().getDimension(com.arialyy.aria.R.dimen.height2);
        float top = repeatButton.getY() + ((View) repeatButton.getParent()).getY();
        float left = repeatButton.getX() + ((View) repeatButton.getParent()).getX();

        tipPopup.setGravity(2);
        tipPopup.setArrowX(left + repeatButton.getWidth() / 2);
        tipPopup.setArrowY(top);
        tipPopup.setArrowHeight(height);
        tipPopup.setShown(true);

        switch (index) {
            case 1:
                tipPopup.setText("可以刮开查看单词");
                noteTranslationView.bindReviewData();
                startScratch(true);
                break;
            case 0:
                tipPopup.setText("再听1次 即可刮开");
                break;
            default:
                tipPopup.setShown(false);
        }

        hidePopup();
        setPopupVisible(true);
        tipTimer.start();
    }

    /**
     * Replaces the popup's current tips with the given ones, in argument order.
     */
    protected final void addTips(PopupWindowLayout.Tip... tips) {
        popupLayout.clear();
        for (PopupWindowLayout.Tip tip : tips) {
            popupLayout.add(tip);
        }
    }

    @Override
    public void showItem(AudioRequest request) {
        audioPlayer.play(request);
    }

    /**
     * Asks the listener, when one is set, to move on; showData calls it after the new sentence is
     * rendered.
     */
    protected final void finishSentence() {
        if (getListener() != null) {
            this.getListener().onNextSentence();
        }
    }

    protected void setPopupVisible(boolean visible) {
        if (visible) {
            popupLayout.setVisibility(View.VISIBLE);
        } else {
            popupLayout.setVisibility(View.GONE);
        }
    }

    protected void hidePopup() {
        popupLayout.dismiss();
    }

    /**
     * 眨眼动画
     */
    private CountDownTimer eyeBlinkTimer;
    /**
     * A new 400 ms timer with 100 ms ticks; any running blink is cancelled first, so only one
     * animation runs and the tick counter starts again from zero. Ticks 1 to 3 swap in frames eye2
     * to eye4, later ticks keep the last frame, and onFinish ends scratching through resetScratch.
     */
    @Override
    public void startEyeBlink() {
        if (eyeBlinkTimer != null) {
            eyeBlinkTimer.cancel();
        }
        eyeBlinkTimer = new CountDownTimer(400, 100) {
            int tick = 0;

            @Override
            public void onFinish() {
                resetScratch();
                cancel();
            }


            @Override
            public void onTick(long millisUntilFinished) {
                tick++;
                switch (tick) {
                    case 1:
                        eyeButton.setImageResource(R.drawable.eye2);
                        break;
                    case 2:
                        eyeButton.setImageResource(R.drawable.eye3);
                        break;
                    case 3:
                        eyeButton.setImageResource(R.drawable.eye4);
                        break;
                }
            }
        };
        eyeBlinkTimer.start();
    }

    /**
     * Hides the overlay, which lets sentenceClickListener accept word taps. It restores the eye1
     * frame so the next blink starts from it, and it sets the same flag and label as
     * onScratchFinished.
     */
    private void resetScratch() {
        scratchView.setVisibility(View.GONE);
        eyeButton.setVisibility(View.GONE);
        eyeButton.setImageResource(R.drawable.eye1);
        scratchEnabled = false;
        nextButton.setText("下一句");
    }

    /**
     * Moves the finger image to each teaching point: offset = overlay location - finger's original
     * window location, which is added to the point. With the overlay at (40, 300) and the finger
     * at (20, 500), the offset is (20, -200), so the point (10, 15) places the finger at (30,
     * -185).
     */
    private ScratchView.TeachingTickListener scratchTickListener = new ScratchView.TeachingTickListener() {
        @Override
        public void onTick(float x, float y) {
            int[] location = scratchView.getLocation();
            int dX = (int) (location[0] - scratchOffset[0]);
            int dY = (int) (location[1] - scratchOffset[1]);

            fingerView.setX(x + dX);
            fingerView.setY(y + dY);

            fingerView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onFinish() {
            fingerView.setVisibility(View.GONE);
        }
    };

    /**
     * Scratched text that fails isWord is ignored; otherwise the keyboard is hidden before the
     * lookup dialog opens. onScratchFinished leaves the overlay visible, so word taps stay ignored
     * until resetScratch hides it.
     */
    private ScratchView.ScratchViewListener scratchViewListener = new ScratchView.ScratchViewListener() {
        @Override
        public void onWordScratched(final String word) {
            if (!isWord(word)) {
                return;
            }

            KeyboardUtils.hideKeyboard(scratchView);

            lookupDialog.showWord(word);
        }

        @Override
        public void onScratchFinished() {
            scratchEnabled = false;
            nextButton.setText("下一句");
        }
    };

    /**
     * Acts only when the overlay is GONE, and ignores taps while it is visible or invisible. The
     * tapped text is trimmed but not checked with isWord.
     */
    private SentenceContent.ClickListener sentenceClickListener = new SentenceContent.ClickListener() {
        @Override
        public void onWordClick(TextView textView) {
            if (scratchView == null || scratchView.getVisibility() != View.GONE) {
                return;
            }
            CharSequence text = textView.getText();
            String word = text.toString().trim();

            KeyboardUtils.hideKeyboard(textView);

            lookupDialog.showWord(word);
        }
    };

    /**
     * The "fingerTime" preference defaults to true and is switched off on first read, so the
     * overlay gets true for it only once per stored preference. The eye button appears only in
     * teaching mode.
     */
    private void startScratch(boolean startTeaching) {
        boolean fingerTime = PreferenceStore.getBoolean(getActivity(), "fingerTime", true);
        if (fingerTime) {
            PreferenceStore.putBoolean(getActivity(), "fingerTime", false);
        }
        scratchView.start(startTeaching, fingerTime);
        if (startTeaching) {
            this.eyeButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Play and repeat send the same request. "Understand" locks the view before notifying, and
        // only when a listener exists. Every click is still passed to analytics, including ids not
        // matched here.
        switch (v.getId()) {
            case R.id.btn_play_audio:
            case R.id.btn_repeat:
                if (getListener() != null) {
                    this.getListener().onPlayAudio();
                }
                break;
            case R.id.btn_eye:
                if (getListener() != null) {
                    this.getListener().onEyeClick();
                }
                break;
            case R.id.btn_understand:
                if (getListener() != null) {
                    setMuted(true);
                    this.getListener().onUnderstand();
                }
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void setMuted(boolean isMuted) {
        if (isMuted) {
            lockView.setVisibility(View.VISIBLE);
        } else {
            lockView.setVisibility(View.GONE);
        }
    }

    @Override
    public void release() {
        if (audioPlayer != null) {
            audioPlayer.release();
        }
    }

    /**
     * Reports whether the sentence is still in its scratch phase, as tracked by scratchEnabled.
     */
    @Override
    public boolean isEnabled() {
        return scratchEnabled;
    }
}
