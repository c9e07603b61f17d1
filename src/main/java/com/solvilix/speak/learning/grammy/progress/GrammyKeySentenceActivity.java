/*
 * Shows a topic's key sentence in English and Chinese over the video cover, plays its audio, then
 * reveals one or two explanation cards. The cards appear either when the first playback finishes
 * or when the user taps the prompt layout. After that, shouldResumeAudio stays false so later
 * replays leave the view alone. The next-step button leads to the fill-in-the-blank drill with the
 * same topic and dispatch flag. Back and close start the entry screen chosen by the dispatch flag.
 */
package com.solvilix.speak.learning.grammy.progress;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.solvilix.biz.common.utils.AudioUtils;
import com.solvilix.biz.common.utils.StorageUtils;
import com.solvilix.biz.common.utils.TypefaceCache;
import com.solvilix.speak.R;
import com.solvilix.speak.common.model.TopicInfoRes;
import com.solvilix.speak.learning.grammy.GrammyBaseActivity;
import com.solvilix.speak.learning.grammy.activity.GrammyTopicDetailActivity;
import com.solvilix.speak.learning.grammy.activity.ProgressDispatchActivity;
import com.solvilix.speak.misc.image.ImageLoader;

import tracking.EventBuilder;
import tracking.EventTracker;
import animation.AudioAnimator;
import app.audio2.AudioPlayer;
import audio.AudioRequest;
import eq.Md5Util;

import java.io.File;

public class GrammyKeySentenceActivity extends GrammyBaseActivity implements View.OnClickListener {

    private TopicInfoRes topic;
    private boolean fromDispatch;
    private String videoCover;
    private String keySentenceAudio;
    private String keySentenceEn;
    private String keySentenceCn;
    private String keySentenceAppreciation;
    private String keySentenceAudioKey;

    /**
     * Tells fillCard which title string to use: the first card gets title 1, and any other order
     * gets title 2.
     */
    private final int cardOrderFirst = 1, cardOrderSecond = 2;
    /**
     * True until the cards have been shown; while it is true, a finished playback reveals them.
     */
    private boolean shouldResumeAudio = true;

    //view
    private ScrollView scrollView;

    private LinearLayout rootLayout;
    private ImageView backgroundImage;
    private ImageView speakerView;

    private TextView chineseView;
    private TextView englishView;

    private LinearLayout clickLayout;
    private CardView firstCard;
    private CardView secondCard;

    private View nextStepView;

    private ImageLoader imageLoader;
    private AudioPlayer audioPlayer;
    private AudioAnimator speakerAnimator;

    public static Intent createIntent(Context context, TopicInfoRes info, boolean fromDispatch) {
        Intent intent = new Intent(context, GrammyKeySentenceActivity.class);
        intent.putExtra("extra_topic_info", info);
        intent.putExtra("extra_is_from_dispatch", fromDispatch);
        return intent;
    }

    private void goBack() {
        if (fromDispatch) {
            startActivity(ProgressDispatchActivity.newIntent(this));
        } else {
            startActivity(GrammyTopicDetailActivity.newIntent(this));
        }
    }

    /**
     * The animator is bound to the speaker view on every play request, not here.
     */
    private void initAudio() {
        speakerAnimator = new AudioAnimator(this, R.drawable.anim_grammy_sentence_list_audio,
                R.drawable.icon_grammy_sentence_audio_03);
        audioPlayer = new AudioPlayer(this);
        audioPlayer.setListener(new AudioPlayer.PlaybackListener() {
            @Override
            public void onStart() {
                speakerAnimator.start();
            }

            @Override
            public void onSeek(long seconds, long duration) {

            }

            @Override
            public void onPause() {
                speakerAnimator.stop();
            }

            @Override
            public void onError() {
                speakerAnimator.stop();
            }

            @Override
            public void onFinish() {
                speakerAnimator.stop();
                // Only the first finished playback reveals and scrolls to the cards; showCards
                // clears the flag, so replays after that just stop the animation.
                if (shouldResumeAudio) {
                    showCards();
                }
            }
        });
    }

