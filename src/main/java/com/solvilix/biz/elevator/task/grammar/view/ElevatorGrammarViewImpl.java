/*
 * Renders a multiple-choice grammar task and forwards user actions to GrammarPresenter.
 * showQuestion builds tappable option rows; showAnswer rebuilds the same screen with the rows
 * locked, colours the chosen and right options, and adds the explanation and up to two notes. Each
 * of these calls first runs hideQuestionViews, so the explanation, notes and floating button
 * appear only where showAnswer or showNotes turn them back on. The floating note button scrolls to
 * the bottom. updateFloatingButtonVisibility hides the button while the notes section sits at or
 * above it, and records that state in noteButtonVisible. Scrolls are posted so they measure the
 * freshly rebuilt layout.
 */
package com.solvilix.biz.elevator.task.grammar.view;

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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvilix.utils.DisplayUtils;
import com.solvilix.utils.TextFormatter;
import com.solvilix.bay.biz.wordsearching.WordSearchingView;
import com.solvilix.biz.common.UserUtils;
import com.solvilix.biz.common.mvp3.SBMvpView;
import com.solvilix.biz.common.utils.TypefaceCache;
import com.solvilix.biz.elevator.R;
import com.solvilix.biz.elevator.task.grammar.presenter.GrammarPresenter;
import com.solvilix.biz.elevator.task.note.model.NoteData;
import com.solvilix.biz.elevator.task.note.view.NoteItemWidget;
import com.solvilix.ui.cview.slidelayout.SlideScrollView;

import java.util.List;

import org.apache.commons.lang.StringUtils;

public class ElevatorGrammarViewImpl extends SBMvpView<GrammarPresenter> implements GrammarView {

    // 笔记区域已滚动到浮动按钮位置时为 true,此时隐藏浮动笔记按钮
    private boolean noteButtonVisible = false;
    /**
     * Inflated with no parent; getView returns it so the caller can attach it.
     */
    private final View rootView;
    private SlideScrollView scrollView;
    private View createNoteView;
    private TextView grammarLabel;
    private WordSearchingView questionView;
    private LinearLayout parseLayout;
    private TextView parseLabel;
    private WordSearchingView parseContentView;
    private View notesMoreLabel;
    private TextView notesLabel;
    private LinearLayout notesContainer;
    private LinearLayout notesList;
    private LinearLayout optionLayout;
    private Activity activity;
    private TextView createNoteLabel;
    /**
     * The rects and location arrays are reused on every visibility check instead of being
     * allocated each time.
     */
    private Rect visibleRect = new Rect();
    private Rect buttonVisibleRect = new Rect();
    private View floatingNoteButton;
    private int[] buttonLocation = new int[2];
    private int[] targetLocation = new int[2];

    /**
     * Looks up every child view once, bolds the three section labels by setting fake bold on their
     * paints, sets the explanation typeface, and wires the fixed click listeners.
     */
    public ElevatorGrammarViewImpl(Activity activity) {
        super(activity);
        this.activity = activity;
        rootView = View.inflate(activity, R.layout.biz_elevator_layout_task_grammar, null);
        scrollView = (SlideScrollView) rootView.findViewById(R.id.training_grammar_root_scroll_view);
        floatingNoteButton = rootView.findViewById(R.id.biz_elevator_floating_note_btn);
        createNoteView = rootView.findViewById(R.id.training_create_note);
        notesMoreLabel = rootView.findViewById(R.id.training_notes_more_label);
        grammarLabel = (TextView) rootView.findViewById(R.id.training_grammar_label);
        parseLabel = (TextView) rootView.findViewById(R.id.training_parse_label);
        parseLabel.getPaint().setFakeBoldText(true);
        notesLabel = (TextView) rootView.findViewById(R.id.training_notes_label);
        notesLabel.getPaint().setFakeBoldText(true);
        createNoteLabel = (TextView) rootView.findViewById(R.id.training_create_note_label);
        createNoteLabel.getPaint().setFakeBoldText(true);
        questionView = (WordSearchingView) rootView.findViewById(R.id.training_question);
        parseContentView = (WordSearchingView) rootView.findViewById(R.id.training_parse_content);
        parseContentView.setTypeface(TypefaceCache.getTypeface(activity, "NotoSans-Regular.otf"));
        parseLayout = (LinearLayout) rootView.findViewById(R.id.training_layout_parse);
        optionLayout = (LinearLayout) rootView.findViewById(R.id.training_layout_option);
        notesContainer = (LinearLayout) rootView.findViewById(R.id.training_layout_notes);
        notesList = (LinearLayout) rootView.findViewById(R.id.training_notes_layout);
        setupClickListeners();
    }

