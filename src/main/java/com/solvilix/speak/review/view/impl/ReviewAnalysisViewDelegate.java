/*
 * Renders the review analysis panel inside the activity's R.id.analysis view in a layout chosen by
 * a type code, and mirrors playback state given by its caller. Views are bound once in the
 * constructor. Each show call clears the article container and rebuilds it, and the
 * playable-sentence layout also rebuilds the per-sentence button and state arrays that the
 * sentence animation methods index into. Taps on finish and on the play icon become NextEvent,
 * StartPlayEvent or StopPlayEvent posts through EventBusHelper, with the play icon toggling on the
 * playing flag that the sound animation methods keep. setProgress skips updates while tracking is
 * true.
 */
package com.solvilix.speak.review.view.impl;

import android.app.Activity;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solvilix.biz.common.utils.EventBusHelper;
import com.solvilix.biz.common.utils.FontUtils;
import com.solvilix.speak.R;
import com.solvilix.speak.common.base.ActivityViewBase;
import com.solvilix.speak.common.text.SimpleJustifyTextView;
import com.solvilix.speak.common.text.element.AvatarElement;
import com.solvilix.speak.common.text.element.JustifyElement;
import com.solvilix.speak.common.text.element.WordElement;
import com.solvilix.speak.review.event.NextEvent;
import com.solvilix.speak.review.event.StartPlayEvent;
import com.solvilix.speak.review.event.StopPlayEvent;
import com.solvilix.speak.review.view.IAnalysisView;

import java.util.ArrayList;
import java.util.List;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;
import org.apache.commons.lang.StringUtils;

public class ReviewAnalysisViewDelegate extends ActivityViewBase implements IAnalysisView {

    @Bind(R.id.container)
    LinearLayout mContainer;

    @Bind(R.id.scroll)
    ScrollView mScrollView;

    @Bind(R.id.article_title)
    TextView mTvArticleTitle;

    @Bind(R.id.play_sound)
    ImageView mIvPlaySound;

    @Bind(R.id.container_article)
    LinearLayout mContainerArticle;

    @Bind(R.id.btn_analysis)
    Button mBtnAnalysis;

    @Bind(R.id.btn_finish)
    Button mBtnFinish;

    @Bind(R.id.note)
    TextView mTvNote;

    @Bind(R.id.container_seek_bar)
    LinearLayout mContainerSeekBar;

    @Bind(R.id.seek_bar)
    DiscreteSeekBar mSeekBar;

    @Bind(R.id.iv_shadow)
    ImageView mIvShadow;

    /**
     * Root of the whole panel. The show methods hide it when their input is empty, and only
     * setContentVisible(true) shows it again.
     */
    private View rootView;
    private Activity activity;
    private Typeface typeface;
    /**
     * Indexed by position in the list last given to showPlayableSentences; entries stay null for
     * items with empty content, so indexes keep matching the data.
     */
    private ImageView[] playButtons;
    boolean[] playingStates;
    /**
     * While true, setProgress ignores incoming positions; nothing in this class assigns it.
     */
    boolean tracking;
    /**
     * 记录全文是否在播放的状态，点击播放时会自动设置为播放，点击暂停时设置为暂停
     */
    private boolean playing;

    public ReviewAnalysisViewDelegate(Activity activity) {
        super(activity);
        this.activity = activity;
        // Looks up R.id.analysis in the decor view, so the activity's content must be set before
        // this constructor runs; all bound fields come from that subtree.
        rootView = activity.getWindow().getDecorView().findViewById(R.id.analysis);
        ButterKnife.bind(this, rootView);
        // Loaded once and reused for the title, every word element and every sentence or
        // conversation text.
        typeface = FontUtils.getTypeface(getContext(), "NotoSans-Regular.ttf");
        mSeekBar.setIndicatorPopupEnabled(false);
        mSeekBar.setOnProgressChangeListener(new SeekBarListener(this));
    }

    @Override
    public void showAnalysis(List<Data> datas, String note, int type, String articleTitle, String articleEn) {
        // Cleared here as well as in each show method, so an unknown type code leaves the
        // container empty; the note and title below are still applied for such a code.
        mContainerArticle.removeAllViews();
        //1:长文，2：解析, 3: 句子, 4: 对话
        switch (type) {
            case 1:
                showArticle(articleEn);
                break;
            case 2:
                showSentences(datas);
                break;
            case 3:
                showPlayableSentences(datas);
                break;
            case 4:
                showConversation(datas);
                // For conversations, a non-empty title on the first item replaces the passed
                // articleTitle before the title block below.
                if (datas != null && !datas.isEmpty() && StringUtils.isNotEmpty(datas.get(0).title)) {
                    articleTitle = datas.get(0).title;
                }
                break;
        }
        // A null or empty note hides both the analysis button and the note text; any other note
        // shows both.
        if(StringUtils.isEmpty(note)) {
            mBtnAnalysis.setVisibility(View.GONE);
            mTvNote.setVisibility(View.GONE);
        } else {
            mBtnAnalysis.setVisibility(View.VISIBLE);
            mTvNote.setVisibility(View.VISIBLE);
            mTvNote.setText(note);
        }
        if (StringUtils.isNotEmpty(articleTitle)) {
            mTvArticleTitle.setText(articleTitle);
            mTvArticleTitle.setTypeface(typeface);
            mTvArticleTitle.setVisibility(View.VISIBLE);
        } else {
            mTvArticleTitle.setVisibility(View.GONE);
        }
        mContainer.getViewTreeObserver().addOnPreDrawListener(new PreDrawListener(this));
    }

