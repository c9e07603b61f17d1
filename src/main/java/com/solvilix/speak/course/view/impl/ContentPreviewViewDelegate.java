/*
 * Drives the course content preview screen on top of an activity that already holds the root_view
 * layout. It binds the play button, article container, seek bar and finish button, then fills the
 * container according to a content type. User actions do not act directly: clicks, seek-bar drags
 * and the add-course choice are posted as events through EventBusHelper. The interface methods let
 * the caller update progress, sound highlights, animations and navigation. showContent has to run
 * before openReview, because the stored type picks the review screen. It also has to run before
 * highlightSound or stopSound, which do nothing until single-sentence content has built its
 * buttons.
 */
package com.solvilix.speak.course.view.impl;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solvilix.biz.common.cview.IndicatorWrapper;
import com.solvilix.biz.common.utils.EventBusHelper;
import com.solvilix.biz.common.utils.FontUtils;
import com.solvilix.speak.R;
import com.solvilix.speak.common.dialog.DialogHelper;
import com.solvilix.speak.common.text.SimpleJustifyTextView;
import com.solvilix.speak.common.text.element.AvatarElement;
import com.solvilix.speak.common.text.element.JustifyElement;
import com.solvilix.speak.common.text.element.WordElement;
import com.solvilix.speak.common.view.ActivityViewBase;
import com.solvilix.speak.course.event.AddCourseEvent;
import com.solvilix.speak.course.event.FinishEvent;
import com.solvilix.speak.course.event.SeekEvent;
import com.solvilix.speak.course.event.SingleSoundEvent;
import com.solvilix.speak.course.event.SingleSoundStopEvent;
import com.solvilix.speak.course.event.SoundEvent;
import com.solvilix.speak.course.event.SoundStopEvent;
import com.solvilix.speak.course.view.IContentPreviewView;
import com.solvilix.speak.review.activity.ReviewArticleActivity;
import com.solvilix.speak.review.activity.ReviewConversationActivity;
import com.solvilix.speak.startup.activity.WelcomeActivity;

import java.util.ArrayList;
import java.util.List;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;
import org.apache.commons.lang.StringUtils;

public class ContentPreviewViewDelegate extends ActivityViewBase implements IContentPreviewView {

    @Bind(R.id.play_sound)
    ImageView mIvPlaySound;

    @Bind(R.id.container_article)
    LinearLayout mContainerArticle;

    @Bind(R.id.container_seek_bar)
    LinearLayout mContainerSeekBar;

    @Bind(R.id.seek_bar)
    DiscreteSeekBar mSeekBar;

    @Bind(R.id.btn_finish)
    Button mBtnFinish;

    private View rootView;

    private Activity activity;

    private Typeface typeface;

    /**
     * Shown when an upload-token request fails with 401; its content is the login layout set in
     * initLoginDialog.
     */
    DialogHelper dialogManager  = new DialogHelper();

    /**
     * True between onStartTrackingTouch and onStopTrackingTouch; while it is set, setProgress
     * leaves the seek bar alone so updates do not move the thumb under the user's finger.
     */
    boolean tracking;

    /**
     * One slot per row of the last single-sentence list, indexed like that list, with
     * playingStates as the parallel on/off flags. Slots stay null for rows with empty content, so
     * every use checks the entry.
     */
    private ImageView[] soundButtons;

    /**
     * 表示对应语音是否在播放状态
     */
    boolean[] playingStates;

    /**
     * State of the main play_sound button. It is set by startSoundAnimation and
     * stopSoundAnimation, and read by onPlaySound to decide whether a tap starts or stops.
     */
    private boolean playing;

    /**
     * Type from the last showContent call; openReview checks it against 4, and it stays 0 if
     * showContent never ran.
     */
    private int contentType;

