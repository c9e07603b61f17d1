/*
 * Drives a list adapter for the lesson review screen that mixes a header, subtitle sentences, a
 * footer, recommended courses and an entrance row, choosing each view type from the item's class.
 * Sentence taps go through a swappable selection strategy. The normal strategy plays or loops
 * sentences within any active range. The duration strategy collects two taps to set an A–B range
 * in the RepeatStore. That RepeatStore holds the sentence-loop and interval parameters that
 * binding, clicking and stepping all read. The SubtitleStyle holds the cue index, text sizes and
 * translation-hiding flags applied when rows bind. Setters change this shared state and then
 * refresh rows, and listener callbacks report clicks, play-mode and range changes outward.
 */
package com.solvilix.speak.learning.extensive.review.adapter;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.solvilix.biz.common.glide.GlideImageLoader;
import com.solvilix.biz.common.utils.TypefaceCache;
import com.solvilix.lib.runtime.ui.Renderable;
import com.solvilix.lib.texas.renderer.SpanTouchEventHandler;
import com.solvilix.lib.texas.renderer.TouchEvent;
import com.solvilix.lib.texas.renderer.selection.Selection;
import com.solvilix.lib.texas.renderer.ui.text.ParagraphView;
import com.solvilix.speak.R;
import com.solvilix.speak.common.api.ExtensiveApi;
import com.solvilix.speak.common.api.KtListenApi;
import com.solvilix.speak.common.api.service.ExtensiveService;
import com.solvilix.speak.common.model.UserCourseSlim;
import com.solvilix.speak.common.web.NativeUrlRouter;
import com.solvilix.speak.databinding.ItemExtensiveSubtitleBinding;
import com.solvilix.speak.databinding.ItemExtensiveSubtitleFootBinding;
import com.solvilix.speak.databinding.ItemExtensiveSubtitleHeadBinding;
import com.solvilix.speak.databinding.ItemExtensiveSubtitleRecommandCourseBinding;
import com.solvilix.speak.databinding.LayoutExtensiveReviewPlaybackListEntranceBinding;
import com.solvilix.speak.learning.extensive.course.ExtensiveCourseActivity;
import com.solvilix.speak.learning.extensive.model.Lesson;
import com.solvilix.speak.learning.extensive.review.adapter.subtitle.CueConstraintLayout;
import com.solvilix.speak.learning.extensive.review.adapter.subtitle.SubtitleItem;
import com.solvilix.speak.learning.extensive.review.adapter.subtitle.SubtitleRenderFactory;
import com.solvilix.speak.learning.extensive.review.adapter.subtitle.SubtitleStyle;
import com.solvilix.speak.learning.extensive.review.widget.RepeatStore;
import com.solvilix.speak.learning.grammy.model.ActionItem;
import com.solvilix.speak.learning.grammy.model.CourseEntry;
import com.solvilix.speak.learning.grammy.model.SubtitleFoot;
import com.solvilix.speak.learning.grammy.model.SubtitleHeader;
import screen.ScreenUtils;

import app.abtest.experiments.OldVariant;
import abtest.TranslationExperiment;
import tracking.EventBuilder;
import tracking.EventTracker;
import event.bus.BusUtils;
import app.speak.lesson.SetOfFourCopy;
import app.speak.lesson.SetOfFourFactory;
import app.holder.IntHolder;
import lifecycle.ActivityHost;
import app.listening.ListenPrefs;
import util.IntList;
import adapter.AdapterEvents;
import rx.Observable;
import rx.schedulers.Schedulers;
import schedulers.UiSchedulers;
import app.listen.tracking.ListenTracker;
import vocab.VocabStore;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

/**
 * Items are plain Objects: getItemViewType maps their class to one of the TYPE constants,
 * onCreateViewHolder maps each constant back to a holder, and both throw on anything else.
 */
@SuppressLint("RestrictedApi")
public class SubtitleAdapter extends AdapterEvents<SubtitleAdapter.BaseHolder, SubtitleAdapter.SubtitleListener, Object> {

    /**
     * Subtitles use type 0 and the other rows sit in a separate 0x100 range, each matched one to
     * one with a holder class in onCreateViewHolder.
     */
    public static final int TYPE_SUBTITLE = 0;
    protected static final int TYPE_HEADER = 0x100;
    protected static final int TYPE_FOOT = 0x101;
    public static final int TYPE_RECOMMEND = 0x102;
    public static final int TYPE_ENTRANCE = 0x103;

    /**
     * Paired by index with the array below: a stored size position p gives ENGLISH_TEXT_SIZES[p]
     * and CHINESE_TEXT_SIZES[p], so p must be 0 to 4; for example p = 2 gives 18 and 16.
     */
    private static final int[] ENGLISH_TEXT_SIZES = {16, 17, 18, 19, 20};
    private static final int[] CHINESE_TEXT_SIZES = {14, 15, 16, 17, 18};

    /**
     * Shared rendering state read on every subtitle bind: cue index, text sizes, vocab
     * highlighting and which translations are hidden or flagged.
     */
    private final SubtitleStyle subtitleRenderer;
    /**
     * Holds the sentence-loop and interval (A–B) parameters; binding, clicking and stepping all
     * read it, so setting it changes how later taps are filtered and drawn.
     */
    private final RepeatStore selectionState;
    /**
     * Used both as indexes into DurationSelection's two-slot list (0 for the earlier point, 1 for
     * the later) and as size thresholds (0 means nothing picked, 2 means both picked).
     */
    private static final int POINT_COLLAPSED = 0;
    private static final int POINT_A = 1;
    private static final int POINT_B = 2;
    @Retention(RetentionPolicy.SOURCE)
    public @interface POINT_STATUS {}

    /**
     * When 0, the footer disables its more button and shows the notice tip instead; see
     * updateFootTip.
     */
    private int displayMode;
    private boolean crossLearn = false;
    private boolean crossLearnTrial = false;
    private boolean vipMode = false;
    private boolean listenCarefully = false;
    /**
     * Footer animation flags: visible requests the animation, finished records that it ended, and
     * autoPlay lets a bind start it; setItems resets all three.
     */
    private boolean lottieVisible = false;
    private boolean lottieFinished = false;
    private boolean lottieAutoPlay = false;
    private RequestManager glideManager;
    final ActivityHost host;
    /**
     * Text selection from the latest word long-press, kept so it can be cleared before the next
     * long-press or any sentence click.
     */
    private @Nullable
    Selection selection = null;
    public List<ExtensiveApi.VocabLevel> vocabLevels;

    /**
     * Replaced by setListenMode and after a completed A–B pick; every sentence tap reaches it
     * through onSubtitleClick.
     */
    private SelectionStrategy selectionStrategy = new NormalSelection();

