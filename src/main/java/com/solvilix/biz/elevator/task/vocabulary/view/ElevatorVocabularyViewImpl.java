/*
 * Renders one vocabulary multiple-choice task inside a scroll view: the word and question at the
 * top, then the options, then an optional explanation (parse) and up to two notes, plus a floating
 * button that scrolls down to the end. showContent draws the question with clickable options, and
 * each click reports the option index to the presenter. showQuestion redraws the same question in
 * its reviewed state: it colours the wrong and right choices and adds the parse and the notes.
 * Both methods first hide the parse, notes and floating button, so any section not drawn again
 * stays hidden. updateFloatingBtnVisibility is called from outside; it compares the notes
 * section's screen position with the floating button and hides the button once the notes reach it.
 */
package com.solvilix.biz.elevator.task.vocabulary.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvilix.base.DisplayUtils;
import com.solvilix.base.TextParser;
import com.solvilix.bay.biz.wordsearching.WordSearchingView;
import com.solvilix.biz.common.UserUtils;
import com.solvilix.biz.common.mvp3.SBMvpView;
import com.solvilix.biz.common.utils.TypefaceCache;
import com.solvilix.biz.elevator.R;
import com.solvilix.biz.elevator.task.note.model.NoteData;
import com.solvilix.biz.elevator.task.note.view.NoteItemWidget;
import com.solvilix.biz.elevator.task.vocabulary.presenter.VocabularyPresenter;
import com.solvilix.ui.cview.slidelayout.SlideScrollView;

import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * The views are found once, in the constructor. The presenter comes from SBMvpView and can be
 * null, so every callback checks it before forwarding.
 */
public class ElevatorVocabularyViewImpl extends SBMvpView<VocabularyPresenter> implements ElevatorVocabularyView {
    private final View rootView;
    private final LinearLayout parseLayout;
    private final LinearLayout optionLayout;
    private final LinearLayout notesLayout;
    private final WordSearchingView parseContentView;

    private final View floatingNoteBtn;
    private final LinearLayout notesContainer;
    private final View createNoteBtn;
    private final View notesMoreLabel;

    private final SlideScrollView scrollView;

    /**
     * These rects and location arrays are scratch buffers, reused on every visibility check
     * instead of being allocated each time.
     */
    private Rect visibleRect = new Rect();
    /**
     * Remembers the last result of the notes-at-top check. updateFloatingBtnVisibility acts only
     * when it changes, and renderNotes reads it so that a re-render does not bring back a button
     * the notes have already reached.
     */
    private boolean isNotesAtTop = false;
    private int[] floatingBtnLocation = new int[2];
    private int[] viewLocation = new int[2];
    private Rect floatingBtnVisibleRect = new Rect();

    private final WordSearchingView questionView;
    private final TextView notesLabel;
    private final TextView parseLabel;
    private final TextView createNoteLabel;
    private final TextView vocabularyLabel;

    /**
     * Inflates the layout with no parent. The caller must attach getRootView() itself; inflating
     * alone shows nothing.
     */
    public ElevatorVocabularyViewImpl(Activity activity) {
        super(activity);
        rootView = View.inflate(getContext(), R.layout.biz_elevator_layout_task_vocabulary, null);
        scrollView = rootView.findViewById(R.id.training_vocabulary_root_scroll_view);

        floatingNoteBtn = rootView.findViewById(R.id.biz_elevator_floating_note_btn);
        createNoteBtn = rootView.findViewById(R.id.training_create_note);
        notesMoreLabel = rootView.findViewById(R.id.training_notes_more_label);
        questionView = rootView.findViewById(R.id.training_question);
        vocabularyLabel = rootView.findViewById(R.id.training_vocabulary_label);
        parseLabel = rootView.findViewById(R.id.training_parse_label);
        parseLabel.getPaint().setFakeBoldText(true);
        notesLabel = rootView.findViewById(R.id.training_notes_label);
        notesLabel.getPaint().setFakeBoldText(true);
        createNoteLabel = rootView.findViewById(R.id.training_create_note_label);
        createNoteLabel.getPaint().setFakeBoldText(true);

        parseLayout = rootView.findViewById(R.id.training_layout_parse);
        optionLayout = rootView.findViewById(R.id.training_layout_option);
        notesLayout = rootView.findViewById(R.id.training_layout_notes);
        notesContainer = rootView.findViewById(R.id.training_notes_layout);
        parseContentView = rootView.findViewById(R.id.training_parse_content);
        // The typeface is loaded through the shared cache by asset file name, not created again
        // for each view.
        parseContentView.setTypeface(TypefaceCache.getTypeface(getContext(), "NotoSans-Regular.otf"));
        // Only the fixed buttons are wired here. Option, parse and question word listeners are set
        // again on every render.
        bindClickListeners();
    }