    private void setupClickListeners() {
        createNoteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The presenter can be absent, for example before it is attached; the click is
                // then ignored.
                if (getPresenter() != null) {
                    getPresenter().onCreateNoteClick();
                }
            }
        });
        notesMoreLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getPresenter() != null) {
                    getPresenter().onMoreNotesClick();
                }
            }
        });

        // Only scrolls locally; the presenter is not told.
        floatingNoteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollToBottom();
            }
        });
    }

    /**
     * A null question leaves the screen unchanged. The scroll to the top is posted so that it runs
     * after the new option rows are laid out.
     */
    @Override
    public void showQuestion(GrammarQuestion question) {
        if (question == null) {
            return;
        }
        hideQuestionViews();
        showTitleAndQuestion(question.title, question.question);
        showOptions(question, true);

        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.smoothScrollTo(0, 0);
            }
        });
    }

    /**
     * refreshNoteList is true when the call only refreshes the notes: the view then scrolls to the
     * top and does not report a finished answer. When it is false, the view scrolls to the
     * options.
     */
    @Override
    public void showAnswer(AnswerResult result, boolean refreshNoteList) {
        if (result == null) {
            return;
        }
        hideQuestionViews();
        showTitleAndQuestion(result.question.title, result.question.question);
        showOptions(result.question, false);
        handleAnswerResult(result.selectedIndex, result.rightIndex, result.selectedAnswer, refreshNoteList);
        showParse(result.parse);
        showNotes(result.notes);

        // 正常提交答案,自动滑动到选项位置
        // 刷新最新笔记列表,只刷新数据
        if (!refreshNoteList) {
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    // Posted because getOffsetInScroll reads getTop values, which are valid only
                    // after the rebuilt options and notes have been laid out.
                    scrollView.smoothScrollTo(0, getOffsetInScroll(optionLayout));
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

    /**
     * noteData must not be null, because isEmpty is called on it. The floating button's state is
     * checked again after layout, once the container's position is known.
     */
    private void showNotes(List<NoteData> noteData) {
        notesContainer.setVisibility(View.VISIBLE);
        // If the notes were already found at or above the button, the button stays hidden rather
        // than flashing back.
        if (!noteButtonVisible) {
            floatingNoteButton.setVisibility(View.VISIBLE);
        }
        notesContainer.post(new Runnable() {
            @Override
            public void run() {
                updateFloatingButtonVisibility();
            }
        });
        // With no notes, only the create-note entry is shown, so the user can write the first
        // note.
        if (noteData.isEmpty()) {
            notesMoreLabel.setVisibility(View.GONE);
            notesList.setVisibility(View.GONE);
            createNoteView.setVisibility(View.VISIBLE);
            return;
        }
        // Only the first note is checked. When it belongs to the current user, the create-note
        // entry is hidden.
        if (StringUtils.equals(noteData.get(0).userId, UserUtils.getUserId(activity))) {
            createNoteView.setVisibility(View.GONE);
        } else {
            createNoteView.setVisibility(View.VISIBLE);
        }
        notesMoreLabel.setVisibility(View.VISIBLE);
        notesList.setVisibility(View.VISIBLE);
        notesList.removeAllViews();

        // At most two notes are shown inline; with five notes only indices 0 and 1 are added, and
        // the "more" label is how the rest are reached.
        for (int i = 0; i < noteData.size() && i < 2; i++) {
            final NoteData item = noteData.get(i);
            final NoteItemWidget.NoteInfo info = new NoteItemWidget.NoteInfo();
            info.id = item.id;
            info.userId = item.userId;
            info.userName = item.userName;
            info.avatar = item.avatar;
            info.content = item.content;
            info.isPraised = item.isPraised;
            info.praiseNum = item.praiseNum;
            info.isVoteDown = item.isVoteDown;
            // A per-iteration final copy of i, so each widget is bound to its own position.
            final int index = i;
            NoteItemWidget itemWidget =
                    new NoteItemWidget.Builder(notesList).setActionListener(new NoteItemWidget.ItemActionListener() {
                        @Override
                        public void onPraiseClick(TextView view, int position, boolean praised) {
                            if (getPresenter() != null) {
                                // info is final per iteration, so each listener reports the id of
                                // its own note and not of the last one built.
                                getPresenter().onPraiseClick(view, info.id, praised, position);
                            }
                        }

                        @Override
                        public void onMenuClick(View view, int position) {
                            if (getPresenter() != null) {
                                getPresenter().onMenuClick(view, info.id, position);
                            }

                        }

                        @Override
                        public void onContentClick(View view, int position) {
                            if (getPresenter() != null) {
                                getPresenter().onContentClick(info.id, info.content);
                            }

                        }

                        @Override
                        public void onEditClick(View view, int position) {
                            if (getPresenter() != null) {
                                getPresenter().onEditClick(view, info.id, position);
                            }
                        }
                    }).build();
            itemWidget.bind(info, index);
            notesList.addView(itemWidget.getView());
        }
    }

    @Override
    public View getView() {
        return rootView;
    }

    /**
     * Unlike showAnswer, this scrolls at once rather than through post, so the distance uses the
     * heights at call time.
     */
    @Override
    public void showNoteList(List<NoteData> noteData) {
        showNotes(noteData);
        scrollToBottom();

    }

    /**
     * Scrolls by the gap between the bottom of the last child (plus bottom padding) and the bottom
     * of the visible area. For example, a child bottom of 2000, padding 0, scrollY 800 and height
     * 1000 give 2000 - 1800 = 200 pixels down.
     */
    private void scrollToBottom() {
        if (scrollView != null) {
            View contentView = scrollView.getChildAt(scrollView.getChildCount() - 1);
            // 计算内容底部与当前可见区域底部的距离
            int paddingBottom = contentView.getBottom() + scrollView.getPaddingBottom();
            int scrollBottom = scrollView.getScrollY() + scrollView.getHeight();
            int height = paddingBottom - scrollBottom;

            scrollView.smoothScrollBy(0, height);
        }
    }

    /**
     * noteButtonVisible is true when the notes container has a visible part and its top is less
     * than 10 pixels below the button's top. The button is then set GONE. The flag and the
     * button's visibility change only when the computed state differs from the stored one.
     */
    @Override
    public void updateFloatingButtonVisibility() {
        if (notesContainer == null || floatingNoteButton == null) {
            return;
        }
        boolean isVisible = notesContainer.getLocalVisibleRect(visibleRect);
        boolean showButton = isVisible && isViewAboveButton(notesContainer);

        if (showButton != noteButtonVisible) {
            noteButtonVisible = showButton;
            floatingNoteButton.setVisibility(noteButtonVisible ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Compares on-screen y positions. With the button at 1500 and the target at 1505, the
     * difference is 5, which is below 10, so the result is true; a target at 1600 gives 100, so
     * false. Returns false whenever the button itself has no visible area on screen.
     */
    private boolean isViewAboveButton(View targetView) {
        boolean isVisible = floatingNoteButton.getLocalVisibleRect(buttonVisibleRect);
        boolean isOverlap = false;
        if (isVisible && targetView != null) {
            floatingNoteButton.getLocationOnScreen(buttonLocation);
            targetView.getLocationOnScreen(targetLocation);
            int overlapHeight = targetLocation[1] - buttonLocation[1];
            isOverlap = overlapHeight < 10;
        }
        return isOverlap;
    }

    /**
     * Adds up getTop from the target through each ancestor until it reaches a direct child of
     * scrollView. For example, an option layout at 300 inside a content view at 0 gives 300. The
     * target must therefore sit inside scrollView.
     */
    private int getOffsetInScroll(View target) {
        if (target.getParent() == scrollView) {
            return target.getTop();
        } else {
            return target.getTop() + getOffsetInScroll((View) target.getParent());
        }
    }

    private void showTitleAndQuestion(String title, String question) {
        grammarLabel.setText(TextFormatter.format(title));
        questionView.setContent(TextFormatter.format(question));
        questionView.setWordClickable(true);
        // Clears any selection in the explanation before the lookup, so only one word is
        // highlighted across the question and the explanation; showParse does the reverse.
        questionView.setOnWordClickListener(new WordSearchingView.OnWordClickListener() {
            @Override
            public void onWordClick(View view, String word) {
                if (getPresenter() != null) {
                    parseContentView.clearSelection();
                    getPresenter().onWordClick(view, word);
                }
            }
        });
    }

    /**
     * Shrinks the row to 80%, springs back, overshoots to 105% and settles at full size, all
     * within 300 ms. The selected background is applied when the animation starts, so it shows at
     * once.
     */
    private void playChoiceBounceAnimation(final View target) {
        ObjectAnimator scaleX =
                ObjectAnimator.ofFloat(target, "scaleX", new float[]{1f, 0.8f, 1f, 1.05f, 1f});
        ObjectAnimator scaleY =
                ObjectAnimator.ofFloat(target, "scaleY", new float[]{1f, 0.8f, 1f, 1.05f, 1f});
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(300);
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.playTogether(scaleX, scaleY);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                target.findViewById(R.id.training_choice_layout_select).setBackground(
                        ContextCompat.getDrawable(getContext(), R.drawable.biz_elevator_bg_choice_selected));
            }
        });
        animatorSet.start();
    }

    /**
     * Null or empty options return early, which leaves the rows from the previous call in place.
     * Each Pair holds the index label (first) and the option text (second). Child order in
     * optionLayout matches the option indices, which markRightAnswer and markWrongAnswer rely on.
     */
    private void showOptions(GrammarQuestion question, boolean optionClickable) {
        List<Pair<String, String>> options = question.options;
        if (options == null || options.isEmpty()) {
            return;
        }
        optionLayout.removeAllViews();
        for (int i = 0; i < options.size(); i++) {
            final View optionView =
                    LayoutInflater.from(getContext()).inflate(R.layout.biz_elevator_layout_task_answer_option,
                            optionLayout, false);
            TextView countLabel =
                    (TextView) optionView.findViewById(R.id.training_vocabulary_select_index);
            countLabel.setText(options.get(i).first);
            WordSearchingView contentLabel =
                    (WordSearchingView) optionView.findViewById(R.id.training_vocabulary_select_a);
            contentLabel.setContent(options.get(i).second);
            if (optionClickable) {
                // While the rows are tappable, word lookup is turned off, so a tap always selects
                // the option.
                contentLabel.setWordClickable(false);

                final int index = i;
                optionView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        playChoiceBounceAnimation(optionView);
                        if (getPresenter() != null) {
                            getPresenter().onOptionSelected(index);
                        }
                    }
                });
            } else {
                // In answer mode the row no longer takes taps, but each word in the option can be
                // looked up.
                optionView.setClickable(false);
                contentLabel.setWordClickable(true);
                contentLabel.setOnWordClickListener(new WordSearchingView.OnWordClickListener() {
                    @Override
                    public void onWordClick(View view, String word) {
                        if (getPresenter() != null) {
                            getPresenter().onWordClick(view, word);
                        }

                    }
                });
            }

            // Each row is full width, with 2 dp margins above and below, converted to pixels.
            optionLayout.addView(optionView, buildOptionMargins(0, 2, 0, 2));
        }
    }

    /**
     * The explanation section is shown only for non-blank text; null or whitespace keeps it GONE.
     */
    private void showParse(String content) {
        if (StringUtils.isNotBlank(content)) {
            parseLayout.setVisibility(View.VISIBLE);
            parseContentView.setContent(TextFormatter.format(content));
            parseContentView.setWordClickable(true);
            parseContentView.setOnWordClickListener(new WordSearchingView.OnWordClickListener() {
                @Override
                public void onWordClick(View view, String word) {
                    if (getPresenter() != null) {
                        questionView.clearSelection();
                        getPresenter().onWordClick(view, word);
                    }

                }
            });
        } else {
            parseLayout.setVisibility(View.GONE);
        }
    }

    /**
     * -1 means no value. For example, selected 1 and right 2 colour row 1 as wrong and row 2 as
     * right. Selected 2 and right 2 colour only row 2, and report onAnswerFinished only when this
     * is not a note refresh. Selected -1 marks nothing.
     */
    private void handleAnswerResult(int selectedIndex, int rightIndex, String selectedAnswer,
                                    boolean refreshNoteList) {
        if (selectedIndex != -1 && selectedIndex != rightIndex) {
            markWrongAnswer(selectedIndex, rightIndex);
        }
        if (selectedIndex != -1 && rightIndex != -1 && selectedIndex == rightIndex) {
            markRightAnswer(rightIndex);
            if (!refreshNoteList && getPresenter() != null) {
                getPresenter().onAnswerFinished();
            }
        }
    }

    /**
     * Colours the background and both text views of the row at rightIndex, using the child order
     * built by showOptions.
     */
    private void markRightAnswer(int rightIndex) {
        // 正确样式
        final View rightOptionView = optionLayout.getChildAt(rightIndex);
        rightOptionView.findViewById(R.id.training_choice_layout_select).setBackground(
                ContextCompat.getDrawable(getContext(), R.drawable.biz_elevator_bg_choice_right));
        ((TextView) rightOptionView.findViewById(R.id.training_vocabulary_select_a)).setTextColor(
                ContextCompat.getColor(getContext(), R.color.color_base_bg2));
        ((TextView) rightOptionView.findViewById(R.id.training_vocabulary_select_index))
                .setTextColor(ContextCompat.getColor(getContext(), R.color.color_base_bg2));
    }

    /**
     * After colouring the chosen row red, this also shows the right answer and sets a 25 dp bottom
     * margin on the whole option layout.
     */
    private void markWrongAnswer(int selectedIndex, int rightIndex) {
        // 错误样式
        final View optionView = optionLayout.getChildAt(selectedIndex);
        optionView.findViewById(R.id.training_choice_layout_select).setBackground(
                ContextCompat.getDrawable(getContext(), R.drawable.biz_elevator_bg_choice_wrong));
        ((TextView) optionView.findViewById(R.id.training_vocabulary_select_a)).setTextColor(
                ContextCompat.getColor(getContext(), R.color.biz_elevator_color_e55_red_d13));
        ((TextView) optionView.findViewById(R.id.training_vocabulary_select_index)).setTextColor(
                ContextCompat.getColor(getContext(), R.color.biz_elevator_color_e55_red_d13));
        // 显示正确答案
        markRightAnswer(rightIndex);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) optionLayout.getLayoutParams();
        layoutParams.bottomMargin = DisplayUtils.dpToPx(getContext(), 25f);
        optionLayout.setLayoutParams(layoutParams);
    }

    /**
     * Each margin is given in dp and converted to pixels for the current display.
     */
    private LinearLayout.LayoutParams buildOptionMargins(int leftDp, int topDp, int rightDp,
                                                         int bottomDp) {
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = DisplayUtils.dpToPx(getContext(), topDp);
        layoutParams.leftMargin = DisplayUtils.dpToPx(getContext(), leftDp);
        layoutParams.rightMargin = DisplayUtils.dpToPx(getContext(), rightDp);
        layoutParams.bottomMargin = DisplayUtils.dpToPx(getContext(), bottomDp);
        return layoutParams;
    }

    /**
     * Hides the explanation, the notes and the floating button; showAnswer and showNotes make them
     * visible again when needed.
     */
    private void hideQuestionViews() {
        parseLayout.setVisibility(View.GONE);
        notesContainer.setVisibility(View.GONE);
        floatingNoteButton.setVisibility(View.GONE);
    }
}