    @Override
    public void setFinishText(String text) {
        // Null or empty text keeps the current label rather than blanking the button.
        if (StringUtils.isNotEmpty(text)) {
            mBtnFinish.setText(text);
        }
    }

    private void showArticle(String articleEn) {
        // Empty text hides the whole panel instead of showing an empty article.
        if (StringUtils.isEmpty(articleEn)) {
            rootView.setVisibility(View.GONE);
        } else {
            mContainerArticle.removeAllViews();
            int space = (int) activity.getResources().getDimension(R.dimen.height4);
            mContainerSeekBar.setVisibility(View.VISIBLE);
            List<JustifyElement> wordElements = new ArrayList<>();
            wordElements.addAll(splitWords(articleEn));
            SimpleJustifyTextView justifyView = createJustifyView(getContext().getResources().getColor(R.color.color_333333_gray), 0, 0, 0, 0);
            mContainerArticle.addView(justifyView);
            justifyView.setContentElements(wordElements);
            // Set after setContentElements, this height4 spacing replaces the height1 spacing that
            // createJustifyView applied.
            justifyView.setLineSpacing(space);
        }
    }

    private void showSentences(List<Data> datas) {
        if (datas == null || datas.isEmpty()) {
            rootView.setVisibility(View.GONE);
        } else {
            mContainerArticle.removeAllViews();
            mContainerSeekBar.setVisibility(View.VISIBLE);
            int space = (int) getContext().getResources().getDimension(R.dimen.margin2);
            // Each item gets its own vertical wrapper even when its content is empty, so the
            // container keeps one child per data item.
            for (int i = 0; i < datas.size(); i++) {
                Data d = datas.get(i);
                LinearLayout container = new LinearLayout(activity);
                container.setOrientation(LinearLayout.VERTICAL);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
                container.setLayoutParams(params);
                mContainerArticle.addView(container);
                if (!StringUtils.isEmpty(d.content)) {
                    List<JustifyElement> wordElements = new ArrayList<>();
                    wordElements.addAll(splitWords(d.content));
                    // Each sentence uses light gray text with top and bottom margins of margin2
                    // plus an equal bottom padding, which spaces the sentences apart.
                    SimpleJustifyTextView justifyView = createJustifyView(getContext().getResources().getColor(R.color.color_999_gray), 0, space, 0, space);
                    justifyView.setPadding(0,0,0,space);
                    container.addView(justifyView);
                    justifyView.setContentElements(wordElements);
                }
            }
        }
    }

    private void showPlayableSentences(List<Data> datas) {
        if (datas == null || datas.isEmpty()) {
            rootView.setVisibility(View.GONE);
        } else {
            mContainerArticle.removeAllViews();
            mContainerSeekBar.setVisibility(View.GONE);
            // Both arrays are sized to the full list, not to the non-empty items, so position i
            // always refers to datas.get(i).
            playButtons = new ImageView[datas.size()];
            playingStates = new boolean[datas.size()];
            mContainerArticle.removeAllViews();
            for (int i = 0; i < datas.size(); i++) {
                Data d = datas.get(i);
                if (!StringUtils.isEmpty(d.content)) {
                    // Inflated without a parent, so the row root's layout_ attributes are not
                    // applied; addView then gives it default LinearLayout params.
                    View view = LayoutInflater.from(activity).inflate(R.layout.item_single_sentence, null);
                    ImageView play = (ImageView) view.findViewById(R.id.play);
                    TextView text = (TextView) view.findViewById(R.id.content);
                    text.setTypeface(typeface);
                    text.setText(d.content);
                    // The data index is stored as the button tag, so gaps from skipped empty items
                    // show up here: if item 1 is empty, the third data item is the second row but
                    // carries tag 2.
                    play.setTag(i);
                    play.setOnClickListener(new PlayClickListener(this));
                    playButtons[i] = play;
                    mContainerArticle.addView(view);
                }
            }
        }
    }


    private void showConversation(List<Data> datas) {
        if (datas == null || datas.isEmpty()) {
            rootView.setVisibility(View.GONE);
        } else {
            mContainerArticle.removeAllViews();
            Data title = datas.get(0);
            if (StringUtils.isNotEmpty(title.title)) {
                mTvArticleTitle.setText(title.title);
            }
            mContainerSeekBar.setVisibility(View.VISIBLE);
            // Unlike the sentence layouts, every item produces a row, even one with empty content.
            for(Data data : datas) {
                List<JustifyElement> wordElements = new ArrayList<>();
                View view = LayoutInflater.from(activity).inflate(R.layout.item_single_conversation, null);
                SimpleJustifyTextView avatar = (SimpleJustifyTextView) view.findViewById(R.id.avatar);
                avatar.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                wordElements.add(createAvatar(data.avatarUrl));
                avatar.setContentElements(wordElements);

                TextView text = (TextView) view.findViewById(R.id.content);
                text.setTypeface(typeface);
                text.setText(data.content);
                mContainerArticle.addView(view);
            }
        }
    }

