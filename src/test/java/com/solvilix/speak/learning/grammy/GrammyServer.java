/*
 * Gives the grammar screen tests one local HTTP server that logs each request and answers it by
 * path prefix. The constructor points the app's API base URL at the server, so tests only need to
 * register bodies with answer before opening a screen. They then drive the screen with idleUntil
 * and next, and check what was sent with saw. topic and topicJson supply one fixed topic whose
 * fields feed every learning step screen.
 */
package com.solvilix.speak.learning.grammy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.GsonBuilder;
import com.solvilix.base.android.AppContext;
import com.solvilix.speak.common.model.TopicInfoRes;
import com.solvilix.speak.common.api.service.ExtensiveTestServer;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** The grammar screens' answers on the shared local server: path prefix -> JSON body; the requests it saw. */
public final class GrammyServer {
    public final MockWebServer server;
    /**
     * Checked in insertion order, and the first prefix the request path starts with wins. The path
     * includes the query string, so a key such as /vocabulary/search?word=v1 can tell requests
     * apart by parameter. Putting an existing key again replaces its body but keeps its place in
     * the order.
     */
    public final Map<String, String> answers = new LinkedHashMap<>();
    /**
     * One entry per request: method, path and body joined by spaces, e.g. POST
     * /listen/user/topics/t1/sentences/process {"process":1}. It is filled on the server's thread,
     * hence the lock.
     */
    public final List<String> requests = new ArrayList<>();

    public GrammyServer() throws Exception {
        AppContext.init(RuntimeEnvironment.getApplication());
        server = ExtensiveTestServer.fresh();
        // Set before any screen opens, so the screens' requests reach this server.
        com.solvilix.base.http.SBClient.BASE_API_URL = server.url("/").toString();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // The body is part of the logged line, so saw can match on the JSON sent and not
                // just on the path.
                String line = request.getMethod() + " " + request.getPath() + " " + request.getBody().readUtf8();
                synchronized (requests) {
                    requests.add(line);
                }
                for (Map.Entry<String, String> e : answers.entrySet()) {
                    if (request.getPath().startsWith(e.getKey())) {
                        return new MockResponse().setHeader("Content-Type", "application/json").setBody(e.getValue());
                    }
                }
                // A path with no registered prefix gets 404. A test can make a call fail simply by
                // not answering it yet.
                return new MockResponse().setResponseCode(404);
            }
        });
    }

    /**
     * Returns this so answers can be chained. Only the answers present when a request is
     * dispatched count.
     */
    public GrammyServer answer(String pathPrefix, String json) {
        answers.put(pathPrefix, json);
        return this;
    }

    /**
     * A plain substring match over whole logged lines, so the part may be a path, a body fragment
     * or both.
     */
    public boolean saw(String part) {
        synchronized (requests) {
            for (String r : requests) {
                if (r.contains(part)) return true;
            }
        }
        return false;
    }

    /** Runs the main looper (background work goes on) until the condition holds or 10 s pass. */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds with a 20 ms sleep each, about 10 s. The sleep lets replies from
        // other threads arrive between idles. On timeout it returns quietly and leaves the
        // caller's assertion to fail.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // One more idle after the condition holds runs whatever the looper queued meanwhile.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next screen the activity asked for. */
    public static Intent next(Activity activity) {
        // Takes the intent off the queue, so a second call gives the one after it, or null.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The topic of {@link #topicJson()}, as the topic page hands it on. */
    public TopicInfoRes topic() {
        // The underscore policy maps keys such as key_sentence_en onto camel-case fields like
        // keySentenceEn, which the tests also set directly.
        return new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()
                .fromJson(topicJson(), TopicInfoRes.class);
    }

    /** A topic as listen/topics/{id} serves it. */
    public String topicJson() {
        // Two training sentences and one quiz with two choices. key_sentence_appreciation is split
        // by a blank line into two parts. wechat_keyword holds v1 and v2, the words the word list
        // looks up. The key sentence audio points at this server's /key.mp3.
        return "{\"id\":\"t1\",\"bundle_id\":\"b1\",\"title\":\"Present perfect\",\"video_mp4\":\"\",\"video_key\":\"v1\","
                + "\"sentences_count\":2,\"comment_ugc_permission\":1,\"spoken_ugc_permission\":1,\"ugc_notice\":\"closed\","
                + "\"key_sentence_en\":\"I have been here.\",\"key_sentence_cn\":\"我来过这里。\",\"key_sentence_resolve\":\"have + done\","
                + "\"key_sentence_audio\":\"" + server.url("/key.mp3") + "\",\"key_sentence_audio_key\":\"key1\",\"key_sentence_comment\":\"A comment.\","
                + "\"key_sentence_appreciation\":\"First part.\\n\\nSecond part.\",\"key_sentence_translation\":\"done so far\",\"wechat_keyword\":\"v1, v2\","
                + "\"background1_title\":\"Where\",\"background1\":\"A story.\",\"background2_title\":\"Why\",\"background2\":\"Because.\","
                + "\"training\":[{\"sentence_en\":\"I have eaten.\",\"sentence_ch\":\"我吃过了。\",\"sentence_explanation\":\"done\"},"
                + "{\"sentence_en\":\"She has gone.\",\"sentence_ch\":\"她走了。\",\"sentence_explanation\":\"gone\"}],"
                + "\"quizzes\":[{\"quiz_type\":1,\"quiz_text_cn\":\"我吃过了。\",\"quiz_explaination\":\"have done\","
                + "\"choices\":[{\"choice_text\":\"have\",\"is_correct\":1},{\"choice_text\":\"has\",\"is_correct\":0}]}]}";
    }
}
