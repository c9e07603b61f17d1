/*
 * Checks Downloader's listener events for one download that succeeds and one that gets an HTTP
 * error. The Recorder listener stores the event names in order, and awaitDone drives the paused
 * main looper until the final callback arrives. The first task writes the served body to a path in
 * a folder that does not exist yet. The second task, given a 404, must report failure and leave no
 * file behind.
 */
package com.solvilix.speak.misc.download.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/**
 * In paused looper mode, main-thread posts run only when the looper is idled, which is why
 * awaitDone idles it on every pass.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class DownloaderTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Records every callback except progress updates, so the expected event lists do not depend on
     * how the body is split into chunks.
     */
    private static class Recorder implements DownloadListener {
        final List<String> events = new ArrayList<>();
        public void onTaskStarted(DownloadTask task) { events.add("started"); }
        public void onFileExist(DownloadTask task) { events.add("exist"); }
        public void onCheckCompleted(DownloadTask task, Boolean range, long length, String eTag) { events.add("check " + length); }
        public void onDownloadUrlStarted(DownloadTask task, String url) { events.add("url"); }
        public void onTaskProgressUpdated(DownloadTask task, long progress) { }
        public void onDownloadUrlFailed(DownloadTask task, String msg, Throwable t) { events.add("urlFailed"); }
        public void onTaskFailed(DownloadTask task, Throwable e) { events.add("failed"); }
        public void onTaskCanceled(DownloadTask task) { events.add("canceled"); }
        public void onTaskCompleted(DownloadTask task) { events.add("completed"); }
        public void onDownloadAntComplete() { events.add("done"); }
    }

    /**
     * Waits for done, the final callback for both success and failure, by sleeping 10 ms and
     * idling the main looper up to 500 times, about 5 s.
     */
    private static void awaitDone(Recorder recorder) throws InterruptedException {
        for (int i = 0; i < 500 && !recorder.events.contains("done"); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void downloadsTheFileThenReportsAnHttpErrorAsAFailure() throws Exception {
        server.enqueue(new MockResponse().setBody("lesson audio"));
        // Queued replies go out in request order, so this 404 answers the request that follows the
        // first body.
        server.enqueue(new MockResponse().setResponseCode(404));
        server.start();
        // The c1 directory does not exist in the fresh temporary folder, so the content check
        // below also requires the download to create it.
        File target = new File(folder.getRoot(), "c1/l1.mp3");
        Recorder recorder = new Recorder();
        Downloader downloader = new Downloader(RuntimeEnvironment.getApplication(), recorder);

        downloader.startTask(new DownloadTask.Builder().url(server.url("/a.mp3").toString()).path(target.getPath()).build());
        awaitDone(recorder);

        assertEquals("lesson audio", new String(Files.readAllBytes(target.toPath()), StandardCharsets.UTF_8));
        // The body lesson audio is 12 bytes, which the check event reports as its length.
        assertEquals("[started, url, check 12, completed, done]", recorder.events.toString());
        assertEquals(false, downloader.isWorking());

        Recorder second = new Recorder();
        Downloader failing = new Downloader(RuntimeEnvironment.getApplication(), second);
        failing.startTask(new DownloadTask.Builder().url(server.url("/b.mp3").toString()).path(new File(folder.getRoot(), "b.mp3").getPath()).build());
        awaitDone(second);
        // An HTTP error first fails the URL and then the whole task, and done still follows.
        assertEquals("[started, url, urlFailed, failed, done]", second.events.toString());
        // A failed download must not leave a partial or empty target file behind.
        assertEquals(false, new File(folder.getRoot(), "b.mp3").exists());
    }
}