    private void bindClickListeners() {
        createNoteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getPresenter() != null) {
                    getPresenter().onCreateNoteClick();
                }
            }
        });

        notesMoreLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getPresenter() != null) {
                    getPresenter().onNotesMoreClick();
                }
            }
        });

        floatingNoteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scrolls to the end of the scroll content; it does not scroll to the notes
                // section's own position.
                scrollToBottom();
            }
        });
    }

    @Override
    public View getRootView() {
        return rootView;
    }

    @Override
    public void showContent(Content content) {
        // No answer is marked here, because onAnswerSelected is never called on this path.
        hideContentViews();
        showVocabulary(
                content.vocabulary,
                content.question
        );
        // Passing true makes each option a tappable choice, with word lookup inside it turned off.
        showOptions(content, true);
        // The scroll is posted so that it runs after the new content has been laid out. Scrolling
        // right away would use the sizes of the previous content.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.smoothScrollTo(0, 0);
            }
        });
    }

    @Override
    public void showQuestion(Question question, boolean answered) {
        // A null question leaves whatever is on screen untouched, including the sections that
        // would otherwise be hidden.
        if (question == null) {
            return;
        }
        hideContentViews();

        showVocabulary(
                question.content.vocabulary,
                question.content.question
        );
        // Passing false turns off option clicks and enables word lookup, so a reviewed question
        // cannot be answered again.
        showOptions(question.content, false);

        // This must come after showOptions, because it finds choices by child index in
        // optionLayout, which showOptions has just rebuilt.
        onAnswerSelected(
                question.selected,
                question.answer,
                question.userAnswer,
                answered);
        showParse(question.parse);
        renderNotes(question.notes);

        // When answered is false, the view scrolls to the options and keeps the result in sight;
        // otherwise it scrolls back to the top. The offset is computed inside the posted runnable
        // so that it uses the final layout.
        if (!answered) {
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.smoothScrollTo(0, getOffsetTop(optionLayout));
                }
            });

        } else {
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.smoothScrollTo(0, 0);
                }
            });
        }
    }

    @Override
    public void showNotes(List<NoteData> data) {
        // After rendering there are two scrolls: the posted fullScroll runs after layout, and
        // scrollToBottom runs at once with the current measurements.
        renderNotes(data);
        if (scrollView != null) {
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.fullScroll(View.FOCUS_DOWN);

                }
            });
        }
        scrollToBottom();
    }

    private void scrollToBottom() {
        if (scrollView != null) {
            // The target is the last child's bottom plus the bottom padding. For example, with
            // bottomY 2000, scrollY 500 and height 800, delta is 700. A delta of zero or less
            // means the end is already in view, or has been scrolled past.
            int bottomY = scrollView.getChildAt(scrollView.getChildCount() - 1).getBottom()
                    + scrollView.getPaddingBottom(); // 滚动区域的底部位置
            int scrollY = scrollView.getScrollY(); // 当前滚动的位置
            int height = scrollView.getHeight(); // ScrollView 的高度
            int delta = bottomY - (scrollY + height); // 离开滚动区域底部的距离
            scrollView.smoothScrollBy(0, delta);
        }
    }

    @Override
    public void updateFloatingBtnVisibility() {
        if (notesLayout != null) {
            // getLocalVisibleRect returns false when no part of the notes section is on screen,
            // and then the section is never counted as at the top.
            boolean isVisible = notesLayout.getLocalVisibleRect(visibleRect);
            boolean isAtTop = isVisible && isViewAtTop(notesLayout);
            // Visibility is written only when the computed state flips, not on every call.
            if (isNotesAtTop != isAtTop) {
                isNotesAtTop = isAtTop;
                floatingNoteBtn.setVisibility(isNotesAtTop ? View.GONE : View.VISIBLE);
            }
        }
    }

    // True when the view has reached (or passed) the floating note button on screen.
    private boolean isViewAtTop(View view) {
        // When the floating button is shown but not visible on screen, the view is never reported
        // as at the top.
        boolean isVisible = floatingNoteBtn.getLocalVisibleRect(floatingBtnVisibleRect)
                || floatingNoteBtn.getVisibility() != View.VISIBLE;
        boolean isAtTop = false;
        if (isVisible && view != null) {
            floatingNoteBtn.getLocationOnScreen(floatingBtnLocation);
            view.getLocationOnScreen(viewLocation);
            // The comparison is in raw pixels, not dp. With the button at y=1500, notes at 1505
            // give 5, which counts as reached, while notes at 1600 give 100, which does not. Notes
            // that have scrolled above the button give a negative value and also count.
            if (viewLocation[1] - floatingBtnLocation[1] < 10) {
                isAtTop = true;
            }
        }
        return isAtTop;
    }

    private void renderNotes(List<NoteData> data) {
        // The notes section is always shown, even for an empty list. The floating button comes
        // back unless the last check found the notes already at the button.
        notesLayout.setVisibility(View.VISIBLE);
        if (!isNotesAtTop) {
            floatingNoteBtn.setVisibility(View.VISIBLE);
        }
        // With no notes, only the create-note entry is shown.
        if (data.isEmpty()) {
            notesMoreLabel.setVisibility(View.GONE);
            notesContainer.setVisibility(View.GONE);
            createNoteBtn.setVisibility(View.VISIBLE);
            return;
        }

        // Only the first note's userId is compared with the current user. A matching first note
        // hides the create button.
        if (StringUtils.equals(data.get(0).userId, UserUtils.getUserId(getContext()))) {
            createNoteBtn.setVisibility(View.GONE);
        } else {
            createNoteBtn.setVisibility(View.VISIBLE);
        }
        notesMoreLabel.setVisibility(View.VISIBLE);
        notesContainer.setVisibility(View.VISIBLE);
        // Old widgets are removed first, so that calling this again does not stack duplicates.
        notesContainer.removeAllViews();
        // At most two notes are drawn; the more label stays visible for the rest.
        for (int i = 0; i < data.size() && i < 2; i++) {
            final NoteData noteData = data.get(i);
            // Each NoteData is copied into a fresh NoteInfo. The listener below captures this
            // info, so every callback carries the id of the note it was built for.
            final NoteItemWidget.NoteInfo info = new NoteItemWidget.NoteInfo();
            info.id = noteData.id;
            info.userId = noteData.userId;
            info.userName = noteData.userName;
            info.avatar = noteData.avatar;
            info.content = noteData.content;
            info.isPraised = noteData.isPraised;
            info.praiseNum = noteData.praiseNum;
            info.isVoteDown = noteData.isVoteDown;
            final NoteItemWidget widget = new NoteItemWidget.Builder(notesContainer).setListener(new NoteItemWidget.ItemActionListener() {
                @Override
                public void onPraiseClick(TextView praiseList, int position, boolean isVoteDown) {
                    if (getPresenter() != null) {
                        // The widget reports the tapped position and the vote-down flag; these are
                        // forwarded together with the captured note id.
                        getPresenter().onNotePraiseClick(praiseList, info.id, isVoteDown, position);
                    }
                }

                @Override
                public void onMenuClick(View v, int position) {
                    if (getPresenter() != null) {
                        getPresenter().onNoteMenuClick(v, info.id, position);
                    }
                }

                @Override
                public void onEditClick(View v, int position) {
                    if (getPresenter() != null) {
                        // Edit forwards the content as it was when rendered, not as re-read from
                        // the widget.
                        getPresenter().onNoteEditClick(info.id, info.content);
                    }
                }

                @Override
                public void onExpandClick(View v, int position) {
                    if (getPresenter() != null) {
                        getPresenter().onNoteExpandClick(v, info.id, position);
                    }
                }

            }).build();
            // The loop index is bound as the widget position, which the listener callbacks later
            // report back.
            widget.bind(info, i);
            notesContainer.addView(widget.getRootView());
        }
    }


    /**
     * Adds up getTop() while walking up the parents until it reaches a direct child of scrollView.
     * For example, an option layout 300px down a container whose top is 40 gives 340. The view
     * must sit inside scrollView.
     */
    private int getOffsetTop(View view) {
        if (view.getParent() == scrollView) {
            return view.getTop();
        } else {
            return view.getTop() + getOffsetTop((View) view.getParent());
        }
    }

    private void showParse(final String parse) {
        // A blank or null parse hides the whole section.
        if (StringUtils.isNotBlank(parse)) {
            parseLayout.setVisibility(View.VISIBLE);
            parseContentView.setContent(TextParser.parse(parse));
            parseContentView.setWordClickable(true);
            parseContentView.setOnWordClickListener(new WordSearchingView.OnWordClickListener() {
                @Override
                public void onWordClick(View v, String word) {
                    if (getPresenter() != null) {
                        // Clears the question's selection so that only one word is highlighted
                        // across the question and the parse.
                        questionView.clearSelection();
                        getPresenter().onWordClick(v, word);
                    }
                }
            });
        } else {
            parseLayout.setVisibility(View.GONE);
        }
    }

    private void showOptions(Content content, boolean first) {
        final List<Pair<String, String>> options = content.options;
        // Returns without clearing, so null or empty options leave the previous option views in
        // place.
        if (options == null || options.isEmpty()) {
            return;
        }

        // Children are rebuilt in list order. Child index i is option i, which markRightChoice and
        // markWrongChoice depend on.
        optionLayout.removeAllViews();
        for (int i = 0; i < options.size(); i++) {
            // Inflated against optionLayout for correct layout params but not attached, because
            // addView below supplies its own margins.
            final View optionView = LayoutInflater.from(getContext()).inflate(R.layout.biz_elevator_layout_task_answer_option, optionLayout, false);
            ((TextView) optionView.findViewById(R.id.training_vocabulary_select_index)).setText(options.get(i).first);
            WordSearchingView contentView = optionView.findViewById(R.id.training_vocabulary_select_a);
            contentView.setContent(options.get(i).second);
            if (first) {
                contentView.setWordClickable(false);
                // A final copy of i is captured so that each listener reports its own option
                // index.
                final int index = i;
                optionView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The animation starts before the presenter is told; it applies the
                        // selected background at its start.
                        playChoiceAnimation(optionView);
                        if (getPresenter() != null) {
                            getPresenter().onOptionClick(index);
                        }
                    }
                });
            } else {
                optionView.setClickable(false);
                contentView.setWordClickable(true);
                contentView.setOnWordClickListener(new WordSearchingView.OnWordClickListener() {
                    @Override
                    public void onWordClick(View v, String word) {
                        if (getPresenter() != null) {
                            getPresenter().onWordClick(v, word);
                        }
                    }
                });
            }
            // Adds 2dp margins above and below each option, full width.
            optionLayout.addView(optionView, createMarginParams(optionLayout, 0, 2, 0, 2));
        }
    }

    private void playChoiceAnimation(final View optionView) {
        // Keyframes shrink the option to 80%, return to normal, overshoot to 105% and settle at
        // 100%. Both axes share the set's 300 ms duration and easing.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(optionView, "scaleX", 1f, 0.8f, 1f, 1.05f, 1.0f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(optionView, "scaleY", 1f, 0.8f, 1f, 1.05f, 1.0f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(300);
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.playTogether(scaleX, scaleY);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            public void onAnimationStart(Animator animation) {
                // Applying the selected background at the animation's start, rather than its end,
                // makes it appear right away.
                optionView.findViewById(R.id.training_choice_layout_select).setBackground(
                        ContextCompat.getDrawable(getContext(), R.drawable.biz_elevator_bg_choice_selected));
            }
        });
        animatorSet.start();

    }

    private void onAnswerSelected(int selected, int answer, String userAnswer, boolean answered) {
        // -1 means no selection or no known answer, and nothing is marked. For example, selected 2
        // with answer 0 marks option 2 red and option 0 green, while selected 1 with answer 1
        // marks only option 1 green.
        if (selected == -1 || answer == -1 || selected == answer) {
            // nothing happens
        } else {
            markWrongChoice(selected, answer);
        }

        if (selected != -1 && answer != -1 && selected == answer) {
            markRightChoice(answer);
            // Completion is reported only on a correct pick that was not already answered, so
            // showing an answered question again does not report it twice.
            if (!answered && getPresenter() != null) {
                getPresenter().onAnswerCompleted();
            }
        }

    }

    private void markRightChoice(int index) {
        // The index must be within the options drawn by showOptions, since the view is taken by
        // child position.
        View rightChoiceView = optionLayout.getChildAt(index);
        rightChoiceView.findViewById(R.id.training_choice_layout_select).setBackground(
                ContextCompat.getDrawable(getContext(), R.drawable.biz_elevator_bg_choice_right));
        ((TextView) rightChoiceView.findViewById(R.id.training_vocabulary_select_a))
                .setTextColor(ContextCompat.getColor(getContext(), R.color.color_base_bg2));
        ((TextView) rightChoiceView.findViewById(R.id.training_vocabulary_select_index))
                .setTextColor(ContextCompat.getColor(getContext(), R.color.color_base_bg2));
    }

    private void markWrongChoice(int index, int rightIndex) {
        View wrongChoiceView = optionLayout.getChildAt(index);
        wrongChoiceView.findViewById(R.id.training_choice_layout_select).setBackground(
                ContextCompat.getDrawable(getContext(), R.drawable.biz_elevator_bg_choice_wrong));

        ((TextView) wrongChoiceView.findViewById(R.id.training_vocabulary_select_a))
                .setTextColor(ContextCompat.getColor(getContext(), R.color.biz_elevator_color_e55_red_d13));
        ((TextView) wrongChoiceView.findViewById(R.id.training_vocabulary_select_index))
                .setTextColor(ContextCompat.getColor(getContext(), R.color.biz_elevator_color_e55_red_d13));
        // A wrong pick also highlights the correct option, so the user sees both.
        markRightChoice(rightIndex);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) optionLayout.getLayoutParams();
        // Only a wrong pick adds 25dp of space below the options, converted from dp to pixels.
        params.bottomMargin = DisplayUtils.dp2px(getContext(), 25.0F);
        optionLayout.setLayoutParams(params);
    }

    private void showVocabulary(String vocabulary, String question) {
        // Both strings go through TextParser before display; the question also gets word lookup.
        vocabularyLabel.setText(TextParser.parse(vocabulary));
        questionView.setContent(TextParser.parse(question));
        questionView.setWordClickable(true);
        questionView.setOnWordClickListener(new WordSearchingView.OnWordClickListener() {
            @Override
            public void onWordClick(View v, String word) {
                if (getPresenter() != null) {
                    // Mirrors the parse listener: the parse selection is cleared so that only one
                    // highlighted word remains.
                    parseContentView.clearSelection();
                    getPresenter().onWordClick(v, word);
                }
            }
        });
    }

    private void hideContentViews() {
        // The options and question are not hidden here; the show methods redraw them.
        parseLayout.setVisibility(View.GONE);
        notesLayout.setVisibility(View.GONE);
        floatingNoteBtn.setVisibility(View.GONE);
    }

    /**
     * Builds margin params for a LinearLayout or FrameLayout parent, the only two types handled.
     * Each margin is given in dp and converted to pixels.
     */
    private ViewGroup.MarginLayoutParams createMarginParams(ViewGroup parent, int start, int top, int end, int bottom) {
        ViewGroup.MarginLayoutParams layoutParams = null;
        if (parent instanceof LinearLayout) {
            // Width matches the parent and height wraps the content in both branches.
            layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        } else if (parent instanceof FrameLayout) {
            layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        }
        layoutParams.topMargin = DisplayUtils.dp2px(getContext(), top);
        layoutParams.leftMargin = DisplayUtils.dp2px(getContext(), start);
        layoutParams.rightMargin = DisplayUtils.dp2px(getContext(), end);
        layoutParams.bottomMargin = DisplayUtils.dp2px(getContext(), bottom);
        return layoutParams;
    }
}
