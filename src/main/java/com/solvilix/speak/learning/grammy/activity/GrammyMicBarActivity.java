/*
 * Reads the topic, a sentence index and extra info from the intent. It shows the indexed training
 * sentence, or the topic's key sentence when there is no training list. It wires three buttons:
 * play the original audio, record to a cache file, and play the recording. Recording and both
 * kinds of playback share one player and one file, and each action stops the player first. The
 * next button opens a fresh copy of this screen for the following index and finishes this one, so
 * only one sentence screen stays open; on the last sentence it only finishes.
 */
package com.solvilix.speak.learning.grammy.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.solvilix.biz.web.handler.audio.record.AudioRecorder;
import com.solvilix.speak.R;
import com.solvilix.speak.common.model.TopicInfoRes;
import com.solvilix.speak.learning.grammy.GrammyBaseActivity;
import com.solvilix.speak.learning.grammy.model.ExtIntensiveInfo;
import com.solvilix.speak.learning.grammy.utils.PermissionUtils;

import java.io.File;

import app.audio2.AudioPlayer;
import audio.AudioRequest;

/**
 * The topic's mic bar: one sentence at a time (the training sentences, or the key sentence when
 * the topic has none), its original audio, and the user's own recording of it to play back.
 */
public class GrammyMicBarActivity extends GrammyBaseActivity {

    private TopicInfoRes topicInfo;
    private int sentenceIndex;
    private ExtIntensiveInfo extInfo;

    private TextView recordView;
    private AudioRecorder recorder;
    private AudioPlayer audioPlayer;
    private File recordFile;

    public static Intent createIntent(Context context, TopicInfoRes topicInfo, int sentenceIndex, ExtIntensiveInfo extInfo) {
        Intent intent = new Intent(context, GrammyMicBarActivity.class);
        intent.putExtra("extra_topic_info", topicInfo);
        intent.putExtra("extra_sentence_index", sentenceIndex);
        intent.putExtra("extra_ext_info", extInfo);
        return intent;
    }

    /**
     * With no training sentences the screen still counts one sentence, the key sentence, so the
     * index label reads 1 of 1.
     */
    private int sentenceCount() {
        return topicInfo.training == null || topicInfo.training.isEmpty() ? 1 : topicInfo.training.size();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grammy_mic_bar);
        topicInfo = getIntent().getParcelableExtra("extra_topic_info");
        sentenceIndex = getIntent().getIntExtra("extra_sentence_index", 0);
        extInfo = getIntent().getParcelableExtra("extra_ext_info");
        // Without a topic nothing else is set up. This is why onPause and onDestroy check recorder
        // for null.
        if (topicInfo == null) {
            finish();
            return;
        }

        String en = topicInfo.keySentenceEn;
        String cn = topicInfo.keySentenceCn;
        String audio = topicInfo.keySentenceAudio;
        if (topicInfo.training != null && !topicInfo.training.isEmpty()) {
            // Clamps an index past the end of the list; for example, index 5 with 3 sentences
            // reads the third sentence.
            TopicInfoRes.Training training = topicInfo.training.get(Math.min(sentenceIndex, sentenceCount() - 1));
            en = training.sentenceEn;
            cn = training.sentenceCh;
            audio = training.originalAudio;
        }
        // Final copy so the click lambda below can read it.
        final String originalAudio = audio;
        ((TextView) findViewById(R.id.title)).setText(topicInfo.title);
        ((TextView) findViewById(R.id.index)).setText(getString(R.string.grammy_train_index, sentenceIndex + 1, sentenceCount()));
        ((TextView) findViewById(R.id.sentence_en)).setText(en);
        ((TextView) findViewById(R.id.sentence_cn)).setText(cn);

        audioPlayer = new AudioPlayer(this);
        // One fixed file name, so each recording replaces the previous one.
        recordFile = new File(getCacheDir(), "grammy_mic_bar.aac");
        // Deleting the earlier recording means play_mine reports that nothing is recorded until
        // the user records on this screen.
        recordFile.delete();
        recorder = new AudioRecorder(16000);
        recorder.setCallback(new AudioRecorder.RecorderCallback() {
            @Override
            public void onStart() {
                // The record button's label switches to stop when recording starts, and back to
                // record when it stops or fails.
                recordView.setText(R.string.grammy_mic_bar_stop);
            }

            @Override
            public void onStop(String filePath) {
                recordView.setText(R.string.grammy_mic_bar_record);
            }

            @Override
            public void onVolume(double volumeDb) {
            }

            @Override
            public void onError(String message) {
                recordView.setText(R.string.grammy_mic_bar_record);
                showToast(message);
            }
        });

        findViewById(R.id.play_original).setOnClickListener(v -> {
            if (!TextUtils.isEmpty(originalAudio)) {
                play(new AudioRequest.AudioRequestBuilder().url(originalAudio).build());
            }
        });
        recordView = findViewById(R.id.record);
        recordView.setOnClickListener(v -> {
            // One button both starts and stops recording. Without the microphone permission, a tap
            // only requests it, with request code 1.
            if (recorder.isRecording()) {
                recorder.stopRecord();
            } else if (PermissionUtils.hasPermission(this, Manifest.permission.RECORD_AUDIO)) {
                // Stops any playback so nothing is playing while the recording runs.
                audioPlayer.stop();
                recorder.startRecord(recordFile);
            } else {
                requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 1);
            }
        });
        findViewById(R.id.play_mine).setOnClickListener(v -> {
            // While recording, a tap does nothing. Otherwise it plays the file, or says there is
            // nothing to play.
            if (!recorder.isRecording() && recordFile.exists()) {
                play(new AudioRequest.AudioRequestBuilder().localFile(recordFile).build());
            } else if (!recorder.isRecording()) {
                showToast(getString(R.string.grammy_mic_bar_no_record));
            }
        });
        TextView nextView = findViewById(R.id.next);
        // For example, with 3 sentences, index 2 is the last one, so the button reads finish and
        // only closes the screen.
        boolean last = sentenceIndex + 1 >= sentenceCount();
        nextView.setText(last ? R.string.grammy_train_intensive_sentence_finish : R.string.grammy_train_intensive_sentence_next);
        nextView.setOnClickListener(v -> {
            if (!last) {
                startActivity(createIntent(this, topicInfo, sentenceIndex + 1, extInfo));
            }
            finish();
        });
    }

    private void play(AudioRequest request) {
        // Stopping first ends any current sound before the new request plays.
        audioPlayer.stop();
        audioPlayer.play(request);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen ends any recording and playback.
        if (recorder != null) {
            recorder.stopRecord();
            audioPlayer.stop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (recorder != null) {
            recorder.release();
            audioPlayer.release();
        }
    }
}
