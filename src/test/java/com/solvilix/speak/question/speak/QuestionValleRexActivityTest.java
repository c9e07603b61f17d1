package com.solvilix.speak.question.speak;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solvilix.speak.R;
import com.solvilix.speak.common.api.service.ExtensiveTestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class QuestionValleRexActivityTest {

    private static TextView open(String questionId) throws Exception {
        QuestionValleRexActivity activity = Robolectric.buildActivity(QuestionValleRexActivity.class,
                QuestionValleRexActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), questionId))
                .setup().get();
        TextView title = activity.findViewById(R.id.tv_question_title);
        String loading = activity.getString(R.string.question_valle_rex_loading);
        long end = SystemClock.uptimeMillis() + 10_000;
        while (loading.contentEquals(title.getText()) && SystemClock.uptimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return title;
    }

    @Test
    public void showsTheQuestionsSentencesWithTheScoresReadSoFarOrSaysItFailed() throws Exception {
        MockWebServer server = ExtensiveTestServer.fresh();
        server.setDispatcher(new Dispatcher() {
            @NonNull
            @Override
            public MockResponse dispatch(@NonNull RecordedRequest request) {
                if ("/crescent/questions/q9/user_answer".equals(request.getPath())) {
                    return new MockResponse().setHeader("Content-Type", "application/json").setBody(
                            "{\"question\":{\"id\":\"q9\",\"title\":\"2020 Text 1\",\"contents\":["
                                    + "{\"sequence\":1,\"content\":\"It rained.\",\"translation\":\"下雨了。\"},"
                                    + "{\"sequence\":2,\"content\":\"We stayed.\",\"translation\":\"我们留下了。\"}]},"
                                    + "\"user_answer\":{\"question_id\":\"q9\",\"contents\":[{\"sequence\":2,\"score\":87}]}}");
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        try {
            TextView title = open("q9");
            assertEquals("2020 Text 1", title.getText().toString());
            RecyclerView list = title.getRootView().findViewById(R.id.rv_question_sentences);
            list.measure(0, 0);
            list.layout(0, 0, 1000, 3000);
            assertEquals(2, list.getAdapter().getItemCount());
            assertEquals("下雨了。", ((TextView) list.getChildAt(0).findViewById(R.id.tv_sentence_translation)).getText().toString());
            assertEquals("", ((TextView) list.getChildAt(0).findViewById(R.id.tv_sentence_score)).getText().toString());
            assertEquals("87", ((TextView) list.getChildAt(1).findViewById(R.id.tv_sentence_score)).getText().toString());

            assertEquals(RuntimeEnvironment.getApplication().getString(R.string.question_valle_rex_failed),
                    open("missing").getText().toString());
        } finally {
            ExtensiveTestServer.fresh();
        }
    }
}
