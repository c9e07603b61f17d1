/*
 * Runs a fill-in-the-blank listening screen and reports the user's actions to the presenter
 * returned by getPresenter(); every call to it is null-checked first. bindState takes a result,
 * rebuilds the sentence as a flow of plain text views and editable answer views, and sets up the
 * focus and word-click callbacks. Hint requests go through isWordAdded. It marks the focused
 * answer view as hinted, shows a cost bubble, and places the answer popup, with both popups drawn
 * in an overlay PopupWindowLayout attached to the root. getScore and getCurrentIndex count answer
 * views still flagged first-correct. Shared preferences keep the guide-shown flag and the hint-tip
 * count between screens.
 */
package syvatro;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import mvp.BaseIndicatorPresenter;

import com.arialyy.aria.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.solvilix.biz.common.utils.KeyboardUtils;
import com.solvilix.biz.ws.window.WindowAttribute;
import com.solvilix.speak.common.content.AnswerContent;
import com.solvilix.speak.common.content.AnswerView;
import com.solvilix.speak.common.model.Blank;
import com.solvilix.speak.common.model.UserBadge;
import com.solvilix.speak.misc.cview.CustomAnswerViewScrollView;
import com.solvilix.speak.misc.cview.JustifyFlowLayout;
import com.solvilix.speak.misc.cview.PopupWindowLayout;
import com.solvilix.speak.misc.ws.dialog.WordDialogHelper;
import com.solvilix.speak.setting.activity.TestModeSettingActivity;

import contract.ResultView;
import callback.FillBlankPlayerListener;
import badge.BadgeView;
import audioplayer.AudioPlayer;
import audioplayer.NoOpPlayerListener;
import payment.listen.HintPurchaseDialog;
import speak.instruction.InstructionOverlay;
import app.wordselect.ui.FloatPanel;
import speak.PreferenceStore;
import speak.TestMode;
import screen.ScreenUtils;
import rx.functions.Action1;
import com.jakewharton.rxbinding.view.RxView;
import text.segment.Segment;
import text.segment.SegmentedText;
import text.segment.SpaceSegment;
import text.segment.TextToken;
import text.segment.WordToken;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * One instance is the click listener for the play button, the points text and logo, the hint icon
 * and the level-setting row; onClick tells them apart by view id.
 */
public class SyvaTroView extends BaseIndicatorPresenter<FillBlankPlayerListener> implements ResultView, View.OnClickListener {

    private TextView pointView;
    private TextView hintsCountView;
    private TextView deductHintsView;
    private ImageView hintImage;
    private ImageView playAudioButton;
    private Button actionButton;
    private LinearLayout levelSettingContainer;
    private TextView levelSettingText;

    private View rootView;
    private JustifyFlowLayout sentenceContainer;
    private PopupWindowLayout popupContainer;

    private AudioPlayer audioPlayer;
    private BadgeView badgeView = new BadgeView();
    private WordDialogHelper inputDialog;
    private AnswerContent answerContent;

    /**
     * The result last passed to bindState; playAudio reads its info field and does nothing while
     * this is still null.
     */
    private ResultView.ResultData question;
    private AnimatorSet hintAnimator;

    private PopupWindowLayout.Popup hintPopup;
    private PopupWindowLayout.Popup scrollPopup;

    private final CountDownTimer hintTimer;

    private InstructionOverlay guideOverlay;
    private FrameLayout otherContainer;
    /**
     * How many times the hint-cost bubble has been shown. bindState loads it from the tip_times
     * preference, and showHintTip writes it back only while it is below three.
     */
    private int tipCount;

