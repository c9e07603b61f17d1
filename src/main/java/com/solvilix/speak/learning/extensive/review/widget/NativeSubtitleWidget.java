/*
 * Shows a lesson's subtitles as a scrolling list and keeps the highlighted sentence in step with
 * the player. loadLesson or loadCrossLearnLesson turns the lesson's sentences into cues off the
 * main thread. showSubtitles then builds the adapter items: album header, subtitle header, the
 * cues, an optional course entry and a footer. Host progress arrives through setPlayerProgress and
 * moves the highlight. Adapter events (word taps, long presses, favourites, translation-trial
 * ranges) are handled here and passed to the host through SubtitleListener. Modes come from the
 * cues in buildModes and must exist before bindSubtitleData or selectModeByValue can apply one. A
 * five-second TickTimer slides the mode button half off screen.
 */
package com.solvilix.speak.learning.extensive.review.widget;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.JsonElement;
import com.solvilix.base.http.SBRespHandler;
import com.solvilix.base.http.exception.RespException;
import com.solvilix.biz.common.BizActivity;
import com.solvilix.biz.ws.window.WindowAttribute;
import com.solvilix.speak.R;
import com.solvilix.speak.common.FragmentState;
import com.solvilix.speak.common.SpeakFragment;
import com.solvilix.speak.common.api.ExtensiveApi;
import com.solvilix.speak.common.api.KtListenApi;
import com.solvilix.speak.common.api.service.ExtensiveService;
import com.solvilix.speak.common.model.AdvBanner;
import com.solvilix.speak.common.model.ButtonBean;
import com.solvilix.speak.common.model.CategoryCourse;
import com.solvilix.speak.common.model.UserCourseSlim;
import com.solvilix.speak.common.model.UserProfile;
import com.solvilix.speak.common.web.NativeUrlRouter;
import com.solvilix.speak.databinding.FragmentExtensiveReviewBinding;
import com.solvilix.speak.databinding.LayoutExtensiveReviewNativeSubtitleBinding;
import com.solvilix.speak.learning.extensive.core.ExtensiveReviewService;
import com.solvilix.speak.learning.extensive.course.KeyFlagPair;
import com.solvilix.speak.learning.extensive.crosslearning.CrossLearnApi;
import com.solvilix.speak.learning.extensive.model.CrossLearnData;
import com.solvilix.speak.learning.extensive.model.Lesson;
import com.solvilix.speak.learning.extensive.model.LessonSentence;
import com.solvilix.speak.learning.extensive.model.ReviewOption;
import com.solvilix.speak.learning.extensive.review.activity.LessonCommentActivity;
import com.solvilix.speak.learning.extensive.review.activity.LessonSelectionStore;
import com.solvilix.speak.learning.extensive.review.adapter.SubtitleAdapter;
import com.solvilix.speak.learning.extensive.review.adapter.subtitle.SubtitleRenderFactory;
import com.solvilix.speak.learning.extensive.review.adapter.subtitle.SubtitleStyle;
import com.solvilix.speak.learning.extensive.review.dialog.BuyVipDialog;
import com.solvilix.speak.learning.extensive.review.dialog.LessonAdDialog;
import com.solvilix.speak.learning.extensive.review.dialog.SubtitleModeDialog;
import com.solvilix.speak.learning.extensive.review.widget.subtitle.SubtitleLayoutManger;
import com.solvilix.speak.learning.grammy.model.ActionItem;
import com.solvilix.speak.learning.grammy.model.CourseEntry;
import com.solvilix.speak.learning.grammy.model.SubtitleFoot;
import com.solvilix.speak.learning.grammy.model.SubtitleHeader;
import com.solvilix.speak.learning.grammy.utils.ListenSentencesSrtParserKt;
import com.solvilix.speak.learning.grammy.utils.SrtParser;
import com.solvilix.speak.misc.cview.ActivityWrapper;
import com.solvilix.speak.misc.ws.dialog.WordDialogHelper;
import com.solvilix.tools.media.widget.subtitle.SubtitleCue;
import com.solvilix.tools.media.video.subtitle.SubtitleData;
import com.trello.rxlifecycle.android.ActivityEvent;

import app.listen.tracking.ListenTracker;
import app.listening.SubtitleSearcher;
import app.wordselect.ui.FloatPanel;
import event.bus.BusUtils;
import speak.review.spacing.SubtitleSpacingDecoration;
import tracking.EventBuilder;
import tracking.EventTracker;
import logging.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import timer.TickTimer;

import org.jetbrains.annotations.NotNull;

import rx.schedulers.Schedulers;
import schedulers.UiSchedulers;

/**
 * Implements Runnable so this object itself can be posted as the delayed task that hides the
 * translation tips. Implements TickListener so the hide timer's onFinish slides the mode button
 * away. Of the lifecycle callbacks, only onDestroy does its own work; the others only call the
 * interface defaults.
 */