    public ContentPreviewViewDelegate(Activity activity) {
        super(activity);
        this.activity = activity;
        // The root is looked up in the activity's window, so the activity must have set its
        // content view before this constructor runs, or binding fails.
        this.rootView = activity.getWindow().getDecorView().findViewById(R.id.root_view);
        ButterKnife.bind(this, this.rootView);
        this.typeface = FontUtils.loadTypeface(this.activity, "NotoSans-Regular.ttf");
        mSeekBar.setIndicatorPopupEnabled(false);
        mSeekBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
            @Override
            public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {

            }
            @Override
            public void onStartTrackingTouch(DiscreteSeekBar seekBar) {
                tracking = true;

            }
            @Override
            public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
                // Only the final position is posted, once the drag ends; tracking is cleared after
                // the post so setProgress resumes.
                EventBusHelper.post(new SeekEvent(seekBar.getProgress()));
                tracking = false;
            }
        });
        // The indicator wrapper is optional. When it is present, only an HTTP 401 from a URL
        // containing "/1/upload/token" opens the login dialog, and other failures are not handled
        // here.
        IndicatorWrapper indicatorWrapper = (IndicatorWrapper) this.activity.getWindow().getDecorView().findViewById(R.id.indicator_wrapper);
        if(indicatorWrapper!=null){
            indicatorWrapper.setOnHandleFailureListener(new IndicatorWrapper.OnHandleFailureListener() {
                @Override
                public void handleFailure(int errorCode,String url) {
                    if(errorCode==401 && url.contains("/1/upload/token")){
                        dialogManager.show();
                    }
                }
            });
        }
        // init runs before initLoginDialog hands the helper its content view.
        dialogManager.init(this.activity);
        initLoginDialog();
    }

    /**
     * Inflates the login layout with no parent and wires its buttons; signing up finishes the
     * activity instead of opening another screen.
     */
    private void initLoginDialog() {
        View loginView = LayoutInflater.from(this.activity).inflate(R.layout.dialog_login, null);
        loginView.findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        loginView.findViewById(R.id.btn_signup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        dialogManager.setContentView(loginView);
    }

    @Override
    public void showContent(List<IContentPreviewView.Data> data, int type,String content) {
        this.contentType = type;
        switch (type) {
            case 1:
                showArticle(content);
                break;
            case 2:
                showSentences(data);
                break;
            case 3:
                showSingleSentences(data);
                break;
            case 4:
                showConversation(data);
                break;
        }
    }

    @Override
    public void openReview(String listKey,int type,String token) {

        if(contentType != 4) {
            activity.startActivity(ReviewArticleActivity.newIntent(activity, listKey, type, token));
        } else {
            activity.startActivity(ReviewConversationActivity.newIntent(activity,listKey, type,token));
        }
        activity.finish();
    }

    @Override
    public void restartToWelcome() {
        Intent intent = new Intent(activity,WelcomeActivity.class);
        activity.finish();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }

    @Override
    public void setMaxProgress(int max) {
        mSeekBar.setMax(max);
    }

    @Override
    public int getMaxProgress() {
        return mSeekBar.getMax();
    }

    @Override
    public int getProgress() {
        return mSeekBar.getProgress();
    }

    @Override
    public void setProgress(int progress) {
        if(!tracking) {
            mSeekBar.setProgress(progress);
        }
    }

    @Override
    public void startSoundAnimation() {
        // A fresh drawable is loaded and started on each call; playing turns true so the next tap
        // on the button stops the sound.
        AnimationDrawable animationDrawable = (AnimationDrawable) activity.getResources().getDrawable(R.drawable.icon_play_sound_green_bg);
        mIvPlaySound.setImageDrawable(animationDrawable);
        animationDrawable.start();
        playing = true;
    }

    @Override
    public void stopSoundAnimation() {
        // Swapping in the static icon replaces the running animation on screen; playing is cleared
        // for onPlaySound.
        Drawable drawable = activity.getResources().getDrawable(R.drawable.icon_sound_small_with_green_bg_4);
        mIvPlaySound.setImageDrawable(drawable);
        playing = false;
    }

    @Override
    public void dismissDialog() {
        this.dialogManager.dismiss();
    }

    @Override
    public void showAddCourseDialog() {
        new AlertDialog.Builder(activity).b("\n 你现在还未添加该课程\n")
                .a("添加", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        EventBusHelper.post(new AddCourseEvent());
                    }
                })
                .b("取消", null)
                .b().show();
    }

    @Override
    public void highlightSound(int position) {
       if(soundButtons==null){
           return;
       }
        if(position>=soundButtons.length || position<0){
            return;
        }
        for(int i=0;i<soundButtons.length;i++){
            stopSound(i);
        }
        ImageView imageView = soundButtons[position];
        playingStates[position] = true;
        if(imageView!=null){
            AnimationDrawable animationDrawable = (AnimationDrawable) activity.getResources().getDrawable(R.drawable.icon_play_sound_green_bg);
            imageView.setImageDrawable(animationDrawable);
            animationDrawable.start();
        }
    }

    @Override
    public void stopSound(int position) {
        if(soundButtons==null){
            return;
        }
        if(position>=soundButtons.length || position<0){
            return;
        }
        ImageView imageView = soundButtons[position];
        playingStates[position] = false;
        if(imageView!=null){
            imageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.icon_sound_small_with_green_bg_4));
        }
    }

    private void showArticle(String article) {
        // An empty or null article hides the whole root view and leaves any earlier content in the
        // container.
        if (StringUtils.isEmpty(article)) {
            this.rootView.setVisibility(View.GONE);
            return;
        }
        // The container is cleared first, so repeated calls replace the article instead of
        // appending to it.
        mContainerArticle.removeAllViews();
        mContainerSeekBar.setVisibility(View.VISIBLE);
        List<JustifyElement> elements = new ArrayList<>();
        elements.addAll(splitWords(article));
        SimpleJustifyTextView textView = createTextView(getContext().getResources().getColor(R.color.color_333333_gray), 0, 0, 0, 0);
        // This overrides the height3 line spacing that createTextView set, using height4 for
        // article text.
        textView.setLineSpacing((int) activity.getResources().getDimension(R.dimen.height4));
        textView.setContentElements(elements);
        mContainerArticle.addView(textView);
    }

    private void showSentences(List<IContentPreviewView.Data> data) {
        // An empty list hides the whole screen instead of showing an empty container.
        if (data == null || data.isEmpty()) {
            this.rootView.setVisibility(View.GONE);
            return;
        }
        // The seek bar is hidden for the single-sentence type (3) and shown otherwise.
        if(contentType==3){
            mContainerSeekBar.setVisibility(View.GONE);
        }else{
            mContainerSeekBar.setVisibility(View.VISIBLE);
        }
        for (int i = 0; i < data.size(); i++) {
            IContentPreviewView.Data orignalData = data.get(i);
            int margin = (int) getContext().getResources().getDimension(R.dimen.margin2);
            if (!StringUtils.isEmpty(orignalData.title)) {
                int color = getContext().getResources().getColor(R.color.color_333333_gray);
                int textSize = (int) getContext().getResources().getDimension(R.dimen.textsize17);
                // Titles get twice the item margin above and a single margin below, which
                // separates numbered items.
                SimpleJustifyTextView titleView = createTextView(color, 0, margin*2, 0, margin);
                mContainerArticle.addView(titleView);
                titleView.setTextSize(textSize);
                // Numbering is 1-based by list index, so a row at index 0 titled "Greetings" shows
                // "1.Greetings". Rows without a title keep their index, which leaves a gap in the
                // numbers.
                titleView.setContent((i+1)+"."+ orignalData.title);
            }
            if (!StringUtils.isEmpty(orignalData.content)) {
                List<JustifyElement> justifyElements = new ArrayList<>();
                justifyElements.addAll(splitWords(orignalData.content));
                // Content uses a lighter gray than titles and adds bottom padding on top of its
                // bottom margin.
                SimpleJustifyTextView dataView = createTextView(getContext().getResources().getColor(R.color.color_999_gray), 0, margin, 0, margin);
                dataView.setPadding(0, 0, 0, margin);
                mContainerArticle.addView(dataView);
                dataView.setContentElements(justifyElements);
            }
        }
    }

    private void showSingleSentences(List<IContentPreviewView.Data> data) {
        if (data == null || data.isEmpty()) {
            this.rootView.setVisibility(View.GONE);
            return;
        }
        mContainerSeekBar.setVisibility(View.GONE);
        // Both arrays are sized to the whole list, so slot indices match data positions even when
        // rows are skipped below. Rebuilding also resets every playing flag to false.
        soundButtons = new ImageView[data.size()];
        playingStates = new boolean[data.size()];
        for (int i = 0; i < data.size(); i++) {
            IContentPreviewView.Data orignalData = data.get(i);
            // A row with empty content gets no view; its button slot stays null and its flag
            // false.
            if (StringUtils.isEmpty(orignalData.content)) {
                continue;
            }
            View view = LayoutInflater.from(activity).inflate(R.layout.item_single_sentence, null);
            ImageView play = (ImageView) view.findViewById(R.id.play);
            TextView content = (TextView) view.findViewById(R.id.content);
            content.setTypeface(this.typeface);
            content.setText(orignalData.content);
            // The tag carries the row index into the shared listener. A click does not flip
            // playingStates itself, because the flags change only through highlightSound,
            // stopSound and a rebuild. So it posts a start event when the row is not marked
            // playing and a stop event otherwise.
            play.setTag(i);
            play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (int) v.getTag();
                    // The listener reads the current arrays at click time, so a tag from an
                    // earlier, longer list could exceed them; such clicks are ignored.
                    if(position<playingStates.length) {
                        if (!playingStates[position]) {
                            EventBusHelper.post(new SingleSoundEvent(position));
                        } else {
                            EventBusHelper.post(new SingleSoundStopEvent(position));
                        }
                    }
                }
            });
            soundButtons[i] = play;
            mContainerArticle.addView(view);
        }
    }

    private void showConversation(List<IContentPreviewView.Data> data) {
        // Empty input hides the root view; otherwise every row is appended, including ones with
        // empty content.
        if (data == null || data.isEmpty()) {
            this.rootView.setVisibility(View.GONE);
            return;
        }
        mContainerSeekBar.setVisibility(View.VISIBLE);
        for (IContentPreviewView.Data originalData : data) {
            List<JustifyElement> elements = new ArrayList<>();
            View view = LayoutInflater.from(activity).inflate(R.layout.item_single_conversation, null);
            SimpleJustifyTextView avatar = (SimpleJustifyTextView) view.findViewById(R.id.avatar);
            avatar.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            // Each row's avatar view holds exactly one element: the row's avatar image, sized by
            // createAvatarElement.
            elements.add(createAvatarElement(originalData.avatarUrl));
            avatar.setContentElements(elements);
            TextView content = (TextView) view.findViewById(R.id.content);
            content.setTypeface(typeface);
            content.setText(originalData.content);
            mContainerArticle.addView(view);
        }
    }

    /**
     * The element size comes from the height14 and width14 dimensions; the URL is passed through
     * as given.
     */
    private AvatarElement createAvatarElement(String url) {
        AvatarElement avatarElement = new AvatarElement();
        avatarElement.setUrl(url);
        avatarElement.setHeight((int) activity.getResources().getDimension(R.dimen.height14));
        avatarElement.setWidth((int) activity.getResources().getDimension(R.dimen.width14));
        return avatarElement;
    }


    /**
     * StringUtils.split treats runs of spaces as one separator and drops empty tokens. For
     * example, "I  like tea" gives three WordElements indexed 0, 1 and 2, so each index is the
     * word's position within this string. Only spaces split words; tabs and newlines stay inside
     * words.
     */
    private List<JustifyElement> splitWords(String content) {
        List<JustifyElement> elements = new ArrayList<>();
        String[] words = StringUtils.split(content, " ");
        for (int i = 0; i < words.length; i++) {
            WordElement wordElementString = new WordElement(words[i], i);
            wordElementString.setTypeface(this.typeface);
            elements.add(wordElementString);
        }
        return elements;
    }

    /**
     * Builds an unattached text view at full width with wrapped height, textsize15 text, height3
     * line spacing, and the given pixel margins; callers add it to the container themselves.
     */
    private SimpleJustifyTextView createTextView(int textColor, int leftMargin, int topMargin, int rightMargin, int bottomMargin) {
        SimpleJustifyTextView textView = new SimpleJustifyTextView(this.activity);
        textView.setTextSize(activity.getResources().getDimension(R.dimen.textsize15));
        textView.setLineSpacing(activity.getResources().getDimension(R.dimen.height3));
        textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = leftMargin;
        layoutParams.bottomMargin = bottomMargin;
        layoutParams.topMargin = topMargin;
        layoutParams.rightMargin = rightMargin;
        textView.setLayoutParams(layoutParams);
        textView.setTextColor(textColor);
        return textView;
    }

    @OnClick(R.id.btn_finish)
    void onFinish() {
        EventBusHelper.post(new FinishEvent());
    }

    @OnClick(R.id.play_sound)
    void onPlaySound(){
        if(!playing){
            startSoundAnimation();
           EventBusHelper.post(new SoundEvent());
        }else{
            stopSoundAnimation();
            EventBusHelper.post(new SoundStopEvent());
        }
    }
}