    /**
     * The prompt layout, the speaker and the next-step button all route to onClick.
     */
    private void bindClickListeners() {
        speakerView.setOnClickListener(this);
        clickLayout.setOnClickListener(this);
        nextStepView.setOnClickListener(this);
    }

    /**
     * Marks the sentence tab as selected and gives the two toolbar spacers equal weights of 2.
     */
    private void setupToolbar() {
        View toolBar = findViewById(R.id.grammy_fake_toolbar);
        TextView tvSelectTab = (TextView) toolBar.findViewById(R.id.grammy_tv_tab_sentence);
        tvSelectTab.setSelected(true);
        View middleSpace = toolBar.findViewById(R.id.grammy_space_middle);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) middleSpace.getLayoutParams();
        layoutParams.weight = 2;
        middleSpace.setLayoutParams(layoutParams);

        View rightSpace = toolBar.findViewById(R.id.grammy_space_right);
        LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) rightSpace.getLayoutParams();
        layoutParams2.weight = 2;
        rightSpace.setLayoutParams(layoutParams2);
        toolBar.findViewById(R.id.grammy_iv_close_page).setOnClickListener(this);
    }

    private boolean isInvalidIntent(Intent intent) {
        // Only the topic extra is required; the dispatch flag has a default.
        return intent == null || intent.getParcelableExtra("extra_topic_info") == null;
    }

    private void downloadAndPlayAudio(String audioKey, String audio) {
        // The animator is re-bound before each play so onStart animates the speaker view.
        speakerAnimator.bindView(speakerView);

        // The local file lives in package directory 1 under the path derived from the audio key;
        // the cache is named by the MD5 of that relative path in package directory 8.
        String audioFile = AudioUtils.getDefaultWordAudioPath(audioKey);
        String audioDirectory = StorageUtils.getPackageDir(this, 1);
        File targetFile = new File(audioDirectory, audioFile);
        final AudioRequest request = new AudioRequest.AudioRequestBuilder().url(audio)
                .localFile(targetFile).cacheFile(StorageUtils.getPackageDir(this, 8),
                        Md5Util.md5(audioFile)).build();
        audioPlayer.play(request);
    }

    private void scrollToContent() {
        // Posted so the scroll runs after the newly visible cards are laid out and rootLayout's
        // top is final.
        firstCard.post(new Runnable() {
            @Override
            public void run() {
                int topOfEl = rootLayout.getTop();
                scrollView.scrollTo(0, topOfEl);
            }
        });
    }

    /**
     * The tap prompt and the cards with the next-step button are mutually exclusive: true shows
     * the cards, false shows the prompt.
     */
    private void setCardsVisible(boolean visibility) {
        if (visibility) {
            clickLayout.setVisibility(View.GONE);
            firstCard.setVisibility(View.VISIBLE);
            secondCard.setVisibility(View.VISIBLE);
            nextStepView.setVisibility(View.VISIBLE);
        } else {
            clickLayout.setVisibility(View.VISIBLE);
            firstCard.setVisibility(View.GONE);
            secondCard.setVisibility(View.GONE);
            nextStepView.setVisibility(View.GONE);
        }
    }

    private void fillCard(CardView card, String content, int order) {
        TextView titleView = (TextView) card.findViewById(R.id.title);
        TextView contentView = (TextView) card.findViewById(R.id.content);

        // Any order other than cardOrderFirst gets the second title.
        if (order == cardOrderFirst) {
            titleView.setText(getString(R.string.grammy_key_sentence_title_1));
        } else {
            titleView.setText(getString(R.string.grammy_key_sentence_title_2));
        }
        contentView.setText(content);
    }

    private void populateViews() {
        chineseView.setText(keySentenceCn);
        englishView.setText(keySentenceEn);
        imageLoader.load(videoCover).into(backgroundImage);

        // The appreciation text is split on blank lines. One part fills only the first card; two
        // or more fill both cards with the first two parts, and later parts are dropped. With null
        // text, the cards keep their layout content.
        if (keySentenceAppreciation != null) {
            String[] appreciationContents = keySentenceAppreciation.split("\n\n");
            if (appreciationContents.length == 1) {
                fillCard(firstCard, appreciationContents[0], cardOrderFirst);
            } else {
                fillCard(firstCard, appreciationContents[0], cardOrderFirst);
                fillCard(secondCard, appreciationContents[1], cardOrderSecond);
            }
        }
        // Audio starts last; when it finishes, the cards are revealed.
        downloadAndPlayAudio(keySentenceAudioKey, keySentenceAudio);
    }

    private void showCards() {
        // Cleared first so that playback ending later does not call this method again.
        shouldResumeAudio = false;
        setCardsVisible(true);
        scrollToContent();
    }

    private void trackNextClick(String bundleName, String topicName) {
        // Sends the key-sentence next event with the bundle title and the topic title.
        EventBuilder event = EventTracker.getInstance().event("Grammy_KeySentenceNext");
        event.put("bundle_name", bundleName);
        event.put("topic_name", topicName);
        event.send();
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v.getId() == R.id.speaker) {
            downloadAndPlayAudio(keySentenceAudioKey, keySentenceAudio);

        } else if (v.getId() == R.id.ll_click) {
            // Tapping the prompt reveals the cards without waiting for the audio to finish.
            showCards();
        } else if (v.getId() == R.id.next_step) {
            if (topic != null)
                trackNextClick(ProgressDispatchActivity.bundleTitle, topic.title);
            // Opens the fill-in-the-blank drill with the same topic and dispatch flag.
            startActivity(GrammyFillBlankActivity.createIntent(this, topic, fromDispatch));

        } else if (v.getId() == R.id.grammy_iv_close_page) {
            goBack();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);

    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grammy_key_sentence);
        imageLoader = new ImageLoader(this);
        scrollView = (ScrollView) findViewById(R.id.scroll_view);
        backgroundImage = (ImageView) findViewById(R.id.background);
        speakerView = (ImageView) findViewById(R.id.speaker);

        chineseView = (TextView) findViewById(R.id.key_cn_sentence);
        englishView = (TextView) findViewById(R.id.key_en_sentence);
        rootLayout = (LinearLayout) findViewById(R.id.ll_root);
        clickLayout = (LinearLayout) findViewById(R.id.ll_click);

        firstCard = (CardView) findViewById(R.id.first_card);
        secondCard = (CardView) findViewById(R.id.second_card);

        nextStepView = findViewById(R.id.next_step);
        englishView.setTypeface(TypefaceCache.getTypeface(this, "CrimsonText-Regular.otf"));
        // The cards and next-step button start hidden behind the tap prompt.
        setCardsVisible(false);
        setupToolbar();
        // Must precede populateViews, which plays audio right away.
        initAudio();
        bindClickListeners();

        Intent intent = getIntent();
        // Views, toolbar and player already exist here, so onDestroy can release the player even
        // when the page closes early.
        if (isInvalidIntent(intent)) {
            finish();
            return;
        }
        topic = intent.getParcelableExtra("extra_topic_info");
        // Without the extra, the page behaves as if it was opened from dispatch.
        fromDispatch = intent.getBooleanExtra("extra_is_from_dispatch", true);
        videoCover = topic.videoCover;
        keySentenceAudio = topic.keySentenceAudio;
        keySentenceEn = topic.keySentenceEn;
        keySentenceCn = topic.keySentenceCn;
        keySentenceAppreciation = topic.keySentenceAppreciation;
        keySentenceAudioKey = topic.keySentenceAudioKey;
        populateViews();
    }


    @Override
    protected void onDestroy() {
        if (audioPlayer != null) {
            audioPlayer.release();
        }
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        if (audioPlayer != null) {
            // Stopping here ends playback when the page is hidden; release waits for onDestroy.
            audioPlayer.stop();
        }
        super.onStop();
    }

}
