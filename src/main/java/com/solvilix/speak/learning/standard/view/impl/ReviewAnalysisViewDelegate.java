/*
 * Shows a read-aloud review screen: it renders a list of article items in one of four layouts,
 * keeps two playback bars and per-sentence play icons in step with playback, and turns the user's
 * taps and drags into events posted through EventBusHelper. showAnalysisData clears the shared
 * state and picks a renderer by type. Each renderer fills mContainerArticle and, except in
 * sentence mode, textViews, so that highlight index i in setPlayingIndex matches row i. The
 * tracking flags stop presenter-driven progress updates from moving a bar while the user drags it.
 * currentIndex, set by setScore, is the index sent with the pause events from the progress bar.
 */
package com.solvilix.speak.learning.standard.view.impl;

import android.app.Activity;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.solvilix.base.http.R;
import com.solvilix.biz.common.glide.GlideImageLoader;
import com.solvilix.biz.common.utils.TypefaceCache;
import com.solvilix.lib.anr.mt.MethodTrace;
import com.solvilix.speak.common.text.SimpleJustifyTextView;
import com.solvilix.speak.learning.standard.view.IAnalysisView;
import com.solvilix.speak.learning.standard.widget.SpeakProgressBar;

import java.util.ArrayList;
import java.util.List;

import textelement.ImageElement;
import textelement.ArticleElement;
import textelement.ContentElement;
import textelement.HighlightedElement;

import com.solvilix.speak.learning.standard.event.PauseEvent;
import com.solvilix.speak.learning.standard.event.PlayEvent;
import com.solvilix.speak.learning.standard.event.ProgressEvent;
import com.solvilix.speak.learning.standard.event.SeekEvent;
import com.solvilix.speak.learning.standard.event.SeekStartEvent;
import com.solvilix.speak.learning.standard.event.SentenceEvent;
import com.solvilix.speak.learning.standard.event.StopEvent;
import com.solvilix.speak.learning.standard.event.NextEvent;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;
import org.apache.commons.lang.StringUtils;

import com.solvilix.biz.common.utils.EventBusHelper;

import presenter.AnalysisPresenter;

import com.solvilix.biz.common.UserUtils;

import mvp.BaseIndicatorPresenter;

/**
 * Implements IAnalysisView for the presenter. The presenter's calls change views here. User
 * actions leave as events, except setProgress, which also forwards the value to the presenter's
 * seekTo.
 */
public class ReviewAnalysisViewDelegate extends BaseIndicatorPresenter<AnalysisPresenter> implements IAnalysisView {

    @BindView(R.id.btn_analysis)
    Button mBtnAnalysis;
    @BindView(R.id.tv_finish)
    TextView mTvFinish;
    @BindView(R.id.line_article)
    LinearLayout mContainerArticle;
    @BindView(R.id.iv_avatar)
    ImageView mIvAvatar;
    @BindView(R.id.tv_note)
    TextView mTvNote;
    @BindView(R.id.line_my_record)
    LinearLayout mContainerMyRecord;
    @BindView(R.id.tv_article_title)
    TextView mTvArticleTitle;
    @BindView(R.id.line_seekbar)
    LinearLayout mContainerSeekBar;
    @BindView(R.id.seek_bar)
    DiscreteSeekBar mSeekBar;
    @BindView(R.id.iv_shadow)
    ImageView mIvShadow;
    @BindView(R.id.sv_scroll)
    ScrollView mScrollView;
    @BindView(R.id.iv_play_sound)
    ImageView mIvPlaySound;
    @BindView(R.id.progress_bar)
    SpeakProgressBar mSpeakProgressBar;
    @BindView(R.id.container)
    LinearLayout mContainer;

    /**
     * One play icon per item position in sentence mode. An entry stays null when its item had
     * empty content. The array itself is null until renderSentenceList runs, which is why every
     * index-based method checks it first.
     */
    private ImageView[] sentenceIcons;
    /**
     * Parallel to sentenceIcons. setScore sets an entry to true and setSelectedIndex sets it to
     * false; a tap on an icon reads it to choose between a pause event and a play event.
     */
    private boolean[] sentencePlaying;
    /**
     * Entry i is the text row drawn for item i, so its index lines up with child i of
     * mContainerArticle. setPlayingIndex depends on that when it sums row heights.
     * showAnalysisData clears it before every render.
     */
    private List<SimpleJustifyTextView> textViews = new ArrayList<>();
    /**
     * isSeekBarTracking and isProgressBarTracking are true only while the user drags the matching
     * bar; isPlaying follows the state of the play-sound button icon.
     */
    private boolean isSeekBarTracking, isPlaying, isProgressBarTracking;
    private RequestManager requestManager;
    private Activity activity;
    private View rootView;
    private Typeface typeface;
    private int normalColor;
    private int highlightColor;
    /**
     * Last index accepted by setScore; it stays 0 until then. It is sent with the PauseEvents
     * posted by the progress bar's drag and thumb-click listeners.
     */
    private int currentIndex;

