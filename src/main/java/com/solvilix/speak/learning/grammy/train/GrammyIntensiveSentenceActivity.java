/*
 * Runs one sentence of a topic's training list as a fill-in-the-blank exercise. The topic, the
 * sentence index and extra info come from the intent, and showCurrentSentence uses them to set the
 * counter, the Chinese text, the cover image, the blanks and the sentence audio. Random word
 * positions become blanks, and the matching choice views must be tapped in left-to-right blank
 * order, which is tracked in remainingBlanks. When no blanks remain, the answer state appears with
 * a correct sound and a next button. The next button starts this activity again with the following
 * index, and onNewIntent clears and rebuilds the views if that intent reaches this instance; after
 * the last sentence it moves to GrammySentencePracticeActivity.
 */
package com.solvilix.speak.learning.grammy.train;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.solvilix.speak.learning.grammy.model.ExtIntensiveInfo;
import com.solvilix.speak.learning.grammy.utils.RandomUtils;
import com.solvilix.speak.learning.grammy.utils.TextFormatUtils;
import com.solvilix.speak.learning.grammy.view.GrammyBlankView;
import com.solvilix.speak.learning.grammy.view.GrammyChoiceView;
import com.solvilix.speak.misc.image.ImageLoader;

import eq.Md5Util;
import animation.AudioAnimator;
import app.audio2.AudioPlayer;
import tracking.EventBuilder;
import tracking.EventTracker;
import audio.AudioRequest;

import java.io.File;
import java.util.HashSet;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * Grammy经过练习单个句子
 */
public class GrammyIntensiveSentenceActivity extends GrammyBaseActivity implements View.OnClickListener {

    /**
     * Upper limit on blanks per sentence, applied in setupBlanks after the 30% word-count rule.
     */
    private final int maxBlanks = 6;

    private ImageView backgroundView;

    private ImageView speakerIcon;

    private TextView indexText;

    private TextView titleText;

    private TextView explainText;

    private View nextStepView;

    private TextView nextStepText;

    private ImageLoader imageLoader;

    private SimpleFlowLayout blankContainer;

    private SimpleFlowLayout choiceContainer;

    private AudioAnimator audioAnimHelper;

    private AudioPlayer audioPlayer;

    /**
     * Length of the longest word picked as a blank; it is set during pickBlankIndices before any
     * view exists, so every blank view gets the same final value, and resetBlanks sets it back to
     * 0.
     */
    private int maxWordLength;

    private TopicInfoRes topicInfo;

    /**
     * Zero-based position in topicInfo.training; the next button increments it before launching
     * the following sentence.
     */
    private int sentenceIndex;

    private ExtIntensiveInfo extInfo;

    private String audioKey; //语音关键字

    private String audioUrl; //语音地址

    private String coverUrl;

    /**
     * Blank word indices not yet answered; being sorted, first() is always the leftmost open
     * blank, which is what enforces the answer order.
     */
    private SortedSet<Integer> remainingBlanks;

    public GrammyIntensiveSentenceActivity() {

    }

    /**
     * 跳转链接
     */
    public static Intent createIntent(Context context, TopicInfoRes topicInfo, int sentenceIndex, ExtIntensiveInfo extIntensiveInfo) {
        // The extra keys must match the ones read in readIntentExtras.
        Intent intent = new Intent(context, GrammyIntensiveSentenceActivity.class);
        intent.putExtra("extra_topic_info", topicInfo);
        intent.putExtra("extra_sentence_index", sentenceIndex);
        intent.putExtra("extra_ext_info", extIntensiveInfo);
        return intent;
    }


