/*
 * Checks startSentenceDownload together with DownloadAudioService. The server answers the first
 * request with a 404 and the second with "audio-1". Sentence s1 has two addresses and s2 has none.
 * The started service intent is taken from the shadow application and handled on this thread by
 * calling onHandleIntent directly, so the download has finished before the assertions run.
 */
package com.solvilix.speak.learning.standard.sync.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.solvilix.speak.common.model.Sentence;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import audio.AudioFiles;
import audiodownload.AudioDownloader;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** The sentence audio download: the sentences go to the service, which stores each one's audio in the learning cache. */
@RunWith(RobolectricTestRunner.class)
public class DownloadAudioServiceTest {

    @Test
    public void sentenceAudioIsFetchedIntoTheCacheTryingTheNextAddressOnFailure() throws Exception {
        MockWebServer server = new MockWebServer();
        // Queued answers go out in request order: the first address fails and the second gets the
        // body.
        server.enqueue(new MockResponse().setResponseCode(404));
        server.enqueue(new MockResponse().setBody("audio-1"));
        server.start();
        Application app = RuntimeEnvironment.getApplication();
        Sentence sentence = new Sentence();
        sentence.audioName = "s1.mp3";
        sentence.audioAddresses = Arrays.asList(server.url("/a/s1.mp3").toString(), server.url("/b/s1.mp3").toString());
        Sentence silent = new Sentence();
        // The second sentence has no addresses, so nothing is requested for it.
        silent.audioName = "s2.mp3";

        DownloadAudioService.startSentenceDownload(app, Arrays.asList(sentence, silent));
        Intent started = shadowOf(app).getNextStartedService();
        // Calling onHandleIntent directly runs the work on this thread instead of the service's
        // worker thread.
        Robolectric.buildIntentService(DownloadAudioService.class, started).get().onHandleIntent(started);

        File dir = AudioDownloader.cacheDir(app);
        assertEquals("/a/s1.mp3", server.takeRequest().getPath());
        assertEquals("/b/s1.mp3", server.takeRequest().getPath());
        // The cached file for s1 holds the second response's body.
        assertEquals("audio-1", new String(Files.readAllBytes(AudioFiles.cacheFile(dir.getPath(), "s1.mp3").toPath()),
                StandardCharsets.UTF_8));
        assertFalse(AudioFiles.cacheFile(dir.getPath(), "s2.mp3").exists());
        // Both requests were for s1, which confirms that s2 sent none.
        assertEquals(2, server.getRequestCount());
        server.shutdown();
    }
}
