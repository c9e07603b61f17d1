/*
 * Exercises the fullscreen video screen and the CET video screen against Robolectric's
 * ShadowMediaPlayer, where the media info or exception registered for a data source decides
 * whether it prepares or fails. Local files are encrypted with VideoFileCryptoKt.encryptFile
 * before launch. The tests check that the file is plain while the player loads it, encrypted again
 * once playback is under way, and deleted after a load failure. An online-only address asks before
 * playing, a local path wins over an online one, and the CET screen asks for one evaluation on its
 * first back press only.
 */
package com.solvilix.tp.media;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.RatingBar;

import androidx.appcompat.app.AlertDialog;

import com.solvilix.biz.base.ktx.VideoFileCryptoKt;
import com.solvilix.speak.R;
import com.solvilix.tp.base.media.FullscreenVideoActivity;
import com.solvilix.tp.exam.plan.course.CETVideoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class TpVideoScreensTest {

    @Test
    public void aLocalVideoIsDecryptedForLoadingAndEncryptedAgainOncePlaying() throws Exception {
        File video = new File(RuntimeEnvironment.getApplication().getFilesDir(), "lesson.mp4");
        byte[] plain = new byte[64];
        // A known, varying content, so the plain and re-encrypted states can each be recognised by
        // exact byte comparison.
        for (int i = 0; i < plain.length; i++) plain[i] = (byte) (i * 7);
        Files.write(video.toPath(), plain);
        VideoFileCryptoKt.encryptFile(video);
        byte[] encrypted = Files.readAllBytes(video.toPath());
        // MediaInfo(60_000, 5_000) is a 60 s clip with a 5 s preparation delay, so the player
        // reaches prepared only after the looper clock has moved 5 s.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getPath()), new ShadowMediaPlayer.MediaInfo(60_000, 5_000));

        Intent intent = FullscreenVideoActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), "第一课", video.getPath(), "");
        Activity screen = Robolectric.buildActivity(FullscreenVideoActivity.class, intent).setup().get();
        assertEquals("第一课", screen.getTitle().toString());
        // Right after setup the player is still preparing, and the file on disk holds the plain
        // bytes.
        assertArrayEquals(plain, Files.readAllBytes(video.toPath()));

        // Six seconds passes the 5 s delay, so playback starts and the screen encrypts the file
        // again, giving exactly the bytes of the first encryption.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertArrayEquals(encrypted, Files.readAllBytes(video.toPath()));
    }

    @Test
    public void aLocalVideoThatFailsToPlayIsToldAndDeleted() throws Exception {
        File video = new File(RuntimeEnvironment.getApplication().getFilesDir(), "broken.mp4");
        Files.write(video.toPath(), new byte[64]);
        // An exception registered for this path makes the shadow player fail when the screen sets
        // it as the data source.
        ShadowMediaPlayer.addException(DataSource.toDataSource(video.getPath()), new java.io.IOException("bad file"));

        Intent intent = FullscreenVideoActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), "t", video.getPath(), "");
        Robolectric.buildActivity(FullscreenVideoActivity.class, intent).setup();
        // Running the queued work delivers the failure: a toast carrying the exception's message
        // and removal of the file.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("视频播放失败: bad file", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertFalse(video.exists());
    }

    @Test
    public void anOnlineVideoOffWifiAsksFirstAndCancelClosesTheScreen() {
        // Only an online address is given; the local path is empty.
        Intent intent = FullscreenVideoActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), "t", "", "http://media.test/v.mp4");
        Activity screen = Robolectric.buildActivity(FullscreenVideoActivity.class, intent).setup().get();
        // The network question is the latest dialog; its negative button is the cancel choice.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("取消", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aLocalVideoWithAnOnlineAddressPlaysWithoutTheNetworkQuestion() throws Exception {
        File video = new File(RuntimeEnvironment.getApplication().getFilesDir(), "both.mp4");
        // The file holds zeros but is encrypted like any local video, so the screen can decrypt it
        // before playing.
        Files.write(video.toPath(), new byte[64]);
        VideoFileCryptoKt.encryptFile(video);
        // A preparation delay of 0 lets the player prepare without the clock moving.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getPath()), new ShadowMediaPlayer.MediaInfo(60_000, 0));

        Intent intent = FullscreenVideoActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), "t", video.getPath(), "http://media.test/v.mp4");
        Activity screen = Robolectric.buildActivity(FullscreenVideoActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // With a local path present the online address is not used, so no dialog appears and the
        // screen stays open.
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void cetVideoAsksForAnEvaluationOnceAndSubmittingCloses() {
        // The CET screen plays the online address; registering it lets the shadow player prepare
        // it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://media.test/cet.mp4"), new ShadowMediaPlayer.MediaInfo(60_000, 0));
        // Tracking data as a JSON string with plan and resource ids, handed to the intent
        // unchanged.
        String track = "{\"plan_id\":\"p1\",\"resource_id\":\"r1\"}";
        Intent intent = CETVideoActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), "p1", "", "http://media.test/cet.mp4", track);
        CETVideoActivity screen = Robolectric.buildActivity(CETVideoActivity.class, intent).setup().get();
        assertEquals("视频解析", screen.getTitle().toString());

        // The first back press opens the evaluation dialog instead of closing the screen.
        screen.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(screen.isFinishing());
        ((RatingBar) dialog.findViewById(R.id.evaluation_rating)).setRating(4);
        dialog.findViewById(R.id.evaluation_btn_submit).performClick();
        assertTrue(screen.isFinishing());

        // A new screen built from the same intent finishes on the first back press, so the
        // evaluation is asked once and remembered beyond a single activity instance.
        CETVideoActivity again = Robolectric.buildActivity(CETVideoActivity.class, intent).setup().get();
        again.onBackPressed();
        assertTrue(again.isFinishing());
    }
}