    private void navigateBack() {
        //如果是从Dispatch页面来的
        if (extInfo.isFromDispatch) {
            startActivity(ProgressDispatchActivity.newIntent(this));
        } else {
            startActivity(GrammyTopicDetailActivity.newIntent(this));
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so back only starts the chosen screen and does not
        // run the default back handling.
        navigateBack();
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        // With no intent, the fields keep their previous values.
        if (intent != null) {
            topicInfo = intent.getParcelableExtra("extra_topic_info");
            sentenceIndex = intent.getIntExtra("extra_sentence_index", 0);
            extInfo = intent.getParcelableExtra("extra_ext_info");
        }
    }

    private void showCurrentSentence() {
        // Nothing is shown when there is no training list or the index is past its end.
        if (topicInfo == null || topicInfo.training == null || topicInfo.training.isEmpty()) {
            return;
        }

        if (sentenceIndex >= topicInfo.training.size()) {
            return;
        }

        // One-based number for display, e.g. index 2 of 5 shows 3 of 5; at index 4, currentIndex 5
        // >= 5 selects the finish label instead of next.
        int currentIndex = sentenceIndex + 1;
        indexText.setText(getString(R.string.grammy_train_index, currentIndex, topicInfo.training.size()));
        int nextBtnText = (currentIndex >= topicInfo.training.size()) ?
                R.string.grammy_train_intensive_sentence_finish :
                R.string.grammy_train_intensive_sentence_next;
        nextStepText.setText(nextBtnText);

        String sentenceEn;
        String sentenceCh;
        coverUrl = topicInfo.videoCover;
        TopicInfoRes.Training training = topicInfo.training.get(sentenceIndex);
        // Key and URL are kept in fields so the speaker button can replay the same audio.
        audioKey = training.recordAudioKey;
        audioUrl = training.recordAudio;
        sentenceEn = training.sentenceEn;
        sentenceCh = training.sentenceCh;
        explainText.setText(sentenceCh);
        imageLoader.load(coverUrl).centerCrop().into(backgroundView);

        setupBlanks(sentenceEn);
        playAudio(audioKey, audioUrl);
    }

    private void setupBlanks(String sentence) {
        if (sentence == null) {
            return;
        }
        //空的个数取单词数的30%,最多maxBlanks个
        int maxNum = (int) Math.round(sentence.split(" ").length * 0.3);
        if (maxNum > maxBlanks) {
            maxNum = maxBlanks;
        }

        sentence = TextFormatUtils.insertSpaceBeforePunctuation(sentence);
        String[] words = sentence.split(" ");
        // Without enough distinct candidate words, unique-only picking could never reach maxNum
        // and its loop would not end, so this selects the fallback mode.
        final boolean containUnqiue = hasEnoughUniqueWords(words, maxNum);

        Set<Integer> indexes = pickBlankIndices(containUnqiue, words, maxNum);
        // Null comes back only when words is null.
        if (indexes == null) {
            return;
        }

        // Copies into a TreeSet so first() returns the smallest open index.
        remainingBlanks = new TreeSet<>(indexes);

        fillBlankViews(words, indexes);
    }

    @Override
    protected void onDestroy() {
        if (audioPlayer != null) {
            audioPlayer.release();
        }
        super.onDestroy();
    }

    private void fillBlankViews(String[] words, Set<Integer> indexes) {
        //填入单词
        for (int i = 0; i < words.length; i++) {
            if (indexes.contains(i)) {
                //显示空白
                GrammyBlankView iv = new GrammyBlankView(this);
                iv.setBlankText(words[i], maxWordLength);
                blankContainer.addView(iv);
            } else {
                //显示单词
                GrammyBlankView tv = new GrammyBlankView(this);
                tv.setCommonText(words[i]);
                blankContainer.addView(tv);
            }
        }
        // Adds one choice per blank in HashSet iteration order, which is not guaranteed to follow
        // the sentence.
        for (Integer index : indexes) {
            final GrammyChoiceView choiceView = new GrammyChoiceView(this);
            choiceView.setChoice(index, words[index]);
            choiceView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    // Taps after the exercise is finished are ignored but still tracked.
                    if (remainingBlanks == null || remainingBlanks.isEmpty()) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        return;
                    }
                    // Only the choice for the leftmost open blank counts: with blanks {1, 4},
                    // tapping choice 4 first marks it wrong, and tapping 1 fills blank 1 and makes
                    // 4 the next target.
                    Integer firstBlankIndex = remainingBlanks.first();
                    if (choiceView.getIndex() == firstBlankIndex) {
                        //选中
                        choiceView.markCorrect();
                        //删除元素
                        remainingBlanks.remove(firstBlankIndex);
                        GrammyBlankView view2 = (GrammyBlankView) blankContainer.getChildAt(firstBlankIndex);
                        view2.showAnswer();
                    } else {
                        //错误点击
                        choiceView.markWrong();
                    }
                    // Removing the last blank switches to the answer state.
                    if (remainingBlanks.isEmpty()) {
                        //显示正确界面
                        showResultState(true);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            choiceContainer.addView(choiceView);
        }
    }

    /**
     * 统计可挖空的唯一单词个数,判断是否不少于空的个数
     */
    private boolean hasEnoughUniqueWords(String[] words, int maxBlanks) {
        if (words == null) {
            return false;
        }
        // Collects distinct words that qualify as blanks; isBlankCandidate rejects words already
        // in the set, so a word that repeats in the sentence counts once.
        Set<String> containWords = new HashSet<>(words.length);
        for (int i = 0; i < words.length; i++) {
            if (isBlankCandidate(containWords, words[i])) {
                containWords.add(words[i]);  //防止重复添加
            }
        }
        return containWords.size() >= maxBlanks;
    }

    private void setupAudioPlayer() {
        // The animator is bound to the speaker icon in playAudio and unbound in playCorrectSound.
        audioAnimHelper = new AudioAnimator(this, R.drawable.anim_grammy_fill_blank_audio, R.drawable.icon_grammy_fill_blank_speaker_03);

        audioPlayer = new AudioPlayer(this);
        audioPlayer.setListener(new AudioPlayer.PlaybackListener() {
            @Override
            public void onStart() {
                // Speaker animation follows playback: it starts on start and stops on pause,
                // finish or error.
                audioAnimHelper.start();
            }

            @Override
            public void onPause() {
                audioAnimHelper.stop();
            }

            @Override
            public void onFinish() {
                audioAnimHelper.stop();
            }

            @Override
            public void onError() {
                audioAnimHelper.stop();
            }

            @Override
            public void onSeek(long currentTime, long duration) {

            }
        });

    }

    /**
     * Wires the close button, marks the sentence tab as selected and gives the middle and right
     * spacers a layout weight of 2.
     */
    private void setupToolbar() {
        View viewRoot;
        ImageView imageClose;
        View spaceMiddle;
        View spaceRight;

        viewRoot = findViewById(R.id.grammy_fake_toolbar);
        imageClose = (ImageView) findViewById(R.id.grammy_iv_close_page);
        imageClose.setOnClickListener(this);

        TextView tvSentence = (TextView) findViewById(R.id.grammy_tv_tab_sentence);
        tvSentence.setSelected(true);

        spaceMiddle = viewRoot.findViewById(R.id.grammy_space_middle);
        LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) spaceMiddle.getLayoutParams();
        lp1.weight = 2;
        spaceMiddle.setLayoutParams(lp1);

        spaceRight = viewRoot.findViewById(R.id.grammy_space_right);
        LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) spaceRight.getLayoutParams();
        lp2.weight = 2;
        spaceRight.setLayoutParams(lp2);
    }

    private void updateMaxWordLength(int wordLen) {
        // Keeps the largest word length seen so far.
        if (maxWordLength < wordLen) {
            maxWordLength = wordLen;
        }
    }

    private void playAudio(String audioKey, String audioUrl) {
        audioAnimHelper.bindView(speakerIcon);

        // Builds the request from the remote URL, a local file named from the audio key in one
        // package directory, and a cache file in another directory named by the MD5 of that
        // filename.
        String filename = AudioUtils.getDefaultWordAudioPath(audioKey); //根据常用封装好的命名方式
        String dirPath = StorageUtils.getPackageDir(this, 1);
        File local = new File(dirPath, filename);
        String cacheDirPath = StorageUtils.getPackageDir(this, 8);
        AudioRequest request = new AudioRequest.AudioRequestBuilder().url(audioUrl)
                .localFile(local).cacheFile(cacheDirPath, Md5Util.md5(filename)).build();
        audioPlayer.play(request);
    }

    private void playCorrectSound() {
        // Unbinds the animator so the correct sound does not animate the speaker icon.
        audioAnimHelper.stop();
        audioAnimHelper.bindView(null);
        AudioRequest request = new AudioRequest.AudioRequestBuilder().asset("listen/grammy_correct.mp3").build();
        audioPlayer.play(request);
    }

    /**
     * 选择有些单词进行挖空
     */
    private Set<Integer> pickBlankIndices(boolean containUnique, String[] words, int maxBlanks) {
        if (words == null) {
            return null;
        }
        // Draws random indices until maxBlanks distinct ones are collected; a repeated index adds
        // nothing, and maxBlanks of 0 returns an empty set at once.
        Set<Integer> indexes = new HashSet<>(maxBlanks);
        Set<String> added = new HashSet<>(maxBlanks);
        while (indexes.size() < maxBlanks) {
            int wordIndex = RandomUtils.randomIndex(words.length);
            // Discards any index outside the array before it is used.
            if (wordIndex >= words.length) {
                //下标越界时重新选择
                continue;
            }
            String word = words[wordIndex];
            if (containUnique) {
                //只选择不重复的可挖空单词
                if (isBlankCandidate(added, word)) {
                    updateMaxWordLength(word.length());
                    added.add(word);  //防止重复添加
                    indexes.add(wordIndex);
                }
            } else {
                //不管有没有唯一单词
                updateMaxWordLength(word.length());
                added.add(word);  //防止重复添加
                indexes.add(wordIndex);
            }
        }
        return indexes;
    }

    private boolean isBlankCandidate(Set<String> containWords, String word) {
        // A candidate has at least two characters, passes isLowercaseLetters and is not already in
        // the given set.
        return word.length() >= 2 && TextFormatUtils.isLowercaseLetters(word)
                && !containWords.contains(word);
    }

    /**
     * 更新空白或者正确的状态
     *
     * @param isShowAnswer 是否显示答案
     */
    private void showResultState(boolean isShowAnswer) {
        // True shows the answer state with the explanation and next button; false restores the
        // exercise state with the choices visible.
        if (isShowAnswer) {
            //显示解释
            playCorrectSound();
            explainText.setVisibility(View.VISIBLE);
            titleText.setText(getString(R.string.grammy_fill_in_blank_title_2));
            choiceContainer.setVisibility(View.GONE);
            nextStepView.setVisibility(View.VISIBLE);
        } else {
            explainText.setVisibility(View.GONE);
            titleText.setText(getString(R.string.grammy_fill_in_blank_title_1));
            choiceContainer.setVisibility(View.VISIBLE);
            nextStepView.setVisibility(View.GONE);
        }
    }

    private void trackFixSentencesNext(String bundleName, String topicName) {
        // Sends the tracking event with the bundle and topic names when the last sentence is
        // finished.
        EventBuilder builder = EventTracker.getInstance()
                .event("Grammy_FixSentencesNext");
        builder.put("bundle_name", bundleName);
        builder.put("topic_name", topicName);
        builder.send();
    }

    //重置页面状态
    private void resetBlanks() {
        // Clears the state of the previous sentence so blank widths are computed fresh and the
        // container child indices match word indices again.
        maxWordLength = 0;
        showResultState(false);
        blankContainer.removeAllViews();
        choiceContainer.removeAllViews();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grammy_intensive_sentence);

        // Extras are read before the views are set up; setupAudioPlayer must run before
        // showCurrentSentence because playAudio uses the animator and the player.
        readIntentExtras();

        blankContainer = (SimpleFlowLayout) findViewById(R.id.blank);
        backgroundView = (ImageView) findViewById(R.id.background);
        indexText = (TextView) findViewById(R.id.index);
        speakerIcon = (ImageView) findViewById(R.id.speaker);
        titleText = (TextView) findViewById(R.id.title);
        choiceContainer = (SimpleFlowLayout) findViewById(R.id.word_choice);
        explainText = (TextView) findViewById(R.id.explain);
        nextStepView = findViewById(R.id.next_step);
        nextStepText = (TextView) findViewById(R.id.tv_next_step);
        imageLoader = new ImageLoader(this);
        speakerIcon.setOnClickListener(this);
        nextStepView.setOnClickListener(this);

        setupToolbar();
        setupAudioPlayer();

        showCurrentSentence();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new intent, which readIntentExtras reads.
        setIntent(intent);
        readIntentExtras();
        resetBlanks();
        showCurrentSentence();
    }

    @Override
    protected void onStop() {
        if (audioPlayer != null) {
            // Stops playback when the page is no longer visible; onDestroy releases the player.
            audioPlayer.stop();
        }
        super.onStop();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.next_step) {
            // Advances to the next sentence; past the last one, it records the event and opens
            // sentence practice at index 0.
            sentenceIndex++;
            if (sentenceIndex < topicInfo.training.size()) {
                startActivity(createIntent(this, topicInfo, sentenceIndex, extInfo));
            } else {
                trackFixSentencesNext(ProgressDispatchActivity.bundleTitle, topicInfo.title);
                startActivity(GrammySentencePracticeActivity.createIntent(this, topicInfo, 0, extInfo));
            }

        } else if (id == R.id.speaker) {
            // Replays the current sentence audio from the stored key and URL.
            playAudio(audioKey, audioUrl);

        } else if (id == R.id.grammy_iv_close_page) {
            navigateBack();

        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
