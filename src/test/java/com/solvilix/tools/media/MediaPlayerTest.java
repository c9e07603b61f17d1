/*
 * Runs MediaPlayer under Robolectric at SDK 35 with a listener that records play, pause and
 * complete as strings and collects errors. The tests check three things. Play then pause reports
 * both events and keeps the request as the current item. A request with an empty URL fails with
 * the "no more urls" error. setLooping(true) switches the repeat mode from off to repeat-one. Each
 * call is followed by idling the main looper before the lists are read, and tearDown releases any
 * player a test created.
 */
package com.solvilix.tools.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import audio.AudioRequest;
import playback.MediaSourceListener;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MediaPlayerTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> events = new ArrayList<>();
    private final List<Throwable> errors = new ArrayList<>();
    private MediaPlayer player;

    private final MediaSourceListener listener = new MediaSourceListener() {
        @Override public void onPlay(AudioRequest request) { events.add("play"); }
        @Override public void onPause(AudioRequest request) { events.add("pause"); }
        @Override public void onComplete(AudioRequest request) { events.add("complete"); }
        @Override public void onError(Throwable error) { errors.add(error); }
        // Seek updates are ignored; none of the tests check them.
        @Override public void onSeek(long position, long duration) { }
    };

    @After
    public void tearDown() {
        if (player != null) {
            player.release();
        }
    }

    @Test
    public void playThenPauseReportsBothAndKeepsTheItem() {
        player = new MediaPlayer(context);
        AudioRequest request = new AudioRequest.AudioRequestBuilder().asset("listen/none.mp3").build();
        player.play(request, listener);
        shadowOf(Looper.getMainLooper()).idle();
        // The same request object, not an equal copy.
        assertSame(request, player.getCurrentItem());
        assertTrue(events.contains("play"));

        player.pause();
        shadowOf(Looper.getMainLooper()).idle();
        // Pause must be the newest event, so nothing was reported after it.
        assertEquals("pause", events.get(events.size() - 1));
        assertFalse(player.isPlaying());
    }

    @Test
    public void requestWithoutUrlsFailsWithNoMoreUrls() {
        // Built through the Builder with a user agent, not the plain constructor, to cover that
        // path too.
        player = new MediaPlayer.Builder(context).setUserAgent("test").build();
        // The request's URL is empty, so the player has no URL it can play.
        player.play(new AudioRequest.AudioRequestBuilder().url("").build(), listener);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, errors.size());
        // Exactly one error, with this exact message.
        assertEquals("no more urls can be played", errors.get(0).getMessage());
    }

    @Test
    public void loopingSetsRepeatOne() {
        player = new MediaPlayer(context);
        assertEquals(MediaPlayer.RepeatMode.REPEAT_MODE_OFF, player.getRepeatMode());
        player.setLooping(true);
        assertEquals(MediaPlayer.RepeatMode.REPEAT_MODE_ONE, player.getRepeatMode());
        // Turning looping on must not set a current item; nothing has been played.
        assertNull(player.getCurrentItem());
    }
}
