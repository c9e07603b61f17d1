/*
 * Runs the chat review screen end to end against a MockWebServer whose dispatcher answers every
 * backend path the screen calls and records each request by path. Each test builds the activity
 * for scene s1, polls the main looper until the asynchronous loads have filled the message board
 * or enabled the control button, and only then inspects views. The fields tasks and replies are
 * read by the dispatcher when a request arrives, so a test can set tasks before building the
 * activity, and replies moves the chat completion answers from partial to success. Request bodies
 * are read from the recorded requests after the fact.
 */
package com.talvobex.speaking.biz2.moses.chat.review;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solvilix.base.http.HttpDebugUtil;
import com.solvilix.speak.common.api.service.ExtensiveTestServer;
import com.solvilix.speak.R;
import com.solvilix.ui.cview.rv.ext.ItemAdapter;
import com.talvobex.speaking.biz.chat.api.ChatApi;
import com.talvobex.speaking.biz.exam.review.TtsEngine;
import com.talvobex.speaking.biz2.moses.chat.review.board.ChatMessageBoardImpl;
import com.talvobex.speaking.biz2.moses.chat.review.board.ReviewBoardTypes;
import com.talvobex.speaking.biz2.moses.cview.MosesProgressBar;
import com.talvobex.speaking.biz2.moses.msg.LhsMessageRenderer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The chat review screen as NativeUrlHandler opens it (speak/hibay/chat?scene_id=...): it loads the
 * scene, boots the chat session on the servers' answers and shows the scene's prompt, ready to record.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatReviewActivityTest {
    /**
     * The scene endpoint and the init response both return this scene; its name is the title the
     * first test expects on screen.
     */
    private static final String SCENE = "{\"id\":\"s1\",\"name\":\"Cafe\",\"prompt\":\"Order a coffee.\","
            + "\"garvo_ra_url\":\"https://cdn.example/p.mp3\",\"garvo_ra_duration\":3,"
            + "\"background_image_url\":\"\",\"description_image_urls\":[]}";
    /**
     * The partner carried by the user settings response; its id p1 is what the init request must
     * send as partner_id.
     */
    private static final String PARTNER = "{\"id\":\"p1\",\"name\":\"Amy\",\"description\":\"d\",\"accent\":\"US\","
            + "\"image_url\":\"\",\"image_url_v2\":\"\",\"video_url\":\"\",\"audio_url\":\"\",\"audio_text\":\"\","
            + "\"ms_tts_config\":{\"language\":\"en-US\",\"style\":\"chat\",\"voice_name\":\"v\"}}";

    private MockWebServer server;
    /**
     * Keyed by path without its query, so a later request to the same path replaces the earlier
     * one and only the last request per path can be inspected. A concurrent map is used because
     * the dispatcher writes from the server's threads while the test reads on its own thread.
     */
    private final Map<String, RecordedRequest> seen = new ConcurrentHashMap<>();
    /**
     * JSON array served as the user scene tasks; it stays empty unless a test sets it before the
     * activity starts.
     */
    private String tasks = "[]";
    /**
     * Counts chat completion calls. JUnit makes a new instance for each test, so the count starts
     * at zero every time.
     */
    private int replies;


    /** The speech SDK's synthesis (its native library is not on this host) writes nothing. */
    @Implements(TtsEngine.class)
    public static class SilentSynthesis {
        @Implementation
        protected void synthesizeToFile(ChatApi.TtsToken token, File outFile, String ssml) {
        }
    }

    @Before
    public void setUp() throws Exception {
        server = ExtensiveTestServer.fresh();
        server.setDispatcher(new Dispatcher() {
            @NonNull
            @Override
            public MockResponse dispatch(@NonNull RecordedRequest request) {
                String path = request.getPath();
                // Splitting on the first question mark leaves the bare path, which is the key the
                // tests look up.
                seen.put(path.split("\\?")[0], request);
                MockResponse ok = new MockResponse().setHeader("Content-Type", "application/json");
                // Prefixes are matched in order, so the longer key_point_cards path must be tested
                // before the scene path it starts with; in the same way, chat_completions/init
                // comes before chat_completions.
                if (path.startsWith("/pulsar/scenes/s1/key_point_cards")) return ok.setBody("{\"objects\":[]}");
                if (path.startsWith("/pulsar/scenes/s1")) return ok.setBody(SCENE);
                if (path.startsWith("/planet/user/vip")) return ok.setBody("{\"is_vip\":true}");
                if (path.startsWith("/bayuser/user_detail")) {
                    return ok.setBody("{\"id\":\"u1\",\"socials\":[{\"provider_name\":\"phone\"}]}");
                }
                if (path.startsWith("/cas/user_ugc_permission")) return ok.setBody("{\"is_forbidden\":false}");
                if (path.startsWith("/pulsar/user_settings/item")) {
                    return ok.setBody("{\"audio_speed\":1.0,\"audio_speed_level\":1,\"id\":\"us\",\"partner_id\":\"p1\","
                            + "\"partner\":" + PARTNER + "}");
                }
                if (path.startsWith("/pulsar/chat_completions/init")) {
                    return ok.setBody("{\"chat_uuid\":42,\"context_num\":6,\"scene\":" + SCENE
                            + ",\"process_chat_turn_count\":5,\"chat_message_id\":\"m0\"}");
                }
                if (path.startsWith("/pulsar/translations")) return ok.setBody("{\"content\":\"请来一杯茶。\",\"status\":2}");
                if (path.startsWith("/pulsar/chat_messages")) {
                    // The synced message comes back with its id.
                    String body = request.getBody().readUtf8();
                    // Drops the body's last three characters and appends an escaped id field
                    // followed by the same closing characters. The request is echoed back with id
                    // m1 inside its JSON-encoded message, which relies on the body ending in
                    // exactly those three characters.
                    return ok.setBody(body.substring(0, body.length() - 3) + ",\\\"id\\\":\\\"m1\\\"}\"}");
                }
                if (path.startsWith("/pulsar/grammar_checker")) {
                    return ok.setBody("{\"content\":\"\",\"corrected_sentence\":\"\",\"has_grammar_error\":false,"
                            + "\"status\":\"success\",\"title\":\"Well said!\"}");
                }
                if (path.startsWith("/pulsar/tts/token")) {
                    return ok.setBody("{\"data\":{\"m_builder\":\"{\\\"token\\\":\\\"t\\\",\\\"region\\\":\\\"r\\\"}\"}}");
                }
                if (path.startsWith("/pulsar/chat_completions")) {
                    // replies++ == 0 holds only on the first call (0 becomes 1), so the first
                    // completion answer is partial and every later one is success.
                    return ok.setBody("{\"content\":\"Sure, here you are.\",\"message_uuid\":7,\"partial_content\":\"Sure, here you are.\","
                            + "\"partial_message_uuid\":1,\"role\":\"assistant\",\"status\":\"" + (replies++ == 0 ? "partial" : "success") + "\"}");
                }
                if (path.startsWith("/pulsar/signatures")) {
                    return ok.setBody("{\"key\":\"k\",\"signature\":\"sig\",\"expire_at\":\"\"}");
                }
                if (path.startsWith("/moses/chat_message_collections")) return ok.setBody("{\"id\":\"f1\"}");
                if (path.startsWith("/pulsar/user_scene_tasks")) return ok.setBody("{\"objects\":" + tasks + "}");
                if (path.startsWith("/pulsar/howto")) {
                    return ok.setBody("{\"status\":\"success\",\"content\":\"[{\\\"en\\\":\\\"A latte, please.\\\",\\\"cn\\\":\\\"c\\\"}]\"}");
                }
                // Any path not listed gets a 404, which reaches the screen as a failed request
                // rather than a hang.
                return new MockResponse().setResponseCode(404);
            }
        });
        // Must run before any activity is built, so that every call goes to the mock server.
        HttpDebugUtil.setApiV3BaseUrl(RuntimeEnvironment.getApplication(), server.url("/").toString());
        HttpDebugUtil.setDebugStatus(RuntimeEnvironment.getApplication(), true);
        // Record permission is granted up front because the tests drive the record controls.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
    }

    /**
     * HTTP responses arrive on background threads and post back to the main looper, so each turn
     * idles that looper and sleeps 20 ms for up to ten seconds. On timeout the method returns
     * quietly and leaves the failure to the caller's assertions.
     */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void opensTheSceneAndBootsTheChatReadyToRecord() throws Exception {
        ChatReviewActivity activity = Robolectric.buildActivity(ChatReviewActivity.class,
                ChatReviewActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), "s1", null))
                .setup().get();
        // The board holds an item and the control button is enabled only once the scene, settings
        // and init calls have all answered.
        idleUntil(() -> activity.findViewById(R.id.msg_container) != null
                && ((RecyclerView) activity.findViewById(R.id.msg_container)).getAdapter().getItemCount() > 0
                && activity.findViewById(R.id.control_btn).isEnabled());

        // Used as the assertion message, so a failure shows which paths were requested and the
        // last toast text.
        String state = "requests " + seen.keySet() + ", toast " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
        assertTrue(state, activity.findViewById(R.id.control_btn) != null && activity.findViewById(R.id.control_btn).isEnabled());
        assertEquals("Cafe", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView board = activity.findViewById(R.id.msg_container);
        assertTrue(((ItemAdapter) board.getAdapter()).getLastItem() instanceof LhsMessageRenderer.MessageData);
        assertTrue(activity.findViewById(R.id.control_btn).isEnabled());
        // readUtf8 drains the recorded body buffer, so each request body can be read only once.
        // The partner_id p1 comes from the user settings response, not from the intent.
        String init = seen.get("/pulsar/chat_completions/init").getBody().readUtf8();
        assertTrue(init, init.contains("\"scene_id\":\"s1\"") && init.contains("\"partner_id\":\"p1\""));
    }
    /** The record buttons' callbacks (the speech-to-text stand-in answers no recording, so a recognised one is handed over). */
    @Test
    public void aRecognisedRecordingFromEitherRecordButtonIsShownToCheck() throws Exception {
        ChatReviewActivity activity = Robolectric.buildActivity(ChatReviewActivity.class,
                ChatReviewActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), "s1", null)).setup().get();
        idleUntil(() -> activity.findViewById(R.id.control_btn) != null && activity.findViewById(R.id.control_btn).isEnabled());
        // Both record-button callbacks are run in turn. Each gets a fresh token that already holds
        // a recognised result, and must switch the screen from the record panel to the check panel
        // showing that text.
        for (kotlin.jvm.functions.Function1<ReviewBoardTypes.LoadingToken, kotlin.Unit> callback
                : java.util.Arrays.<kotlin.jvm.functions.Function1<ReviewBoardTypes.LoadingToken, kotlin.Unit>>asList(
                        new RecTokenClickFirst(activity), new RecTokenClickSecond(activity))) {
            // The result is set on the token by hand because no recording is made here.
            ReviewBoardTypes.LoadingToken token = new ReviewBoardTypes.LoadingToken();
            token.setResult(new ReviewBoardTypes.RecResult("A tea, please.", "", "", 2L, 0, null, null));
            callback.invoke(token);
            android.view.View check = activity.findViewById(R.id.check_container);
            assertEquals(android.view.View.VISIBLE, check.getVisibility());
            assertEquals(android.view.View.GONE, activity.findViewById(R.id.rec_container).getVisibility());
            assertEquals("A tea, please.", ((TextView) check.findViewById(R.id.answer_content)).getText().toString());
        }
    }

    @Test
    public void aHowToSayCardIsFollowedAndRetryRecordsTheSamePhraseAgain() throws Exception {
        ChatReviewActivity activity = Robolectric.buildActivity(ChatReviewActivity.class,
                ChatReviewActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), "s1", null)).setup().get();
        idleUntil(() -> activity.findViewById(R.id.control_btn) != null && activity.findViewById(R.id.control_btn).isEnabled()
                && ((RecyclerView) activity.findViewById(R.id.msg_container)).getAdapter().getItemCount() > 0);
        // The right-hand button on the record panel leads to a /pulsar/howto request, whose single
        // entry, "A latte, please.", is the one card the list must end up with.
        activity.findViewById(R.id.rec_container).findViewById(R.id.rhs_btn).performClick();
        RecyclerView cards = activity.findViewById(R.id.card_rv);
        idleUntil(() -> cards.getAdapter() != null && cards.getAdapter().getItemCount() == 1);
        // The card list is measured and laid out at a fixed size so its card views exist before
        // rec_how_todo is looked up.
        cards.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(800, android.view.View.MeasureSpec.EXACTLY));
        cards.layout(0, 0, 1080, 800);
        activity.findViewById(R.id.rec_how_todo).performClick();
        android.view.View recording = activity.findViewById(R.id.recording_container);
        assertEquals(android.view.View.VISIBLE, recording.getVisibility());
        assertEquals("A latte, please.", ((TextView) recording.findViewById(R.id.indicator)).getText().toString());

        // Stopping the recording shows the follow-me check panel. Retry must then go back to
        // recording the same phrase, not a new one.
        recording.findViewById(R.id.stop).performClick();
        android.view.View followMe = activity.findViewById(R.id.follow_me_check_container);
        assertEquals(android.view.View.VISIBLE, followMe.getVisibility());
        followMe.findViewById(R.id.retry).performClick();
        assertEquals(android.view.View.VISIBLE, recording.getVisibility());
        assertEquals("A latte, please.", ((TextView) recording.findViewById(R.id.indicator)).getText().toString());
    }
    @Test
    public void aScenesTasksShowWhichOneIsInProgress() throws Exception {
        // Set before the activity is built because the dispatcher reads the field when the tasks
        // request arrives. The two tasks carry different status values, and the screen is expected
        // to count the second as current, showing 2 of 2 and that task's name.
        tasks = "[{\"id\":\"t1\",\"scene_task_id\":\"st1\",\"status\":20,\"scene_task\":{\"id\":\"st1\",\"name\":\"Greet\"}},"
                + "{\"id\":\"t2\",\"scene_task_id\":\"st2\",\"status\":10,\"scene_task\":{\"id\":\"st2\",\"name\":\"Order a latte\"}}]";
        ChatReviewActivity activity = Robolectric.buildActivity(ChatReviewActivity.class,
                ChatReviewActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), "s1", null)).setup().get();
        idleUntil(() -> activity.findViewById(R.id.tv_task_progress) != null
                && ((TextView) activity.findViewById(R.id.tv_task_progress)).getText().length() > 0);
        assertEquals("任务 2/2", ((TextView) activity.findViewById(R.id.tv_task_progress)).getText().toString());
        assertEquals("Order a latte", ((TextView) activity.findViewById(R.id.tv_task_title)).getText().toString());
    }

    @Test
    public void likingTheWelcomeMessageKeepsItInTheFavorites() throws Exception {
        ChatReviewActivity activity = Robolectric.buildActivity(ChatReviewActivity.class,
                ChatReviewActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), "s1", null)).setup().get();
        RecyclerView board = activity.findViewById(R.id.msg_container);
        idleUntil(() -> activity.findViewById(R.id.control_btn).isEnabled()
                && ((ItemAdapter) board.getAdapter()).getLastItem() instanceof LhsMessageRenderer.MessageData);
        // Lays the board out so the welcome message's row, and its like icon, exist as views.
        board.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY));
        board.layout(0, 0, 1080, 1920);
        android.view.View like = board.findViewById(R.id.iv_voice_like);
        like.performClick();
        // The like is sent asynchronously. m0 is the chat_message_id that the init response gave
        // the welcome message, so the collection request must name it.
        idleUntil(() -> seen.containsKey("/moses/chat_message_collections"));
        String body = seen.get("/moses/chat_message_collections").getBody().readUtf8();
        assertTrue(body, body.contains("\"m0\""));
    }

    /** A checked answer is sent: translated, synced, grammar-checked, and the partner's reply comes as a voice bubble. */
    @Test
    @Config(shadows = SilentSynthesis.class)
    public void aCheckedAnswerIsSentAndThePartnersReplyShowsItsTextAfterToText() throws Exception {
        org.robolectric.android.controller.ActivityController<ChatReviewActivity> screen = Robolectric.buildActivity(
                ChatReviewActivity.class, ChatReviewActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), "s1", null)).setup();
        ChatReviewActivity activity = screen.get();
        RecyclerView board = activity.findViewById(R.id.msg_container);
        idleUntil(() -> activity.findViewById(R.id.control_btn).isEnabled()
                && ((ItemAdapter) board.getAdapter()).getLastItem() instanceof LhsMessageRenderer.MessageData);
        // The recording's token, as the record button and the recogniser's result make it.
        ChatMessageBoardImpl messageBoard = ReflectionHelpers.getField(activity, "messageBoard");
        ReviewBoardTypes.LoadingToken token = messageBoard.createLoadingToken();
        // Unlike the earlier test, this result carries a file path and a format.
        token.setResult(new ReviewBoardTypes.RecResult("A tea, please.", "/rec/a.aac", "aac", 2L, 0, null, null));
        messageBoard.updateToken(token);
        new RecTokenClickSecond(activity).invoke(token);
        // Sending starts the chain that the assertions below check: translation, message sync,
        // grammar check, TTS token and a chat completion.
        activity.findViewById(R.id.check_container).findViewById(R.id.send).performClick();
        MosesProgressBar progress = activity.findViewById(R.id.process);
        // A progress of 1 is taken as the end of the round trip; the checks that follow assume all
        // five paths were called by then.
        idleUntil(() -> progress.getProgress() == 1);

        assertTrue(seen.keySet().toString(), seen.keySet().containsAll(Arrays.asList("/pulsar/translations",
                "/pulsar/chat_messages", "/pulsar/grammar_checker", "/pulsar/tts/token", "/pulsar/chat_completions")));
        // The completion request must carry the learner's sentence.
        assertTrue(seen.get("/pulsar/chat_completions").getBody().readUtf8().contains("A tea, please."));
        assertTrue(activity.findViewById(R.id.control_btn).isEnabled());
        board.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY));
        board.layout(0, 0, 1080, 1920);
        // The last adapter position is the partner's reply. findViewHolderForAdapterPosition only
        // finds it because the board has just been laid out.
        android.view.View reply = board.findViewHolderForAdapterPosition(board.getAdapter().getItemCount() - 1).itemView;
        // The learner's sentence stands above its voice icon, not under it.
        TextView sentence = board.findViewById(R.id.tv_content);
        int[] text = new int[2], voice = new int[2];
        sentence.getLocationInWindow(text);
        board.findViewById(R.id.message_container).findViewById(R.id.iv_voice).getLocationInWindow(voice);
        assertEquals("A tea, please.", sentence.getText().toString());
        // Window coordinates grow downward, so the icon's top must be at or below the text's
        // bottom edge, which is its top plus its height.
        assertTrue(voice[1] >= text[1] + sentence.getHeight());
        TextView toText = reply.findViewById(R.id.tv_voice_to_text);
        // The reply first shows the to-text link, and tapping it fills tv_voice_content with the
        // completion's content.
        assertEquals("转文字", toText.getText().toString());
        toText.performClick();
        assertEquals("Sure, here you are.", ((TextView) reply.findViewById(R.id.tv_voice_content)).getText().toString());
        // The controller was kept so that the activity can be destroyed at the end of the test.
        screen.destroy();
    }
}