    /**
     * The saved size position is applied before any bind so the first rows use the user's text
     * size; a stored value outside 0 to 4 would make the array lookups throw.
     */
    public SubtitleAdapter(ActivityHost host) {
        super(host.getContext());
        Context context = host.getContext();
        Typeface typeface = TypefaceCache.getTypeface(context, "Roboto-Regular.otf");
        this.subtitleRenderer = new SubtitleStyle(context, typeface);
        selectionState = RepeatStore.getInstance();
        int textSizePosition = ListenPrefs.getExtensiveReviewSubtitleSizePos(getContext());
        subtitleRenderer.setTextSizes(context, ENGLISH_TEXT_SIZES[textSizePosition], CHINESE_TEXT_SIZES[textSizePosition]);
        this.host = host;
        glideManager = Glide.with(context);
    }

    private interface SelectionStrategy {
        void onSelect(int position);
    }


    /**
     * Default behaviour: a tap goes straight to onItemClick and its range and loop filtering.
     */
    private class NormalSelection implements SelectionStrategy {
        @Override
        public void onSelect(int position) {
           onItemClick(position);
        }
    }

    // 依次点选 A、B 两句来确定区间播放范围
    private class DurationSelection implements SelectionStrategy {

        /**
         * Adapter positions of the picked points, at most two; after the second pick they are
         * sorted so the first slot holds the earlier sentence.
         */
        private final IntList positions = new IntList(2);

        /**
         * Trace from an empty list: tapping 7 reports mode 1 from sentence 7's start and stores 7;
         * tapping 7 again removes it and reports mode 0; tapping 3 instead stores [7, 3], swaps to
         * [3, 7], plays from sentence 3's start to sentence 7's end and returns to normal
         * selection.
         */
        private void selectDuration(int position) {
            SubtitleRenderFactory frame = getSubtitleAt(position, SubtitleRenderFactory.class);
            // Taps on non-subtitle rows such as the header or footer are ignored.
            if (frame == null) {
                return;
            }
            int size = positions.size();
            // First point: the end time is -1 because only the start is known yet.
            if (size == POINT_COLLAPSED) {
                if (getListener() != null) {
                    getListener().onPlayModeChanged(1, frame.startTime, -1L);
                }
                positions.add(position);
                notifyItemChanged(position);
                return;
            }
            // Tapping the point already picked undoes it.
            if (positions.removeValue(position)) {
                if (getListener() != null) {
                    getListener().onPlayModeChanged(0, -1L, -1L);
                }
                notifyItemChanged(position);
                return;
            }
            positions.add(position);
            size = positions.size();
            // Guards against a third point, since only two slots are read below.
            if (size > POINT_B) {
                return;
            }
            // Orders the points so A is the earlier sentence whatever order they were tapped in.
            if (positions.get(POINT_COLLAPSED) > positions.get(POINT_A)) {
                int a = positions.get(POINT_COLLAPSED);
                positions.set(POINT_COLLAPSED, positions.get(POINT_A));
                positions.set(POINT_A, a);
            }
            int indexA = positions.get(POINT_COLLAPSED);
            int indexB = positions.get(POINT_A);
            SubtitleRenderFactory factoryA = (SubtitleRenderFactory) getItem(indexA);
            SubtitleRenderFactory factoryB = (SubtitleRenderFactory) getItem(indexB);
            long startTime = factoryA.startTime;
            long endTime = factoryB.endTime;
            // Cue positions and times are stored together so later binds can draw the range icons
            // and later clicks can be bounded by it.
            selectionState.setIntervalParam(new RepeatStore.RepeatParam(true, indexA, indexB, startTime, endTime));
            if (getListener() != null) {
                // Playback moves to point A before the range mode is announced.
                getListener().onItemClick(indexA);
                getListener().onPlayModeChanged(2, startTime, endTime);
                getListener().onPlayRangeChanged(selectionState);
            }
            // 选择完成恢复Normal状态
            selectionStrategy = new NormalSelection();
            // 刷新item
            notifyDataSetChanged();
        }

        @Override
        public void onSelect(int position) {
            selectDuration(position);
        }

        /**
         * Forgets picked points without leaving duration mode.
         */
        public void reset() {
            positions.clear();
        }

        /**
         * True only for the first slot, which holds the earlier point once two are picked.
         */
        public boolean isPointA(int position) {
            return !positions.isEmpty() && positions.get(POINT_COLLAPSED) == position;
        }

        public boolean isPointB(int position) {
            return positions.size() >= 2 && positions.get(POINT_A) == position;
        }

        /**
         * Debug text showing how many points are held.
         */
        @Override
        public String toString() {
            if (positions.size() == 0) {
                return "DurationSelection{empty}";
            }
            if (positions.size() == 1) {
                return "DurationSelection{A=" + positions.get(POINT_COLLAPSED) + "}";
            }
            if (positions.size() == 2) {
                return "DurationSelection{A=" + positions.get(POINT_COLLAPSED) +
                        ", B=" + positions.get(POINT_A) + "}";
            }
            return "DurationSelection{invalid state}";
        }
    }

    /**
     * Sends an analytics event carrying the sentence text whenever a sentence loop is set through
     * selectSubtitle.
     */
    private void trackSentenceCycle(CharSequence content) {
        EventBuilder eventBuilder = EventTracker.getInstance().newEvent("Listen_Lesson_SimpleSentencecycle");
        eventBuilder.put("sentencecontent", content);
        eventBuilder.send();
    }