    /**
     * Binds views and wires listeners. The activity's layout must already be in the window's view
     * tree, because every bound field is looked up under R.id.line_my_root in the decor view.
     */
    public ReviewAnalysisViewDelegate(Activity activity) {
        super(activity);
        MethodTrace.enter(6626);
        requestManager = Glide.with(activity);
        this.activity = activity;
        rootView = activity.getWindow().getDecorView().findViewById(R.id.line_my_root);
        ButterKnife.bind(this, rootView);
        typeface = TypefaceCache.getTypeface(getContext(), "NotoSans-Regular.otf");
        normalColor = getContext().getResources().getColor(R.color.color_text_black);
        highlightColor = getContext().getResources().getColor(R.color.color_2c9_cyan);
        // Only the end of a drag has an effect: the new position is posted once, when the finger
        // is lifted, and not on every value change.
        mSeekBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {

            {
                MethodTrace.enter(6696);
                MethodTrace.exit(6696);
            }

            @Override
            public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {

                MethodTrace.enter(6697);
                MethodTrace.exit(6697);
            }

            @Override
            public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

                MethodTrace.enter(6698);
                isSeekBarTracking = true;
                MethodTrace.exit(6698);
            }

            @Override
            public void onStopTrackingTouch(DiscreteSeekBar seekBar) {

                MethodTrace.enter(6699);
                // The stop is posted before the seek, so that listeners halt playback first and
                // then receive the position to jump to.
                EventBusHelper.post(new StopEvent());
                int value = seekBar.getProgress();
                EventBusHelper.post(new SeekEvent(value));
                isSeekBarTracking = false;
                MethodTrace.exit(6699);
            }
        });

        mSpeakProgressBar.setOnProgressChangeListener(new SpeakProgressBar.ProgressChangeListener() {

            {
                MethodTrace.enter(6723);
                MethodTrace.exit(6723);
            }

            @Override
            public void onProgressChanged(SpeakProgressBar view, int value) {

                MethodTrace.enter(6724);
                MethodTrace.exit(6724);
            }

            @Override
            public void onTrackingStopped(SpeakProgressBar view) {

                MethodTrace.enter(6726);
                // The pause carries currentIndex, so the sentence that setScore last marked is the
                // one paused. The progress the user dropped the bar at follows it in a
                // ProgressEvent.
                PauseEvent event = new PauseEvent();
                event.setIndex(currentIndex);
                EventBusHelper.post(event);
                int value = view.getProgress();
                EventBusHelper.post(new ProgressEvent(value));
                isProgressBarTracking = false;
                MethodTrace.exit(6726);
            }

            @Override
            public void onTrackingStarted(SpeakProgressBar view) {

                MethodTrace.enter(6725);
                isProgressBarTracking = true;
                MethodTrace.exit(6725);
            }
        });

        mSpeakProgressBar.setOnThumbClickListener(new SpeakProgressBar.ThumbClickListener() {

            {
                MethodTrace.enter(6734);
                MethodTrace.exit(6734);
            }

            @Override
            public void onStart() {

                MethodTrace.enter(6735);
                // A tap on the thumb pauses the current sentence and announces a seek start. The
                // matching onStop below posts only a StopEvent.
                PauseEvent event = new PauseEvent();
                event.setIndex(currentIndex);
                EventBusHelper.post(event);
                EventBusHelper.post(new SeekStartEvent());
                MethodTrace.exit(6735);
            }

            @Override
            public void onStop() {

                MethodTrace.enter(6736);
                EventBusHelper.post(new StopEvent());
                MethodTrace.exit(6736);
            }
        });

        // Loads the signed-in user's avatar into the header, cropped to a circle.
        String avatarUrl = UserUtils.getUser(activity).avatar;
        GlideImageLoader.with(requestManager).into(mIvAvatar).load(avatarUrl).circleCrop().show();
        MethodTrace.exit(6626);
    }

    /**
     * Wraps a URL in an image element whose size comes from the height14 and width14 dimensions,
     * converted to whole pixels. It is used as the first element of each row in the titled layout.
     */
    private ImageElement buildAvatarSpan(String url) {
        MethodTrace.enter(6633);
        ImageElement avatarElement = new ImageElement();
        avatarElement.setUrl(url);
        avatarElement.setHeight((int) activity.getResources().getDimension(R.dimen.height14));
        avatarElement.setWidth((int) activity.getResources().getDimension(R.dimen.width14));
        MethodTrace.exit(6633);
        return avatarElement;
    }

    /**
     * Splits the content on spaces and emits one element per word, indexed by word position. Words
     * whose index appears in pos become bold highlighted elements; the others are plain elements
     * with the shared typeface. pos must be ascending and without repeats, because j only moves
     * forward. For example, "a b c d" with pos [1,3] gives plain, highlighted, plain, highlighted.
     * With an empty pos the first test fails, so every word is plain.
     */
    private List<ContentElement> buildWordElements(String content, List<Integer> pos) {

        MethodTrace.enter(6634);
        List<ContentElement> elements = new ArrayList<>();
        String[] strs = StringUtils.split(content, " ");
        int j = 0;
        for (int i = 0; i < strs.length; i++) {
            if (j < pos.size() && i == pos.get(j)) {
                HighlightedElement element = new HighlightedElement(strs[i], i);
                element.setBold(true);
                element.setHighlighted(true);
                elements.add(element);
                j++;
                // After the last offset matches, j is held at the final entry instead of running
                // past the end. Since i only grows, that entry cannot match again, and pos.get(j)
                // stays in range.
                j = Math.min(j, pos.size() - 1);
            } else {
                ArticleElement element = new ArticleElement(strs[i], i);
                element.setTypeface(typeface);
                elements.add(element);
            }
        }
        MethodTrace.exit(6634);
        return elements;
    }

    /**
     * Builds a full-width, wrap-height text view with the given colour and pixel margins, and the
     * shared text size and line spacing. Only the paragraph layout uses it.
     */
    private SimpleJustifyTextView createJustifyTextView(int color, int leftMargin, int topMargin, int rightMargin, int bottomMargin ) {
        MethodTrace.enter(6635);
        SimpleJustifyTextView textView = new SimpleJustifyTextView(activity);
        textView.setTextSize(activity.getResources().getDimension(R.dimen.textsize16));
        textView.setLineSpacing(activity.getResources().getDimension(R.dimen.height1));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = leftMargin;
        params.bottomMargin = bottomMargin;
        params.topMargin = topMargin;
        params.rightMargin = rightMargin;
        textView.setLayoutParams(params);
        textView.setTextColor(color);
        MethodTrace.exit(6635);
        return textView;
    }

    /**
     * 设置普通文章数据
     */
    private void renderPlainArticle(List<Data> list) {
        // Type 1: one inflated row per item, with no per-row title or avatar. A null or empty list
        // hides the whole root view, header and buttons included, rather than showing an empty
        // article.
        MethodTrace.enter(6629);
        if (list != null && !list.isEmpty()) {
            mContainerArticle.removeAllViews();
            mContainerSeekBar.setVisibility(View.VISIBLE);
            for (IAnalysisView.Data item : list) {
                View view = LayoutInflater.from(activity).inflate(R.layout.item_article_content, null);
                SimpleJustifyTextView textView = view.findViewById(com.bun.miitmdid.R.id.content);
                textView.setContentElements(buildWordElements(item.content, item.highlightWordOffset));
                textViews.add(textView);
                mContainerArticle.addView(view);
            }
        } else {
            rootView.setVisibility(View.GONE);
        }
        MethodTrace.exit(6629);
    }

    /**
     * 设置带标题的文章数据
     */
    private void renderTitledArticle(List<Data> list) {

        // Type 4: the first item's title, when present, goes to the header. Each row pairs an
        // avatar image element with the item's text in the normal colour.
        MethodTrace.enter(6632);
        if (list != null && !list.isEmpty()) {
            mContainerArticle.removeAllViews();
            Data data = list.get(0);
            if (StringUtils.isNotEmpty(data.title)){
                mTvArticleTitle.setText(data.title);
            }
            mContainerSeekBar.setVisibility(View.VISIBLE);
            for (IAnalysisView.Data item : list) {
                List<ContentElement> contentElementList = new ArrayList<>();
                View view = LayoutInflater.from(activity).inflate(R.layout.item_article_with_avatar, null);
                SimpleJustifyTextView avatarTextView = view.findViewById(R.id.iv_avatar);
                // The avatar row is drawn with a software layer rather than the default.
                avatarTextView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                ImageElement avatarElement = buildAvatarSpan(item.avatarUrl);
                contentElementList.add(avatarElement);
                avatarTextView.setContentElements(contentElementList);
                SimpleJustifyTextView textView = view.findViewById(com.bun.miitmdid.R.id.content);
                textView.setContentElements(buildWordElements(item.content, item.highlightWordOffset));
                textView.setTextColor(normalColor);
                mContainerArticle.addView(view);
                textViews.add(textView);
            }
        } else {
            rootView.setVisibility(View.GONE);
        }
        MethodTrace.exit(6632);
    }

    /**
     * 设置分段文章数据
     */
    private void renderParagraphs(List<Data> list) {

        // Type 2: every item adds exactly one vertical LinearLayout to the container, even when
        // its content is empty. This keeps container children and textViews in step.
        MethodTrace.enter(6630);
        if (list != null && !list.isEmpty()) {
            mContainerArticle.removeAllViews();
            mContainerSeekBar.setVisibility(View.VISIBLE);
            int margin = (int) getContext().getResources().getDimension(R.dimen.margin2);
            for (int i = 0; i < list.size(); i++) {
                Data item = list.get(i);
                LinearLayout linearLayout = new LinearLayout(activity);
                linearLayout.setOrientation(LinearLayout.VERTICAL);
                linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                mContainerArticle.addView(linearLayout);
                // An empty item gets a view tagged "title" that is kept in textViews but never
                // added to the layout. setPlayingIndex and showError skip views with that tag, so
                // the index stays aligned and the view is never coloured.
                if (StringUtils.isEmpty(item.content)) {
                    SimpleJustifyTextView textView = new SimpleJustifyTextView(activity);
                    textView.setTag("title");
                    textViews.add(textView);
                } else {
                    List<ContentElement> elements = new ArrayList<>();
                    elements.addAll(buildWordElements(item.content, item.highlightWordOffset));
                    // Content rows get the margin2 dimension as top and bottom margin plus bottom
                    // padding. Their "content" tag is the one setPlayingIndex and showError act
                    // on.
                    SimpleJustifyTextView textView = createJustifyTextView(getContext().getResources().getColor(R.color.color_text_black),
                            0, margin, 0, margin );
                    textView.setPadding(0, 0, 0, margin);
                    linearLayout.addView(textView);
                    textView.setContentElements(elements);
                    textViews.add(textView);
                    textView.setTag("content");
                }
            }
        } else {
            rootView.setVisibility(View.GONE);
        }
        MethodTrace.exit(6630);
    }

    /**
     * 设置分句文章
     */
    private void renderSentenceList(List<IAnalysisView.Data> list) {
        // Type 3 hides the seek bar and shows each sentence with its own play icon. textViews is
        // left empty in this mode, so setPlayingIndex and showError do nothing here.
        MethodTrace.enter(6631);
        if (list != null && !list.isEmpty()) {
            mContainerArticle.removeAllViews();
            mContainerSeekBar.setVisibility(View.GONE);
            // Both arrays take the full list size, so a skipped empty item leaves a null slot and
            // later items keep their list index.
            sentenceIcons = new ImageView[list.size()];
            sentencePlaying = new boolean[list.size()];
            mContainerArticle.removeAllViews();
            for (int i = 0; i < list.size(); i++) {
                IAnalysisView.Data item = list.get(i);
                if (StringUtils.isEmpty(item.content)) {
                    continue;
                }
                View view = LayoutInflater.from(activity).inflate(R.layout.item_article_sentence, null);
                ImageView voiceImage = view.findViewById(R.id.iv_play_voice);
                TextView textView = view.findViewById(com.bun.miitmdid.R.id.content);
                textView.setTypeface(typeface);
                textView.setText(item.content);
                // The tag holds the item's list index, which the click handler reads back as the
                // sentence index for the event.
                voiceImage.setTag(i);
                voiceImage.setOnClickListener(new View.OnClickListener() {

                    {
                        MethodTrace.enter(6876);
                        MethodTrace.exit(6876);
                    }

                    @SensorsDataInstrumented
                    @Override
                    public void onClick(View v) {

                        MethodTrace.enter(6877);
                        int index = (int) v.getTag();
                        if (index < 0) {
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            MethodTrace.exit(6877);
                            return;
                        }
                        SentenceEvent event;
                        // An icon that setScore last marked as playing sends a PauseEvent for its
                        // index; any other icon sends a PlayEvent for its index.
                        if (sentencePlaying[index]) {
                            event = new PauseEvent();
                            ((PauseEvent) event).setIndex(index);
                        } else {
                            event = new PlayEvent();
                            ((PlayEvent) event).setIndex(index);
                        }
                        EventBusHelper.post(event);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        MethodTrace.exit(6877);
                    }
                });
                sentenceIcons[i] = voiceImage;
                mContainerArticle.addView(view);
            }
        } else {
            rootView.setVisibility(View.GONE);
        }
        MethodTrace.exit(6631);
    }

    /**
     * Passes a progress value straight to the presenter's seekTo.
     */
    private void notifyPresenterProgress(int progress) {
        MethodTrace.enter(6657);
        getPresenter().seekTo(progress);
        MethodTrace.exit(6657);
    }

    @Override
    public void setHighlightPosition(int position) {
        MethodTrace.enter(6637);
        // Sets the seek bar's maximum. getSelectedItem below reads the same value back.
        mSeekBar.setMax(position);
        MethodTrace.exit(6637);
    }

    @Override
    public int getSelectedItem() {
        MethodTrace.enter(6638);
        int max = mSeekBar.getMax();
        MethodTrace.exit(6638);
        return max;
    }

    @Override
    public void setSelectedIndex(int index) {
        MethodTrace.enter(6644);
        // Returns on an index outside the icon array, or when no sentence list has been rendered.
        // An icon slot that is null only has its playing flag cleared.
        if (sentenceIcons == null || index >= sentenceIcons.length || index < 0) {
            MethodTrace.exit(6644);
            return;
        }
        ImageView view = sentenceIcons[index];
        sentencePlaying[index] = false;
        if (view != null) {
            // Puts the static pronounce drawable back and clears the flag, so the next tap on this
            // icon posts a PlayEvent.
            view.setImageDrawable(activity.getResources()
                    .getDrawable(R.drawable.bg_pronounce_selected));
        }
        MethodTrace.exit(6644);
    }

    @Override
    public void setProgress(int progress) {
        MethodTrace.enter(6639);
        // While the user drags the seek bar, incoming progress is dropped. The drag's own
        // SeekEvent, posted on release, decides the position instead.
        if (isSeekBarTracking) {
            MethodTrace.exit(6639);
            return;
        }
        mSeekBar.setProgress(progress);
        // Each accepted value both moves the seek bar and reaches the presenter's seekTo.
        notifyPresenterProgress(progress);
        MethodTrace.exit(6639);
    }

    @Override
    public int getSentenceCount() {
        MethodTrace.enter(6640);
        // Returns the seek bar's current progress.
        int progress = mSeekBar.getProgress();
        MethodTrace.exit(6640);
        return progress;
    }

    @Override
    public void showEmptyState() {
        MethodTrace.enter(6641);
        // Starts the reading animation on the play-sound button and marks it as playing. A later
        // onPlaySound tap will then pause instead of play.
        AnimationDrawable drawable = (AnimationDrawable) activity.getResources().getDrawable(R.drawable.ic_note_read);
        mIvPlaySound.setImageDrawable(drawable);
        drawable.start();
        isPlaying = true;
        MethodTrace.exit(6641);
    }

    @Override
    public void hideLoading() {
        MethodTrace.enter(6642);
        Drawable drawable = activity.getResources().getDrawable(R.drawable.icon_rechallenge_read);
        mIvPlaySound.setImageDrawable(drawable);
        isPlaying = false;
        // Puts back the static icon, clears isPlaying and resets the progress bar through
        // resetState.
        resetState();
        MethodTrace.exit(6642);
    }

    @Override
    public void setScore(int index) {
        MethodTrace.enter(6643);
        if (sentenceIcons == null || index >= sentenceIcons.length || index < 0 ) {
            MethodTrace.exit(6643);
            return;
        }
        // Records the index for the progress bar's pause events, then switches the icon to the
        // playing animation. The flag makes the next tap on it post a PauseEvent.
        currentIndex = index;
        ImageView view = sentenceIcons[index];
        sentencePlaying[index] = true;
        if (view != null) {
            AnimationDrawable animation = (AnimationDrawable) activity.getResources()
                    .getDrawable(R.drawable.anim_play_sound);
            view.setImageDrawable(animation);
            animation.start();
        }
        MethodTrace.exit(6643);
    }

    @Override
    public void setRecording(boolean recording) {
        MethodTrace.enter(6645);
        // Shows the "my record" section when recording is true and hides it when false.
        if (recording) {
            mContainerMyRecord.setVisibility(View.VISIBLE);
        } else {
            mContainerMyRecord.setVisibility(View.GONE);
        }
        MethodTrace.exit(6645);
    }

    @Override
    public void showTip(int progress) {
        MethodTrace.enter(6646);
        // Presenter progress for the custom bar is ignored during a user drag, for the same reason
        // as in setProgress.
        if (isProgressBarTracking) {
            MethodTrace.exit(6646);
            return;
        }
        mSpeakProgressBar.setProgress(progress);
        MethodTrace.exit(6646);
    }

    @Override
    public void setTabIndex(int index) {
        MethodTrace.enter(6647);
        // Sets the custom bar's maximum. getPlayingIndex returns this value and getCurrentIndex
        // returns the bar's progress.
        mSpeakProgressBar.setMax(index);
        MethodTrace.exit(6647);
    }

    @Override
    public void play() {
        MethodTrace.enter(6648);
        // play, dismissPopup and resetState pass straight to the progress bar's playing, stopped
        // and reset states.
        mSpeakProgressBar.markPlaying();
        MethodTrace.exit(6648);
    }

    @Override
    public void dismissPopup() {
        MethodTrace.enter(6649);
        mSpeakProgressBar.markStopped();
        MethodTrace.exit(6649);
    }

    @Override
    public void resetState() {
        MethodTrace.enter(6650);
        mSpeakProgressBar.reset();
        MethodTrace.exit(6650);
    }

    @Override
    public int getCurrentIndex() {
        MethodTrace.enter(6651);
        int progress = mSpeakProgressBar.getProgress();
        MethodTrace.exit(6651);
        return progress;
    }

    @Override
    public int getPlayingIndex() {
        MethodTrace.enter(6652);
        int max = mSpeakProgressBar.getMax();
        MethodTrace.exit(6652);
        return max;
    }

    @Override
    public void setPlayingIndex(int index) {
        MethodTrace.enter(6653);
        // Out-of-range indexes and "title" placeholders are ignored. Otherwise the row turns the
        // highlight colour, and every other non-title row that is not already in the normal colour
        // is reset to it.
        if (index < 0 || index >= textViews.size()) {
            MethodTrace.exit(6653);
            return;
        }
        SimpleJustifyTextView textView = textViews.get(index);
        String tag = (String) textView.getTag();
        if(StringUtils.equals(tag,"title")) {
            MethodTrace.exit(6653);
            return;
        }

        textView.setTextColor(highlightColor);
        for (int i = 0; i < textViews.size(); i++) {

            SimpleJustifyTextView otherTextView = textViews.get(i);
            String t = (String) otherTextView.getTag();
            if (i != index && otherTextView.getTextColor() != normalColor && !StringUtils.equals(t,"title")) {
                otherTextView.setTextColor(normalColor);
            }
        }

        // height becomes the bottom edge of row index: the container's top within its parent plus
        // the measured heights of children 0 to index. The rows must already have been measured.
        // For example, with top 100, rows of 200, and index 2, height is 700. With scrollY 0 and a
        // viewport of 500, endY is 500 and offset is 200, so the view scrolls to 200 and the row's
        // bottom meets the viewport's bottom.
        int height = mContainerArticle.getTop();
        for (int i = 0; i <= index; i++) {
            height +=mContainerArticle.getChildAt(i).getMeasuredHeight();
        }

        int endY = mScrollView.getScrollY() + mScrollView.getMeasuredHeight();
        int start = mScrollView.getScrollY() + mContainerArticle.getTop();

        int offset = height - endY;
        if (offset > 0) {
            mScrollView.smoothScrollTo(0, mScrollView.getScrollY() + offset);
        } else if (height < start) {
            mScrollView.smoothScrollTo(0, height - mContainerArticle.getChildAt(index).getMeasuredHeight());
        }
        MethodTrace.exit(6653);
    }

    @Override
    public void showError() {
        MethodTrace.enter(6654);
        // Returns every content row to the normal colour and leaves title placeholders untouched.
        for (int i = 0; i < textViews.size(); i++) {
            SimpleJustifyTextView textView = textViews.get(i);
            String tag = (String) textView.getTag();
            if(StringUtils.equals(tag,"title")) {
                continue;
            }
            textView.setTextColor(normalColor);
        }
        MethodTrace.exit(6654);
    }

    @Override
    public void showAnalysisData(List<IAnalysisView.Data> data, String note, int type, String title) {
        MethodTrace.enter(6627);
        // Views and the row list are cleared before rendering. A type other than 1 to 4 leaves the
        // article empty, but the note and title below still apply.
        mContainerArticle.removeAllViews();
        textViews.clear();

        switch (type) {
            case 1:
                renderPlainArticle(data);
                break;
            case 2:
                renderParagraphs(data);
                break;
            case 3:
                renderSentenceList(data);
                break;
            case 4:
                renderTitledArticle(data);
                if (data != null && !data.isEmpty() && StringUtils.isNotEmpty(data.get(0).title)) {
                    title = data.get(0).title;
                }
                break;
        }

        // The analysis button and the note appear only when a note is present.
        if (StringUtils.isEmpty(note)) {
            mBtnAnalysis.setVisibility(View.GONE);
            mTvNote.setVisibility(View.GONE);
        } else {
            mBtnAnalysis.setVisibility(View.VISIBLE);
            mTvNote.setVisibility(View.VISIBLE);
            mTvNote.setText(note);
        }

        // A title set by renderTitledArticle wins over the title argument.
        if (StringUtils.isNotEmpty(title)) {
            mTvArticleTitle.setText(title);
            mTvArticleTitle.setTypeface(typeface);
            mTvArticleTitle.setVisibility(View.VISIBLE);
        } else {
            mTvArticleTitle.setVisibility(View.GONE);
        }

        // Runs once, before the next draw after layout. It shows the bottom shadow only when the
        // content is at least as tall as the scroll view.
        mContainer.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            {
                MethodTrace.enter(6700);
                MethodTrace.exit(6700);
            }

            @Override
            public boolean onPreDraw() {

                MethodTrace.enter(6701);
                mContainer.getViewTreeObserver().removeOnPreDrawListener(this);
                int height = mContainer.getMeasuredHeight();
                if (height < mScrollView.getMeasuredHeight()) {
                    mIvShadow.setVisibility(View.GONE);
                } else {
                    mIvShadow.setVisibility(View.VISIBLE);
                }
                MethodTrace.exit(6701);
                // Returning false cancels that one drawing pass. Since the listener has already
                // removed itself, later frames draw as usual.
                return false;
            }
        });
        MethodTrace.exit(6627);
    }

    @Override
    public void setLoading(boolean visible) {
        MethodTrace.enter(6636);
        // Shows or hides the whole root view.
        if (visible) {
            rootView.setVisibility(View.VISIBLE);
        } else {
            rootView.setVisibility(View.GONE);
        }
        MethodTrace.exit(6636);
    }

    @Override
    public void setTitle(String title) {
        MethodTrace.enter(6628);
        // An empty title keeps the finish button's existing text.
        if (StringUtils.isNotEmpty(title)) {
            mTvFinish.setText(title);
        }
        MethodTrace.exit(6628);
    }

    @OnClick({R.id.tv_finish})
    void onFinish() {
        MethodTrace.enter(6655);
        // The finish button only posts a NextEvent; whoever listens for it moves on.
        EventBusHelper.post(new NextEvent());
        MethodTrace.exit(6655);
    }

    @OnClick({R.id.iv_play_sound})
    void onPlaySound() {

        MethodTrace.enter(6656);
        // Toggles on isPlaying. When idle, it stops any playback, starts the button animation,
        // then posts a PlayEvent with no index. When playing, it restores the icon, resets the
        // progress bar and posts a PauseEvent.
        if (!isPlaying) {
            EventBusHelper.post(new StopEvent());
            showEmptyState();
            EventBusHelper.post(new PlayEvent());
        } else {
            hideLoading();
            EventBusHelper.post(new PauseEvent());
        }
        MethodTrace.exit(6656);
    }
}
