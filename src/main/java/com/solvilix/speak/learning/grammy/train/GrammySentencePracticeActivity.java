/*
 * Walks the learner through one training sentence of a topic using three taps of the next-step
 * button. The first tap shows the English line and its translation with the original audio, the
 * second shows the analysis with the explanation audio, and the third moves on to the next index
 * or, after the last sentence, to the summary screen. Moving on starts this Activity again with
 * the index plus one, and when that arrives through onNewIntent the view is reset and the new
 * sentence loaded in place. One AudioPlayer plays both clips, and isOriginalAudio, set on each
 * playAudio call, tells the shared listener which speaker icon to animate.
 */
package com.solvilix.speak.learning.grammy.train;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.solvilix.biz.common.utils.AudioUtils;
import com.solvilix.biz.common.utils.StorageUtils;
import com.solvilix.speak.R;
import com.solvilix.speak.common.model.TopicInfoRes;
import com.solvilix.speak.learning.grammy.GrammyBaseActivity;
import com.solvilix.speak.learning.grammy.activity.GrammyTopicDetailActivity;
import com.solvilix.speak.learning.grammy.activity.ProgressDispatchActivity;
import com.solvilix.speak.learning.grammy.model.ExtIntensiveInfo;
import com.solvilix.speak.misc.image.ImageLoader;

import animation.AudioAnimator;
import app.audio2.AudioPlayer;
import eq.Md5Util;
import audio.AudioRequest;

import java.io.File;

