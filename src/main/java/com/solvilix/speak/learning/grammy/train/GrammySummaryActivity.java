/*
 * Lists a topic's trainings, taken from the launching Intent, plays each sentence's audio on tap,
 * and moves on to the listen test or back to the topic. onCreate sets up the views, toolbar and
 * audio player before it checks the Intent, then reads the topic and extra info and hands the
 * trainings to the adapter. A single AudioAnimator is bound to whichever button was tapped last,
 * and the player's callbacks start and stop it. Playback stops in onPause and the player is
 * released in onDestroy. Back and close both open the dispatch progress screen or the topic detail
 * screen, chosen by extInfo.isFromDispatch.
 */
package com.solvilix.speak.learning.grammy.train;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import animation.AudioAnimator;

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

import audio.AudioRequest;
import eq.Md5Util;
import app.audio2.AudioPlayer;

import java.io.File;
import java.util.List;

public class GrammySummaryActivity extends GrammyBaseActivity implements View.OnClickListener {

	private GrammySentenceAdapter adapter;
	/**
	 * There is one animator for all rows. Each play call rebinds it to the tapped icon.
	 */
	private AudioAnimator wordAudioAnim;
	private AudioPlayer audioPlayer;
	private TopicInfoRes topicInfo;
	private ExtIntensiveInfo extInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_grammy_summary_list);
		RecyclerView recyclerView = findViewById(R.id.recycler_view);
		findViewById(R.id.next_step).setOnClickListener(this);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		// Views and the player are created before the Intent check, so on the finish path onPause
		// and onDestroy still find a non-null audioPlayer.
		recyclerView.setAdapter(adapter = new GrammySentenceAdapter(this));
		setupToolbar();
		setupAudioPlayer();
		Intent intent = getIntent();
		if (isInvalidIntent(intent)) {
			finish();
			return;
		}
		topicInfo = intent.getParcelableExtra("extra_topic_info");
		extInfo = intent.getParcelableExtra("extra_ext_info");
		loadTrainings();
	}

	private void setupAudioPlayer() {
		wordAudioAnim = new AudioAnimator(this, R.drawable.anim_grammy_word_list_audio, R.drawable.icon_grammy_word_audio_play);
		audioPlayer = new AudioPlayer(this);
		// The animation follows the player's state: it starts on onStart and stops on pause,
		// finish or error, so the icon never keeps animating after sound ends. Seek progress is
		// ignored.
		audioPlayer.setListener(new AudioPlayer.PlaybackListener() {
			@Override
			public void onStart() {
				wordAudioAnim.start();
			}

			@Override
			public void onSeek(long position, long duration) {
			}

			@Override
			public void onPause() {
				wordAudioAnim.stop();
			}

			@Override
			public void onFinish() {
				wordAudioAnim.stop();
			}

			@Override
			public void onError() {
				wordAudioAnim.stop();
			}
		});
	}

	private void setupToolbar() {
		View toolbar = findViewById(R.id.grammy_fake_toolbar);
		findViewById(R.id.grammy_iv_close_page).setOnClickListener(this);
		// Marks the train tab as the selected tab in the shared toolbar.
		findViewById(R.id.grammy_tv_tab_train).setSelected(true);
		View space2 = toolbar.findViewById(R.id.grammy_space_middle);
		LinearLayout.LayoutParams space2LayoutParams = (LinearLayout.LayoutParams) space2.getLayoutParams();
		// The middle and right spacers get layout weights of 3 and 1. Their share of the free
		// space therefore stands in a 3:1 ratio, e.g. 60px and 20px.
		space2LayoutParams.weight = 3;
		space2.setLayoutParams(space2LayoutParams);
		View space3 = toolbar.findViewById(R.id.grammy_space_right);
		LinearLayout.LayoutParams space3LayoutParams = (LinearLayout.LayoutParams) space3.getLayoutParams();
		space3LayoutParams.weight = 1;
		space3.setLayoutParams(space3LayoutParams);
	}

	private boolean isInvalidIntent(Intent intent) {
		// Only the topic info is required. The activity finishes when the Intent or that extra is
		// missing.
		if (intent == null || intent.getParcelableExtra("extra_topic_info") == null) {
			return true;
		}
		return false;
	}

	private void playSentenceAudio(ImageView iv, String audioKey, String audioUrl) {
		// The animator is bound before play so that the player's onStart animates the tapped icon
		// and not the previous one.
		wordAudioAnim.bind(iv);
		// The request uses a local file named from the audio key in one package directory, plus a
		// cache file in another directory. The cache file is named by the MD5 of the same
		// filename.
		String filename = AudioUtils.getDefaultWordAudioPath(audioKey);
		String path = StorageUtils.getPackageDir(this, 1);
		File localFile = new File(path, filename);
		AudioRequest request = new AudioRequest.AudioRequestBuilder()
				.setUrl(audioUrl)
				.localFile(localFile)
				.cacheFile(StorageUtils.getPackageDir(this, 8), Md5Util.md5(filename))
				.build();
		audioPlayer.play(request);
	}

	public static Intent createIntent(Context context, TopicInfoRes topicInfo, ExtIntensiveInfo info) {
		Intent intent = new Intent(context, GrammySummaryActivity.class);
		intent.putExtra("extra_topic_info", topicInfo);
		intent.putExtra("extra_ext_info", info);
		return intent;
	}

	@Override
	protected void onPause() {
		if (audioPlayer != null) {
			// Playback is stopped when the screen leaves the foreground, and the player is only
			// released in onDestroy.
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
		// super is never called, so back does not finish this screen; it opens the routed screen
		// on top.
		navigateToTopic();
	}

	private void navigateToTopic() {
		if (extInfo.isFromDispatch) {
			startActivity(ProgressDispatchActivity.newIntent(this));
		} else {
			startActivity(GrammyTopicDetailActivity.newIntent(this));
		}
	}

	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.next_step) {
			// The topic and extra info are forwarded unchanged to the listen test.
			this.startActivity(GrammyListenTestActivity.createIntent(this, topicInfo, 2, extInfo));
		} else if (id == R.id.grammy_iv_close_page) {
			navigateToTopic();
		}
        // The click is tracked after either branch, and also for any other id.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

	private void loadTrainings() {
		List<TopicInfoRes.Training> trainings = topicInfo.training;
		// Items are set before the listener. Because the adapter reads the listener at click time,
		// the order does not matter for taps.
		adapter.setItems(trainings);
		adapter.setListener(new GrammySentenceAdapter.OnAudioClickListener() {
			@Override
			public void onPlayAudio(ImageView playAudioView, String audioKey, String audioUrl) {
				playSentenceAudio(playAudioView, audioKey, audioUrl);
			}

			@Override
			public void onItemClick(int position) {
			}
		});
	}

}
