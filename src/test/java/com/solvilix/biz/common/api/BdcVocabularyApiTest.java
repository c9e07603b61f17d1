/*
 * Runs BdcVocabularyApi through an SBClient aimed at a local MockWebServer that holds one queued
 * reply. It checks both the request path and how the reply's data maps onto Search. The server is
 * shut down in finally, so a failed assertion does not leave it running.
 */
package com.solvilix.biz.common.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.solvilix.base.http.SBClient;
import com.solvilix.base.http.SolvilixUserAgent;
import com.solvilix.biz.common.constant.AudioType;
import com.solvilix.biz.common.model.Search;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class BdcVocabularyApiTest {

    @Test
    public void searchedWordCarriesItsLearningRecordAndTheAudioOfTheChosenAccent() throws Exception {
        SolvilixUserAgent.init("15", "com.solvilix.speak", "1.0", "test", "robolectric", "robolectric", "4.8");
        MockWebServer server = new MockWebServer();
        server.start();
        try {
            // The single queued reply: status_code 0, with the word's data inside the envelope.
            server.enqueue(new MockResponse().setHeader("Content-Type", "application/json").setBody(
                    "{\"status_code\":0,\"data\":{\"id\":9,\"content\":\"apple\",\"learning_id\":-1,\"num_sense\":2,"
                            + "\"audio_addresses\":{\"uk\":[\"http://a/uk.mp3\"],\"us\":[\"http://a/us.mp3\"]}}}"));
            BdcVocabularyApi api = SBClient.getInstance(RuntimeEnvironment.getApplication(), server.url("/").toString())
                    .getClient().create(BdcVocabularyApi.class);

            // Blocks until the one reply is parsed.
            Search search = api.searchVocabulary("apple").toBlocking().single().getData();

            // The word goes out as a query on the search path, after its trailing slash.
            assertEquals("/api/v1/bdc/search/?word=apple", server.takeRequest().getPath());
            // learning_id -1 and num_sense 2 arrive as learningId and numSense.
            assertEquals(-1, search.learningId);
            assertEquals(2, search.numSense);
            // Each accent gets its own list from audio_addresses; MUTE has no entry there, so null
            // comes back.
            assertEquals(Arrays.asList("http://a/uk.mp3"), search.getAudioUrls(AudioType.UK));
            assertEquals(Arrays.asList("http://a/us.mp3"), search.getAudioUrls(AudioType.US));
            assertNull(search.getAudioUrls(AudioType.MUTE));
        } finally {
            server.shutdown();
        }
    }
}