public class GrammySentencePracticeActivity extends GrammyBaseActivity
    implements View.OnClickListener {

  private static final String EXTRA_TOPIC_INFO = "extra_topic_info";
  private static final String EXTRA_SENTENCE_INDEX = "extra_sentence_index";
  private static final String EXTRA_EXT_INFO = "extra_ext_info";

  private TopicInfoRes topicInfo;
  private int sentenceIndex;
  private ExtIntensiveInfo extInfo;

  private ImageView backgroundView;
  private TextView indexText;
  private TextView contentText;
  private ImageView speakerButton;
  private TextView tipText;
  private TextView explainTitleText;
  private TextView explainText;
  private TextView analysisTitleText;
  private TextView analysisText;
  private ImageView analysisSpeakerButton;
  private TextView nextStepButton;

  private AudioPlayer audioPlayer;
  private ImageLoader imageLoader;
  private AudioAnimator speakerAnimation;
  private AudioAnimator analysisSpeakerAnimation;

  private String originalAudioKey;
  private String originalAudio;
  private String explanationAudioKey;
  private String explanationAudio;
  /**
   * Chooses which of the two speaker animations the playback listener drives; playAudio rewrites
   * it on every call.
   */
  private boolean isOriginalAudio = true;

  public static Intent createIntent(
      Context context, TopicInfoRes topicInfo, int index, ExtIntensiveInfo info) {
    Intent intent = new Intent(context, GrammySentencePracticeActivity.class);
    intent.putExtra(EXTRA_TOPIC_INFO, topicInfo);
    intent.putExtra(EXTRA_SENTENCE_INDEX, index);
    intent.putExtra(EXTRA_EXT_INFO, info);
    return intent;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_grammy_sentence_practice);

    backgroundView = findViewById(R.id.background);
    indexText = findViewById(R.id.index);
    contentText = findViewById(R.id.content);
    speakerButton = findViewById(R.id.speaker);
    tipText = findViewById(R.id.tip);
    explainTitleText = findViewById(R.id.explain_title);
    explainText = findViewById(R.id.explain);
    analysisTitleText = findViewById(R.id.analysis_title);
    analysisText = findViewById(R.id.analysis);
    analysisSpeakerButton = findViewById(R.id.analysis_speaker);
    nextStepButton = findViewById(R.id.next_step);

    speakerButton.setOnClickListener(this);
    analysisSpeakerButton.setOnClickListener(this);
    nextStepButton.setOnClickListener(this);

    // Order matters: imageLoader is used by loadSentence, initAudio must create audioPlayer before
    // playAudio, and readIntent must fill the fields before loadSentence uses them.
    imageLoader = new ImageLoader(this);
    setupToolbar();
    initAudio();
    readIntent();
    loadSentence();
    // The original audio starts on its own as soon as the sentence is shown.
    playAudio(originalAudioKey, originalAudio);
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // setIntent makes readIntent see the new extras, and showExplainStep resets the button label,
    // which showSentence alone would leave at its previous text.
    setIntent(intent);
    showExplainStep();
    readIntent();
    loadSentence();
    playAudio(originalAudioKey, originalAudio);
  }

  @Override
  protected void onPause() {
    if (audioPlayer != null) {
      // Audio is stopped whenever the screen leaves the foreground, not only when it is destroyed.
      audioPlayer.stop();
    }
    super.onPause();
  }

  @Override
  protected void onDestroy() {
    if (audioPlayer != null) {
      audioPlayer.release();
    }
    super.onDestroy();
  }

  @Override
  public void onBackPressed() {
    exitPage();
  }

  private void readIntent() {
    Intent intent = getIntent();
    if (intent != null) {
      topicInfo = intent.getParcelableExtra(EXTRA_TOPIC_INFO);
      sentenceIndex = intent.getIntExtra(EXTRA_SENTENCE_INDEX, 0);
      extInfo = intent.getParcelableExtra(EXTRA_EXT_INFO);
    }
  }

  private void exitPage() {
    // isFromDispatch picks the target: the progress dispatch screen when true, the topic detail
    // screen otherwise.
    if (extInfo.isFromDispatch) {
      startActivity(ProgressDispatchActivity.newIntent(this));
    } else {
      startActivity(GrammyTopicDetailActivity.createIntent(this));
    }
  }

  private void setupToolbar() {
    View toolbarView = findViewById(R.id.grammy_fake_toolbar);
    ImageView closeButton = findViewById(R.id.grammy_iv_close_page);
    closeButton.setOnClickListener(this);

    TextView trainTabView = findViewById(R.id.grammy_tv_tab_train);
    trainTabView.setSelected(true);

    View middleSpaceView = toolbarView.findViewById(R.id.grammy_space_middle);
    LinearLayout.LayoutParams middleLayoutParams =
        (LinearLayout.LayoutParams) middleSpaceView.getLayoutParams();
    // This screen always selects the training tab, with a middle spacer weight of 3 and a right
    // spacer weight of 1.
    middleLayoutParams.weight = 3.0f;
    middleSpaceView.setLayoutParams(middleLayoutParams);

    View rightSpaceView = toolbarView.findViewById(R.id.grammy_space_right);
    LinearLayout.LayoutParams rightLayoutParams =
        (LinearLayout.LayoutParams) rightSpaceView.getLayoutParams();
    rightLayoutParams.weight = 1.0f;
    rightSpaceView.setLayoutParams(rightLayoutParams);
  }

  private void initAudio() {
    // Each animator is attached to its own button and alternates between the animated drawable and
    // the still icon passed here.
    analysisSpeakerAnimation = new AudioAnimator(this,
        R.drawable.anim_grammy_word_list_audio,
        R.drawable.icon_grammy_word_audio_play);
    analysisSpeakerAnimation.attach(analysisSpeakerButton);

    speakerAnimation = new AudioAnimator(this,
        R.drawable.anim_grammy_fill_blank_audio,
        R.drawable.icon_grammy_fill_blank_speaker_03);

    speakerAnimation.attach(speakerButton);
    audioPlayer = new AudioPlayer(this);
    // One listener serves both clips; which icon it starts or stops depends on isOriginalAudio at
    // that moment.
    audioPlayer.setListener(new AudioPlayer.PlaybackListener() {
      @Override public void onStart() {
        startAudioAnimation();
      }

      @Override public void onPause() {
        stopAudioAnimation();
      }

      @Override public void onFinish() {
        stopAudioAnimation();
      }

      @Override public void onError() {
        stopAudioAnimation();
      }

      @Override public void onSeek(long position, long duration) {
      }
    });
  }

  private void playAudio(String key, String audioUrl) {
    // The key comparison decides which icon animates; if the two keys are equal, including both
    // null, the clip counts as the original one.
    isOriginalAudio = TextUtils.equals(key, originalAudioKey);
    // The local file path comes from the key, and the cache entry is named by the MD5 of that file
    // name, so the same key reuses the same files.
    String fileName = AudioUtils.getDefaultWordAudioPath(key);
    String packageDir = StorageUtils.getPackageDir(this, 1);
    File saveFile = new File(packageDir, fileName);
    final AudioRequest request = new AudioRequest.AudioRequestBuilder()
        .url(audioUrl)
        .localFile(saveFile)
        .cacheFile(StorageUtils.getPackageDir(this, 8),
            Md5Util.md5(fileName))
        .build();
    audioPlayer.play(request);
  }

  private void startAudioAnimation() {
    // The other animator is stopped first, so only one speaker icon animates at a time even when
    // one clip interrupts the other.
    if (isOriginalAudio) {
      analysisSpeakerAnimation.stop();
      speakerAnimation.start();
    } else {
      speakerAnimation.stop();
      analysisSpeakerAnimation.start();
    }
  }

  private void stopAudioAnimation() {
    if (isOriginalAudio) {
      speakerAnimation.stop();
    } else {
      analysisSpeakerAnimation.stop();
    }
  }

  private void setExplainVisible(boolean show) {
    if (show) {
      // Showing the explanation also replays the original audio, while hiding it is silent, so
      // resets do not trigger playback.
      playAudio(originalAudioKey, originalAudio);
      contentText.setVisibility(View.VISIBLE);
      explainTitleText.setVisibility(View.VISIBLE);
      explainText.setVisibility(View.VISIBLE);
    } else {
      contentText.setVisibility(View.GONE);
      explainTitleText.setVisibility(View.GONE);
      explainText.setVisibility(View.GONE);
    }
  }

  private void setAnalysisVisible(boolean show) {
    if (show) {
      // Showing the analysis starts the explanation audio immediately, and hiding it plays
      // nothing.
      playAudio(explanationAudioKey, explanationAudio);
      analysisTitleText.setVisibility(View.VISIBLE);
      analysisText.setVisibility(View.VISIBLE);
      analysisSpeakerButton.setVisibility(View.VISIBLE);
    } else {
      analysisTitleText.setVisibility(View.GONE);
      analysisText.setVisibility(View.GONE);
      analysisSpeakerButton.setVisibility(View.GONE);
    }
  }

  private void showExplainStep() {
    // Hides both parts so the next-step state machine in onClick starts again from its first step.
    setExplainVisible(false);
    setAnalysisVisible(false);
    nextStepButton.setText(R.string.grammy_train_sentence_show_explain);
  }

  private void loadSentence() {
    // On a null topic, an empty training list or an index past the end, the method returns and the
    // audio fields keep their previous values.
    if (topicInfo == null) return;
    if (topicInfo.training == null || topicInfo.training.isEmpty()) return;
    if (sentenceIndex >= topicInfo.training.size()) return;

    imageLoader.load(topicInfo.videoCover).centerCrop().into(backgroundView);

    TopicInfoRes.Training training = topicInfo.training.get(sentenceIndex);
    originalAudioKey = training.originalAudioKey;
    originalAudio = training.originalAudio;
    explanationAudioKey = training.explanationAudioKey;
    explanationAudio = training.explanationAudio;
    showSentence(training);
  }

  private void showSentence(TopicInfoRes.Training training) {
    setExplainVisible(false);
    setAnalysisVisible(false);
    // the tip is only shown for the first sentence
    if (sentenceIndex != 0) {
      hideTip();
    }
    contentText.setText(training.sentenceEn);
    explainText.setText(training.sentenceCh);
    analysisText.setText(training.sentenceExplanation);
    // The index is shown one-based: index 0 of a 5-sentence list is shown with 1 and 5.
    indexText.setText(getString(R.string.grammy_train_index, sentenceIndex + 1, topicInfo.training.size()));
  }

  private void hideTip() {
    tipText.setVisibility(View.GONE);
  }

  @Override
  @SensorsDataInstrumented
  public void onClick(View v) {
    int id = v.getId();
    if (id == R.id.speaker) {
      playAudio(originalAudioKey, originalAudio);
    } else if (id == R.id.analysis_speaker) {
      playAudio(explanationAudioKey, explanationAudio);
    } else if (id == R.id.next_step) {
      // The step is read from view visibility: a hidden explanation means step one, a hidden
      // analysis means step two, and both visible means advance.
      if (explainText.getVisibility() != View.VISIBLE) {
        hideTip();
        setExplainVisible(true);
        nextStepButton.setText(R.string.grammy_train_sentence_show_analysis);
      } else if (analysisText.getVisibility() != View.VISIBLE) {
        nextStepButton.setText(
            sentenceIndex + 1 >= topicInfo.training.size() ? R.string.grammy_train_sentence_practice_finish
                : R.string.grammy_train_sentence_practice_next);
        setAnalysisVisible(true);
      } else {
        if (sentenceIndex + 1 >= topicInfo.training.size()) {
          startActivity(GrammySummaryActivity
              .createIntent(this, topicInfo, extInfo));
        } else {
          // The pre-increment also moves this instance's sentenceIndex forward before the new
          // Intent is built.
          startActivity(
              createIntent(this, topicInfo, ++sentenceIndex, extInfo));
        }
      }
    } else if (id == R.id.grammy_iv_close_page) {
      exitPage();
    }
    SensorsDataAutoTrackHelper.trackViewOnClick(v);
  }
}
