/*
 * Binds the content-preview layout inside the activity's window and fills it from showContent,
 * which stores the mode and picks one of four renderers: plain text, numbered articles, image rows
 * with per-item sound buttons, or avatar cards. User actions are not acted on here; they are
 * posted on BusUtils as events (play, stop, seek, finish, add course, bottom-button click, load
 * failure). Playback state is pushed back in through the view methods such as startSoundIcon,
 * resetSoundIcon, setProgress and stopPlaying. The seeking, isPlaying and playingStates flags are
 * the shared state that keeps the seek bar and sound icons in step with those calls.
 */
package com.solvilix.speak.course.thiz.view.impl;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.solvilix.base.http.R;
import com.solvilix.biz.common.cview.IndicatorWrapper;
import com.solvilix.biz.common.utils.TypefaceCache;
import com.solvilix.lib.anr.mt.MethodTrace;
import com.solvilix.speak.common.text.SimpleJustifyTextView;
import com.solvilix.speak.course.thiz.view.IContentPreviewView;
import com.solvilix.speak.learning.standard.activity.ReviewArticleActivity;
import com.solvilix.speak.learning.standard.activity.ReviewConversationActivity;

import com.solvilix.biz.account.user.sdk.UserAccountSdk;

import previewevent.AddCourseEvent;
import previewevent.BottomButtonClickEvent;
import previewevent.FinishEvent;
import previewevent.HandleFailureEvent;
import previewevent.PlaySoundEvent;
import previewevent.StopSoundEvent;

import java.util.ArrayList;
import java.util.List;

import soundevent.SeekEvent;
import soundevent.SoundEvent;

import com.solvilix.bay.lib.router.ServiceRouter;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;
import org.apache.commons.lang.StringUtils;

import event.bus.BusUtils;

import pagestate.PageStateHelper;

import textelement.ArticleElement;
import textelement.ContentElement;
import textelement.ImageElement;

import mvp.BaseIndicatorPresenter;

public class ContentPreviewViewDelegate extends BaseIndicatorPresenter implements IContentPreviewView {
    @BindView(2131297280)
    ImageView mIvPlaySound;
    @BindView(2131296594)
    LinearLayout mContainerArticle;
    @BindView(2131296638)
    LinearLayout mContainerSeekBar;
    @BindView(2131297456)
    DiscreteSeekBar mSeekBar;
    @BindView(2131296479)
    Button mBtnFinish;

    /**
     * Root of the preview section; each renderer hides it when it has nothing to show.
     */
    private View rootView;
    /**
     * Page-state helper rather than an MVP presenter: it receives the bottom button bar from
     * initButtons, is told of bottom-button clicks, and is released in release().
     */
    private PageStateHelper presenter;
    /**
     * Whole-content playback flag set by startPlaying and cleared by stopPlaying; onPlaySound
     * reads it to choose between play and stop.
     */
    private boolean isPlaying;
    /**
     * Per-item playing flags for image mode, indexed like soundIcons and the data list; written
     * only by renderImages, startSoundIcon and resetSoundIcon, and read by the row click handler.
     */
    private boolean[] playingStates;
    private Activity activity;
    private Typeface typeface;
    /**
     * Last mode given to showContent; renderArticles and openReview read it, and 4 sends
     * openReview to the conversation review.
     */
    private int mode;
    /**
     * Sound buttons by data index in image mode; a slot stays null when that item had empty
     * content, so readers check for null.
     */
    private ImageView[] soundIcons;
    /**
     * True while the user drags the seek bar, so setProgress leaves the thumb alone.
     */
    private boolean seeking;


