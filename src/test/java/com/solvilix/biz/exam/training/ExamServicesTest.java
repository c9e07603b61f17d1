/*
 * Tests the two exam services directly, creating each with Robolectric.setupService and calling it
 * without binding: the countdown timer's listener events, and the audio service when nothing is
 * loaded. Each listener records its callbacks as strings in order, so the asserts can check both
 * which events fired and their sequence. The main looper's clock is advanced by hand to drive the
 * timer's ticks.
 */
package com.solvilix.biz.exam.training;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.solvilix.biz.exam.training.training.thiz.timer.service.ExamAudioService;
import com.solvilix.biz.exam.training.training.thiz.timer.service.ExamTimerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ExamServicesTest {

    @Test
    public void timerCountsDownFromWhatIsLeftAndStopsWhilePaused() {
        ExamTimerService service = Robolectric.setupService(ExamTimerService.class);
        final List<String> events = new ArrayList<>();
        service.setListener(new ExamTimerService.TimerListener() {
            @Override public void onStart() { events.add("start"); }
            @Override public void onStop(int remaining) { events.add("stop " + remaining); }
            @Override public void onPause() { events.add("pause"); }
            @Override public void onTick(int update) { events.add("tick " + update); }
            @Override public void onFinish() { events.add("finish"); }
        });

        // startTimer(5, 2) counts down from what is left: 5 minus 2 gives a first tick of 3.
        service.startTimer(5, 2);
        // Idling runs only the tasks already due, so just the start and the first tick are
        // recorded.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("start", events.get(0));
        assertEquals("tick 3", events.get(1));
        service.pauseTimer();
        // Ten seconds is well past the 3 left, so the absence of "finish" shows that a paused
        // timer does not tick.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(events.contains("pause"));
        assertTrue(!events.contains("finish"));

        // Starting again with the same values counts down from 3 once more. Four seconds is enough
        // to reach tick 0, and "finish" has to be the last event.
        service.startTimer(5, 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(events.contains("tick 0"));
        assertEquals("finish", events.get(events.size() - 1));
    }

    @Test
    public void audioWithNothingLoadedIgnoresPlaybackAndSeeking() {
        ExamAudioService service = Robolectric.setupService(ExamAudioService.class);
        final List<String> events = new ArrayList<>();
        service.setListener(new ExamAudioService.PlaybackListener() {
            @Override public void onReady() { events.add("ready"); }
            @Override public void onProgress(long position, long total) { events.add("progress"); }
            @Override public void onPlay() { events.add("play"); }
            @Override public void onPause() { events.add("pause"); }
            @Override public void onStop() { events.add("stop"); }
        });

        // With no audio loaded, neither toggling playback nor seeking may call the listener, even
        // after the looper runs.
        service.togglePlayback();
        service.seekTo(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(events.isEmpty());
        service.release();
    }
}
