/*
 * Owns at most one MediaPlayer at a time, used for whole audio clips or bounded video segments.
 * Every playAudio, playVideo or prepareVideo call first releases the previous player and then
 * builds a new one through MediaPlayerFactory. One PlayerListener gets onStart when playback
 * begins and onFinish when playback ends through pause, error, completion or release. After
 * onFinish the listener is cleared, so a later pause or release does not report the same run
 * twice.
 */
package com.solvilix.speak.learning.extensive.review.fragment.media;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solvilix.speak.common.MediaPlayerFactory;
import com.solvilix.tools.media.MediaPlayer;
import com.solvilix.tools.media.widget.video.VideoView;

import audio.AudioRequest;
import playback.MediaSourceListener;

public class PlayerController {

    @NonNull
    private final Context context;
    @Nullable
    private MediaPlayer player;
    @Nullable
    private PlayerListener listener;

    public PlayerController(@NonNull Context context) {
        this.context = context;
    }

    @Nullable
    public AudioRequest getCurrentItem() {
        if (player != null) {
            return player.getCurrentItem();
        }
        return null;
    }

    /**
     * Clearing the listener after notifying makes onFinish fire at most once per play call; for
     * example, pause followed by release notifies only on the pause.
     */
    private void notifyFinish() {
        if (listener != null) {
            listener.onFinish();
        }
        listener = null;
    }

    private void notifyStart() {
        if (listener != null) {
            listener.onStart();
        }
    }

    public void pause() {
        if (player != null) {
            player.pause();
            notifyFinish();
        }
    }

    public void playAudio(AudioRequest audio, PlayerListener playListener) {
        // Releasing first sends onFinish to the previous caller's listener before the new listener
        // replaces it below; in the other order, the old caller would never hear that its playback
        // stopped.
        this.release();
        player = MediaPlayerFactory.create(context);
        // Each time the player calls this factory callback, looping is switched off on the current
        // player and true is returned.
        player.setDataSourceFactory((ds, flags) -> onPlayerInfo(ds, flags));
        player.play(audio, new MediaSourceListener() {
            @Override
            public void onError(Throwable e) {
                notifyFinish();
            }

            @Override
            public void onPause(AudioRequest item) {
            }

            @Override
            public void onPlay(AudioRequest item) {
            }

            @Override
            public void onBuffering(boolean buffering) {
            }

            @Override
            public void onSeek(long pos, long duration) {
            }

            @Override
            public void onComplete(AudioRequest item) {
                notifyFinish();
            }
        });
        listener = playListener;
        notifyStart();
    }

    public void playVideo(
            AudioRequest audio, VideoView videoView, long start, long end,
            PlayerListener playListener
    ) {
        this.release();
        player = MediaPlayerFactory.create(context);
        player.load(audio);
        player.addCallback(new MediaSourceListener() {
            @Override
            public void onError(Throwable e) {
                notifyFinish();
            }

            @Override
            public void onPlay(AudioRequest item) {
            }

            @Override
            public void onPause(AudioRequest item) {
            }

            @Override
            public void onComplete(AudioRequest item) {
                notifyFinish();
            }

            // The segment end is enforced only through seek reports: with start 5000 and end 9000,
            // a report at 9100 pauses the player. This calls player.pause directly, so the
            // listener is not told and stays attached.
            @Override
            public void onSeek(long pos, long duration) {
                if (pos >= end) {
                    player.pause();
                }
            }
        });
        player.setVideoView(videoView);
        // The start position is set before resume, so playback begins at the segment start and not
        // at the beginning of the media.
        player.seek(start);
        player.resume();

        listener = playListener;
        notifyStart();
    }

    /**
     * Loads and positions a video without starting it and without a listener; the earlier listener
     * has already been finished by release.
     */
    public void prepareVideo(AudioRequest audio, VideoView videoView, long pos) {
        this.release();
        player = MediaPlayerFactory.create(context);
        player.load(audio);
        player.setVideoView(videoView);
        player.seek(pos);
    }

    public void release() {
        if (player != null) {
            player.release();
            player = null;
            // The player is set to null before listeners are notified, so a listener reacting to
            // onFinish sees no current item.
            notifyFinish();
        }
    }

    private boolean onPlayerInfo(MediaPlayer ss, int flags) {
        // This acts on the field player, not on the player passed as the argument.
        player.setLooping(false);
        return true;
    }

    public interface PlayerListener {

        void onFinish();

        void onStart();
    }
}