    public ContentPreviewViewDelegate(Activity activity) {
        super(activity);
        MethodTrace.enter(2555);
        presenter = new PageStateHelper();
        this.activity = activity;
        // Views are looked up under view_content_preview in the decor view, so the activity must
        // already hold a layout containing it before this delegate is built; ButterKnife then
        // fills the bound fields and click handlers from that root.
        this.rootView = activity.getWindow().getDecorView().findViewById(R.id.view_content_preview);
        ButterKnife.bind(this, rootView);
        // One typeface shared by every word element and every image-row caption.
        typeface = TypefaceCache.getTypeface(activity, "NotoSans-Regular.otf");

        // The seek bar shows no popup value bubble while dragging.
        mSeekBar.setIndicatorPopupEnabled(false);
        mSeekBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
            {
                MethodTrace.enter(2537);
                MethodTrace.exit(2537);
            }

            @Override
            public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
                MethodTrace.enter(2538);
                MethodTrace.exit(2538);
            }

            @Override
            public void onStartTrackingTouch(DiscreteSeekBar seekBar) {
                MethodTrace.enter(2539);
                // From drag start, setProgress ignores playback updates.
                seeking = true;
                MethodTrace.exit(2539);
            }

            @Override
            public void onStopTrackingTouch(DiscreteSeekBar discreteSeekBar) {
                MethodTrace.enter(2540);
                // Only the final position is sent, as a SeekEvent when the finger lifts;
                // onProgressChanged does nothing, so intermediate values are never posted. The
                // flag is cleared after posting.
                BusUtils.post(new SeekEvent(discreteSeekBar.getProgress()));
                seeking = false;
                MethodTrace.exit(2540);
            }
        });
        IndicatorWrapper indicatorWrapper = activity.getWindow().getDecorView().findViewById(R.id.indicator_wrapper);
        // The indicator wrapper is optional; without it, load failures are not turned into events.
        if (indicatorWrapper != null) {
            indicatorWrapper.setOnHandleFailureListener(new IndicatorWrapper.FailureListener() {
                {
                    MethodTrace.enter(2810);
                    MethodTrace.exit(2810);
                }

                @Override
                public void onHandleFailure() {
                    MethodTrace.enter(2811);
                    // A failure reported by the indicator wrapper becomes a HandleFailureEvent on
                    // the bus.
                    BusUtils.post(new HandleFailureEvent());
                    MethodTrace.exit(2811);
                }
            });
        }

        // The helper is initialised before initButtons passes it the bottom bar.
        presenter.init(activity);
        initButtons();
        MethodTrace.exit(2555);
    }

    /**
     * Builds the avatar element for a card with a fixed size from the height14 and width14
     * dimensions, truncated to whole pixels.
     */
    private ImageElement createImageElement(String url) {
        MethodTrace.enter(2576);
        ImageElement contentElement = new ImageElement();
        contentElement.setUrl(url);
        contentElement.setHeight(((int) activity.getResources().getDimension(R.dimen.height14)));
        contentElement.setWidth(((int) activity.getResources().getDimension(R.dimen.width14)));
        MethodTrace.exit(2576);
        return contentElement;
    }

    /**
     * Splits on spaces with commons-lang StringUtils.split, which merges runs of spaces and drops
     * leading and trailing ones, then wraps each word in an ArticleElement carrying its word
     * index; for example " hi  there " gives two elements, hi at index 0 and there at index 1.
     */
    private List<ContentElement> splitToElements(String sentence) {
        MethodTrace.enter(2577);
        List<ContentElement> contentElements = new ArrayList<>();
        String[] words = StringUtils.split(sentence, " ");
        for (int i = 0; i < words.length; i++) {
            ArticleElement element = new ArticleElement(words[i], i);
            element.setTypeface(typeface);
            contentElements.add(element);
        }
        MethodTrace.exit(2577);
        return contentElements;
    }

    /**
     * Creates a justified text view with the textsize15 size, height3 line spacing, full parent
     * width, wrapped height, the given pixel margins and the given color; callers may override
     * size or spacing afterwards.
     */
    private SimpleJustifyTextView createTextView(int color, int left, int top, int right, int bottom) {
        MethodTrace.enter(2578);
        SimpleJustifyTextView textView = new SimpleJustifyTextView(activity);
        textView.setTextSize(activity.getResources().getDimension(R.dimen.textsize15));
        textView.setLineSpacing(activity.getResources().getDimension(R.dimen.height3));
        LinearLayout.LayoutParams wrapLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(wrapLP);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = left;
        params.bottomMargin = bottom;
        params.topMargin = top;
        params.rightMargin = right;
        textView.setLayoutParams(params);
        textView.setTextColor(color);
        MethodTrace.exit(2578);
        return textView;
    }

    /**
     * Inflates the two-button bottom bar and hands it to the page-state helper; both buttons act
     * the same way, posting BottomButtonClickEvent, then notifying the helper, then tracking the
     * click.
     */
    private void initButtons() {
        MethodTrace.enter(2556);
        View btnsBarView = LayoutInflater.from(activity).inflate(R.layout.bar_bottom_double, null);
        btnsBarView.findViewById(R.id.btn_continue).setOnClickListener(new View.OnClickListener() {
            {
                MethodTrace.enter(2800);
                MethodTrace.exit(2800);
            }

            @Override
            @SensorsDataInstrumented
            public void onClick(View btnsBarView) {
                MethodTrace.enter(2801);
                BusUtils.post(new BottomButtonClickEvent());
                presenter.onButtonClick();
                SensorsDataAutoTrackHelper.trackViewOnClick(btnsBarView);
                MethodTrace.exit(2801);
            }
        });

        btnsBarView.findViewById(R.id.button_next).setOnClickListener(new View.OnClickListener() {
            {
                MethodTrace.enter(2627);
                MethodTrace.exit(2627);
            }

            @Override
            @SensorsDataInstrumented
            public void onClick(View btnsBarView) {
                MethodTrace.enter(2628);
                BusUtils.post(new BottomButtonClickEvent());
                presenter.onButtonClick();
                SensorsDataAutoTrackHelper.trackViewOnClick(btnsBarView);
                MethodTrace.exit(2628);
            }
        });
        presenter.addBottomView(btnsBarView);
        MethodTrace.exit(2556);
    }

    /**
     * Mode 1: the whole text goes into one gray justified view, word by word; null or empty text
     * hides the entire preview root instead.
     */
    private void renderText(String content) {
        MethodTrace.enter(2572);
        if (StringUtils.isEmpty(content)) {
            rootView.setVisibility(View.GONE);
            MethodTrace.exit(2572);
            return;
        }
        // Clearing first means a repeated call replaces the text rather than stacking a second
        // copy.
        mContainerArticle.removeAllViews();
        mContainerSeekBar.setVisibility(View.VISIBLE);
        List<ContentElement> elements = new ArrayList<>();
        elements.addAll(splitToElements(content));
        SimpleJustifyTextView view = createTextView(getActivity().getResources().getColor(R.color.color_222_gray), 0, 0, 0, 0);
        // Replaces the height3 spacing set by createTextView with height4.
        view.setLineSpacing(((int) activity.getResources().getDimension(R.dimen.height4)));
        view.setContentElements(elements);
        mContainerArticle.addView(view);
        MethodTrace.exit(2572);
    }

    /**
     * Mode 4: each item becomes an inflated card whose image view shows the avatar and whose
     * content view shows the words; cards are appended to the container as it stands, without
     * clearing it.
     */
    private void renderCards(List<Data> data) {
        MethodTrace.enter(2575);
        if (data == null || data.isEmpty()) {
            rootView.setVisibility(View.GONE);
            MethodTrace.exit(2575);
            return;
        }
        mContainerSeekBar.setVisibility(View.VISIBLE);
        SimpleJustifyTextView ctv;
        for (Data imageResource : data) {
            List<ContentElement> elements = new ArrayList<>();
            View cardContainer = LayoutInflater.from(activity).inflate(R.layout.item_preview_card, null);
            ctv = cardContainer.findViewById(R.id.image);
            ctv.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            elements.add(createImageElement(imageResource.avatarUrl));
            ctv.setContentElements(elements);
            ctv = cardContainer.findViewById(R.id.content);
            ctv.setContentElements(splitToElements(imageResource.content));
            mContainerArticle.addView(cardContainer);
        }
        MethodTrace.exit(2575);
    }

    /**
     * Mode 2: for each item a numbered title view and a gray body view are added, each only when
     * its own text is non-empty.
     */
    private void renderArticles(List<Data> data) {
        MethodTrace.enter(2573);
        if (data == null || data.isEmpty()) {
            rootView.setVisibility(View.GONE);
            MethodTrace.exit(2573);
            return;
        }
        if (mode == 3) {
            mContainerSeekBar.setVisibility(View.GONE);
        } else {
            mContainerSeekBar.setVisibility(View.VISIBLE);
        }
        SimpleJustifyTextView view;
        for (int i = 0; i < data.size(); i++) {
            Data articleItem = data.get(i);

            // space is the margin2 dimension in pixels; titles get twice that above and once
            // below, bodies get it above, below and as bottom padding.
            int space = (int) getActivity().getResources().getDimension(R.dimen.margin2);

            //title
            if (!StringUtils.isEmpty(articleItem.title)) {
                int color = getActivity().getResources().getColor(R.color.color_222_gray);
                int size = (int) getActivity().getResources().getDimension(R.dimen.textsize17);
                view = createTextView(color, 0, space * 2, 0, space);
                mContainerArticle.addView(view);
                view.setTextSize(size);
                // Numbering follows list position, not the count of titles shown: items at indexes
                // 0 and 2 with titles and 1 without give "1.Intro" and "3.Body", with no 2.
                view.setContent((i + 1) + "." + articleItem.title);
            }

            if (!StringUtils.isEmpty(articleItem.content)) {
                List<ContentElement> elements = new ArrayList<>();
                elements.addAll(splitToElements(articleItem.content));

                int color = getActivity().getResources().getColor(R.color.color_999_gray);
                view = createTextView(color, 0, space, 0, space);
                view.setPadding(0, 0, 0, space);
                mContainerArticle.addView(view);
                view.setContentElements(elements);
            }
        }
        MethodTrace.exit(2573);
    }

    /**
     * Mode 3: the seek bar is hidden and each item with non-empty content becomes a row with its
     * caption and a sound button; both per-item arrays are rebuilt at full list size, so indexes
     * match the data list even where rows are skipped.
     */
    private void renderImages(List<Data> data) {
        MethodTrace.enter(2574);
        if (data == null || data.isEmpty()) {
            rootView.setVisibility(View.GONE);
            MethodTrace.exit(2574);
            return;
        }
        mContainerSeekBar.setVisibility(View.GONE);
        soundIcons = new ImageView[data.size()];
        playingStates = new boolean[data.size()];
        for (int i = 0; i < data.size(); i++) {
            final Data imageItem = data.get(i);
            if (!StringUtils.isEmpty(imageItem.content)) {
                View imageContainer = LayoutInflater.from(activity).inflate(R.layout.item_preview_image, null);
                final ImageView soundImage = imageContainer.findViewById(R.id.sound_img);
                TextView tv = imageContainer.findViewById(R.id.content);
                tv.setTypeface(typeface);
                tv.setText(imageItem.content);
                // The tag holds the item's list index, used by the click handler as the event
                // index and as the key into playingStates.
                soundImage.setTag(i);
                soundImage.setOnClickListener(new View.OnClickListener() {
                    {
                        MethodTrace.enter(2698);
                        MethodTrace.exit(2698);
                    }

                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View soundImage) {
                        MethodTrace.enter(2699);
                        int tagCourseUnitId = (int) soundImage.getTag();
                        if (tagCourseUnitId < 0) {
                            SensorsDataAutoTrackHelper.trackViewOnClick(soundImage);
                            MethodTrace.exit(2699);
                            return;
                        }

                        SoundEvent soundEvent;
                        // The handler only asks for play or stop and never flips playingStates
                        // itself; the flag and icon change when startSoundIcon or resetSoundIcon
                        // is called for this index.
                        if (playingStates[tagCourseUnitId]) {
                            StopSoundEvent stopEvent = new StopSoundEvent();
                            soundEvent = stopEvent;
                            stopEvent.setIndex(tagCourseUnitId);
                        } else {
                            PlaySoundEvent playEvent = new PlaySoundEvent();
                            soundEvent = playEvent;
                            playEvent.setIndex(tagCourseUnitId);
                        }
                        BusUtils.post(soundEvent);
                        SensorsDataAutoTrackHelper.trackViewOnClick(soundImage);
                        MethodTrace.exit(2699);
                    }
                });

                soundIcons[i] = soundImage;
                mContainerArticle.addView(imageContainer);
            }
        }

        MethodTrace.exit(2574);
    }

    @Override
    public void setMax(final int max) {
        MethodTrace.enter(2562);
        // Sets the seek bar's upper bound; values passed to setProgress are on this scale.
        mSeekBar.setMax(max);
        MethodTrace.exit(2562);
    }

    @Override
    public void resetSoundIcon(int courseUnitId) {
        MethodTrace.enter(2571);
        // Indexes outside the array, or any call before image mode has rendered, are ignored;
        // soundIcons and playingStates are created together, so both exist past this check.
        if (soundIcons == null || courseUnitId >= soundIcons.length || courseUnitId < 0) {
            MethodTrace.exit(2571);
            return;
        }

        ImageView soundImage = soundIcons[courseUnitId];
        // The flag is cleared even when the slot is null because that row was skipped.
        playingStates[courseUnitId] = false;
        if (soundImage != null) {
            soundImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_examination_sound));
        }

        MethodTrace.exit(2571);
    }

    /**
     * Makes one row the only playing row: after the same range check it resets every row, then
     * marks this index playing and animates its icon; for example, with row 1 playing,
     * startSoundIcon(2) clears row 1 and animates row 2.
     */
    @Override
    public void startSoundIcon(int courseUnitId) {
        MethodTrace.enter(2570);
        if (soundIcons == null || courseUnitId >= soundIcons.length || courseUnitId < 0) {
            MethodTrace.exit(2570);
            return;
        }

        //先重置所有
        for (int i = 0; i < soundIcons.length; i++) {
            resetSoundIcon(i);
        }
        ImageView soundImage = soundIcons[courseUnitId];
        playingStates[courseUnitId] = true;
        if (soundImage != null) {
            AnimationDrawable drawable = ((AnimationDrawable) activity.getResources().getDrawable(R.drawable.play_sound));
            soundImage.setImageDrawable(drawable);
            // An AnimationDrawable shows only its first frame until start is called.
            drawable.start();
        }
        MethodTrace.exit(2570);
    }

    @Override
    public void openLogin() {
        MethodTrace.enter(2559);
        // Gets the account service from ServiceRouter and starts its login intent above this
        // activity.
        activity.startActivity(ServiceRouter.getInstance().get(UserAccountSdk.class).getLoginIntent(activity));
        MethodTrace.exit(2559);
    }

    @Override
    public void showNotAddedDialog() {
        MethodTrace.enter(2569);
        // The positive button posts AddCourseEvent and dismisses; the negative button has no
        // listener, so it only closes the dialog.
        new AlertDialog.Builder(activity)
                .setMessage("\n 你现在还未添加该课程\n")
                .setPositiveButton("添加", new DialogInterface.OnClickListener() {
                    {
                        MethodTrace.enter(2533);
                        MethodTrace.exit(2533);
                    }

                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        MethodTrace.enter(2534);
                        BusUtils.post(new AddCourseEvent());
                        dialog.dismiss();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        MethodTrace.exit(2534);
                    }
                })
                .setNegativeButton("取消", null)
                .create().show();
        MethodTrace.exit(2569);
    }

    @Override
    public void startPlaying() {
        MethodTrace.enter(2566);
        // Puts the animated icon on the main play button and sets isPlaying, which onPlaySound
        // reads on the next tap.
        AnimationDrawable drawable = (AnimationDrawable) activity.getResources().getDrawable(R.drawable.play_sound);
        mIvPlaySound.setImageDrawable(drawable);
        drawable.start();
        isPlaying = true;
        MethodTrace.exit(2566);
    }

    @Override
    public void stopPlaying() {
        MethodTrace.enter(2567);
        // Puts back the static icon and clears isPlaying.
        Drawable pauseDrawable = activity.getResources().getDrawable(R.drawable.ic_examination_sound);
        mIvPlaySound.setImageDrawable(pauseDrawable);
        isPlaying = false;
        MethodTrace.exit(2567);
    }

    @Override
    public void openReview(String activityId, int subMode, String title) {
        MethodTrace.enter(2558);
        // Cards mode opens the conversation review, every other mode the article review, with the
        // arguments passed through; this activity then finishes, so it is not left beneath the
        // review.
        if (mode == 4) {
            activity.startActivity(ReviewConversationActivity.createIntent(activity, activityId, subMode, title));
        } else {
            activity.startActivity(ReviewArticleActivity.createIntent(activity, activityId, subMode, title));
        }
        activity.finish();
        MethodTrace.exit(2558);
    }

    @Override
    public void release() {
        MethodTrace.enter(2568);
        // Passes release on to the page-state helper.
        presenter.release();
        MethodTrace.exit(2568);
    }

    @OnClick(R.id.btn_finish)
    void onFinish() {
        MethodTrace.enter(2579);
        // The finish button only posts a FinishEvent; whoever handles it decides what finishing
        // means.
        BusUtils.post(new FinishEvent());
        MethodTrace.exit(2579);
    }

    @OnClick(R.id.iv_play_sound)
    void onPlaySound() {
        MethodTrace.enter(2580);
        // The icon and isPlaying change at once, before the bus event is handled, so a second tap
        // sends the opposite event.
        if (!isPlaying) {
            startPlaying();
            BusUtils.post(new PlaySoundEvent());
        } else {
            stopPlaying();
            BusUtils.post(new StopSoundEvent());
        }
        MethodTrace.exit(2580);
    }

    @Override
    public void setProgress(int pro) {
        MethodTrace.enter(2565);
        // Playback updates are dropped while the user drags, so the thumb does not jump under the
        // finger; the drag's result arrives as a SeekEvent instead.
        if (seeking) {
            MethodTrace.exit(2565);
            return;
        }
        mSeekBar.setProgress(pro);
        MethodTrace.exit(2565);
    }

    @Override
    public int getProgress() {
        MethodTrace.enter(2564);
        int progress = mSeekBar.getProgress();
        MethodTrace.exit(2564);
        return progress;
    }

    @Override
    public int getMax() {
        MethodTrace.enter(2563);
        int max = mSeekBar.getMax();
        MethodTrace.exit(2563);
        return max;
    }

    @Override
    public void showContent(List<Data> data, int mode, String text) {
        MethodTrace.enter(2557);
        // Stored first because renderArticles and openReview read the field; a mode outside 1 to 4
        // renders nothing but is still stored. Only mode 1 uses text, the others use data.
        this.mode = mode;
        switch (mode) {
            case 1:
                renderText(text);
                break;
            case 2:
                renderArticles(data);
                break;
            case 3:
                renderImages(data);
                break;
            case 4:
                renderCards(data);
                break;
        }
        MethodTrace.exit(2557);
    }

    @Override
    protected int getIndicatorId() {
        // Gives the base presenter the indicator wrapper id, the same view the constructor looks
        // up for failure reports.
        return R.id.indicator_wrapper;
    }
}
