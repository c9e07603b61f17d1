/*
 * Shows one news item's details and plays its audio, relaying player events and user input to the
 * presenter. showInfo fills in the texts and image, sets the seek bar's max to the duration and
 * starts playback; after that the presenter drives updateProgress, updatePlayIcon and
 * togglePlayback. While the user drags the seek bar, the seeking flag blocks incoming progress
 * updates, and the real seek only happens when the drag ends. Selecting a word in the title or
 * body opens a word dialog and clears the selection in the other text, and a back press closes
 * that dialog first.
 */
package com.solvilix.speak.learning.intensive.news.view.impl;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import mvp.BaseIndicatorPresenter;
import mvp.BaseView;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.Glide;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.solvilix.biz.common.glide.GlideImageLoader;
import com.solvilix.biz.ws.WordSelectionView;
import com.solvilix.speak.R;
import com.solvilix.speak.misc.ws.dialog.WordDialogHelper;

import audioplayer.AudioPlayer;
import presenters.ListenNewsOverviewPresenter;
import util.TimeUtils;
import util.ViewHelper;
import views.ListenNewsOverviewView;

public class ListenNewsOverviewViewImpl extends BaseIndicatorPresenter<ListenNewsOverviewPresenter> implements
    ListenNewsOverviewView {

  @BindView(R.id.listen_news_item_bg)
  ImageView mIvTitleBg;

  @BindView(R.id.listen_news_item_title)
  WordSelectionView mTvTitle;

  @BindView(R.id.listen_news_source)
  TextView mTvSource;

  @BindView(R.id.listen_news_duration)
  TextView mTvDuration;

  @BindView(R.id.listen_news_content)
  WordSelectionView mTvContent;

  @BindView(R.id.listen_news_media_controller)
  ImageView mIvMediaController;

  @BindView(R.id.listen_news_progress_bar)
  AppCompatSeekBar mSbProgressBar;

  @BindView(R.id.listen_news_time_indicator)
  TextView mTvTimeIndicator;

  private AudioPlayer player;
  /**
   * True from the start of a seek bar drag until its end; while true, updateProgress leaves the
   * bar and time text alone.
   */
  private boolean seeking = false;
  private WordDialogHelper dialog;
  /**
   * Stays null until showInfo runs; togglePlayback reads its audio to restart playback.
   */
  private ListenNewsOverviewView.ListenNewsDetail info;
  private RequestManager glideRequests;

  public ListenNewsOverviewViewImpl(Activity activity) {
    super(activity);
    // Binding must come first, because every statement below uses the bound views.
    ButterKnife.bind(this, activity.findViewById(R.id.indicator_wrapper));
    ViewHelper.setup(mTvContent);
    ViewHelper.setup(mTvTitle);
    player = new AudioPlayer(activity);
    player.setListener(playerCallback);
    mSbProgressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
      @Override
      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
          if (getPresenter() != null) {
            // 实际seek是在seek完成后
            getPresenter().onSeekBarProgress(progress);
          }
        }
      }

      @Override
      public void onStartTrackingTouch(SeekBar seekBar) {
        seeking = true;
      }

      @Override
      @SensorsDataInstrumented
      public void onStopTrackingTouch(SeekBar seekBar) {
        seeking = false;
        // If the player is not prepared when the drag ends, the chosen position is not applied to
        // the player.
        if (player.isPrepared()) {
          player.seekTo(seekBar.getProgress());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
      }
    });
    mTvTitle.setOnWordSelectedListener(wordSelectedListener);
    mTvContent.setOnWordSelectedListener(wordSelectedListener);
    mTvContent.setWordSelectable(true);
    mTvTitle.setWordSelectable(true);
    dialog = new WordDialogHelper(activity);
    setFailureListener(new BaseView.FailureListener() {
      @Override
      public void onFailure() {
        if (getPresenter() != null) {
          getPresenter().onRetry();
        }
      }
    });

    // Sets only horizontal padding on the seek bar, with zero top and bottom.
    int padding = (int) activity.getResources().getDimension(R.dimen.padding6);
    mSbProgressBar.setPadding(padding, 0, padding, 0);

    glideRequests = Glide.with(getContext());
  }

  @Override
  protected int getIndicatorId() {
    return R.id.indicator_wrapper;
  }

  @Override
  public void updateProgress(long progress, String duration) {
    // Without this guard, player ticks would pull the thumb away from the user's finger in the
    // middle of a drag.
    if (seeking) return;
    mSbProgressBar.setProgress((int) progress);
    mTvTimeIndicator.setText(duration);
  }

  @Override
  public void showInfo(ListenNewsOverviewView.ListenNewsDetail info) {
    this.info = info;
    mTvDuration.setText("时长：" + TimeUtils.formatDuration(info.duration));
    mTvSource.setText("来源：" + info.source);
    mTvTitle.setContent(info.title);
    GlideImageLoader.with(glideRequests)
        .into(mIvTitleBg)
        .load(info.imageUrl)
        .centerCrop(true)
        .start();
    mTvContent.setContent(info.content);
    // The bar uses the same units as info.duration, so seek bar positions are passed to seekTo
    // unchanged.
    mSbProgressBar.setMax((int) info.duration);
    player.play(this.info.audio);
    mIvMediaController.setImageResource(R.drawable.image_pause_white);
  }

  @Override
  public boolean handleBackPress() {
    // Returning true consumes the back press, so the screen stays open while the dialog closes.
    if (dialog != null && dialog.isShowing()) {
      dialog.dismissDialog();
      return true;
    }
    return false;
  }

  /**
   * Checks the player state in this order: isPrepared leads to pause, isPlaying leads to resume,
   * and anything else replays the audio from info. When replaying, it starts from the bar
   * position, or from 0 if the bar is at its end; for example with max 60000, progress 60000 seeks
   * to 0 and progress 20000 seeks to 20000. That last branch needs showInfo to have run, because
   * it reads info.audio.
   */
  @Override
  public void togglePlayback() {
    if (player.isPrepared()) {
      player.pause();
    } else if (player.isPlaying()) {
      player.resume();
    } else {
      int progress = mSbProgressBar.getProgress();
      int max = mSbProgressBar.getMax();
      player.play(info.audio);
      player.seekTo(progress == max ? 0 : progress);
      mIvMediaController.setImageResource(R.drawable.image_pause_white);
    }
  }

  @OnClick(R.id.listen_news_media_controller)
  void onMediaControllerClicked() {
    if (getPresenter() == null) return;
    getPresenter().onMediaControllerClick();
  }

  @Override
  public void release() {
    // Frees the player; the player field is never reassigned afterwards.
    if (player != null) {
      player.release();
    }
  }

  private WordSelectionView.OnWordSelectedListener wordSelectedListener = new WordSelectionView.OnWordSelectedListener() {
    @Override
    public void onWordSelected(WordSelectionView view, String text) {
      dialog.showWord(text);
      // Only one of the two texts keeps a selection at a time: whichever view the word came from,
      // the other is cleared.
      if (view == mTvTitle) {
        mTvContent.clearSelection();
      } else {
        mTvTitle.clearSelection();
      }
    }
  };

  /**
   * Finish, pause and error all report onPlaybackStopped to the presenter; only an error also
   * shows a toast.
   */
  private AudioPlayer.PlayerListener playerCallback = new AudioPlayer.PlayerListener() {
    @Override
    public void onError() {
      if (getPresenter() != null) {
        getPresenter().onPlaybackStopped();
      }
      showToast("播放音频失败");
    }

    @Override
    public void onFinish() {
      if (getPresenter() != null) {
        getPresenter().onPlaybackStopped();
      }
    }

    @Override
    public void onPause() {
      if (getPresenter() != null) {
        getPresenter().onPlaybackStopped();
      }
    }

    // Forwards only the position; the duration reported by the player is dropped.
    @Override
    public void onSeek(long position, long duration) {
      if (getPresenter() != null) {
        getPresenter().onSeek(position);
      }
    }

    @Override
    public void onStart() {
      if (getPresenter() != null) {
        getPresenter().onPlaybackStarted();
      }
    }
  };

  @Override
  public void updatePlayIcon(boolean isPlaying) {
    // The icon shows the action the next tap would perform: pause while playing, play otherwise.
    mIvMediaController.setImageResource(isPlaying ? R.drawable.image_pause_white : R.drawable.image_play_white);
  }

  @Override
  public void setTimeIndicator(String indicator) {
    mTvTimeIndicator.setText(indicator);
  }
}