    private AvatarElement createAvatar(String avatarUrl) {
        AvatarElement avatar = new AvatarElement();
        avatar.setUrl(avatarUrl);
        avatar.setHeight((int)activity.getResources().getDimension(R.dimen.height14));
        avatar.setWidth((int)activity.getResources().getDimension(R.dimen.width14));
        return avatar;
    }

    private List<JustifyElement> splitWords(String articleEn) {
        List<JustifyElement> wordList = new ArrayList<>();
        // Commons Lang split treats runs of spaces as one separator and yields no empty tokens, so
        // "I  like tea" gives three words indexed 0, 1 and 2; tabs and newlines are not split on.
        String splits[] = StringUtils.split(articleEn, " ");
        for (int j = 0; j < splits.length; j++) {
            WordElement wordElement = new WordElement(splits[j], j);
            wordElement.setTypeface(typeface);
            wordList.add(wordElement);
        }
        return wordList;
    }

    private SimpleJustifyTextView createJustifyView(int textColor, int left, int top, int right, int bottom) {
        SimpleJustifyTextView justifyView = new SimpleJustifyTextView(activity);
        // Text size and default line spacing come from dimension resources in pixels; callers may
        // override the spacing afterwards, as showArticle does.
        justifyView.setTextSize(activity.getResources().getDimension(R.dimen.textsize16));
        justifyView.setLineSpacing(activity.getResources().getDimension(R.dimen.height1));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = left;
        params.bottomMargin = bottom;
        params.topMargin = top;
        params.rightMargin = right;
        justifyView.setLayoutParams(params);
        justifyView.setTextColor(textColor);
        return justifyView;
    }

    @OnClick(R.id.btn_finish)
    void onFinish() {
        EventBusHelper.post(new NextEvent());
    }

    @OnClick(R.id.play_sound)
    void onPlaySound() {
        // The animation call flips playing before the event is posted, so the next tap takes the
        // other branch: the first tap starts and posts StartPlayEvent, the second stops and posts
        // StopPlayEvent.
        if (!playing) {
            startSoundAnimation();
            EventBusHelper.post(new StartPlayEvent());
        } else {
            stopSoundAnimation();
            EventBusHelper.post(new StopPlayEvent());
        }
    }

    @Override
    public void setContentVisible(boolean visible) {
        if (visible) {
            rootView.setVisibility(View.VISIBLE);
        } else {
            rootView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setMax(int duration) {
        mSeekBar.setMax(duration);
    }

    @Override
    public int getMaxValue() {
        return mSeekBar.getMax();
    }

    @Override
    public void setProgress(int current) {
        if (!tracking) {
            mSeekBar.setProgress(current);
        }
    }

    @Override
    public int getProgress() {
        return mSeekBar.getProgress();
    }

    @Override
    public void startSoundAnimation() {
        // A fresh drawable is fetched and started on each call; the cast requires
        // play_sound_green_animation to be an animation-list resource.
        AnimationDrawable animation = (AnimationDrawable) activity.getResources().getDrawable(R.drawable.play_sound_green_animation);
        mIvPlaySound.setImageDrawable(animation);
        animation.start();
        playing = true;
    }

    @Override
    public void stopSoundAnimation() {
        // Stopping swaps in a static drawable rather than stopping the running animation; playing
        // is cleared, so the next tap on the icon starts play.
        Drawable drawable = activity.getResources().getDrawable(R.drawable.icon_sound_green_1);
        mIvPlaySound.setImageDrawable(drawable);
        playing = false;
    }

    @Override
    public void startSentenceAnimation(int pos) {
        // Positions outside the last playable list, and any call before showPlayableSentences, are
        // ignored; playingStates is non-null here because it is created alongside playButtons.
        if (playButtons != null && pos < playButtons.length && pos >=0) {
            ImageView imageView = playButtons[pos];
            playingStates[pos] = true;
            if (imageView != null) {
                AnimationDrawable animation = (AnimationDrawable) activity.getResources().getDrawable(R.drawable.icon_play_sound_green_bg);
                imageView.setImageDrawable(animation);
                animation.start();
            }
        }
    }

    @Override
    public void stopSentenceAnimation(int pos) {
        if (playButtons != null && pos < playButtons.length && pos >=0) {
            ImageView imageView = playButtons[pos];
            playingStates[pos] = false;
            if (imageView != null) {
                // Resets the button to the static small icon; the state entry is cleared even when
                // the button is null.
                imageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.icon_sound_small_with_green_bg_4));
            }
        }
    }
}
