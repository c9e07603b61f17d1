/*
 * Runs a fill-in-the-blank drill on a topic's key English sentence. The sentence is split into
 * words, a random subset becomes blanks and a matching choice chip is built for each blank.
 * Choices must be picked in left-to-right blank order: the sorted field blankIndices holds the
 * blanks still open, and a chip is accepted only if its word position is the lowest one left. When
 * the last blank is filled, the Chinese explanation and a next-step button appear and a success
 * sound plays. The sentence audio plays on entry and on each speaker tap; shouldResumeAudio keeps
 * the speaker animation from running during the success sound.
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

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.solvilix.biz.common.utils.AudioUtils;
import com.solvilix.biz.common.utils.StorageUtils;
import com.solvilix.biz.misc.cview.SimpleFlowLayout;
import com.solvilix.speak.R;
import com.solvilix.speak.common.model.TopicInfoRes;
import com.solvilix.speak.learning.grammy.GrammyBaseActivity;
import com.solvilix.speak.learning.grammy.activity.GrammyTopicDetailActivity;
import com.solvilix.speak.learning.grammy.activity.ProgressDispatchActivity;
import com.solvilix.speak.learning.grammy.utils.RandomUtils;
import com.solvilix.speak.learning.grammy.utils.TextFormatUtils;
import com.solvilix.speak.learning.grammy.view.GrammyBlankView;
import com.solvilix.speak.learning.grammy.view.GrammyChoiceView;
import com.solvilix.speak.misc.image.ImageLoader;

import tracking.EventBuilder;
import tracking.EventTracker;
import animation.AudioAnimator;
import app.audio2.AudioPlayer;
import audio.AudioRequest;
import eq.Md5Util;

import java.io.File;
import java.util.HashSet;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * @describe Fill in blank drill.
 */
public class GrammyFillBlankActivity extends GrammyBaseActivity implements View.OnClickListener {

    /**
     * Share of the sentence's space-separated words that become blanks, rounded; a 10-word
     * sentence gives round(3.0) = 3 blanks.
     */
    private static final double blankRatio = 0.3;
    private final static int minBlanks = 2;
    /**
     * Upper cap on blanks: a 25-word sentence gives round(7.5) = 8, which is cut to 6.
     */
    private final static int maxBlanks = 6;

    /**
     * Length of the longest word chosen as a blank; it only grows, and it is set before any blank
     * view is built because every blank view receives it.
     */
    private int maxLength;

    /**
     * Positions of blanks not yet answered, in ascending order; the lowest is the only one a
     * choice can currently fill, entries are removed as they are answered, and an empty set means
     * the drill is complete.
     */
    private SortedSet<Integer> blankIndices;
    /**
     * Sentence tokens after punctuation spacing; token i is also child i of blankContainer.
     */
    private String[] words;
    private boolean fromDispatch;
    /**
     * False only while the success sound is queued, so onStart skips the speaker animation for it;
     * pause, error and finish reset it to true.
     */
    private boolean shouldResumeAudio = true;
    private TopicInfoRes topic;

    private String videoCover;
    private String keySentenceEn;
    private String keySentenceCn;
    private String keySentenceAudio;
    private String keySentenceAudioKey;

    //views
    private ScrollView scrollView;
    private SimpleFlowLayout blankContainer;
    private SimpleFlowLayout choiceContainer;

    private ImageView backgroundImage;
    private ImageView speakerView;
    private TextView titleView;
    private TextView explainView;

    private View nextStepView;

    private AudioAnimator speakerAnimator;
    private AudioPlayer audioPlayer;
    private ImageLoader imageLoader;


    /**
     * A word can be a distinct blank only if it has at least two characters, passes the
     * lowercase-letters check and has not already been taken; callers add it to the set once
     * accepted.
     */
    private boolean isValidBlankWord(Set<String> uniqueWords, String word) {
        return word.length() >= 2 && TextFormatUtils.isLowercaseLetters(word) && !uniqueWords.contains(word);
    }


    /**
     * Both extras are read back in onCreate; a missing topic makes the activity finish
     * immediately.
     */
    public static Intent createIntent(Context context, TopicInfoRes info, boolean fromDispatch) {
        Intent intent = new Intent(context, GrammyFillBlankActivity.class);
        intent.putExtra("extra_topic_info", info);
        intent.putExtra("extra_is_from_dispatch", fromDispatch);
        return intent;

    }