    public SyvaTroView(Activity activity, View rootView) {
        super(activity);
        this.rootView = rootView;
        inputDialog = new WordDialogHelper(activity);
        // When the word dialog closes and the answers are not complete, focus and the soft
        // keyboard go back to the focused answer view. answerContent is assigned further down, but
        // this callback only runs later.
        inputDialog.setDismissListener(new FloatPanel.StateListener() {
            @Override
            public void onPanelStateChanged(FloatPanel<?> addWordPanel, WindowAttribute attribute) {
            }

            @Override
            public void onPanelDismissed(FloatPanel<?> popupPanel) {
                answerContent.resetFocus();
                View view = answerContent.getFocusedAnswerView();
                if (view != null && !answerContent.isComplete()) {
                    view.requestFocus();
                    KeyboardUtils.showKeyboard(view);
                }

            }
        });

        answerContent = new AnswerContent(activity);
        audioPlayer = new AudioPlayer(activity);
        // These callbacks only copy playback state onto the play button's selected flag; a failure
        // also shows a toast.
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

        sentenceContainer = (JustifyFlowLayout) rootView.findViewById(R.id.sentence_container);
        sentenceContainer.setVerticalSpacing(6);

        playAudioButton = (ImageView) rootView.findViewById(com.solvilix.speak.R.id.btn_play_audio);
        playAudioButton.setOnClickListener(this);

        CustomAnswerViewScrollView scrollView = (CustomAnswerViewScrollView) rootView.findViewById(R.id.scroll_view);

        popupContainer = new PopupWindowLayout(activity);
        // rootView must be a ViewGroup or this cast throws. The overlay is added as the root's
        // last child and stays gone until setShowAnswer(true).
        popupContainer.setVisibility(View.GONE);
        ((ViewGroup) rootView).addView(popupContainer);

        // Popup positions are computed once from window coordinates, so any scroll hides the
        // answer popup rather than leaving it away from its word.
        scrollView.setOnScrollListener(new CustomAnswerViewScrollView.OnScrollListener() {
            @Override
            public void onScroll(View view) {
                hideScrollPopup();
            }
        });

        scrollView.setScroll(true);
        deductHintsView = (TextView) rootView.findViewById(com.solvilix.speak.R.id.deduct_hints);
        hintsCountView = (TextView) rootView.findViewById(com.solvilix.speak.R.id.hints);
        pointView = (TextView) rootView.findViewById(com.solvilix.speak.R.id.point);

        ImageView pointLogo = (ImageView) rootView.findViewById(com.solvilix.speak.R.id.img_point);
        levelSettingText = (TextView) rootView.findViewById(com.solvilix.speak.R.id.level_setting);
        hintImage = (ImageView) rootView.findViewById(com.solvilix.speak.R.id.img_hint);
        levelSettingContainer = (LinearLayout) rootView.findViewById(com.solvilix.speak.R.id.container_level_setting);
        otherContainer = (FrameLayout) rootView.findViewById(com.solvilix.speak.R.id.container_other);

        pointView.setOnClickListener(this);
        pointLogo.setOnClickListener(this);
        hintImage.setOnClickListener(this);
        levelSettingContainer.setOnClickListener(this);


        actionButton = (Button) rootView.findViewById(com.solvilix.speak.R.id.btn_action);
        // throttleFirst passes on only the first click in each 500 ms window, so a quick double
        // tap calls onNext once.
        RxView.clicks(actionButton).throttleFirst(500L, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if (getPresenter() != null) {
                    getPresenter().onNext();
                }
            }
        });

        // INVISIBLE keeps the view's layout space; animateDeductHints makes it visible each time
        // it runs.
        deductHintsView.setVisibility(View.INVISIBLE);

        // hides the hint bubble after two seconds
        hintTimer = new CountDownTimer(2000, 2000) {


            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // Hides the hintPopup field itself, not whatever popup was passed to showHintTip.
                // With one interval equal to the full duration, onTick does no work.
                hintPopup.setShown(false);
                cancel();
            }
        };

        initPopups();
        badgeView.bind(getActivity());


        guideOverlay = new InstructionOverlay(getActivity());

        // Once every blank is answered, the answer popup and the level row are hidden before the
        // presenter is told.
        answerContent.setOnCompleteListener(new AnswerContent.OnCompleteListener() {
            @Override
            public void onComplete() {
                scrollPopup.setShown(false);
                levelSettingContainer.setVisibility(View.GONE);
                if (getPresenter() != null) {
                    getPresenter().onPlayerShown();
                }
            }
        });
    }

    /**
     * The animator set is built on the first call and reused after that. The slide up by the hints
     * counter's height runs together with the fade-in, and the fade-out starts when the fade-in
     * ends. setDuration gives each part 500 ms, so a run lasts about one second. The slide target
     * is read from the counter's height on that first call.
     */
    private void animateDeductHints() {
        deductHintsView.setVisibility(View.VISIBLE);

        if (hintAnimator == null) {

            hintAnimator = new AnimatorSet();

            ObjectAnimator transition = ObjectAnimator.ofFloat(deductHintsView,
                    "translationY", -hintsCountView.getHeight());

            ObjectAnimator showDeductHints = ObjectAnimator.ofFloat(deductHintsView,
                    "alpha", 0f, 1f);
            ObjectAnimator hideDeductHints = ObjectAnimator.ofFloat(deductHintsView,
                    "alpha", 1f, 0f);

            hintAnimator.playTogether(transition, showDeductHints);
            hintAnimator.play(hideDeductHints).after(showDeductHints);
            hintAnimator.setDuration(500);
        }
        hintAnimator.start();
    }


    /**
     * Zero or a negative count gives the gray icon; one or more gives the normal hint drawable.
     */
    private void updateHintIcon(long hint) {
        if (hint < 1) {
            hintImage.setBackgroundResource(com.solvilix.speak.R.drawable.icon_hint_gray);
        } else {
            hintImage.setBackgroundResource(com.solvilix.speak.R.drawable.btn_hint);
        }
    }

    /**
     * Replaces the overlay's popups instead of adding to them, because the old ones are cleared
     * first.
     */
    private void addPopups(PopupWindowLayout.Popup... popups) {
        popupContainer.clearPopups();
        for (PopupWindowLayout.Popup pp : popups) {
            popupContainer.addPopup(pp);
        }
    }

    /**
     * Adds nothing for a null sentence, null segments or an empty segment list. Otherwise each
     * non-space segment becomes one child view, added in segment order.
     */
    private void renderSentence(SegmentedText sentence, List<Blank> blanks) {
        if (sentence == null || sentence.getSegments() == null || sentence.getSegments().size() <= 0) {
            return;
        }
        View lastView = null;
        int blankIndex = 0;
        for (Segment segment : sentence.getSegments()) {
            // A space makes no view of its own. It sets the answer spacing on the previous view's
            // layout params, and a leading space is ignored.
            if (segment instanceof SpaceSegment) {
                if (lastView != null) {
                    JustifyFlowLayout.JustifyLayoutParams lp = (JustifyFlowLayout.JustifyLayoutParams) lastView.getLayoutParams();
                    lp.spacing = answerContent.getSpacing();
                }
                continue;

            } else if (isBlankItem(segment)) {
                WordToken wordToken = (WordToken) segment;
                // find next corresponding offset token
                if ((blankIndex + 1) < blanks.size() && wordToken.getPosition() > blanks.get(blankIndex).offset) {
                    blankIndex += 1;
                }

                // isEmpty stops get(0) from running when there are no blanks, so every word
                // becomes plain text. A null list would already have thrown at size() above.
                if (!blanks.isEmpty() && wordToken.getPosition() == blanks.get(blankIndex).offset) {
                    lastView = answerContent.createAnswerView(wordToken);
                } else {
                    lastView = answerContent.createTextView((TextToken) segment);
                }
            } else {
                // Every segment that is neither a space nor a word is cast to TextToken, so any
                // other segment type fails this cast.
                lastView = answerContent.createTextView((TextToken) segment);
            }

            JustifyFlowLayout.JustifyLayoutParams layoutParams = new JustifyFlowLayout.JustifyLayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Each view gets its own params object; a following space segment edits these same
            // params through lastView.
            layoutParams.gravity = Gravity.BOTTOM;
            sentenceContainer.addView(lastView, layoutParams);
        }
    }

    /**
     * Window coordinates of the popup overlay. updateAnswerPopup subtracts them from an answer
     * view's window coordinates to get positions inside the overlay.
     */
    private int[] getPopupLocation() {
        final int[] fullLocation = new int[2];
        popupContainer.getLocationInWindow(fullLocation);
        return fullLocation;
    }

    // returns 1 to place the popup below the word, 2 to place it above
    private int computePopupPlacement(float parentX, float parentY, PopupWindowLayout.Popup top, PopupWindowLayout.Popup bottom) {
        // Despite its name, centerX holds the left edge: the stored center minus half the width.
        float centerX = bottom.getCenterX() - bottom.getWidth() / 2f;
        float padding = 15;

        boolean noLeftOverlap = centerX - padding < parentX + top.getWidth() + padding;
        boolean noTopOverlap = bottom.getHeight() + bottom.getHeight() + bottom.getArrowHeight() + padding > parentY - top.getArrowHeight() - top.getPaddingBottom() - 15;
        boolean rtl = bottom.hasRoomBelow();
        // Falls back to 2 (above) when any one of the three checks fails; it returns 1 only when
        // all three hold.
        if (!noLeftOverlap || !noTopOverlap || !rtl) {
            return 2;
        }
        return 1;
    }

    private void openLevelSetting() {
        Intent intent = new Intent(getActivity(), TestModeSettingActivity.class);
        // The result comes back to the activity's onActivityResult with request code 17.
        getActivity().startActivityForResult(intent, 17);
    }

    /**
     * scrollPopup carries the revealed word near the focused answer and hintPopup carries the cost
     * bubble under the hint icon. Both get a 1 dp edge and no edge offset.
     */
    private void initPopups() {
        scrollPopup = PopupWindowLayout.create(getActivity());
        scrollPopup.setEdgeWidth(ScreenUtils.dpToPx(getActivity(), 1.0f));
        scrollPopup.setEdgeOffset(0);

        hintPopup = PopupWindowLayout.create(getActivity());
        hintPopup.setEdgeWidth(ScreenUtils.dpToPx(getActivity(), 1.0f));
        hintPopup.setEdgeOffset(0);

        addPopups(scrollPopup, hintPopup);
    }

    private static boolean isBlankItem(Segment item) {
        return item instanceof WordToken;
    }

    private void hideScrollPopup() {
        scrollPopup.setShown(false);
    }

    private void playAudio() {
        if (question == null) {
            return;
        }

        audioPlayer.play(question.info);
    }

    private void hideKeyboard() {

        answerContent.clearAnswers();
        AnswerView focusView = answerContent.getFocusedAnswerView();

        if (focusView != null) {
            KeyboardUtils.showKeyboard(focusView);
        }
    }

    /**
     * Hides the soft keyboard of the currently focused view, if any, before opening the word
     * dialog, so the keyboard is not left open under it.
     */
    private void showInputDialog(String word) {
        View v = getActivity().getCurrentFocus();
        if (v != null) {
            KeyboardUtils.hideKeyboard(v);
        }
        inputDialog.showWord(word);
    }

    private void showHintTip(PopupWindowLayout.Popup popup, View hintView, final long hint) {
        // In test mode it returns before anything happens: no presenter call, no animation, no
        // timer and no bubble.
        if (TestMode.isTestModeOn(getActivity())) {
            return;
        }
        // With hints left, the bubble cannot be tapped, its third character is drawn at 1.5 times
        // the size, the presenter is told a hint was taken, and the deduction animation runs.
        if (hint >= 1) {
            SpannableString title = new SpannableString("消耗1个提示");
            title.setSpan(new RelativeSizeSpan(1.5f), 2, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            popup.getActionView().setOnClickListener(null);
            popup.setText(title);
            if (getPresenter() != null) {
                getPresenter().onHintRequested();
            }
            animateDeductHints();
        } else {
            SpannableString title = new SpannableString("提示已经用完，前往购买");
            // With no hints left, the last four characters are drawn dark gray and the whole
            // bubble becomes tappable, calling the presenter's onReset.
            title.setSpan(new ForegroundColorSpan(Color.DKGRAY), title.length() - 4, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            popup.getActionView().setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (getPresenter() != null) {
                        getPresenter().onReset();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            popup.setText(title);

        }

        positionPopup(popup, hintView);

        // The timer starts whether or not the bubble is then shown.
        hintTimer.start();

        // increment the tip times and check it less than 3

        if (tipCount++ < 3) {
            PreferenceStore.putInt(getActivity(), "tip_times", tipCount);
            popup.setShown(true);
        } else {

            if (hint < 1) {
                popup.setShown(true);
            } else {
                popup.setShown(false);
            }
        }

    }

    private void positionPopup(PopupWindowLayout.Popup popup, View hintView) {
        // y adds the y offsets of the view, its parent and its great-grandparent, so this depends
        // on how the hint icon's layout is nested. x is the parent's x plus the view's x.
        float y = (((View) hintView.getParent()).getY() + ((View) hintView.getParent().getParent().getParent()).getY() + hintView.getY());
        float x = ((View) hintView.getParent()).getX() - (-hintView.getX());
        float arrowHeight = getActivity().getResources().getDimension(R.dimen.height3);

        popup.setPaddingLeft(((View) hintView.getParent()).getPaddingLeft());
        popup.setPaddingRight(((View) hintView.getParent().getParent()).getPaddingRight());

        // Arrow direction 1 with the anchor at the icon's bottom edge is the below placement.
        popup.setArrowDirection(1);
        popup.setArrowHeight(arrowHeight);
        popup.setWidth(hintView.getWidth());


        float hintBottomY = y + hintView.getHeight();
        // getWidth()/2 is integer division: a 45 px icon gives a 22 px offset from x.
        popup.setCenterX(x + hintView.getWidth() / 2);
        popup.setAnchorY(hintBottomY);
    }

    private void updateAnswerPopup(PopupWindowLayout.Popup answerPopup, PopupWindowLayout.Popup hintPopup, long hint) {
        AnswerView activeAnswerView = answerContent.getFocusedAnswerView();
        // Acts only on a focusable answer view that really has focus, and only when at least one
        // hint is available; otherwise nothing changes.
        if (activeAnswerView == null || !activeAnswerView.isFocusable() || !activeAnswerView.isFocused()) {
            return;
        }
        if (hint < 1) {
            return;
        }


        // Shows the count after this hint, never below zero: hint 3 shows 2 and hint 1 shows 0.
        hintsCountView.setText(Long.toString(Math.max(0L, hint - 1)));


        final int[] pair = new int[2];
        float arrowWidth = getActivity().getResources().getDimension(R.dimen.width10);
        answerPopup.setShown(true);
        // Clearing this flag leaves the revealed word out of getScore.
        activeAnswerView.setFirstCorrectRight(false);
        answerPopup.setWordText(activeAnswerView.getWord().text);

        answerPopup.setPaddingLeft(((View) activeAnswerView.getParent()).getPaddingLeft());
        answerPopup.setPaddingRight(((View) activeAnswerView.getParent()).getPaddingRight());

        // Widened by the arrow-width dimension so the popup is wider than the word it covers.
        answerPopup.setWidth(activeAnswerView.getWidth() + arrowWidth);

        activeAnswerView.getLocationInWindow(pair);
        int[] fullPair = getPopupLocation();
        // Converts to overlay-local coordinates: an answer view at (200, 500) in a window where
        // the overlay starts at (0, 100) gives x 200 and y 400.
        float y = pair[1] - fullPair[1];
        float x = pair[0] - fullPair[0];

        answerPopup.setCenterX(x + activeAnswerView.getWidth() / 2);

        final int direction = computePopupPlacement(x, y, answerPopup, hintPopup);

        // Direction 1 anchors at the answer view's bottom edge and 2 at its top edge, matching the
        // arrow direction set on each branch.
        if (direction == 1) {
            answerPopup.setArrowDirection(1);
            answerPopup.setAnchorY(y + activeAnswerView.getHeight());

        } else {
            answerPopup.setArrowDirection(2);
            answerPopup.setAnchorY(y);
        }

    }

    private void showGuide() {

        if (PreferenceStore.getBoolean(getActivity(), "guideTime", true)) {
            // The flag is cleared before the overlay is shown, so the guide appears only once,
            // even if it is never tapped.
            PreferenceStore.putBoolean(getActivity(), "guideTime", false);
            guideOverlay
                    .setSecondAnchor(hintImage)
                    .setFirstAnchor(playAudioButton)
                    .layoutHints()
                    .show();


            // While the guide is up, playback and onInputStart wait until the overlay is tapped;
            // without the guide they run at once.
            guideOverlay.getOverlayView().setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    guideOverlay.hide();
                    hideKeyboard();
                    playAudio();
                    if (getPresenter() != null) {
                        getPresenter().onInputStart();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

        } else {
            hideKeyboard();
            playAudio();

            if (getPresenter() != null) {
                getPresenter().onInputStart();
            }

        }
    }

    @Override
    public int getCurrentIndex() {
        // Gives the share of answer views still flagged first-correct, as a truncated percentage.
        // 3 of 4 gives 75, 1 of 3 gives 33, and no answer views gives 0 instead of dividing by
        // zero.
        float scoreIndex = getScore();// correct items
        int totalItems = answerContent.getAnswerViews().size();
        if (totalItems == 0) {
            return 0;
        } else {
            float percentage = scoreIndex / totalItems * 100;
            return (int) percentage;
        }
    }

    @Override
    public boolean isWordAdded(long hint) {
        AnswerView activeAnswerView = answerContent.getFocusedAnswerView();


        // Returns false with no effect when the answer popup reports room below, when no answer
        // view has focus, or when it is not focusable.
        if (scrollPopup.hasRoomBelow() || activeAnswerView == null || !activeAnswerView.isFocusable()) {
            return false;
        } else if (activeAnswerView.hintUsed) {
            // A word already hinted is shown again without another deduction. Passing hint + 1
            // gets past the guard in updateAnswerPopup even at zero hints, and the counter then
            // shows hint unchanged; this path still returns false.
            updateAnswerPopup(scrollPopup, hintPopup, hint + 1);
            popupContainer.hideAll();
            setShowAnswer(true);
            return false;
        }

        // mark the word as revealed when a hint is available
        if (hint >= 1) {
            activeAnswerView.hintUsed = true;
        }
        showHintTip(hintPopup, hintImage, hint);
        updateAnswerPopup(scrollPopup, hintPopup, hint);
        updateHintIcon(hint);
        popupContainer.hideAll();
        setShowAnswer(true);
        // Only this path reports that a hint was applied.
        return true;
    }


    @Override
    public void setShowAnswer(boolean show) {
        if (show) {
            popupContainer.setVisibility(View.VISIBLE);
        } else {
            popupContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void reset() {
        // The host activity must be a FragmentActivity or this cast throws.
        FragmentActivity activity = (FragmentActivity) getActivity();

        FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
        // Any earlier fragment tagged dialog is removed in the same transaction, so only one
        // purchase dialog is open at a time.
        Fragment prev = activity.getSupportFragmentManager().findFragmentByTag("dialog");
        if (prev != null) {
            fragmentTransaction.remove(prev);
        }
        // The back-stack entry lets Back pop the dialog transaction.
        fragmentTransaction.addToBackStack(null);

        HintPurchaseDialog dialog = new HintPurchaseDialog();
        dialog.setListener(new HintPurchaseDialog.OnHintsSelectedListener() {
            @Override
            public void onHintsSelected(int count) {
                // Counts of zero or less are ignored; only a positive purchase reaches the
                // presenter.
                if (getPresenter() != null && count > 0) {
                    getPresenter().onHintsChanged(count);
                }
            }
        });
        dialog.show(fragmentTransaction, "dialog");

    }

    @Override
    protected int getIndicatorId() {
        return R.id.indicator_wrapper;
    }

    @Override
    public int getScore() {
        int count = 0;
        Iterator<AnswerView> items = answerContent.getAnswerViews().iterator();
        while (items.hasNext()) {
            AnswerView next = items.next();
            if (next.getFirstCorrectRight()) {
                count++;
            }
        }
        return count;
    }

    @Override
    public void setDuration(long second) {
        // Writes the value into the hints counter and always sets the normal hint icon, even for
        // zero.
        hintsCountView.setText(Long.toString(second));
        hintImage.setBackgroundResource(com.solvilix.speak.R.drawable.btn_hint);
    }


    @Override
    public void setLoading(boolean loading) {
        // true shows the root view. false hides it, releases the player and closes the word
        // dialog.
        rootView.setVisibility(loading ? View.VISIBLE : View.GONE);

        if (!loading && audioPlayer != null) {
            audioPlayer.release();
        }
        if (!loading) {
            inputDialog.dismissDialog();
        }
    }

    @Override
    public void setTitle(String title) {
        actionButton.setText(title);
    }

    @Override
    public boolean isEditable() {
        // Returns true only when a word dialog was open and has just been dismissed.
        if (inputDialog.isShowing()) {
            inputDialog.dismissDialog();
            return true;
        }
        return false;
    }

    @Override
    public void finish() {
        getActivity().finish();
    }

    @Override
    public boolean hasNext() {
        return answerContent.isComplete();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Clicks from views not listed below only reach the analytics tracking call after the
        // switch.
        switch (v.getId()) {

            case com.solvilix.speak.R.id.btn_play_audio:
                // Starts playback and then reports onInputEnd to the presenter.
                playAudio();
                if (getPresenter() != null) {
                    getPresenter().onInputEnd();
                }
                break;

            case com.solvilix.speak.R.id.point:
            case com.solvilix.speak.R.id.img_point:
                if (getPresenter() != null) {
                    getPresenter().onBadgesRequested();
                }
                break;
            case com.solvilix.speak.R.id.img_hint:
                if (getPresenter() != null) {
                    getPresenter().onHintUsed();
                }
                break;

            case com.solvilix.speak.R.id.container_level_setting:
                openLevelSetting();
                break;
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void showPanel(View content) {
        // Each call adds another child to the container; nothing is removed here.
        otherContainer.addView(content);
    }

    @Override
    public void release() {
        // Releases only the audio player; setLoading(false) does this too.
        if (audioPlayer != null) {
            audioPlayer.release();
        }
    }

    @Override
    public void showBadges(List<UserBadge.Badge> list) {
        // The progress dialog is dismissed even when badgeView is null.
        if (badgeView != null) {
            badgeView.setBadges(list);
            badgeView.refresh();
        }
        dismissProgressDialog();

    }

    @Override
    public void bindState(ResultView.ResultData result) {
        // The action button stays disabled while the old views are cleared and the new sentence is
        // built, and is enabled again right after renderSentence.
        actionButton.setEnabled(false);
        question = result;
        sentenceContainer.removeAllViews();
        answerContent.reset();
        // The listeners are set again on every bind, replacing the previous ones.
        answerContent.setOnFocusChangeListener(new AnswerContent.OnFocusChangeListener() {
            @Override
            public void onFocusChanged(View v, boolean focused) {
                // While the word dialog is showing, any focus change clears focus. When a view
                // gains focus, the answer popup is hidden, the dialog is closed and the soft
                // keyboard is requested for that view.
                if (inputDialog.isShowing()) {
                    answerContent.clearFocus();
                }
                if (!focused) {
                    return;
                }
                scrollPopup.setShown(false);
                inputDialog.dismissDialog();

                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(v, 0);
                }
            }
        });

        answerContent.setOnWordClickListener(new AnswerContent.OnWordClickListener() {
            @Override
            public void onWordClick(TextView view) {
                // The tapped text is trimmed before it is shown in the dialog; an EditText also
                // loses its visible cursor.
                String word = view.getText().toString().trim();
                showInputDialog(word);
                if (view instanceof EditText) {
                    view.setCursorVisible(false);
                }
            }
        });

        renderSentence(result.sentence, result.blanks);
        actionButton.setEnabled(true);
        showGuide();
        // Test mode hides the level row even when a custom ratio is set.
        if (TestMode.isTestModeOn(getActivity())) {
            levelSettingContainer.setVisibility(View.GONE);
        } else if (TestMode.isRatioCustomized(getActivity())) {
            //  show level setting hint
            int percent = TestMode.getBlankRatio(getActivity());
            SpannableStringBuilder builder =
                    new SpannableStringBuilder()
                            .append("填空比例 ")
                            .append(String.valueOf(percent))
                            .append("%");
            int color = getActivity().getResources().getColor(R.color.color_298_green);
            // The span starts at 5, the length of the label prefix including its trailing space,
            // so only the percentage and the percent sign are green: a ratio of 30 colors "30%".
            builder.setSpan(new ForegroundColorSpan(color), 5, builder.length(), 0);
            levelSettingText.setText(builder);
            levelSettingContainer.setVisibility(View.VISIBLE);
        } else {
            levelSettingContainer.setVisibility(View.GONE);
        }
        pointView.setText(String.valueOf(result.points));
        badgeView.setCount(result.points);

        hintsCountView.setText(String.valueOf(result.hints));
        // The icon is grayed here only when no hints are left; a positive count leaves the current
        // icon as it is.
        if (result.hints < 1) {
            hintImage.setBackgroundResource(com.solvilix.speak.R.drawable.icon_hint_gray);
        }
        // Loads the saved tip count so the limit in showHintTip holds across screens.
        tipCount = PreferenceStore.getInt(getActivity(), "tip_times", 0);
    }
}
