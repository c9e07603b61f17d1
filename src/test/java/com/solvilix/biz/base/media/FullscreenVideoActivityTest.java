/*
 * Launches FullscreenVideoActivity with title, local-path and online-URL extras, setting the
 * active network through the ConnectivityManager shadow. On a mobile network with an empty local
 * path, a dialog appears and its negative button finishes the screen. A local path naming no file
 * shows no dialog and leaves the screen open. On Wi-Fi with media info registered for the URL, the
 * play button is hidden while the video plays. It reappears on pause and hides again after resume.
 */
package com.solvilix.biz.base.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowNetworkInfo;

import com.solvilix.speak.R;

import androidx.appcompat.app.AlertDialog;
import android.content.DialogInterface;

/**
 * The full-screen video: an online video on a mobile network asks first, and cancelling closes the
 * screen; a local path naming no file plays nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class FullscreenVideoActivityTest {

    /**
     * Always sets both video extras. Each test varies which one points at something usable.
     */
    private static Intent intent(String local, String online) {
        return new Intent(RuntimeEnvironment.getApplication(), FullscreenVideoActivity.class)
                .putExtra("key_data_title", "Lesson").putExtra("key_data_local_video", local)
                .putExtra("key_data_online_video", online);
    }

    @Test
    public void onlineVideoOnMobileAsks_andCancelCloses() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected mobile network, which is the case where the screen asks before playing
        // online video.
        Shadows.shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        FullscreenVideoActivity screen = Robolectric.buildActivity(FullscreenVideoActivity.class,
                intent("", "http://127.0.0.1:1/v.mp4")).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The negative button is clicked. The main looper is then idled so anything the click
        // posted runs before the check.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void missingLocalFilePlaysNothing() {
        FullscreenVideoActivity screen = Robolectric.buildActivity(FullscreenVideoActivity.class,
                intent("/no/such/video.mp4", "http://127.0.0.1:1/v.mp4")).setup().get();
        // No dialog appears, and the screen stays open.
        assertTrue(ShadowDialog.getLatestDialog() == null);
        assertFalse(screen.isFinishing());
    }

    @Test
    public void playbackPausesWithTheScreenAndGoesOnWhenItComesBack() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // ShadowMediaPlayer can only prepare a source it has info for. Here the source is 60,000
        // ms long with a preparation delay of 0.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://media.test/fs.mp4"), new ShadowMediaPlayer.MediaInfo(60_000, 0));
        ActivityController<FullscreenVideoActivity> screen = Robolectric.buildActivity(FullscreenVideoActivity.class,
                intent("", "http://media.test/fs.mp4")).setup();
        // Lets the player's prepare and start callbacks run before the first check.
        ShadowLooper.idleMainLooper();
        // The play button shows exactly while the video is not playing.
        View play = screen.get().findViewById(R.id.video_player_play);
        assertEquals(View.GONE, play.getVisibility());

        screen.pause();
        assertEquals(View.VISIBLE, play.getVisibility());
        screen.resume();
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, play.getVisibility());
        // Runs the rest of the lifecycle so the screen is destroyed when the test ends.
        screen.pause().stop().destroy();
    }
}