public class NativeSubtitleWidget extends ActivityWrapper implements View.OnClickListener,
        TickTimer.TickListener, DefaultLifecycleObserver, Runnable {

    /**
     * Used by showFreeTrialDialog to delay showing the trial dialog until this fragment reaches
     * the resumed state.
     */
    private final SpeakFragment fragmentHost;
    private final LayoutExtensiveReviewNativeSubtitleBinding layoutBinding;
    private final SubtitleAdapter adapter;
    private final LinearLayoutManager layoutManager;
    private final FloatingActionButton modeSwitch;
    /**
     * Footer controls; the listener passed at construction makes its More button open the comment
     * screen.
     */
    private final ReviewFooterController controlPanel;
    private final WordDialogHelper wordPopup; // 选词翻译弹框
    /**
     * Moves modeSwitch along its translation X. It is built with placeholder values 0 to 0, and
     * showControls or hideControls set real start and end values before each start.
     */
    private final ObjectAnimator slideAnimator;
    /**
     * Mode picker. A mode chosen here is applied through updateMode and saved, so bindSubtitleData
     * can restore it for the next subtitle list.
     */
    private final SubtitleModeDialog modeSelector;
    private final BuyVipDialog redirectDialog;

    /**
     * The pending hide countdown, or null when none is running; restartHideTimer replaces it so at
     * most one is active.
     */
    private TickTimer timer;
    private Lesson lesson;
    /**
     * Searcher over the cues last shown; onPlayProgress uses it to find the cue for a time. Null
     * until showSubtitles first runs.
     */
    private SubtitleData subtitles;
    private UserProfile userProfile = null;
    /**
     * Official button info from setOfficialButton; a non-empty redirect URL on it replaces the
     * default link wherever a link is chosen.
     */
    private ButtonBean button = null;
    /**
     * Modes built from the current cues by buildModes. Null until subtitles are first shown, so
     * cycleMode and selectModeByValue do nothing before then.
     */
    private Mode[] modes;
    /**
     * updateMode and selectModeByValue set this to a position in modes; bindSubtitleData
     * overwrites it with the host's getCurrentMode value.
     */
    private int modeIndex = 0;
    /**
     * True while the mode button is slid half off screen; read by showControls, hideControls and
     * onClick.
     */
    private boolean controlsHidden = false;
    /**
     * Display style passed to the comment screen; starts at 3 until setDisplayStyle replaces it.
     */
    private int displayStyle = 3;

    /**
     * Ad dialog tied to one lesson. loadLesson cancels it when a different lesson object arrives,
     * and release cancels it too.
     */
    private LessonAdDialog trialDialog;
    private @Nullable
    AdvBanner advBanner;
    /**
     * Last value from setSentenceTip; showSubtitles reads it when it builds the footer's
     * listen-carefully flag.
     */
    private boolean showUgcNotice = false;
    /**
     * Sentence to jump to once subtitles are shown, matched against each cue's getBackground(); -1
     * means no pending jump.
     */
    private int seekToSequence = -1;// 跳转到指定的句子
    /**
     * Gate for the half-way trial dialog in onPlayProgress, set through setTrialEnabled.
     */
    private boolean trialTipEnabled = false;//试用弹窗逻辑
    /**
     * Starts at 0 for each lesson in applyLesson; scrollToSavedPosition scrolls back to it after a
     * lesson change.
     */
    private int scrollPosition = 0; // 滚动到指定的位置

    private SubtitleListener listener;
    /**
     * onPlayProgress skips the cue lookup while progress still falls inside this cue's time range.
     */
    private SubtitleRenderFactory currentSubtitle = null; // 当前正在播放(或者播放了)的字幕句子

    /**
     * Read without a null check in onRangeSelected, so setTrialTranslation must be called before
     * the user can select a range.
     */
    private KtListenApi.LessonTrialTranslation trialTranslation;

    // ActionItem 专辑标题
    private final ActionItem albumHeader = new ActionItem();

    /**
     * Sets everything up in a fixed order: adapter and its listener, then the RecyclerView
     * decoration, scroll listener, layout manager and adapter, then the mode button, footer, word
     * popup, slide animator and first hide countdown, then the dialogs. The jump target comes from
     * option.
     */
    public NativeSubtitleWidget(BizActivity activity, SpeakFragment speakFragment, FragmentExtensiveReviewBinding binding, ReviewOption option, SubtitleListener listener) {
        super(activity);
        BusUtils.register(this);

        fragmentHost = speakFragment;
        // init subtitle views
        layoutBinding = binding.indicatorWrapper;
        this.listener = listener;
        // When loading fails, the root view's retry handler reloads whatever lesson is current.
        layoutBinding.getRoot().setOnHandleFailureListener(this::retryLesson);

        // init subtitle adapter
        adapter = new SubtitleAdapter(activity);
        adapter.setHasStableIds(true);
        adapter.setListener(new SubtitleAdapter.SubtitleListener() {
            @Override
            public void onExplainWordChanged(int cue, @Nullable String keyword, List<ExtensiveApi.VocabExplanation> explanations) {
                // Explanations are ignored until a lesson has been loaded, because trackSearchWord
                // reads the lesson title.
                if (lesson == null) {
                    return;
                }
                // 选词翻译弹框
                showVocabPopup(cue, keyword, explanations);
                trackSearchWord();
            }

            @Override
            public void onRangeSelected(int start, int end) {
                // Shows the count this use would reach, then only applies it while under the
                // limit. With usage 2 and limit 3 the banner shows 3/3 and the range is applied.
                // With usage 3 the banner gets 4, which is over the limit, so the used-up message
                // shows and nothing is applied.
                showTrialMessage(trialTranslation.getUsage() + 1, trialTranslation.getLimit());
                if (trialTranslation.getUsage() < trialTranslation.getLimit()) {
                    adapter.updateSubtitleProgress(start, end);
                    if (listener != null) {
                        listener.onTrialUsed();
                    }
                }
            }

            @Override
            public void onWordLongPressed(int cue, @Nullable String keyword, @Nullable List<ExtensiveApi.VocabExplanation> explanations) {
                if (TextUtils.isEmpty(keyword)) {
                    return;
                }
                // 短语弹窗
                showPhrasePopup(cue, keyword, explanations);
                trackSearchWord();

                // 记录【单词】长按事件
                ListenTracker.getSharedInstance().trackLongPress(1, keyword);
            }

            @Override
            public void onPlayModeChanged(int cue, long start, long end) {
                listener.onProgress(cue, start, end);
            }

            @Override
            public void onTranslateClick() {
                // Uses the default link when no button is set or its redirect URL is empty.
                String url = button != null && !TextUtils.isEmpty(button.getRedirectUrl()) ?
                        button.getRedirectUrl() : "https://links.example/t/cJs";
                redirectDialog.showWithUrl(url);
            }

            @Override
            public void onNoteClick() {
                openComments();
            }

            @Override
            public void onItemClick(int index) {
                dismissWordPopup();
                selectSubtitle(index);
                trackPlaySentence();
            }

            @Override
            public void onMemberClick(String redirectUrl) {
                // The click is tracked only when a button exists; routing still happens, using the
                // default link.
                if (button != null) {
                    //点击上方会员引导统计
                    ListenTracker.getSharedInstance().trackLessonAdClick(button.getTitle());
                }

                String url = button != null && !TextUtils.isEmpty(button.getRedirectUrl()) ?
                        button.getRedirectUrl() : "https://links.example/t/cJs";
                NativeUrlRouter.route(getActivity(), url);
            }

            @Override
            public void onListenCarefully() {
                listener.onPrev();
            }

            @Override
            public void onGenerateAccount() {
                listener.onNext2();
            }

            @Override
            public void onCollect(String content, int index) {
                toggleFavorite(content, index);
            }

            @Override
            public void onPlayRangeChanged(RepeatStore param) {
                listener.onSubtitleSelected(param);
            }

            @Override
            public void onVocabExplanations(List<ExtensiveApi.VocabExplanation> explanations) {
                // The popup is shown only when modeIndex equals the value of ALL or EN.
                if (modeIndex == Mode.ALL.mode || modeIndex == Mode.EN.mode) {
                    wordPopup.show(WordDialogHelper.DialogRequest.ofExplanations(explanations));
                    if (listener != null) {
                        listener.onVocabShown();
                    }
                }
            }

            @Override
            public void onVipLinkClick(String link) {
                NativeUrlRouter.route(getActivity(), link);
            }
        });
        Resources resources = getResources();
        layoutBinding.recyclerView.addItemDecoration(new SubtitleSpacingDecoration(
                resources.getDimensionPixelSize(R.dimen.padding10)));
        layoutBinding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Any drag by the user slides the mode button out of the way.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    hideControls();
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // With an empty adapter, findLastCompletelyVisibleItemPosition gives NO_POSITION
                // (-1), which equals 0 - 1, so auto play is enabled then as well. Otherwise it
                // turns on once the last item is fully visible.
                int last = layoutManager.findLastCompletelyVisibleItemPosition();
                if (last >= adapter.getItemCount() - 1) {
                    // Posted so the adapter change runs after the current scroll callback instead
                    // of inside it.
                    recyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            adapter.setAutoPlay(true);
                        }
                    });
                }
            }
        });
        layoutManager = new SubtitleLayoutManger(activity);
        layoutBinding.recyclerView.setLayoutManager(layoutManager);
        layoutBinding.recyclerView.setAdapter(adapter);
        // No item animator, so the notifyItemChanged calls made when the highlight moves redraw
        // rows without change animations.
        layoutBinding.recyclerView.setItemAnimator(null);

        // init other views
        modeSwitch = binding.modeSwitch;
        modeSwitch.setOnClickListener(this);
        controlPanel = new ReviewFooterController(binding, activity, new ReviewFooterController.MoreClickListener() {
            @Override
            public void onMoreClick() {
                openComments();
            }
        });
        wordPopup = new WordDialogHelper(activity, true);
        // A keyword typed into the word popup becomes the adapter's search keyword.
        wordPopup.setListener(this::applySearchQuery);
        wordPopup.setDismissListener(new FloatPanel.StateListener() {
            @Override
            public void onPanelDismissed(FloatPanel<?> w) {
                // Closing the popup also clears the word selection in the list and tells the host.
                adapter.clearSelection();
                listener.onDismissed();
            }

            @Override
            public void onPanelStateChanged(FloatPanel<?> w, WindowAttribute state) {

            }
        });

        slideAnimator = ObjectAnimator.ofFloat(modeSwitch, View.TRANSLATION_X, 0, 0);
        slideAnimator.setDuration(200);
        slideAnimator.setInterpolator(new AccelerateInterpolator());
        // Starts the first countdown so the mode button hides if nobody touches it for 5000 ms.
        restartHideTimer();

        modeSelector = new SubtitleModeDialog(activity, new SubtitleModeDialog.OnModeSelectedListener() {
            @Override
            public void onModeSelected(@NonNull Mode mode) {
                // Applies the mode first, then saves it, so a later bindSubtitleData restores the
                // same choice through getSavedMode.
                updateMode(mode);
                SubtitleModeDialog.persistMode(getActivity(), mode);

                trackSubtitleSwitch(mode.name);
                EventTracker.getInstance().event("Listen_Lesson_BtnClick")
                        .put("btn_name", "字幕").track();
            }
        });
        redirectDialog = new BuyVipDialog(activity);

        // Read and then cleared by showSubtitles after the first list that contains a matching
        // cue.
        seekToSequence = option.getSeekToSequence();

        bindTrialClick();
    }

    /**
     * Here color is the adapter position to highlight and cue is the cue's getBackground() value;
     * both are handed to the renderer. It returns early when that position is already highlighted.
     * The old position, when not -1, is redrawn so its highlight is removed.
     */
    private void scrollToSubtitle(int color, int cue, boolean smoothScroll) {
        SubtitleStyle subtitleRenderer = adapter.getSubtitleRenderer();
        int oldColor = subtitleRenderer.getCueIndex();
        if (oldColor == color) {
            return;
        }
        // An active repeat interval blocks highlights past its end: with endCue 12, a request for
        // position 15 is ignored.
        RepeatStore.RepeatParam param = RepeatStore.getInstance().getIntervalParam();
        if (param != null && color > param.endCue) {
            return;
        }
        subtitleRenderer.setCue(color, cue);
        if (oldColor != -1) {
            adapter.notifyItemChanged(oldColor);
        }
        adapter.notifyItemChanged(color);
        // A position inside the adapter range is kept in scrollPosition so a later
        // scrollToSavedPosition can go back to it.
        if (color >= 0 && color < adapter.getItemCount()) {
            scrollPosition = color;
        }
        // Always scrolls smoothly to the position, even if it was outside the adapter range and so
        // not saved.
        layoutBinding.recyclerView.smoothScrollToPosition(color);
    }

    /**
     * Returns the position of the first SubtitleHeader, or -1 when there is no list or no header.
     * In lists built by showSubtitles this is position 1, right after the album header.
     */
    private int findHeaderIndex() {
        List<Object> items = adapter.getItems();
        if (items == null) {
            return -1;
        }
        for (int i = 0; i < items.size(); i++) {
            Object o = items.get(i);
            if (o instanceof SubtitleHeader) {
                return i;
            }
        }
        return -1;
    }

    private void cancelHideTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Cancels any running countdown first so only one exists; when the new 5000 ms countdown
     * finishes, onFinish hides the controls.
     */
    private void restartHideTimer() {
        cancelHideTimer();
        timer = new TickTimer(5000);
        timer.setTickListener(this);
        timer.start();
    }

    private void openComments() {
        // The comment screen gets the current lesson and display style; lesson may still be null
        // if nothing has loaded.
        getActivity().startActivity(LessonCommentActivity.createIntent(getActivity(), lesson, displayStyle));
    }

    /**
     * Reads lesson fields directly, so a lesson must be set first. For three cues and a
     * recommended course the list is: 0 album header, 1 header, 2 to 4 cues, 5 course entry, 6
     * footer.
     */
    private void showSubtitles(List<SubtitleCue> cues, String ugcNotice) {
        boolean empty = cues.isEmpty();

        // 初始化模式
        buildModes(cues);

        List<Object> items = new ArrayList<>();
        items.add(albumHeader);

        // create header
        SubtitleHeader header = new SubtitleHeader();
        // The upgrade tip is shown only for lessons with an official translation, and only when
        // there is no profile or the user is neither VIP nor isWelroTra.
        if (lesson.hasOfficialTranslation) {
            boolean showTip = userProfile == null || (!userProfile.isVip() && !userProfile.isWelroTra());
            header.showTip = showTip;
            modeSelector.setOpenVipVisible(showTip);
        }
        header.title = lesson.cnTitle;
        header.introImage = lesson.introImage;
        items.add(header);
        // add cues
        items.addAll(cues);
        int index = -1;
        // fill colors
        for (int i = 0; i < items.size(); i++) {
            Object item = items.get(i);
            if (item instanceof SubtitleRenderFactory) {
                SubtitleRenderFactory cue = (SubtitleRenderFactory) item;
                cue.setColor(i);
                int color = cue.getBackground();
                if (color == seekToSequence) {
                    index = i;
                }
            }
        }
        // The course entry is added at once; loadCourseInfo fills it in later and refreshes that
        // row.
        if (!TextUtils.isEmpty(lesson.recommendCourseId)) {
            // add course entry
            String courseId = lesson.recommendCourseId;
            CourseEntry entry = new CourseEntry(courseId);
            items.add(entry);
            // load data
            loadCourseInfo(entry);
        }

        // An empty cue list gets no footer, so the list then ends at the header or the course
        // entry.
        if (!empty) {
            boolean showListenCarefullyBtn = lesson != null && showUgcNotice && lesson.sentencesCount >= 1;
            items.add(new SubtitleFoot(ugcNotice, showListenCarefullyBtn));
        }

        // Wraps the cues for time lookups in onPlayProgress.
        SubtitleData subtitles = new SubtitleSearcher(cues);
        this.subtitles = subtitles;
        bindSubtitleData(subtitles);
        controlPanel.reset();

        // The current item animator is taken out while the whole list is replaced, then put back.
        RecyclerView.ItemAnimator animator = layoutBinding.recyclerView.getItemAnimator();
        layoutBinding.recyclerView.setItemAnimator(null);
        adapter.setItems(items, lesson.isCompleted());
        layoutBinding.recyclerView.setItemAnimator(animator);

        if (empty) {
            // With no cues, the footer stays visible only for completed lessons.
            controlPanel.setKeepVisible(lesson.isCompleted());
        }

        // The jump happens once, after setItems, so the target position exists. Clearing
        // seekToSequence stops later rebuilds from jumping again.
        if (index >= 0) {
            selectSubtitle(index);
            seekToSequence = -1;
        }
    }

    @SuppressLint("RestrictedApi")
    private void syncCurrentSubtitle(long progress, @Nullable SubtitleCue scheduleCue, boolean smoothScroll) {
        if (scheduleCue != null) {
            currentSubtitle = (SubtitleRenderFactory) scheduleCue;
            scrollToSubtitle(currentSubtitle.getColor(), currentSubtitle.getBackground(), smoothScroll);
            return;
        }
        if (subtitles == null) {
            return;
        }
        List<SubtitleCue> cues = subtitles.getCues();
        if (cues == null || cues.isEmpty()) {
            return;
        }
        // 找到第一句开始时间不早于当前进度的字幕
        for (SubtitleCue cue : cues) {
            if (cue != null && cue.startTime >= progress) {
                currentSubtitle = (SubtitleRenderFactory) cue;
                scrollToSubtitle(currentSubtitle.getColor(), currentSubtitle.getBackground(), smoothScroll);
                break;
            }
        }
    }

    @SuppressLint("RestrictedApi")
    private void selectSubtitle(int index) {
        if (index >= 0 && index < adapter.getItemCount()) {
            Object item = adapter.getItem(index);
            if (item instanceof SubtitleRenderFactory) {
                SubtitleRenderFactory cue = (SubtitleRenderFactory) item;
                scrollToSubtitle(index, cue.getBackground(), true);
                if (listener != null) {
                    listener.onSeek(cue.startTime);
                }
            }
        }
    }

    /**
     * A sentence-type request for a tapped word; it shows only when modeIndex equals the value of
     * ALL or EN.
     */
    private void showVocabPopup(int cueIndex, String keyword, List<ExtensiveApi.VocabExplanation> explanations) {
        if (modeIndex != Mode.ALL.mode && modeIndex != Mode.EN.mode) {
            return;
        }
        wordPopup.show(WordDialogHelper.DialogRequest.ofSentence(keyword)
                .setExplanations(explanations)
                .setSelection(new WordDialogHelper.Selection(cueIndex, keyword)));
        if (listener != null) {
            listener.onVocabShown();
        }
    }

    private void trackSearchWord() {
        // Reads lesson without a check, so it must only run after a lesson has been loaded.
        EventBuilder event = EventTracker.getInstance().event("Listen_SearchWord_PV");
        event.put("lesson_title", lesson.cnTitle);
        event.track();
    }

    /**
     * Same mode check as showVocabPopup, but builds a word-type request for a long-pressed phrase.
     */
    private void showPhrasePopup(int cueIndex, String keyword, List<ExtensiveApi.VocabExplanation> explanations) {
        if (modeIndex != Mode.ALL.mode && modeIndex != Mode.EN.mode) {
            return;
        }
        WordDialogHelper.DialogRequest request = WordDialogHelper.DialogRequest
                .ofWord(keyword)
                .setExplanations(explanations)
                .setSelection(new WordDialogHelper.Selection(cueIndex, keyword));
        wordPopup.show(request);
        if (listener != null) {
            listener.onVocabShown();
        }
    }

    /**
     * Does not advance the mode. It wraps modeIndex into range (for example 3 with two modes
     * becomes 1) and opens the picker on that mode. The picker does nothing for a list that offers
     * only NONE.
     */
    private void cycleMode() {
        if (modes == null) {
            return;
        }
        if (modes.length == 1 && modes[0] == Mode.NONE) {
            return;
        }
        modeIndex = modeIndex % modes.length;
        Mode mode = modes[modeIndex];
        applyMode(mode);
        //需求 中翻英埋点
        if (lesson.hasCrossLearn) {
            switch (mode) {
                case ALL:
                    ListenTracker.getSharedInstance().trackSubtitleMode("中翻英-英文中文");
                    break;
                case EN:
                    ListenTracker.getSharedInstance().trackSubtitleMode("中翻英-英文");
                    break;
                case CN:
                    ListenTracker.getSharedInstance().trackSubtitleMode("中翻英-中文");
                    break;
                case NONE:
                    ListenTracker.getSharedInstance().trackSubtitleMode("都不展示");
                    break;
            }
        }
    }

    /**
     * Opens the mode picker with the current mode, the available modes and the upgrade link. A
     * settings event is logged for any mode other than ALL.
     */
    private void applyMode(Mode mode) {
        String url = button != null && !TextUtils.isEmpty(button.getRedirectUrl()) ?
                button.getRedirectUrl() : "https://links.example/t/cJs";
        modeSelector.showWithModes(mode, modes, url);
        if (mode != Mode.ALL) {
            EventBuilder builder = EventTracker.getInstance().event("Listen_Lesson_SubtitleSetting");
            builder.put("lesson_title", lesson.cnTitle);
            builder.put("course_title", lesson.courseTitle);
            builder.track();
        }
    }

    /**
     * Shows the no-subtitle view and hides the mode button when NONE is the only mode. Then it
     * applies either NONE or the saved mode and reports the cues and modes to the host.
     */
    private void bindSubtitleData(SubtitleData subtitles) {
        modeIndex = listener.getCurrentMode();
        if (modes.length == 1 && modes[0] == Mode.NONE) {
            layoutBinding.noSubtitle.setVisibility(View.VISIBLE);
            modeSwitch.setVisibility(View.GONE);
        } else {
            layoutBinding.noSubtitle.setVisibility(View.GONE);
            modeSwitch.setVisibility(View.VISIBLE);
        }

        if (listener == null) {
            return;
        }
        if (modes.length == 1 && modes[0] == Mode.NONE) {
            selectModeByValue(modes[0].mode);
            listener.onSubtitlesReady(subtitles, modes, modes[0]);
            return;
        }
        // With real cues the saved mode is applied; if it is not in modes, the listener's index
        // is used, wrapped to the modes length.
        Mode mode = SubtitleModeDialog.getSavedMode(getActivity());
        selectModeByValue(mode.mode);
        listener.onSubtitlesReady(subtitles, modes, mode);
    }

    /**
     * 切换句子的收藏状态，请求失败时恢复
     *
     * @param content
     * @param index
     */
    private void toggleFavorite(String content, int index) {
        // index is an adapter position; any position outside the list is ignored.
        if (index < 0 || index >= adapter.getItemCount()) {
            return;
        }
        Object item = adapter.getItem(index);
        if (item instanceof SubtitleRenderFactory) {
            if (listener != null) {
                listener.onWordSearched(content);
            }
            SubtitleRenderFactory cue = (SubtitleRenderFactory) item;
            BizActivity activity = getActivity();
            // The underline stands for the favourite state. It is flipped and redrawn before the
            // request, and the failure handler flips it back. The request identifies the sentence
            // by the cue's getBackground() value.
            boolean like = !cue.isUnderlined();
            cue.setUnderlined(like);
            adapter.notifyItemChanged(index);

            ExtensiveService
                    .getInstance(activity)
                    .setSentenceLike(lesson.id, cue.getBackground(), like)
                    .subscribeOn(Schedulers.io())
                    .observeOn(UiSchedulers.mainThread())
                    .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(new SBRespHandler<JsonElement>() {
                        @Override
                        public void onSuccess(JsonElement data) {
                            activity.showToast(like ? "成功收藏句子" : "取消收藏句子");
                        }

                        @Override
                        public void onFailure(RespException error) {
                            cue.setUnderlined(!like);
                            adapter.notifyItemChanged(index);
                            activity.showToast(like ? "收藏句子失败" : "取消收藏句子失败");
                            Logger.error("NativeSubtitleWidget", error);
                        }
                    });
        }
    }

    /**
     * usage is the count to display. Up to the limit it shows a count message; above it, a used-up
     * message. Both messages contain the highlighted phrase, which is coloured gold. The banner
     * hides 4000 ms after being shown.
     */
    private void showTrialMessage(int usage, int limit) {
        layoutBinding.blTrialMessage.setVisibility(View.VISIBLE);

        String message;
        if (usage <= limit) {
            message = "翻译体验中 " + usage + "/" + limit + "，点击开通会员无限畅享";
            ListenTracker.getSharedInstance().trackTranslationTrialPopup("试用提示弹窗");
        } else {
            ListenTracker.getSharedInstance().trackTranslationTrialPopup("试用结束弹窗");
            message = "体验次数已用完，点击开通会员无限畅享";
        }
        SpannableString spannableString = new SpannableString(message);

        // 设置"点击开通会员"为金色
        String highlightText = "点击开通会员";
        int startIndex = message.indexOf(highlightText);
        if (startIndex >= 0) {
            int endIndex = startIndex + highlightText.length();
            ForegroundColorSpan goldColorSpan = new ForegroundColorSpan(Color.parseColor("#F3D7A7"));
            spannableString.setSpan(goldColorSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        layoutBinding.tvTrialMessage.setText(spannableString);
        layoutBinding.tvTrialMessage.removeCallbacks(null);
        // A tap on the banner opens the trial page, bound in bindTrialClick.
        layoutBinding.tvTrialMessage.postDelayed(this::hideTrialMessage, 4000);
    }

    private void hideTrialMessage() {
        layoutBinding.blTrialMessage.setVisibility(View.GONE);
    }

    @SuppressLint("RestrictedApi")
    private void buildModes(List<SubtitleCue> cues) {
        if (cues == null || cues.isEmpty()) {
            modes = new Mode[]{Mode.NONE};
            return;
        }
        // 检查是否有中文
        boolean hasCN = false;
        for (SubtitleCue cue : cues) {
            if (!TextUtils.isEmpty(cue.text)) {
                hasCN = true;
                break;
            }
        }
        if (hasCN) {
            modes = new Mode[]{Mode.ALL, Mode.EN, Mode.CN, Mode.NONE};
            return;
        }
        modes = new Mode[]{Mode.EN, Mode.NONE};
    }

    /**
     * Fills the given entry in place and returns that same object, so the adapter already holds
     * the updated item.
     */
    private static CourseEntry combineCourseInfo(CourseEntry entry, CategoryCourse categoryCourse,
                                                 UserCourseSlim userCourseSlim) {
        entry.categoryCourse = categoryCourse;
        entry.userCourse = userCourseSlim;
        return entry;
    }

    @SuppressLint("NotifyDataSetChanged")
    private void updateMode(Mode mode) {
        boolean hasFullAccess = hasFullAccess();

        switch (mode) {
            case ALL: {
                modeSwitch.setImageResource(R.drawable.icon_extensive_review_mode_all);
                adapter.applyLayoutMode(hasFullAccess);
                break;
            }
            case EN: {
                modeSwitch.setImageResource(R.drawable.icon_extensive_review_mode_en);
                adapter.disableSubtitleOptions();
                break;
            }
            case CN: {
                modeSwitch.setImageResource(R.drawable.icon_extensive_review_mode_cn);
                adapter.applyPremiumLayoutMode(hasFullAccess);
                break;
            }
            case NONE: {
                modeSwitch.setImageResource(R.drawable.icon_extensive_review_mode_none);
                adapter.enableSubtitleOptions();
                break;
            }
        }
        if (modes != null) {
            for (int i = 0; i < modes.length; i++) {
                if (mode.mode == modes[i].mode) {
                    modeIndex = i;
                    break;
                }
            }
        }
        adapter.notifyDataSetChanged();
        if (listener != null) {
            listener.onModeChanged(mode);
        }
    }

    /**
     * Slides back from wherever the button currently is to 0 and starts a new hide countdown. It
     * is skipped while an animation runs, so a tap during a slide does nothing.
     */
    public void showControls() {
        if (!controlsHidden) {
            return;
        }
        if (slideAnimator.isRunning()) {
            return;
        }
        float current = modeSwitch.getTranslationX();
        slideAnimator.setFloatValues(current, 0);
        slideAnimator.start();
        controlsHidden = false;
        restartHideTimer();
    }

    /**
     * Slides right by half the button width plus its right margin. With width 112 px and margin 32
     * px it moves 88 px, so only its left half stays on screen. No countdown is restarted here.
     */
    public void hideControls() {
        if (controlsHidden) {
            return;
        }
        if (slideAnimator.isRunning()) {
            return;
        }
        float current = modeSwitch.getTranslationX();
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) modeSwitch.getLayoutParams();
        float distance = modeSwitch.getWidth() / 2.0f + params.rightMargin;
        slideAnimator.setFloatValues(current, distance);
        slideAnimator.start();
        controlsHidden = true;
    }

    private void trackPlaySentence() {
        EventTracker.getInstance().event("Listen_Lesson_Playsentence").track();
    }

    /**
     * Lessons without an official translation count as fully accessible. Otherwise a profile that
     * is VIP or isWelroTra is needed; with no profile the answer is false.
     */
    private boolean hasFullAccess() {
        if (lesson != null && !lesson.hasOfficialTranslation) {
            return true;
        }
        return userProfile != null && (userProfile.isVip() || userProfile.isWelroTra());
    }

    private void bindTrialClick() {
        layoutBinding.blTrialMessage.setOnClickListener(this::openTrialPage);
    }

    private void openTrialPage(View v) {
        NativeUrlRouter.route(getActivity(), "https://links.example/t/PjA");
    }

    /**
     * Maps the mode's name to the event value; any name not listed is reported as none.
     */
    private void trackSubtitleSwitch(String type) {
        String value = "none";
        switch (type) {
            case "ALL":
                value = "both";
                break;
            case "EN":
                value = "en";
                break;
            case "CN":
                value = "cn";
                break;
            case "NONE":
                value = "none";
                break;
        }

        EventBuilder builder = EventTracker.getInstance().event("ExtListen_SubtitlesSwitch");
        builder.put("lesson_title", lesson.cnTitle);
        builder.put("course_title", lesson.courseTitle);
        builder.put("type", value);
        builder.track();
    }

    /**
     * Asks for the course and the user's course in parallel on io threads and joins them into the
     * entry. The whole request is retried up to 2 times. Errors end silently, leaving the entry
     * unfilled.
     */
    private void loadCourseInfo(CourseEntry entry) {
        BizActivity activity = getActivity();
        rx.Observable.zip(
                        ExtensiveService.getInstance(activity)
                                .getCourse(entry.courseId).subscribeOn(Schedulers.io()),
                        ExtensiveService.getInstance(activity)
                                .getUserCourse(entry.courseId).subscribeOn(Schedulers.io()),
                        (course, slim) -> combineCourseInfo(entry, course, slim))
                .retry(2)
                .subscribeOn(Schedulers.io())
                .observeOn(UiSchedulers.mainThread())
                .subscribe(new rx.Subscriber<CourseEntry>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(CourseEntry courseEntry) {
                        adapter.notifyItemFor(courseEntry);
                    }
                });
    }

    private void retryLesson() {
        // Reloads whatever lesson is current through the normal loadLesson path.
        loadLesson(lesson);
    }

    @SuppressLint("RestrictedApi")
    private void onPlayProgress(long progress, long duration, boolean smoothScroll) {
        if (progress < 0) {
            progress = 0;
        }
        if (currentSubtitle != null && progress >= currentSubtitle.startTime &&
                (progress - 50) <= currentSubtitle.endTime) {
            return;
        }

        if (subtitles != null) {
            SubtitleCue scheduleCue = subtitles.findCue(progress);
            syncCurrentSubtitle(progress, scheduleCue, smoothScroll);
        }

        // The trial dialog is considered only once progress reaches half the duration, for example
        // 30000 of 60000 ms, and never when duration is 0.
        if (progress >= duration * 0.5 && duration > 0) {
            if (lesson == null || advBanner == null || !trialTipEnabled) {
                return;
            }
            if (LessonSelectionStore.isLessonChanged(lesson)) {
                showFreeTrialDialog();
            }
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        // Hides the mode button when the five-second countdown runs out.
        hideControls();
    }

    private void applySearchQuery(String keyword) {
        adapter.setKeyword(keyword);
    }

    /**
     * Used with onErrorReturn so a failed cross-learning parse ends as an empty cue list.
     */
    private static List emptyListOnError(Throwable ex) {
        return new ArrayList();
    }

    /**
     * Called once subtitles have been shown, on every path through loadSrtSubtitles.
     */
    private interface Completion {
        void onComplete();
    }

    /**
     * Null or empty sentences show an empty list at once and complete right away. Otherwise
     * parsing runs on io, the result is shown on the main thread, and a failure shows an empty
     * list with no footer notice.
     */
    private void loadSrtSubtitles(List<LessonSentence> sentences, String ugcNotice, Completion completion) {
        if (sentences == null || sentences.isEmpty()) {
            showSubtitles(new ArrayList<>(), null);
            completion.onComplete();
            return;
        }
        ListenSentencesSrtParserKt.parse(lesson.id, sentences)
                .subscribeOn(Schedulers.io())
                .observeOn(UiSchedulers.mainThread())
                .compose(bindUntilDestroy())
                .subscribe(new SBRespHandler<List<SubtitleCue>>() {
                    @Override
                    public void onSuccess(List<SubtitleCue> cues) {
                        layoutBinding.getRoot().hideLoading();
                        showSubtitles(cues, ugcNotice);
                        completion.onComplete();
                    }

                    @Override
                    public void onFailure(RespException error) {
                        showSubtitles(new ArrayList<>(), null);
                        layoutBinding.getRoot().hideLoading();
                        completion.onComplete();
                    }
                });
    }

    private void scrollToSavedPosition() {
        layoutBinding.recyclerView.smoothScrollToPosition(scrollPosition);
    }

    /**
     * Schedules the scroll only when the lesson object changed or there was none before. It runs
     * 300 ms later, by which time showSubtitles may have moved scrollPosition to a jump target.
     */
    private void scheduleScrollIfChanged(Lesson prevLesson) {
        if (prevLesson != lesson || prevLesson == null) {
            layoutBinding.recyclerView.postDelayed(this::scrollToSavedPosition, 300);
        }
    }

    /**
     * The previous lesson is captured before lesson is replaced so the completion can compare
     * them. lesson must be set before hasFullAccess, which reads it. The mode is reset to ALL
     * before the subtitles load.
     */
    private void applyLesson(Lesson newLesson) {
        scrollPosition = 0;
        Lesson prevLesson = lesson;

        adapter.setCrossLearn(false, false);
        lesson = newLesson;
        adapter.setVipMode(newLesson.isInPodcastSection, hasFullAccess());
        modeSwitch.setVisibility(View.VISIBLE);
        updateMode(Mode.ALL);

        loadSrtSubtitles(newLesson.sentences, newLesson.ugcNotice, () -> {
            scheduleScrollIfChanged(prevLesson);
        });
        showTranslationTip(newLesson);
    }


    /**
     * Picks the recommend type whose id matches recoType; since the loop does not break, the last
     * match wins. No sentences or no match shows an empty list.
     */
    private void loadCrossLearnRecommend(int recoType, String ugcNotice,
                                         List<CrossLearnApi.CrossLearningSentence> sentences,
                                         CrossLearnApi.CrossLearningRecommendTypes types) {
        CrossLearnApi.CrossLearningRecommendType find = null;
        for (CrossLearnApi.CrossLearningRecommendType type : types.getObjects()) {
            if (type.getRecommendType() == recoType) {
                find = type;
            }
        }
        if (sentences.isEmpty() || find == null) {
            showSubtitles(new ArrayList<>(), null);
            return;
        }
        SrtParser.loadCrossLearning(getActivity(), lesson.id, sentences, find.getPrioritySources())
                .onErrorReturn(NativeSubtitleWidget::emptyListOnError)
                .compose(bindUntilDestroy())
                .subscribeOn(Schedulers.io())
                .observeOn(UiSchedulers.mainThread())
                .subscribe(new SBRespHandler<List<SubtitleCue>>() {
                    @Override
                    public void onSuccess(@SuppressLint("RestrictedApi") List<SubtitleCue> cues) {
                        layoutBinding.getRoot().hideLoading();
                        showSubtitles(cues, ugcNotice);
                    }

                    @Override
                    public void onFailure(RespException error) {
                        showSubtitles(new ArrayList<>(), null);
                        layoutBinding.getRoot().hideLoading();
                    }
                });
    }

    /**
     * Nothing happens for lessons with neither translation. An official translation shows its tip
     * only to VIP profiles and removes it otherwise. Any other lesson here shows the AI tip. A
     * shown tip is hidden 3000 ms later by run().
     */
    private void showTranslationTip(Lesson lesson) {
        if (lesson == null || (!lesson.hasOfficialTranslation && !lesson.hasIntelligentTranslation)) {
            return;
        }

        layoutBinding.tvOfficialTranslationTip.setVisibility(View.INVISIBLE);
        layoutBinding.tvAiTranslationTip.setVisibility(View.INVISIBLE);

        if (lesson.hasOfficialTranslation) {
            layoutBinding.tvOfficialTranslationTip.setVisibility(userProfile != null && userProfile.isVip() ? View.VISIBLE : View.GONE);
            if (layoutBinding.tvOfficialTranslationTip.getVisibility() == View.VISIBLE) {
                layoutBinding.tvOfficialTranslationTip.postDelayed(this, 3000);
            }
        } else {
            layoutBinding.tvAiTranslationTip.setVisibility(View.VISIBLE);
            layoutBinding.tvAiTranslationTip.postDelayed(this, 3000);
        }
    }

    /**
     * Callback for doWhenResumed; it returns null as its Unit result. The dialog is shown only if
     * it still exists by then, since a lesson change or release clears it.
     */
    private kotlin.Unit showTryadDialog(FragmentState state) {
        if (trialDialog != null) {
            trialDialog.show();
            EventTracker.getInstance().event("Listen_Lesson_Tryad")
                    .put("course_name", lesson.courseTitle)
                    .put("type", "middle50").track();
        }
        return null;
    }

    public void setShowTranslation(boolean isShow) {
        adapter.toggleSelect(isShow);
        adapter.notifyDataSetChanged();
    }

    public void refreshLesson() {
        loadLesson(lesson);
    }

    /**
     * Later access checks, tips and the trial dialog read this profile, but UI already built is
     * not updated here.
     */
    public void setUserProfile(UserProfile profile) {
        userProfile = profile;
        wordPopup.showProfile(profile);
    }

    /**
     * A trial dialog for a different lesson object is cancelled first, even when the new lesson is
     * null. Lessons with cross-learning data take the cross-learning path; all others go through
     * applyLesson.
     */
    public void loadLesson(Lesson newLesson) {
        if (trialDialog != null) {
            Lesson curLesson = trialDialog.getLesson();
            if (curLesson != newLesson) {
                trialDialog.cancel();
                trialDialog = null;
            }
        }

        if (newLesson == null) {
            return;
        }

        wordPopup.setDefaultText(newLesson.id);

        if (newLesson.hasCrossLearn && newLesson.crossLearnData != null) {
            CrossLearnData crossLearnData = newLesson.crossLearnData;
            loadCrossLearnLesson(newLesson, crossLearnData);
            return;
        }
        applyLesson(newLesson);
    }

    /**
     * 保存按钮信息；若头部已显示，同时更新头部的按钮文字
     *
     * @param button
     */
    public void setOfficialButton(ButtonBean button) {
        if (button == null) {
            return;
        }
        this.button = button;
        // When no header exists yet, the button is still kept for its redirect URL.
        int index = findHeaderIndex();
        if (index < 0) {
            return;
        }
        SubtitleHeader header = (SubtitleHeader) adapter.getItem(index);
        if (header == null) {
            return;
        }
        header.officialButtonText = button.getText();
        adapter.notifyItemChanged(index);
    }

    /**
     * Like applyLesson, but it turns cross-learning on in the adapter and passes whether the state
     * status equals 5. It loads recommended sentences and scrolls to the top at once, not after
     * loading.
     */
    public void loadCrossLearnLesson(Lesson newCrossLearnLesson, CrossLearnData data) {
        if (newCrossLearnLesson == null) {
            return;
        }

        boolean needLoadComplete = data.getState().getStatus() == 5;
        adapter.setCrossLearn(true, needLoadComplete);
        lesson = newCrossLearnLesson;
        adapter.setVipMode(newCrossLearnLesson.isInPodcastSection, hasFullAccess());
        modeSwitch.setVisibility(View.VISIBLE);
        updateMode(Mode.ALL);

        loadCrossLearnRecommend(newCrossLearnLesson.recoType, newCrossLearnLesson.ugcNotice, data.getSentences(), data.getRecommendTypes());
        layoutBinding.recyclerView.smoothScrollToPosition(0);
    }

    public void setTrialTranslation(KtListenApi.LessonTrialTranslation trialTranslation) {
        this.trialTranslation = trialTranslation;
    }

    /**
     * Stops the hide countdown, closes the word popup and cancels any trial dialog.
     */
    public void release() {
        cancelHideTimer();
        dismissWordPopup();
        if (trialDialog != null) {
            trialDialog.cancel();
            trialDialog = null;
        }
    }

    public void setAdvBanner(@Nullable AdvBanner advBanner) {
        this.advBanner = advBanner;
    }

    /**
     * A sentence repeat takes priority over an interval repeat. Either one selects its startCue as
     * an adapter position; with neither, the mode button is shown.
     */
    public void resumeSubtitle() {
        RepeatStore store = RepeatStore.getInstance();
        if (store == null) {
            showControls();
            return;
        }

        if (store.hasSentenceParam()) {
            selectSubtitle(store.getSentenceParam().startCue);
        } else if (store.hasIntervalParam()) {
            selectSubtitle(store.getIntervalParam().startCue);
        } else {
            showControls();
        }
    }

    /**
     * If no entry has the value, the old modeIndex is wrapped into range. With modes EN and NONE
     * and a stale index 2, EN is applied.
     */
    public void selectModeByValue(int mode) {
        if (modes == null) {
            return;
        }
        for (int i = 0; i < modes.length; i++) {
            if (modes[i].mode == mode) {
                modeIndex = i;
                break;
            }
        }
        updateMode(modes[modeIndex % modes.length]);
    }

    /**
     * Changes the shared album header in place, so it also appears in lists built later.
     */
    public void setAlbumHeader(String albumTitle, int iconRes, final View.OnClickListener listener) {
        albumHeader.label = "专辑：" + albumTitle;
        albumHeader.iconRes = iconRes;
        albumHeader.clickListener = listener;

        adapter.notifyItemFor(albumHeader);
    }

    public void scrollToTop() {
        RepeatStore store = RepeatStore.getInstance();
        // While a repeat is active, the list keeps its position instead of jumping to the top.
        if (store.hasIntervalParam() || store.hasSentenceParam()) {
            return;
        }
        layoutBinding.recyclerView.smoothScrollToPosition(0);
    }

    public void setPlayerProgress(long progress, long duration, boolean smoothScroll) {
        // Entry point for player progress from the host.
        onPlayProgress(progress, duration, smoothScroll);
    }

    public void setDisplayStyle(int displayMode) {
        // The style also goes to the footer's More button and to the adapter, and is later passed
        // to the comment screen.
        displayStyle = displayMode;
        controlPanel.setMoreButtonMode(displayMode);
        adapter.setDisplayMode(displayMode);
    }

    public void onSubtitleChanged(RepeatStore store) {
        if (store == null) {
            return;
        }
        // The list is redrawn only when an interval repeat is set.
        if (store.getIntervalParam() == null) {
            return;
        }
        if (store.getIntervalParam() == null) {
            return;
        }
        adapter.notifyDataSetChanged();
    }

    public void refreshSubtitles() {
        adapter.playCurrent();
    }

    public void resetSubtitles() {
        adapter.clearSelectionState();
        adapter.setListenMode(true);
        adapter.notifyDataSetChanged();
    }

    public void dismissWordPopup() {
        if (wordPopup != null) {
            wordPopup.dismissDialog();
        }
    }

    public void setSubtitleVisible(boolean visible) {
        adapter.setHighlightEnabled(visible);
        adapter.notifyDataSetChanged();
    }

    public void setSentenceTip(boolean isUgcAdd) {
        // The footer is the last item in lists built by showSubtitles. Its flag is redrawn only
        // when the last item is a footer and the new flag differs from its current value. The
        // stored showUgcNotice applies to the next rebuild either way.
        boolean showListenCarefullyBtn = isUgcAdd && lesson != null && lesson.sentencesCount >= 1;
        showUgcNotice = isUgcAdd;
        List<Object> items = adapter.getItems();
        if (items != null && items.size() > 0) {
            int position = items.size() - 1;
            Object o = items.get(position);
            if (!(o instanceof SubtitleFoot)) {
                return;
            }
            SubtitleFoot subtitleFoot = (SubtitleFoot) o;
            if (subtitleFoot.isShowListenCarefullyBtn() == showListenCarefullyBtn) {
                return;
            }
            subtitleFoot.setShowListenCarefullyBtn(isUgcAdd);
            adapter.notifyItemChanged(position);
        }
    }

    public void setVocabList(List<KtListenApi.LessonVocab> vocabList) {
        adapter.setLessonVocab(vocabList);
    }

    public void setTrialEnabled(boolean availableTrial) {
        trialTipEnabled = availableTrial;
    }

    public void setVocabLevel(ExtensiveApi.VocabLevel lvl) {
        if (lvl == null) {
            // No level clears the adapter's levels with an empty list.
            adapter.setVocabLevels(Collections.emptyList());
        } else {
            adapter.setVocabLevels(Collections.singletonList(lvl));
        }
    }

    public void updateLesson(Lesson currentLesson) {
        adapter.setLesson(currentLesson);
    }

    /**
     * Only for non-VIP profiles with a banner, and only for a lesson that is a free trial but not
     * limited-free. Playback is paused and the dialog is created now, but it is shown only when
     * the fragment is resumed.
     */
    public void showFreeTrialDialog() {
        if (userProfile == null || userProfile.isVip()) {
            return;
        }

        if (advBanner == null) {
            return;
        }

        if (lesson == null || !lesson.isFreeTrial || lesson.isLimitedFree) {
            return;
        }

        if (trialDialog != null) {
            trialDialog.dismiss();
        }
        ExtensiveReviewService.requestPause(getActivity());
        trialDialog = new LessonAdDialog(getActivity(), lesson, advBanner);
        fragmentHost.doWhenResumed(FragmentState.RESUME, this::showTryadDialog);
    }

    @Override
    public void onClick(View v) {
        // A tap on a hidden button only brings it back. A tap on a visible one opens the mode
        // picker and restarts the hide countdown.
        if (v == modeSwitch) {
            if (controlsHidden) {
                showControls();
            } else {
                cycleMode();
                restartHideTimer();
            }
        }
    }

    /**
     * Callbacks to the host screen. getCurrentMode supplies the index that bindSubtitleData stores
     * in modeIndex.
     */
    public interface SubtitleListener {
        void onSubtitlesReady(@NonNull SubtitleData subtitleData, Mode[] modes, Mode mode);

        void onSubtitleSelected(RepeatStore store);

        void onWordSearched(String content);

        void onTrialUsed();

        void onVocabShown();

        void onSeek(long cueStart);

        void onProgress(int cue, long startTime, long endTime);

        void onModeChanged(Mode currentMode);

        void onNext2();

        void onPrev();

        int getCurrentMode();

        void onDismissed();
    }

    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onCreate(owner);
    }

    @Override
    public void onStart(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onStart(owner);
    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onResume(owner);
    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onPause(owner);
    }

    @Override
    public void onStop(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onStop(owner);
    }

    @Override
    public void onDestroy(@NonNull @NotNull LifecycleOwner owner) {
        // Removes the pending tip-hiding task posted on the official tip view, then leaves the
        // event bus that the constructor joined.
        layoutBinding.tvOfficialTranslationTip.removeCallbacks(this);
        BusUtils.unregister(this);
    }

    /**
     * Bus event for a course flag. Only the first course entry in the list is checked, and only
     * when its id matches the key. A false flag clears the user course; a true flag reloads course
     * info when none is held.
     */
    public void onEventMainThread(KeyFlagPair pair) {
        CourseEntry entry = null;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof CourseEntry) {
                entry = (CourseEntry) item;
                break;
            }
        }
        if (entry == null || !TextUtils.equals(entry.courseId, pair.key)) {
            return;
        }
        if (!pair.flag) {
            entry.userCourse = null;
            adapter.notifyItemFor(pair);
        } else {
            if (entry.userCourse == null) {
                loadCourseInfo(entry);
            }
        }
    }

    @Override
    public void run() {
        // Posted by showTranslationTip; hides both tips but keeps their space in the layout.
        layoutBinding.tvOfficialTranslationTip.setVisibility(View.INVISIBLE);
        layoutBinding.tvAiTranslationTip.setVisibility(View.INVISIBLE);
    }

    public void setTranslationOnly(boolean enabled) {
        adapter.stepSelection(enabled);
    }

    /**
     * Replaces the lesson without reloading subtitles. With a list shown, the completed state goes
     * to the adapter after the next layout pass; with no list it goes to the footer's loading
     * state.
     */
    public void updateLessonContent(Lesson lesson) {
        if (lesson == null) {
            return;
        }

        this.lesson = lesson;

        List<Object> items = adapter.getItems();
        if (items != null && !items.isEmpty()) {
            layoutBinding.recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    adapter.setLottieVisible(NativeSubtitleWidget.this.lesson.isCompleted());
                }
            });
        } else {
            controlPanel.setLoading(this.lesson.isCompleted());
        }
    }

    public void setDisplayMode(int displayStyle) {
        adapter.setVocabLevel(displayStyle);
        adapter.notifyDataSetChanged();
    }

    /**
     * Returns true when the back press was used to close an open word popup, so the caller should
     * not handle it further.
     */
    public boolean handleBackPress() {
        if (wordPopup != null && wordPopup.isShowing()) {
            wordPopup.dismissDialog();
            return true;
        }
        return false;
    }

    /**
     * Turning subtitles off also clears any selection before the full redraw.
     */
    public void setSubtitlesEnabled(boolean enabled) {
        adapter.setListenMode(enabled);
        if (!enabled) {
            adapter.clearSelectionState();
        }
        adapter.notifyDataSetChanged();
    }
}