    /**
     * Back and close both start the entry screen chosen by fromDispatch instead of simply
     * finishing.
     */
    private void goBack() {
        if (fromDispatch) {
            startActivity(ProgressDispatchActivity.newIntent(this));
        } else {
            startActivity(GrammyTopicDetailActivity.newIntent(this));

        }
    }

    /**
     * setupBlanks must run after views and initAudio are ready, because the audio call needs
     * audioPlayer already created.
     */
    private void populateViews() {
        explainView.setText(keySentenceCn);
        imageLoader.load(videoCover).centerCrop().into(backgroundImage);
        setupBlanks();
        downloadAndPlayAudio(keySentenceAudioKey, keySentenceAudio);

    }


    /**
     * 添加 blanks 和 choices
     *
     * @param words        所有的单词
     * @param blankIndices 挖空的起点
     */
    private void addBlanksAndChoices(String[] words, Set<Integer> blankIndices) {
        // Adds exactly one blank view per word, so the blank container's child index equals the
        // word index, which the click handler relies on. Choice chips are then added in the passed
        // set's iteration order.
        boolean isBlank;
        for (int i = 0; i < words.length; i++) {
            isBlank = blankIndices.contains(i);
            GrammyBlankView blankView = new GrammyBlankView(this);
            if (isBlank) {
                blankView.setBlankText(words[i], maxLength);
            } else {
                blankView.setCommonText(words[i]);
            }
            blankContainer.addView(blankView);
        }
        for (Integer index : blankIndices) {
            final GrammyChoiceView choiceView = new GrammyChoiceView(this);
            choiceView.setChoice(index, words[index]);
            choiceView.setOnClickListener(new View.OnClickListener() {

                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // Once all blanks are answered, further chip taps are only tracked and change
                    // nothing.
                    if (GrammyFillBlankActivity.this.blankIndices == null
                            || GrammyFillBlankActivity.this.blankIndices.isEmpty()) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    // The lowest open blank is the expected answer. A chip is correct only if it
                    // was built for that same word position, so a chip carrying identical text but
                    // a different index is marked wrong.
                    Integer index = GrammyFillBlankActivity.this.blankIndices.first();
                    if (choiceView.getIndex() == index) {
                        choiceView.markCorrect();
                        // Removing the answered index moves first() on to the next blank to the
                        // right.
                        GrammyFillBlankActivity.this.blankIndices.remove(index);
                        // Works because the blank views were added in word order, one per word.
                        GrammyBlankView blankView = (GrammyBlankView) blankContainer.getChildAt(index);
                        blankView.showAnswer();
                    } else {
                        choiceView.markWrong();
                    }
                    // Checked after every tap, but it can only become true right after a correct
                    // answer.
                    if (GrammyFillBlankActivity.this.blankIndices.isEmpty()) {
                        showCompletion();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            choiceContainer.addView(choiceView);
        }
    }


    /**
     * 设置 blanks 和 choices
     */
    private void setupBlanks() {
        // With no sentence, no blanks or choices are built and blankIndices stays null.
        if (keySentenceEn == null) {
            return;
        }
        int blankCount;
        // The count comes from the raw sentence, before punctuation spacing; with a 25-word
        // sentence this gives 8, capped to 6.
        int blanks = (int) Math.round(keySentenceEn.split(" ").length * blankRatio);
        blankCount = blanks > maxBlanks ? maxBlanks : blanks;
        keySentenceEn = TextFormatUtils.insertSpaceBeforePunctuation(keySentenceEn);
        // After the spacing change, words can hold more tokens than the raw split used to size
        // blankCount.
        words = keySentenceEn.split(" ");
        // Picks the strategy: distinct, valid words only when there are enough of them, otherwise
        // any positions.
        boolean enoughUniqueWords = hasEnoughUniqueWords(blankCount);
        Set<Integer> blankIndices = pickBlankIndices(
                enoughUniqueWords, words.length, blankCount);
        if (blankIndices != null) {
            // A sorted copy feeds the click handler's left-to-right order, while the unsorted
            // original drives view construction.
            this.blankIndices = new TreeSet<>(blankIndices);
            addBlanksAndChoices(words, blankIndices);
        }
    }

    /**
     * Counts distinct words that pass isValidBlankWord. For "the cat saw the dog" it collects
     * {the, cat, saw, dog}; the second "the" is rejected, so the count is 4, enough for up to 4
     * blanks.
     */
    private boolean hasEnoughUniqueWords(int expectBlanks) {
        if (words == null) return false;
        Set<String> uniqueWordSet = new HashSet<>(words.length);
        for (int i = 0; i < words.length; i++) {
            if (isValidBlankWord(uniqueWordSet, words[i])) {
                uniqueWordSet.add(words[i]);
            }
        }
        return uniqueWordSet.size() >= expectBlanks;
    }

    /**
     * The animator is bound once to the speaker view. Every playback, whether the sentence or the
     * success sound, goes through this one player and listener.
     */
    private void initAudio() {
        speakerAnimator = new AudioAnimator(this, R.drawable.anim_grammy_fill_blank_audio,
                R.drawable.icon_grammy_fill_blank_speaker_03);
        speakerAnimator.bindView(speakerView);
        audioPlayer = new AudioPlayer(this);
        audioPlayer.setListener(new AudioPlayer.PlaybackListener() {
            @Override
            public void onStart() {
                // Skipped when the success sound starts, because playCorrectSound cleared the flag
                // just before.
                if (shouldResumeAudio) {
                    speakerAnimator.start();
                }
            }

            @Override
            public void onSeek(long seconds, long duration) {

            }

            @Override
            public void onPause() {
                // Reset on pause, error and finish so the next sentence playback animates again.
                shouldResumeAudio = true;
                speakerAnimator.stop();
            }

            @Override
            public void onError() {
                shouldResumeAudio = true;
                speakerAnimator.stop();

            }

            @Override
            public void onFinish() {
                shouldResumeAudio = true;
                speakerAnimator.stop();
            }
        });

    }

    /**
     * Marks the train tab as selected and sets the toolbar spacers to weights 3 and 1.
     */
    private void setupToolbar() {
        View toolBar = findViewById(R.id.grammy_fake_toolbar);
        TextView tvSelectTab = (TextView) toolBar.findViewById(R.id.grammy_tv_tab_train);
        tvSelectTab.setSelected(true);
        View middleSpace = toolBar.findViewById(R.id.grammy_space_middle);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) middleSpace.getLayoutParams();
        layoutParams.weight = 3;
        middleSpace.setLayoutParams(layoutParams);

        View rightSpace = toolBar.findViewById(R.id.grammy_space_right);
        LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) rightSpace.getLayoutParams();
        layoutParams2.weight = 1;
        rightSpace.setLayoutParams(layoutParams2);
        toolBar.findViewById(R.id.grammy_iv_close_page).setOnClickListener(this);
    }

    private boolean isInvalidIntent(Intent intent) {
        // Only the topic extra is required; the dispatch flag falls back to a default.
        return intent == null || intent.getParcelableExtra("extra_topic_info") == null;
    }

    private void updateMaxLength(int wordLength) {
        if (maxLength < wordLength) {
            maxLength = wordLength;
        }
    }

    //找到句子对应的音频文件
    private void downloadAndPlayAudio(String audioKey, String audio) {
        // The local file lives in package directory 1 under the path derived from the audio key;
        // the cache entry is named by the MD5 of that relative path in package directory 8.
        String audioFile = AudioUtils.getDefaultWordAudioPath(audioKey);
        String audioDirectory = StorageUtils.getPackageDir(this, 1);
        File targetFile = new File(audioDirectory, audioFile);
        final AudioRequest request = new AudioRequest.AudioRequestBuilder().url(audio)
                .localFile(targetFile).cacheFile(StorageUtils.getPackageDir(this, 8),
                        Md5Util.md5(audioFile)).build();
        audioPlayer.play(request);
    }


    private void playCorrectSound() {
        // Cleared before play so the listener's onStart does not start the speaker animation for
        // this asset sound.
        shouldResumeAudio = false;
        final AudioRequest audio = new AudioRequest.AudioRequestBuilder().asset("listen/grammy_correct.mp3").build();
        audioPlayer.play(audio);
    }

    /**
     * 选出需要 blank 的点
     *
     * @param hasEnoughUniqueWords 是否有足够的 unique words
     * @return blank的单词index
     */
    private Set<Integer> pickBlankIndices(boolean hasEnoughUniqueWords, int length, int numWords) {
        // Draws random positions until numWords distinct ones are collected. When enough unique
        // words exist, only valid words whose text is not already taken are accepted, so no two
        // blanks share text. Otherwise any position is accepted, including repeated words.
        // maxLength is updated only for accepted words.
        if (words == null) {
            return null;
        }
        Set<Integer> wordSet = new HashSet<>(numWords);
        Set<String> uniqueWordSet = new HashSet<>(numWords);
        int index;
        while (wordSet.size() < numWords) {//word set中的元素个数要满足给定的单词数量
            index = RandomUtils.randomIndex(length);
            // Skips any drawn index past the end of the token array.
            if (index >= words.length) continue;
            final String word = words[index];
            if (hasEnoughUniqueWords) {
                if (isValidBlankWord(uniqueWordSet, word)) {
                    updateMaxLength(word.length());
                    uniqueWordSet.add(word);
                    wordSet.add(index);
                }
            } else {
                updateMaxLength(word.length());
                uniqueWordSet.add(word);
                wordSet.add(index);
            }
        }
        return wordSet;
    }

    /**
     * Reveals the title and explanation, hides the choices and shows the next-step button, then
     * plays the success sound.
     */
    private void showCompletion() {
        explainView.setVisibility(View.VISIBLE);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(getString(R.string.grammy_fill_in_blank_title_2));
        choiceContainer.setVisibility(View.GONE);
        nextStepView.setVisibility(View.VISIBLE);
        // Stretches the scroll content to at least the viewport height so the completion view
        // fills the screen.
        scrollView.getChildAt(0).setMinimumHeight(scrollView.getHeight());
        playCorrectSound();
    }

    private void trackNextClick(String bundleName, String topicName) {
        // Sends the next-step event with the bundle title and the topic title.
        EventBuilder event = EventTracker.getInstance().event("Grammy_FixKeysentenceNext");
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
        } else if (v.getId() == R.id.next_step) {
            if (topic != null)
                trackNextClick(ProgressDispatchActivity.bundleTitle, topic.title);
            // Passes the same topic and dispatch flag on to the choice drill.
            startActivity(GrammyChoiceActivity.getStartIntent(this, this.topic, fromDispatch));
        } else if (v.getId() == R.id.grammy_iv_close_page) {
            goBack();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grammy_fill_blank);
        scrollView = (ScrollView) findViewById(R.id.scroll_view);
        blankContainer = (SimpleFlowLayout) findViewById(R.id.blank);
        choiceContainer = (SimpleFlowLayout) findViewById(R.id.word_choice);
        backgroundImage = (ImageView) findViewById(R.id.background);
        speakerView = (ImageView) findViewById(R.id.speaker);
        titleView = (TextView) findViewById(R.id.title);
        explainView = (TextView) findViewById(R.id.explain);
        nextStepView = findViewById(R.id.next_step);
        speakerView.setOnClickListener(this);
        nextStepView.setOnClickListener(this);
        imageLoader = new ImageLoader(this);
        setupToolbar();
        // Must run before populateViews, which starts audio immediately.
        initAudio();
        Intent intent = getIntent();
        // Views, toolbar and player are already set up here, so onDestroy can release the player
        // even when the page closes early.
        if (isInvalidIntent(intent)) {//若无topic信息则关闭页面
            finish();
            return;
        }
        topic = intent.getParcelableExtra("extra_topic_info");
        // Without the extra, the page behaves as if it was opened from dispatch.
        fromDispatch = intent.getBooleanExtra("extra_is_from_dispatch", true);
        videoCover = topic.videoCover;
        keySentenceEn = topic.keySentenceEn;
        keySentenceCn = topic.keySentenceCn;
        keySentenceAudio = topic.keySentenceAudio;
        keySentenceAudioKey = topic.keySentenceAudioKey;
        populateViews();
        logDebug("mMaxLength:" + maxLength);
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
        // Stopping on onStop silences the sentence when the page is hidden; release happens only
        // in onDestroy.
        if (audioPlayer != null) audioPlayer.stop();
        super.onStop();
    }

}
