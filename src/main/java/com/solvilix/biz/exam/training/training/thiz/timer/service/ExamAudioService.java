/*
 * Wraps an AudioPlayer in a bound service for listening audio. Clients bind, get the service
 * through PlaybackBinder, register one PlaybackListener, and then load, toggle or seek. Player
 * events travel from the callback set in onCreate to that listener. The ready event also stores
 * the loaded request, which togglePlayback and seekTo later reload.
 */
package com.solvilix.biz.exam.training.training.thiz.timer.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import androidx.annotation.Nullable;

import com.solvilix.biz.exam.training.common.helper.AudioPlayer;
import audio.AudioRequest;

/**
 * 听力，音频播放器
 */

public class ExamAudioService extends Service {

    /**
     * Created in onCreate, so every other method depends on the service having been created.
     */
    private AudioPlayer player;

    private PlaybackListener listener;
    /**
     * Set only by the player's ready callback, not by setMedia. Until the first ready event,
     * seekTo and togglePlayback from the stopped state do nothing.
     */
    private AudioRequest media;
    private PlaybackBinder binder = new PlaybackBinder();

    @Override
    public void onCreate() {
        super.onCreate();
        player = new AudioPlayer(this);
        registerCallback();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Only this method releases the player; onDestroy just runs the superclass step.
     */
    public void release() {
        if (null != player) {
            player.release();
        }
    }

    private void registerCallback() {
        // Player events are forwarded only while a listener is set, so events that arrive before
        // setListener are lost. The ready media is stored even without a listener.
        player.setListener(new AudioPlayer.PlayerListener() {
            @Override
            public void onMediaReady(AudioRequest media) {
                ExamAudioService.this.media = media;
                if (listener != null) {
                    listener.onReady();
                }
            }

            @Override
            public void onPlay() {
                if (listener != null) {
                    listener.onPlay();
                }
            }

            @Override
            public void onPause() {
                if (listener != null) {
                    listener.onPause();
                }
            }

            @Override
            public void onStop() {
                if (listener != null) {
                    listener.onStop();
                }
            }

            @Override
            public void onProgress(long position, long total) {
                if (listener != null) {
                    listener.onProgress(position, total);
                }
            }
        });
    }

    public void setMedia(AudioRequest media) {
        player.load(media);
    }

    /**
     * Pauses while playing and plays while paused. From the stopped state it reloads the last
     * ready media instead of calling play.
     */
    public void togglePlayback() {
        if (player == null) {
            return;
        }
        if (player.isPlaying()) {
            player.pause();
        } else if (player.isPaused()) {
            player.play();
        } else if (player.isStopped()) {
            if (null == media) {
                return;
            }
            player.load(media);
        }
    }

    public void seekTo(int position) {
        if (null == media) {
            return;
        }
        // Each seek first reloads the last ready request and then moves to the given position.
        player.load(media);
        player.seekTo(position);
    }

    public void setListener(PlaybackListener listener) {
        this.listener = listener;
    }

    public static Intent newIntent(Context context) {
        return new Intent(context, ExamAudioService.class);
    }

    public class PlaybackBinder extends Binder {
        public ExamAudioService getService() {
            return ExamAudioService.this;
        }
    }

    public interface PlaybackListener {
        void onReady();

        void onProgress(long position, long total);

        void onPlay();

        void onPause();

        void onStop();
    }
}
