/*
 * Drives PlayerController through one explanation-video play in a bare activity and records, in
 * call order, which PlayerListener callbacks it fires. Idling the main looper after playVideo must
 * give only onStart, and a later pause must add onFinish.
 */
package com.solvilix.speak.learning.extensive.review.fragment.media;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.solvilix.tools.media.widget.video.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import audio.AudioRequest;

/** The explanation video hides its controls while it plays and shows them when it ends. */
@RunWith(RobolectricTestRunner.class)
public class PlayerControllerTest {

    @Test
    public void aVideoThatStartsPlayingIsNotReportedFinished() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PlayerController controller = new PlayerController(activity);
        List<String> told = new ArrayList<>();
        controller.playVideo(new AudioRequest.AudioRequestBuilder().asset("listen/grammy_correct.mp3").build(),
                new VideoView(activity), 0, 60_000, new PlayerController.PlayerListener() {
                    @Override public void onFinish() { told.add("finish"); }
                    @Override public void onStart() { told.add("start"); }
                });
        // Idling runs the work playVideo posted to the main looper, which is where onStart
        // arrives; nothing has ended yet, so no finish is recorded.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("start"), told);

        // No idle follows, so the finish callback must come straight from pause, before release.
        controller.pause();
        assertEquals(List.of("start", "finish"), told);
        controller.release();
    }
}
