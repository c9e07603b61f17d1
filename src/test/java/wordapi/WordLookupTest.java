/*
 * Runs the vocabulary and example-sentence services against the MockWebServer shared through
 * ExtensiveTestServer. It passes their results through the converters and VocabWrapper. Each test
 * installs a dispatcher with run, waits up to 5 seconds for the first emitted value, then uses
 * path to find the request it caused. tearDown puts back a QueueDispatcher and the saved base URL,
 * so later users of the shared server and client find them unchanged.
 */
package wordapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solvilix.bay.biz.words.model.ExampleSentence;
import com.solvilix.bay.biz.words.model.Interpretation;
import com.solvilix.bay.biz.words.model.Vocabulary;
import com.solvilix.base.http.SBClient;
import com.solvilix.biz.common.api.V3ExampleSentenceApi;
import com.solvilix.speak.common.api.service.ExtensiveTestServer;
import com.solvilix.speak.misc.ws.model.VocabWrapper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import converter.ExampleSentenceConverter;
import converter.VocabularyConverter;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.QueueDispatcher;
import okhttp3.mockwebserver.RecordedRequest;
import rx.Observable;
import rx.observers.TestSubscriber;

/**
 * The word lookup panel's loads: a word and its examples through the v3 client, turned into the
 * word models the panel shows.
 */
@RunWith(RobolectricTestRunner.class)
public class WordLookupTest {

    private MockWebServer server;
    /**
     * Captured when the test object is built, so tearDown can write SBClient's static base URL
     * back.
     */
    private final String apiV3Url = SBClient.BASE_API_V3_URL;

    @Before
    public void setUp() throws Exception {
        // The server is shared rather than started per test, so it is never shut down here; only
        // its dispatcher is swapped.
        server = ExtensiveTestServer.get();
    }

    @After
    public void tearDown() {
        // QueueDispatcher is MockWebServer's default queue-based answering and replaces this
        // test's path-matching dispatcher.
        server.setDispatcher(new QueueDispatcher());
        SBClient.BASE_API_V3_URL = apiV3Url;
    }

    /**
     * The server is shared with other tests, whose background posts may still arrive: only paths
     * under /vocabulary/ get the body.
     */
    private <T> T run(String body, Observable<T> call) {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // getPath includes the query string, so the prefix match covers both search?word=
                // and examples?vocabulary_id= requests.
                return request.getPath().startsWith("/vocabulary/")
                        ? new MockResponse().setHeader("Content-Type", "application/json").setBody(body)
                        : new MockResponse().setResponseCode(404);
            }
        });
        TestSubscriber<T> subscriber = new TestSubscriber<>();
        call.subscribe(subscriber);
        // Waits up to 5 seconds for completion or an error before the emitted values are read.
        subscriber.awaitTerminalEvent(5, TimeUnit.SECONDS);
        subscriber.assertNoErrors();
        // Only the first onNext value is returned; each call here is expected to emit one result.
        return subscriber.getOnNextEvents().get(0);
    }

    private String path() throws InterruptedException {
        // With no request in 5 seconds takeRequest returns null, the loop stops, and getPath on
        // the result throws.
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        // Requests other tests sent to the shared server are taken and skipped until one under
        // /vocabulary/ turns up.
        while (request != null && !request.getPath().startsWith("/vocabulary/")) {
            request = server.takeRequest(5, TimeUnit.SECONDS);
        }
        return request.getPath();
    }

    @Test
    public void lookedUpWordBecomesOneInterpretationPerDefinition() throws Exception {
        // The body gives two definitions, d1 with defn_cn and defn_en and d2 with defn_en only,
        // plus uk and us pronunciations and one us audio.
        Vocabulary vocabulary = run("{\"id\":\"v1\",\"id_int\":7,\"word\":\"run\","
                        + "\"pronunciations\":{\"uk\":\"r\\u028cn\",\"us\":\"r\\u028cn\"},"
                        + "\"audios\":{\"us\":{\"name\":\"run.mp3\",\"urls\":[\"http://127.0.0.1/run.mp3\"]}},"
                        + "\"definitions\":[{\"dict_id\":\"d1\",\"pos\":\"v.\",\"defn_cn\":\"\\u8dd1\",\"defn_en\":\"move fast\"},"
                        + "{\"dict_id\":\"d2\",\"pos\":\"n.\",\"defn_en\":\"a race\"}]}",
                VocabularyService.getInstance(RuntimeEnvironment.getApplication()).lookup("run")
                        .map(VocabularyConverter::convert));

        assertEquals("/vocabulary/search?word=run", path());
        assertEquals("v1", vocabulary.getId());
        assertEquals(7, vocabulary.getNumberId());
        assertEquals("run", vocabulary.getContent());
        List<Interpretation> interpretations = vocabulary.getInterpretationList();
        // Each definition becomes one Interpretation in order. d1's first content is its defn_cn
        // text. d2 has a single content for its lone defn_en and carries both pronunciations.
        assertEquals(2, interpretations.size());
        assertEquals("d1", interpretations.get(0).getDictionary());
        assertEquals(Interpretation.Content.Language.CN, interpretations.get(0).getContentList().get(0).getLanguage());
        assertEquals(1, interpretations.get(1).getContentList().size());
        assertEquals(2, interpretations.get(1).getPronunciationList().size());
    }

    @Test
    public void wordWithoutDefinitionsOrAudioStillReadsAsNoAudio() throws Exception {
        // Only id and word are given: no definitions, no audios and no id_int.
        Vocabulary vocabulary = run("{\"id\":\"v2\",\"word\":\"zzz\"}",
                VocabularyService.getInstance(RuntimeEnvironment.getApplication()).lookup("zzz")
                        .map(VocabularyConverter::convert));
        // The request is still taken off the server so it cannot linger and be returned by a later
        // path call.
        path();

        VocabWrapper wrapper = new VocabWrapper(RuntimeEnvironment.getApplication(), vocabulary, false);
        // With no interpretations VocabWrapper still counts one sense, and missing audio gives an
        // empty url list and an empty name rather than null.
        assertEquals(1, wrapper.getNumSense());
        assertTrue(wrapper.getAudioUrls().isEmpty());
        assertEquals("", wrapper.getAudioName());
    }

    @Test
    public void examplesWithoutEnglishTextAreDropped() throws Exception {
        // e1 has content_en with <vocab> markup; e2 has only content_cn.
        List<V3ExampleSentenceApi.ExampleData> examples = run("[{\"id\":\"e1\",\"content_en\":\"I <vocab>run</vocab>.\","
                        + "\"content_cn\":\"\\u6211\\u8dd1\"},{\"id\":\"e2\",\"content_cn\":\"\\u7a7a\"}]",
                ExampleSentenceService.getInstance(RuntimeEnvironment.getApplication()).search("v1"));

        assertEquals("/vocabulary/examples?vocabulary_id=v1", path());
        // The converter keeps the <vocab> tags as given and returns null for e2, which has no
        // English text.
        ExampleSentence<?> first = ExampleSentenceConverter.convert(examples.get(0));
        assertEquals("I <vocab>run</vocab>.", first.getContent());
        assertEquals(null, ExampleSentenceConverter.convert(examples.get(1)));
    }
}
