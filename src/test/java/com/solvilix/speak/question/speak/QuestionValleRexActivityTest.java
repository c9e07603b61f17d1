/*
 * Drives the question screen against the shared mock server. open starts the activity for a
 * question id and waits for the title to leave its loading text; the test then checks the sentence
 * list, a word lookup from a tap, the complete-exercise button, and the failure title for an
 * unknown id. The dispatcher answers the question, vocabulary and word-check paths and gives 404
 * to everything else, which is how "missing" ends in the failure text. Each started activity is
 * kept in the static last, so the test can reach its word dialog by reflection.
 */
package com.solvilix.speak.question.speak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.os.SystemClock;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solvilix.lib.texas.renderer.ui.text.ParagraphView;
import com.solvilix.speak.R;
import com.solvilix.speak.misc.ws.dialog.WordDialogHelper;
import com.solvilix.speak.common.api.service.ExtensiveTestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.time.Duration;

import kotlin.Lazy;
import util.LayoutCursor;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QuestionValleRexActivityTest {

    /**
     * Overwritten by every open call, so it refers to the most recently started screen.
     */
    private static QuestionValleRexActivity last;

    /**
     * Returns the title even if it still shows the loading text after 10 seconds; the caller's
     * assertions then fail on that text.
     */
    private static TextView open(String questionId) throws Exception {
        QuestionValleRexActivity activity = Robolectric.buildActivity(QuestionValleRexActivity.class,
                QuestionValleRexActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), questionId))
                .setup().get();
        last = activity;
        TextView title = activity.findViewById(R.id.tv_question_title);
        String loading = activity.getString(R.string.question_valle_rex_loading);
        long end = System.currentTimeMillis() + 10_000;
        while (loading.contentEquals(title.getText()) && System.currentTimeMillis() < end) {
            // The idle runs callbacks that network threads have posted to the main looper, and the
            // sleep gives those threads time to post them.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return title;
    }

    @Test
    public void showsTheQuestionsSentencesOnParagraphViewsAndCompletesOrSaysItFailed() throws Exception {
        MockWebServer server = ExtensiveTestServer.fresh();
        server.setDispatcher(new Dispatcher() {
            @NonNull
            @Override
            public MockResponse dispatch(@NonNull RecordedRequest request) {
                // Question q9 has two sentences with translations; the user answer holds a score
                // only for sequence 2.
                if ("/crescent/questions/q9/user_answer".equals(request.getPath())) {
                    return new MockResponse().setHeader("Content-Type", "application/json").setBody(
                            "{\"question\":{\"id\":\"q9\",\"title\":\"2020 Text 1\",\"contents\":["
                                    + "{\"sequence\":1,\"content\":\"It rained.\",\"translation\":\"下雨了。\"},"
                                    + "{\"sequence\":2,\"content\":\"We stayed.\",\"translation\":\"我们留下了。\"}]},"
                                    + "\"user_answer\":{\"question_id\":\"q9\",\"contents\":[{\"sequence\":2,\"score\":87}]}}");
                } else if (request.getPath().startsWith("/vocabulary/search?word=")) {
                    // Echoes the queried word back, so the panel text later shows which word the
                    // tap was resolved to.
                    return new MockResponse().setHeader("Content-Type", "application/json").setBody("{\"id\":\"v1\",\"word\":\""
                            + request.getRequestUrl().queryParameter("word") + "\",\"definitions\":[{\"dict_id\":\"d1\",\"pos\":\"v.\",\"defn_cn\":\"下雨\"}]}");
                } else if (request.getPath().startsWith("/wordscollection/words_check")) {
                    return new MockResponse().setHeader("Content-Type", "application/json").setBody("{\"objects\":[]}");
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        try {
            TextView title = open("q9");
            assertEquals("2020 Text 1", title.getText().toString());
            RecyclerView list = title.getRootView().findViewById(R.id.rv_question_sentences);
            // Robolectric does not lay the list out on its own; without this measure and layout
            // the RecyclerView has no child rows and getChildAt returns null.
            list.measure(0, 0);
            list.layout(0, 0, 1000, 3000);
            // The two sentences (texas paragraph and translation) and the complete-exercise button.
            assertEquals(3, list.getAdapter().getItemCount());
            ParagraphView first = list.getChildAt(0).findViewById(R.id.pv_question);
            assertEquals("It rained.", first.getParagraph().getText().toString());
            assertEquals(3, first.getParagraph().getElements().size());
            assertEquals("下雨了。", ((TextView) list.getChildAt(0).findViewById(R.id.tv_question_translate)).getText().toString());
            assertEquals("We stayed.", ((ParagraphView) list.getChildAt(1).findViewById(R.id.pv_question)).getParagraph().getText().toString());

            // A tap on a word looks it up in the word dialog.
            LayoutCursor word = first.getParagraph().getStyle().getLine(0).getTextItem(1).getStartPadding();
            float x = (word.left + word.right) / 2;
            float y = (word.top + word.bottom) / 2;
            long t = SystemClock.uptimeMillis();
            first.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
            first.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
            // Advances the looper past the double-tap timeout, so a tap handler that waits to rule
            // out a second tap still gets to run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getDoubleTapTimeout() + 50));
            shadowOf(Looper.getMainLooper()).idle();
            Activity activity = last;
            // wordDialog$delegate is the backing field of a Kotlin by-lazy property. If the tap
            // never created the dialog, getValue makes a new one that is not showing, and the
            // assertion fails.
            Field field = activity.getClass().getDeclaredField("wordDialog$delegate");
            field.setAccessible(true);
            assertTrue(((WordDialogHelper) ((Lazy<?>) field.get(activity)).getValue()).isShowing());
            // It shows the looked-up word under its drag bar.
            View panel = activity.findViewById(R.id.container_word_panel);
            TextView shown = panel.findViewById(R.id.content);
            // Polls up to 250 times at 20 ms each, about 5 seconds, for the vocabulary response to
            // fill the panel.
            for (int i = 0; i < 250 && shown.getText().length() == 0; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // "rained" comes from the dispatcher's echo of the word parameter, which shows the tap
            // hit the second item.
            assertEquals("rained", shown.getText().toString());
            assertTrue(panel.isShown());

            TextView complete = list.getChildAt(2).findViewById(R.id.tv_complete_exercises);
            assertEquals("完成练习", complete.getText().toString());
            complete.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // After the click the list is laid out again and the button row looked up anew,
            // because the old view reference may not show the rebound row.
            list.measure(0, 0);
            list.layout(0, 0, 1000, 3000);
            complete = list.getChildAt(2).findViewById(R.id.tv_complete_exercises);
            assertEquals("完成练习，实力+1", complete.getText().toString());
            assertFalse(complete.isEnabled());

            // A second open starts a new activity for "missing"; its question request gets the
            // dispatcher's 404, and the title shows the failure string.
            assertEquals(RuntimeEnvironment.getApplication().getString(R.string.question_valle_rex_failed),
                    open("missing").getText().toString());
        } finally {
            // In finally so it runs even when an assertion above throws.
            ExtensiveTestServer.fresh();
        }
    }
}