    /**
     * Three exclusive states decide the icons: duration mode shows A, B or an empty check on every
     * row; an existing range marks its own rows; otherwise only the like icon may show.
     */
    private void bindItemIcons(SubtitleRenderFactory frame, SubtitleHolder holder, int position) {
        // Reset first because holders are reused and would otherwise keep a previous row's like
        // icon.
        holder.binding.cbLike.setVisibility(View.INVISIBLE);
        if (selectionStrategy instanceof DurationSelection) {
            final DurationSelection d = (DurationSelection) selectionStrategy;

            // No dash line while points are still being chosen.
            holder.binding.dashLine.setVisibility(View.GONE);

            if (d.isPointA(position)) {
                holder.binding.cbRange.setVisibility(View.VISIBLE);
                holder.binding.cbRange.setImageResource(R.drawable.icon_extensive_review_subtitle_point_a);
            } else if (d.isPointB(position)) {
                holder.binding.cbRange.setVisibility(View.VISIBLE);
                holder.binding.cbRange.setImageResource(R.drawable.icon_extensive_review_subtitle_point_b);
            } else {
                holder.binding.cbRange.setVisibility(View.VISIBLE);
                holder.binding.cbRange.setImageResource(R.drawable.icon_extensive_review_subtitle_uncheck);
            }
            return;
        }

        // Example with a range from 3 to 7: row 3 shows A with a dash line, rows 4 to 6 show a
        // check with a dash line, row 7 shows B without one, and other rows are INVISIBLE so they
        // keep their width.
        if (selectionState.hasIntervalParam()) {
            RepeatStore.RepeatParam param = selectionState.getIntervalParam();
            int aPos = param.startCue;
            if (aPos == position) {
                holder.binding.cbRange.setVisibility(View.VISIBLE);
                holder.binding.cbRange.setImageResource(R.drawable.icon_extensive_review_subtitle_point_a);
                holder.binding.dashLine.setVisibility(View.VISIBLE);
            } else if (param.endCue == position ) {
                holder.binding.cbRange.setVisibility(View.VISIBLE);
                holder.binding.cbRange.setImageResource(R.drawable.icon_extensive_review_subtitle_point_b);
                holder.binding.dashLine.setVisibility(View.GONE);
            } else if (aPos < position && position < param.endCue) {
                holder.binding.cbRange.setVisibility(View.VISIBLE);
                holder.binding.cbRange.setImageResource(R.drawable.icon_extensive_review_subtitle_checked);
                holder.binding.dashLine.setVisibility(View.VISIBLE);
            } else {
                holder.binding.cbRange.setVisibility(View.INVISIBLE);
                holder.binding.dashLine.setVisibility(View.INVISIBLE);
            }
            return;
        }

        // 默认隐藏
        holder.binding.cbRange.setVisibility(View.GONE);
        holder.binding.dashLine.setVisibility(View.GONE);
        // 旧版本不展示收藏图标
        if (OldVariant.isOldVariant(context)) {
            return;
        }
        // An underlined sentence shows the like icon and the current cue the unlike icon; any
        // other row keeps the INVISIBLE state from the reset above.
        if (frame.isUnderlined()) {
            holder.binding.cbLike.setImageResource(R.drawable.icon_extensive_review_subtitle_like);
            holder.binding.cbLike.setVisibility(View.VISIBLE);
        } else if (position == subtitleRenderer.getCueIndex()) { // 当前句子显示未收藏图标
            holder.binding.cbLike.setImageResource(R.drawable.icon_extensive_review_subtitle_unlike);
            holder.binding.cbLike.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Renderers are rebuilt on every bind from the shared SubtitleStyle, so changes to sizes,
     * highlighting or hidden translations reach a row whenever it is rebound.
     */
    private void bindSubtitle(SubtitleHolder holder, int position) {
        SubtitleRenderFactory frame = (SubtitleRenderFactory) getItem(position);
        if (frame == null) {
            return;
        }

        holder.binding.subtitleEn.setSource(frame.createVocabRenderer(subtitleRenderer, getListener()));
        holder.binding.subtitleCn.setSource(frame.createTranslationRenderer(subtitleRenderer));
        bindItemIcons(frame, holder, position);

        // Only row 4 under the flagged style gets a fixed 94 dp translation area, with the VIP
        // mask shown after 100 ms; the else branch restores WRAP_CONTENT and hides the mask so a
        // reused holder does not keep them.
        if(position == 4 && subtitleRenderer.isFlagged()) {
            ViewGroup.LayoutParams layoutParams = holder.binding.subtitleCn.getLayoutParams();
            layoutParams.height = ScreenUtils.dpToPx(context, 94.0F);
            holder.binding.subtitleCn.setLayoutParams(layoutParams);
            holder.binding.subtitleCn.postDelayed(() -> showVipMask(holder), 100L);
        } else {
            ViewGroup.LayoutParams layoutParams = holder.binding.subtitleCn.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            holder.binding.subtitleCn.setLayoutParams(layoutParams);
            holder.binding.llTranslationVipMask.setVisibility(View.GONE);
        }
    }


    /**
     * Reveals the mask laid over the fixed-height translation area.
     */
    private static void showVipMask(SubtitleHolder holder) {
        holder.binding.llTranslationVipMask.setVisibility(View.VISIBLE);
    }

    /**
     * Exactly one wrapper shows: the trial one wins over cross-learning, which wins over the
     * normal footer; the normal footer then runs a small state machine on the listen and animation
     * flags.
     */
    private void bindFoot(FootHolder holder, int position){
        if (crossLearnTrial) {
            holder.binding.normalFootWrapper.setVisibility(View.GONE);
            holder.binding.crossLearnTrialFootWrapper.setVisibility(View.VISIBLE);
            holder.binding.crossLearnFootWrapper.setVisibility(View.GONE);
            return;
        }
        if (crossLearn) {
            holder.binding.normalFootWrapper.setVisibility(View.GONE);
            holder.binding.crossLearnTrialFootWrapper.setVisibility(View.GONE);
            // INVISIBLE rather than GONE keeps the footer's height while the cross-learning
            // wrapper is hidden.
            if (listenCarefully|| lottieVisible) {
                holder.binding.crossLearnFootWrapper.setVisibility(View.VISIBLE);
            } else {
                holder.binding.crossLearnFootWrapper.setVisibility(View.INVISIBLE);
            }
            return;
        }
        // Shared views are reset first because updateFootTip may have disabled more or shown the
        // tip on a previous bind.
        holder.binding.normalFootWrapper.setVisibility(View.VISIBLE);
        holder.binding.crossLearnFootWrapper.setVisibility(View.GONE);
        holder.binding.tvTip.setVisibility(View.GONE);
        holder.binding.more.setEnabled(true);
        holder.itemView.setClickable(false);

        SubtitleFoot foot = (SubtitleFoot) getItem(position);
        // Computed once and captured by the animation callback below.
        int listenVisibility = foot.isShowListenCarefullyBtn() ? View.VISIBLE : View.GONE;
        // States in order: listen-carefully mode shows the button at once; no animation requested
        // hides it; animation pending shows the animation and may play it; animation finished
        // shows the button.
        if (listenCarefully) {
            holder.binding.lottie.setVisibility(View.INVISIBLE);
            holder.binding.more.setVisibility(View.VISIBLE);
            holder.binding.btnListenCarefully.setVisibility(listenVisibility);
        } else if (!lottieVisible) {
            holder.binding.more.setVisibility(View.VISIBLE);
            holder.binding.btnListenCarefully.setVisibility(View.GONE);
            holder.binding.lottie.setVisibility(View.INVISIBLE);
        } else if (!lottieFinished) {
            holder.binding.lottie.setVisibility(View.VISIBLE);
            holder.binding.more.setVisibility(View.VISIBLE);
            holder.binding.btnListenCarefully.setVisibility(View.GONE);
            if (lottieAutoPlay) {
                // Skipped while already running so rebinding during playback does not restart it.
                if (!holder.binding.lottie.isAnimating()) {
                    holder.binding.lottie.addAnimatorListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animator) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animator) {
                            // Marks completion so later binds take the finished branch instead of
                            // replaying.
                            lottieFinished = true;
                            holder.binding.lottie.setVisibility(View.INVISIBLE);
                            holder.binding.btnListenCarefully.setVisibility(listenVisibility);
                            updateFootTip(holder, position);
                        }

                        @Override
                        public void onAnimationCancel(Animator animator) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animator) {

                        }
                    });
                    // Started after a 100 ms delay rather than inside the bind.
                    holder.binding.lottie.postDelayed(holder.binding.lottie::playAnimation, 100);
                }
            }
        } else {
            holder.binding.lottie.setVisibility(View.INVISIBLE);
            holder.binding.more.setVisibility(View.VISIBLE);
            holder.binding.btnListenCarefully.setVisibility(listenVisibility);
        }
        // Runs for every normal-footer state; the animation end callback runs it again after
        // changing visibilities.
        this.updateFootTip(holder, position);
    }

    /**
     * Shows the cross-learning or vocab-level tip, the member and translation buttons when
     * header.showTip is set, and the intro image when one is given.
     */
    private void bindHeader(HeadHolder holder, int position) {
        SubtitleHeader header = (SubtitleHeader) getItem(position);
        holder.itemView.setClickable(false);
        if (crossLearn) {
            holder.binding.llCrossLearnTip.setVisibility(View.VISIBLE);
            holder.binding.llVocabLevelTip.setVisibility(View.GONE);
        } else {
            holder.binding.llCrossLearnTip.setVisibility(View.GONE);
            holder.binding.llVocabLevelTip.setVisibility(View.VISIBLE);
        }
        // This check sets the vocab-level tip's final visibility, replacing what the
        // cross-learning branch set: it shows only while the tip has not been closed and
        // vocabLevels is non-empty.
        if (!VocabStore.INSTANCE.isTipClosed(getContext()) && vocabLevels != null && !vocabLevels.isEmpty()) {
            holder.binding.llVocabLevelTip.setVisibility(View.VISIBLE);
        } else {
            holder.binding.llVocabLevelTip.setVisibility(View.GONE);
        }
        // Closing records the choice in VocabStore so later binds keep the tip hidden.
        holder.binding.ivClose.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View view) {
                holder.binding.llVocabLevelTip.setVisibility(View.GONE);
                VocabStore.INSTANCE.closeTip(getContext());
                SensorsDataAutoTrackHelper.trackViewOnClick(view);

            }
        });
        holder.binding.title.setText(header.title);

        // An empty button text keeps whatever the layout or a previous bind put there.
        if (!TextUtils.isEmpty(header.officialButtonText)) {
            holder.binding.tvOpenMember.setText(header.officialButtonText);
        }
        holder.binding.tvOpenMember.setVisibility(header.showTip ? View.VISIBLE : View.GONE);
        holder.binding.ivOpenTranslate.setVisibility(header.showTip ? View.VISIBLE : View.GONE);
        holder.binding.ivOpenTranslate.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View view) {
                if (getListener() != null) {
                    getListener().onTranslateClick();
                }
                EventTracker.getInstance().newEvent("Listen_Lesson_BtnClick").put("btn_name", "四六级翻译").send();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        // Images load through the adapter's single Glide request manager created in the
        // constructor.
        if (TextUtils.isEmpty(header.introImage)) {
            holder.binding.introView.setVisibility(View.GONE);
        } else {
            holder.binding.introView.setVisibility(View.VISIBLE);
            GlideImageLoader.with(glideManager)
                    .load(header.introImage)
                    .into(holder.binding.introView)
                    .start();
        }
    }

    /**
     * An iconRes of 0 hides the whole row; otherwise that number is written into the total text
     * and the item's own click listener is attached.
     */
    private void bindEntrance(EntranceHolder holder, int position) {
        ActionItem actionItem = (ActionItem) getItem(position);
        if (actionItem.iconRes == 0) {
            holder.binding.getRoot().setVisibility(View.GONE);
            return;
        }
        holder.binding.getRoot().setVisibility(View.VISIBLE);
        holder.binding.title.setText(actionItem.label);
        holder.binding.getRoot().setOnClickListener(actionItem.clickListener);
        holder.binding.total.setText(""+actionItem.iconRes);
    }

    /**
     * Course rows without a category course are hidden; otherwise the button opens a subscribed
     * course or joins an unsubscribed one, passing the position so the row can be redrawn when the
     * join finishes.
     */
    private void bindRecommend(RecommendHolder holder, final int position) {
        final CourseEntry courseEntry = (CourseEntry) getItem(position);
        if (courseEntry.categoryCourse == null) {
            holder.itemView.setVisibility(View.GONE);
            return;
        }
        holder.itemView.setVisibility(View.VISIBLE);
        holder.binding.title.setText(courseEntry.categoryCourse.title);
        GlideImageLoader.with(glideManager)
                .load(courseEntry.categoryCourse.coverUrl)
                .into(holder.binding.cover)
                .start();
        UserCourseSlim userCourseSlim = courseEntry.userCourse;
        if (userCourseSlim != null && userCourseSlim.hasSubscribed) {
            holder.binding.btn.setText("去学习");
            holder.binding.btn.setOnClickListener((View v) -> openCourse(courseEntry, v));
        } else {
            holder.binding.btn.setText("加入学习");
            holder.binding.btn.setOnClickListener((View v) -> joinCourse(courseEntry, position, v));
        }
    }

    /**
     * Returns -1 for a null or empty list or when no subtitle is present; for [header, s, s, foot]
     * it returns 1.
     */
    private int findFirstSubtitlePosition() {
        List<Object> items = getItems();
        if (items == null || items.isEmpty()) {
            return -1;
        }
        int i = 0;
        while (i < items.size() && !(items.get(i) instanceof SubtitleRenderFactory)) {
            i++;
        }
        return i < items.size() ? i : -1;
    }

    /**
     * Same search scanning from the end; for [header, s, s, foot] it returns 2, and -1 when there
     * is no subtitle.
     */
    private int findLastSubtitlePosition() {
        List<Object> items = getItems();
        if (items == null || items.isEmpty()) {
            return -1;
        }
        int i = items.size() - 1;
        while (i >= 0 && !(items.get(i) instanceof SubtitleRenderFactory)) {
            i--;
        }
        return i;
    }

    /**
     * Null when the position is outside the list or the item is not of the requested class, so
     * callers can probe cue indexes that point at non-subtitle rows.
     */
    @Nullable
    private <T> T getSubtitleAt(int position, Class<T> clazz) {
        if (position < 0 || position >= getItemCount()) {
            return null;
        }
        Object item = getItem(position);
        if (clazz.isInstance(item)) {
            return clazz.cast(item);
        }
        return null;
    }

    /**
     * Without a listener the tap is dropped before any selection or loop state changes.
     */
    private void onItemClick(int position) {
        SubtitleListener listener = getListener();
        if (listener == null) {
            return;
        }
        // Any word selection from a long-press is cleared before the tap is handled.
        clearSelection();
        // 如果有单句循环参数
        if (selectionState.hasSentenceParam()) {
            // 句子点击在区间播放状态下, 必须在区间内点击句子才有效
            if (selectionState.hasIntervalParam()) {
                RepeatStore.RepeatParam param = selectionState.getIntervalParam();
                // Bounds are inclusive: with a range from 3 to 7, taps on 3 and 7 count and a tap
                // on 8 is ignored.
                if (position >= param.startCue && position <= param.endCue) {
                    // While looping, the tapped sentence becomes the new single-sentence loop
                    // before playback moves to it.
                    selectSubtitle(position);
                    listener.onItemClick(position);
                }
            } else {
                // 当前没有region播放参数, 不需要限制句子点击
                selectSubtitle(position);
                listener.onItemClick(position);
            }
        } else if (selectionState.hasIntervalParam()) {
            // 没有单句循环参数但有区间播放参数
            RepeatStore.RepeatParam param = selectionState.getIntervalParam();
            if (position >= param.startCue && position <= param.endCue) {
                listener.onItemClick(position);
            }
        } else {
            // 没有单句循环和区间播放
            listener.onItemClick(position);
        }
    }

    /**
     * Falls back to the first subtitle when the position is not a subtitle, for example a cue
     * index of -1 or the header row; with no subtitle at all nothing changes.
     */
    @SuppressLint("RestrictedApi")
    private void selectSubtitle(int position) {
        SubtitleRenderFactory frame = getSubtitleAt(position, SubtitleRenderFactory.class);
        if (frame == null) {
            position = findFirstSubtitlePosition();
            frame = getSubtitleAt(position, SubtitleRenderFactory.class);
        }
        if (frame != null) {
            trackSentenceCycle(frame.text);
            // A single-sentence loop uses the same position as its start and end cue.
            selectionState.setSentenceParam(
                    new RepeatStore.RepeatParam(true, position, position, frame.startTime, frame.endTime)
            );
        }
    }

    /**
     * The old variant sends neither the event nor the collect callback.
     */
    private void trackCollect(String type, int position) {
        if (OldVariant.isOldVariant(context)) {
            return;
        }
        EventTracker.getInstance().newEvent("Listen_Lesson_BtnClick").put("btn_name", "收藏句子").send();
        if (getListener() != null) {
            getListener().onCollect(type, position);
        }
    }

    /**
     * Single entry for sentence taps, so the current strategy decides between normal clicks and
     * A–B picking.
     */
    private void onSubtitleClick(int position) {
        selectionStrategy.onSelect(position);
    }

    private void resetLottieState() {
        lottieVisible = false;
        lottieFinished = false;
        lottieAutoPlay = false;
    }

    /**
     * Creates the user course, then fetches its slim record, on an IO thread; the result returns
     * on the main thread to CourseSubscriber, and the subscription is bound to the host's DESTROY
     * state.
     */
    @SensorsDataInstrumented
    private void joinCourse(final CourseEntry course, final int position, View view) {
        host.bindState(Renderable.State.DESTROY, new Renderable.SubscriptionAction(
                ExtensiveService.getInstance(context).createUserCourse(course.categoryCourse.id)
                        .flatMap(result -> subscribeCourse(course, result))
                        .subscribeOn(Schedulers.io())
                        .observeOn(UiSchedulers.mainThread())
                        .subscribe(new CourseSubscriber(this, course, position))
        ));
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * The creation result carries no value; it only orders the fetch after the create call.
     */
    private Observable<UserCourseSlim> subscribeCourse(CourseEntry course, Void result) {
        return ExtensiveService.getInstance(context).getUserCourse(course.categoryCourse.id);
    }

    /**
     * Opens the course screen for the tapped recommendation.
     */
    @SensorsDataInstrumented
    private void openCourse(CourseEntry course, View v) {
        Activity activity = host.getActivity();
        activity.startActivity(ExtensiveCourseActivity.createIntent(activity, course.categoryCourse.id));
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Only display mode 0 changes anything: more is disabled and the tip copies more's visibility,
     * so the tip appears only where more is visible.
     */
    private void updateFootTip(FootHolder holder, int position) {
        if (displayMode == 0) {
            holder.binding.more.setEnabled(false);
            holder.binding.tvTip.setVisibility(holder.binding.more.getVisibility());
            Object o = getItem(position);
            if (o instanceof SubtitleFoot) {
                SubtitleFoot foot = (SubtitleFoot) o;
                holder.binding.tvTip.setText(foot.getUgcNotice());
            }
        }
    }

    /**
     * Looks the item up with indexOf, so equals decides the match; an item not in the list is
     * ignored.
     */
    public void notifyItemFor(Object o) {
        int index = getItems().indexOf(o);
        if (index < 0) return;
        notifyItemChanged(index);
    }

    public void clearSelection() {
        if (selection != null) {
            selection.clear();
            selection = null;
        }
    }

    /**
     * cuIndex updates the renderer's state while position is the adapter row to redraw; the two
     * differ when rows such as the header come before the subtitles.
     */
    public void updateSubtitleProgress(int cuIndex, int position) {
        subtitleRenderer.updateVisibility(cuIndex);
        notifyItemChanged(position);
    }

    /**
     * Refreshes all rows only on a real change, which lets the footer start or stop its animation.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void setAutoPlay(boolean playOnVisible) {
        if (lottieAutoPlay != playOnVisible) {
            lottieAutoPlay = playOnVisible;
            notifyDataSetChanged();
        }
    }

    public void setHighlightEnabled(boolean enable) {
        subtitleRenderer.setEnableColorize(enable);
    }

    /**
     * A new strategy is created each time, so switching modes drops any half-chosen A point.
     */
    public void setListenMode(boolean listenMode) {
        selectionStrategy = listenMode ? new DurationSelection(): new NormalSelection();
    }

    public SubtitleStyle getSubtitleRenderer() {
        return subtitleRenderer;
    }

    /**
     * Refreshes only when the flag actually changes.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void setLottieVisible(boolean lottieVisible) {
        if (this.lottieVisible != lottieVisible) {
            this.lottieVisible = lottieVisible;
            notifyDataSetChanged();
        }
    }


    /**
     * Dispatches on holder class; onCreateViewHolder makes each holder match its item type.
     */
    @Override
    public void onBindViewHolder(@NonNull BaseHolder holder, int position) {
        if (holder instanceof SubtitleHolder) {
            bindSubtitle((SubtitleHolder) holder, position);
        } else if (holder instanceof HeadHolder) {
            bindHeader((HeadHolder) holder, position);
        } else if (holder instanceof FootHolder) {
            bindFoot((FootHolder) holder, position);
        } else if (holder instanceof RecommendHolder) {
            bindRecommend((RecommendHolder) holder, position);
        } else if (holder instanceof EntranceHolder){
            bindEntrance((EntranceHolder) holder, position);
        }
    }

    @Override
    protected BaseHolder onCreateViewHolder(LayoutInflater inflater, @NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return new HeadHolder(ItemExtensiveSubtitleHeadBinding.inflate(inflater, parent, false));
        }
        if (viewType == TYPE_SUBTITLE) {
            return new SubtitleHolder(ItemExtensiveSubtitleBinding.inflate(inflater, parent, false));
        }
        if (viewType == TYPE_FOOT) {
            return new FootHolder(ItemExtensiveSubtitleFootBinding.inflate(inflater, parent, false));
        }
        if (viewType == TYPE_RECOMMEND) {
            return new RecommendHolder(ItemExtensiveSubtitleRecommandCourseBinding.inflate(inflater, parent, false));
        }
        if (viewType == TYPE_ENTRANCE) {
            return new EntranceHolder(LayoutExtensiveReviewPlaybackListEntranceBinding.inflate(inflater, parent, false));
        }
        // Reached only when getItemViewType returns a type with no holder here.
        throw new IllegalStateException("unknown state");
    }


    /**
     * Releases both paragraph views' sources when a subtitle row is recycled; bindSubtitle sets
     * fresh ones on reuse.
     */
    @Override
    public void onViewRecycled(@NonNull BaseHolder holder) {
        if (holder instanceof SubtitleHolder) {
            SubtitleHolder subtitleHolder = (SubtitleHolder) holder;
            subtitleHolder.binding.subtitleEn.release();
            subtitleHolder.binding.subtitleCn.release();
        }
    }

    /**
     * The position itself serves as the id, so ids follow positions rather than items.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }


    /**
     * Adds the id to the highlighted vocab and redraws every row, since the word may appear in any
     * sentence.
     */
    public void setKeyword(String id) {
        subtitleRenderer.addVocabId(id);
        notifyDataSetChanged();
    }

    /**
     * Plays the current cue, or the last subtitle when the cue index points at no subtitle;
     * nothing happens when the list has no subtitle.
     */
    public void playCurrent() {
        int position = subtitleRenderer.getCueIndex();
        SubtitleRenderFactory frame = getSubtitleAt(position, SubtitleRenderFactory.class);
        if (frame == null) {
            position = findLastSubtitlePosition();
            frame = getSubtitleAt(position, SubtitleRenderFactory.class);
        }
        if (frame == null) {
            return;
        }
        if (getListener() != null) {
            getListener().onItemClick(position);
        }
    }

    /**
     * Each item class maps to one type; any other item throws, so the list may hold only these
     * five classes.
     */
    @Override
    public int getItemViewType(int position) {
        Object object = getItem(position);
        if (object instanceof SubtitleRenderFactory) {
            return TYPE_SUBTITLE;
        }
        if (object instanceof SubtitleFoot) {
            return TYPE_FOOT;
        }
        if (object instanceof SubtitleHeader) {
            return TYPE_HEADER;
        }
        if (object instanceof CourseEntry) {
            return TYPE_RECOMMEND;
        }
        if (object instanceof ActionItem) {
            return TYPE_ENTRANCE;
        }
        throw new IllegalStateException("unknown");
    }

    /**
     * Moves one sentence from the current cue and makes it the single-sentence loop; with a range
     * from 3 to 7, stepping forward from 7 gives 8 and stops, and stepping past the subtitles
     * lands on the last one going forward or the first going back.
     */
    @SuppressLint("RestrictedApi")
    public void stepSelection(boolean next) {
        int position = subtitleRenderer.getCueIndex() + (next ? 1 : -1);
        if (selectionState.hasIntervalParam()) {
            RepeatStore.RepeatParam param = selectionState.getIntervalParam();
            // Steps out of an active range are ignored rather than clamped.
            if (position > param.endCue || position < param.startCue) {
                return;
            }
        }
        SubtitleRenderFactory frame = getSubtitleAt(position, SubtitleRenderFactory.class);
        if (frame == null) {
            // The position is past the subtitles or on a header or footer, so it is clamped in the
            // direction of travel.
            position = next ? findLastSubtitlePosition() : findFirstSubtitlePosition();
            frame = getSubtitleAt(position, SubtitleRenderFactory.class);
        }
        if (frame == null) {
            return;
        }
        selectionState.setSentenceParam(
                new RepeatStore.RepeatParam(true, position, position, frame.startTime, frame.endTime)
        );
        if (getListener() != null) {
            getListener().onItemClick(position);
        }
    }

    /**
     * Clears both the picked points and the stored range; the single-sentence loop is left as it
     * is.
     */
    public void clearSelectionState() {
        if (selectionStrategy instanceof DurationSelection) {
            ((DurationSelection)selectionStrategy).reset();
        }
        selectionState.setIntervalParam(null);
    }

    /**
     * Turning on loops the current cue through selectSubtitle; turning off drops the loop
     * parameter.
     */
    public void toggleSelect(boolean select) {
        if (select) {
            selectSubtitle(subtitleRenderer.getCueIndex());
        } else {
            selectionState.setSentenceParam(null);
        }
    }

    /**
     * No refresh here; the new flags reach the header and footer on their next bind.
     */
    public void setCrossLearn(boolean crossLearn, boolean crossLearnTrial) {
        this.crossLearn = crossLearn;
        this.crossLearnTrial = crossLearnTrial;

    }

    /**
     * Footer animation state is reset before the new items are set so the footer is drawn from its
     * initial state.
     */
    public void setItems(List<Object> items, boolean listenCarefully) {
        resetLottieState();
        this.listenCarefully = listenCarefully;
        setItems(items);
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setLessonVocab(List<KtListenApi.LessonVocab> lessonVocab) {
        subtitleRenderer.setVocabIds(lessonVocab);
        notifyDataSetChanged();
    }

    /**
     * Skips the refresh when the list equals the current one; levels must not be null, since
     * equals is called on it.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void setVocabLevels(List<ExtensiveApi.VocabLevel> levels) {
        if (levels.equals(vocabLevels)) {
            return;
        }
        this.vocabLevels = levels;
        subtitleRenderer.setVocabLevels(levels);
        notifyDataSetChanged();
    }

    /**
     * level indexes the size arrays and must be 0 to 4; for example 4 gives English 20 and Chinese
     * 18. The value is saved to preferences and posted on the event bus as an IntHolder.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void setVocabLevel(int level) {
        subtitleRenderer.setTextSizes(context, ENGLISH_TEXT_SIZES[level], CHINESE_TEXT_SIZES[level]);
        ListenPrefs.setExtensiveReviewSubtitleSizePos(getContext(), level);
        notifyDataSetChanged();
        BusUtils.post(new IntHolder(level));
    }

    /**
     * Auto-scroll is on only in VIP mode, in the experiment's member group, when
     * dependOnMembership is false.
     */
    public void setVipMode(boolean vipMode, boolean dependOnMembership) {
        this.vipMode = vipMode;
        subtitleRenderer.setAutoScroll(vipMode && TranslationExperiment.INSTANCE.isMemberGroup(context) && !dependOnMembership);
    }

    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    /**
     * Vocab highlighting is turned off for lessons in the podcast section.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void setLesson(Lesson lesson) {
        subtitleRenderer.setHighlightVocab(!lesson.isInPodcastSection);
        notifyDataSetChanged();
    }

    /**
     * Starts from no hidden and no flagged state; always-visible translation shows everything; in
     * VIP mode the trial group hides ids 1 to 4 and sets the flag bindSubtitle uses for its row 4
     * mask, the member group re-applies its current hidden ids, and other groups hide all; outside
     * VIP mode all are hidden.
     */
    public void applyLayoutMode(boolean translationAlwaysVisible) {
        subtitleRenderer.setHidden(false);
        subtitleRenderer.setFlagged(false);
        if (translationAlwaysVisible) {
            subtitleRenderer.setHideAll(false);
        } else if (vipMode) {
            if (TranslationExperiment.INSTANCE.isTrialGroup(context)) {
                subtitleRenderer.setHiddenIds(SetOfFourFactory.of(1, 2, 3, 4));
                subtitleRenderer.setFlagged(true);
            } else if (TranslationExperiment.INSTANCE.isMemberGroup(context)) {
                subtitleRenderer.setHiddenIds(subtitleRenderer.getHiddenIds());
            } else {
                subtitleRenderer.setHideAll(true);
            }
        } else {
            subtitleRenderer.setHideAll(true);
        }
    }

    /**
     * Same decision as applyLayoutMode, but with the hidden flag set true and the trial set built
     * by SetOfFourCopy.
     */
    public void applyPremiumLayoutMode(boolean translationAlwaysVisible) {
        subtitleRenderer.setHidden(true);
        subtitleRenderer.setFlagged(false);
        if (translationAlwaysVisible) {
            subtitleRenderer.setHideAll(false);
        } else if (vipMode) {
            if (TranslationExperiment.INSTANCE.isTrialGroup(context)) {
                subtitleRenderer.setHiddenIds(SetOfFourCopy.of(1, 2, 3, 4));
                subtitleRenderer.setFlagged(true);
            } else if (TranslationExperiment.INSTANCE.isMemberGroup(context)) {
                subtitleRenderer.setHiddenIds(subtitleRenderer.getHiddenIds());
            } else {
                subtitleRenderer.setHideAll(true);
            }
        } else {
            subtitleRenderer.setHideAll(true);
        }
    }

    /**
     * Differs from enableSubtitleOptions only in the hidden flag; both hide all translations and
     * clear the flag.
     */
    public void disableSubtitleOptions() {
        subtitleRenderer.setHidden(false);
        subtitleRenderer.setHideAll(true);
        subtitleRenderer.setFlagged(false);
    }

    public void enableSubtitleOptions() {
        subtitleRenderer.setHidden(true);
        subtitleRenderer.setHideAll(true);
        subtitleRenderer.setFlagged(false);
    }

    /**
     * Narrows the listener to SubtitleListener and marks it nullable, so each caller null-checks
     * it.
     */
    public static class BaseHolder extends AdapterEvents.BaseViewHolder<SubtitleListener> {

        BaseHolder(View itemView) {
            super(itemView);
        }

        @Nullable
        public SubtitleListener getListener() {
            return super.getListener();
        }
    }

    /**
     * 字幕
     */
    class SubtitleHolder extends BaseHolder{
        private final ItemExtensiveSubtitleBinding binding;

    /**
     * Wires span touch handling on the English paragraph view, single and double taps on the cue
     * row, and like and mask clicks; every tap resolves its row through getLayoutPosition at tap
     * time.
     */
    SubtitleHolder(ItemExtensiveSubtitleBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            binding.subtitleEn.setSpanTouchEventHandler(new SpanTouchEventHandler() {
                // Clicks on the translation icon are handled; word annotations are handled only in
                // dark theme; anything else is not.
                @Override
                public boolean onClick(@Nullable Object o) {
                    if (o instanceof SubtitleItem.TranslationIconSpan) {
                        return true;
                    }
                    if (o instanceof SubtitleRenderFactory.TokenAnnotation) {
                        return ((SubtitleRenderFactory.TokenAnnotation) o).isInDarkTheme();
                    }
                    return false;
                }

                @Override
                public boolean onLongClick(@Nullable Object o, @Nullable Object o1) {
                    return o instanceof SubtitleItem.TranslationIconSpan;
                }

                // Reports whether moving the touch between annotations stays on the same item:
                // same meaning text when the new one has a meaning, otherwise the same word
                // compared by reference.
                @Override
                public boolean onTouchMove(@Nullable Object left, @Nullable Object right) {
                    SubtitleRenderFactory.TokenAnnotation anno = (SubtitleRenderFactory.TokenAnnotation) left;
                    SubtitleRenderFactory.TokenAnnotation oldAnno = (SubtitleRenderFactory.TokenAnnotation) right;
                    if (oldAnno == null || anno == null) {
                        return false;
                    }
                    String toUpdate = anno.getMeaning();
                    if (toUpdate != null) {
                        return toUpdate.equals(oldAnno.getMeaning());
                    }
                    String word = anno.getWord();
                    return (word != null) && word == oldAnno.getWord();
                }
            });
            binding.cueRoot.setOnClickedListener(new CueConstraintLayout.CueClickListener() {
                @Override
                public void onSingleTap(float rawX, float rawY) {
                    getAdapter().onSubtitleClick(getLayoutPosition());
                }

                // A double tap on the row counts as a collect action.
                @Override
                public void onDoubleTap2(float rawX, float rawY) {
                    getAdapter().trackCollect("dbclick", getLayoutPosition());
                }
            });
            binding.subtitleEn.setOnClickedListener(new ParagraphView.OnClickedListener() {
                @Override
                public void onDoubleClicked(ParagraphView paragraphView, TouchEvent event) {
                    getAdapter().trackCollect("dbclick", getLayoutPosition());
                }

                @Override
                public void onSpanClicked(ParagraphView paragraphView, TouchEvent event, Object span) {
                    // The translation-icon span reports a range from the factory's background and
                    // color values only when isCueHidden is false for that background; any other
                    // span acts as a sentence tap.
                    if (span instanceof SubtitleItem.TranslationIconSpan) {
                        SubtitleListener listener = getListener();
                        SubtitleRenderFactory renderFactory = getAdapter().getSubtitleAt(getLayoutPosition(), SubtitleRenderFactory.class);
                        if (listener != null && renderFactory != null && !subtitleRenderer.isCueHidden(renderFactory.getBackground())) {
                            listener.onRangeSelected(renderFactory.getBackground(), renderFactory.getColor());
                        }
                    } else {
                        getAdapter().onSubtitleClick(getLayoutPosition());
                        if (crossLearn) {
                            ListenTracker.getInstance().trackCrossLearningClick("点击句子");
                        }
                    }
                }

                @Override
                public void onClicked(ParagraphView paragraphView, TouchEvent event) {
                    getAdapter().onSubtitleClick(getLayoutPosition());
                }


                @Override
                public void onSpanLongClicked(ParagraphView paragraphView, TouchEvent event, Object wordSpan) {
                    // The span is cast to a token annotation, so only such spans are expected
                    // here.
                    if (wordSpan == null) {
                        return;
                    }
                    EventTracker.getInstance().newEvent("Listen_Lesson_BtnClick").put("btn_name", "长按查词").send();
                    SubtitleRenderFactory.TokenAnnotation anno = (SubtitleRenderFactory.TokenAnnotation) wordSpan;
                    String word = anno.getWord();
                    if (word == null) {
                        return;
                    }
                    // Only one selection is kept: the previous one is cleared and the new one
                    // saved for clearSelection.
                    if (selection != null) {
                        selection.clear();
                    }
                    selection = paragraphView.getSelection();
                    String explainText = anno.getMeaning();
                    boolean isExplain = !TextUtils.isEmpty(explainText);
                    SubtitleListener listener = getListener();
                    if (listener != null) {
                        // A word with an explanation reports that text; otherwise the bare word
                        // goes to the lookup callback.
                        if (isExplain) {
                            listener.onExplainWordChanged(anno.getIndex(), explainText, null);
                        } else {
                            listener.onWordLongPressed(anno.getIndex(), word, null);
                        }
                    }
                    if (crossLearn && !isExplain) {
                        ListenTracker.getInstance().trackCrossLearningClick("长按查词");
                    }
                }
            });

            binding.cbLike.setOnClickListener(this::onLikeClick);
            binding.llTranslationVipMask.setOnClickListener(this::onVipMaskClick);
        }

        @SensorsDataInstrumented
        private void onLikeClick(View v) {
            trackCollect("click", getLayoutPosition());
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }

        /**
         * Passes a fixed membership link to the listener.
         */
        @SensorsDataInstrumented
        private void onVipMaskClick(View v) {
            if (getListener() != null){
                getListener().onVipLinkClick("https://sa.app.example/t/PjA");
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }

        /**
         * Gives the listeners access to the enclosing adapter's private methods.
         */
        final SubtitleAdapter getAdapter() {
            return SubtitleAdapter.this;
        }
    }

    static class FootHolder extends BaseHolder {

        private final ItemExtensiveSubtitleFootBinding binding;

        /**
         * Each button forwards to the listener, and the cross-learning ones also record which
         * button was used.
         */
        FootHolder(ItemExtensiveSubtitleFootBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            binding.more.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    SubtitleListener listener = getListener();
                    if (listener != null) {
                        listener.onNoteClick();
                    }
                    EventTracker.getInstance().newEvent("Listen_Lesson_BtnClick").put("btn_name", "留言板").send();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            binding.btnListenCarefully.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    SubtitleListener listener = getListener();
                    if (listener != null) {
                        listener.onListenCarefully();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            binding.tvHandAccount.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    SubtitleListener listener = getListener();
                    if (listener != null) {
                        listener.onGenerateAccount();
                        ListenTracker.getInstance().trackCrossLearningClick("生成手帐");
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            binding.tvListenCarefully.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    SubtitleListener listener = getListener();
                    if (listener != null) {
                        listener.onListenCarefully();
                        ListenTracker.getInstance().trackCrossLearningClick("精听学习");
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            // The trial wrapper routes to a fixed membership landing page instead of calling the
            // listener.
            binding.crossLearnTrialFootWrapper.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    Context context = getContext();
                    String url = "https://web.app.example/landing/membership?utm_source=%E5%90%AC%E5%8A%9B%20App&utm_medium=%E5%90%AC%E5%8A%9B-%E8%AF%8D%E6%96%87%E4%B8%B2%E5%AD%A6&utm_term=%E5%90%AC%E5%8A%9B-%E8%AF%8D%E6%96%87%E4%B8%B2%E5%AD%A6&utm_content=%E8%AF%8D%E6%96%87%E4%B8%B2%E5%AD%A6%E5%AF%BC%E4%BC%9A%E5%91%98&utm_campaign=%E5%90%AC%E5%8A%9B%E5%8F%A3%E8%AF%AD%E4%BC%9A%E5%91%98&_channel_track_key=CHANNEL_TRACK_KEY";
                    NativeUrlRouter.route(context, url);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    static class HeadHolder extends BaseHolder {

        private final ItemExtensiveSubtitleHeadBinding binding;

        HeadHolder(ItemExtensiveSubtitleHeadBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            binding.tvOpenMember.setOnClickListener(this::onMemberClick);
        }

        /**
         * Passes the button's current label, which bindHeader may have set from the header's
         * button text.
         */
        @SensorsDataInstrumented
        private void onMemberClick(View v) {
            if (getListener() != null) {
                getListener().onMemberClick(binding.tvOpenMember.getText().toString());
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    public static class RecommendHolder extends BaseHolder {

        private final ItemExtensiveSubtitleRecommandCourseBinding binding;

        RecommendHolder(ItemExtensiveSubtitleRecommandCourseBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    static class EntranceHolder extends BaseHolder {

        private final LayoutExtensiveReviewPlaybackListEntranceBinding binding;

        EntranceHolder(LayoutExtensiveReviewPlaybackListEntranceBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    /**
     * Callbacks out of the adapter; onPlayModeChanged uses 0 for a cleared point, 1 for a first
     * point with end time -1, and 2 for a full range with start and end times.
     */
    public interface SubtitleListener extends AdapterEvents.AdapterListener {
        void onExplainWordChanged(int index, @NonNull String content, @Nullable List<ExtensiveApi.VocabExplanation> explain);

        void onRangeSelected(int start, int end);

        void onWordLongPressed(int index, @NonNull String word, @Nullable List<ExtensiveApi.VocabExplanation> explain);

        void onTranslateClick();

        void onNoteClick();

        void onMemberClick(String text);

        void onListenCarefully();

        void onGenerateAccount();

        void onCollect(String type, int layoutPosition);

        void onPlayRangeChanged(RepeatStore repeatStore);

        void onVocabExplanations(List<ExtensiveApi.VocabExplanation> explanations);

        void onVipLinkClick(String url);

        void onPlayModeChanged(int mode, long startTime, long endTime);
    }
}
