/*
 * Exercises SecureVideoHelper on a temporary file and ContextExtKt.runOnce on the application
 * context. The video test takes a SecureVideo from encrypted to decrypted and back. At each step
 * it checks the status and the file's bytes, then deletes the file. runOnce is called twice with
 * one key and once with another, and the count of runs shows repeats are skipped per key.
 */
package com.solvilix.biz.base;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import com.solvilix.biz.base.ktx.ContextExtKt;
import com.solvilix.biz.base.media.video.helper.SecureVideo;
import com.solvilix.biz.base.media.video.helper.SecureVideoHelper;
import com.solvilix.biz.base.media.video.helper.Status;

import java.io.File;
import java.nio.file.Files;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BizBaseHelpersTest {

    @Test
    public void secureVideoIsDecryptedOnlyWhenEncryptedAndEncryptedBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        byte[] plain = new byte[40];
        // The value 7*i+1 gives every one of the 40 positions a distinct, nonzero byte, so any
        // changed byte is visible.
        for (int i = 0; i < plain.length; i++) plain[i] = (byte) (7 * i + 1);
        File file = File.createTempFile("video", ".mp4");
        Files.write(file.toPath(), plain);
        // Marked encrypted so decryptVideo acts on it.
        SecureVideo video = new SecureVideo(file, "course", Status.STATUS_ENCRYPTED);

        SecureVideoHelper.INSTANCE.decryptVideo(app, video);
        assertEquals(Status.STATUS_DECRYPTED, video.getStatus());
        byte[] decrypted = Files.readAllBytes(file.toPath());
        // The expected result has byte 3 XORed with 3 and byte 35 unchanged. With plain[3] = 22,
        // the expected value is 21.
        assertEquals((byte) (plain[3] ^ 3), decrypted[3]);
        assertEquals(plain[35], decrypted[35]);

        // A decrypted video is not decrypted twice.
        SecureVideoHelper.INSTANCE.decryptVideo(app, video);
        assertArrayEquals(decrypted, Files.readAllBytes(file.toPath()));

        SecureVideoHelper.INSTANCE.encryptVideo(app, video);
        assertEquals(Status.STATUS_ENCRYPTED, video.getStatus());
        // Encrypting again restores every original byte and sets the status back to encrypted.
        assertArrayEquals(plain, Files.readAllBytes(file.toPath()));

        SecureVideoHelper.INSTANCE.deleteVideo(app, video);
        assertFalse(file.exists());
    }

    @Test
    public void runOnceRunsOncePerKey() {
        Application app = RuntimeEnvironment.getApplication();
        // A one-element array lets the lambda increment a count, since it cannot reassign a local.
        int[] runs = new int[1];
        for (int i = 0; i < 2; i++) {
            // From Java, a Kotlin function type returning Unit must return Unit.INSTANCE.
            ContextExtKt.runOnce(app, "guide_a", () -> { runs[0]++; return Unit.INSTANCE; });
        }
        ContextExtKt.runOnce(app, "guide_b", () -> { runs[0]++; return Unit.INSTANCE; });
        // guide_a ran once despite two calls and guide_b ran once, so the total is 2.
        assertEquals(2, runs[0]);
    }
}
