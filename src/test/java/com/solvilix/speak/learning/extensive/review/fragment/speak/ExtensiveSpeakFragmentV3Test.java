/*
 * Exercises the lesson screen's speak tab end to end, along with the merge step behind it. A
 * path-routed mock server answers the VIP profile, speak settings, server records, collected
 * sentences, training sentences and trial balance. openSpeakTab starts ExtensiveReviewActivity for
 * a two-sentence lesson, posts the speak page type on the event bus and waits until the tab's
 * adapter has items. The first test reads the cards, taps a word, records and opens the settings.
 * The second seeds unsent takes in the per-user Realm before opening. The third drives
 * SpeakDataMerger directly on a UserData.
 */
package com.solvilix.speak.learning.extensive.review.fragment.speak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.solvilix.base.http.SBClient;
import com.solvilix.biz.common.UserUtils;
import com.solvilix.biz.common.model.User;
import com.solvilix.lib.texas.renderer.ui.text.ParagraphView;
import com.solvilix.speak.R;
import com.solvilix.speak.common.api.ExtensiveApi;
import com.solvilix.speak.common.api.service.ExtensiveTestServer;
import com.solvilix.speak.common.model.SentenceTrain;
import com.solvilix.speak.common.model.SpeakSentenceRecord;
import com.solvilix.speak.common.model.SpeakUserSetting;
import com.solvilix.speak.common.model.TrainSentences;
import com.solvilix.speak.common.model.UserProfile;
import com.solvilix.speak.learning.extensive.model.Lesson;
import com.solvilix.speak.learning.extensive.practice.speak.SpeakPracticeSettingDialogV2;
import com.solvilix.speak.learning.extensive.practice.speak.sync.SpeakRecord;
import com.solvilix.speak.learning.extensive.practice.speak.sync.SpeakRecordRealm;
import com.solvilix.speak.learning.extensive.review.activity.ExtensiveReviewActivity;
import com.solvilix.speak.learning.extensive.review.fragment.speak.renderer.SpeakItemRendererV2;
import com.solvilix.ui.cview.rv.ext.ItemAdapter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.speak.lesson.ReviewPagerAdapter;
import util.LayoutCursor;
import event.bus.BusUtils;
import holder.IntHolder;
import io.realm.Realm;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The lesson screen's speak tab: the review page's speak event turns to it, it loads the lesson's
 * sentences and shows them as cards under its title bar, a tap on another card's words selects
 * that card, its record button starts the
 * speech engine and the setting button opens the setting panel. The sentence list is served as plain text, which the
 * bays4 stand-in reads as it is.
 */
@RunWith(RobolectricTestRunner.class)
public class ExtensiveSpeakFragmentV3Test {
    /**
     * The base URL is captured when the test instance is made and put back after each test, so a
     * change made during the test is undone.
     */
    private final String apiV3Url = SBClient.BASE_API_V3_URL;


    @After
    public void tearDown() {
        SBClient.BASE_API_V3_URL = apiV3Url;
    }

    /**
     * Two sentences, with sequences 1 and 2, each with start and end times as
     * hours:minutes:seconds,milliseconds.
     */
    private static final String SENTENCES = "{\"objects\":["
            + "{\"sequence\":1,\"content\":\"I went to school.\",\"spoken_reference_content\":\"I went to school.\","
            + "\"translation\":\"\u6211\u53bb\u4e86\u5b66\u6821\u3002\",\"start\":\"00:00:01,000\",\"end\":\"00:00:03,000\"},"
            + "{\"sequence\":2,\"content\":\"It was raining.\",\"spoken_reference_content\":\"It was raining.\","
            + "\"translation\":\"\u5728\u4e0b\u96e8\u3002\",\"start\":\"00:00:03,000\",\"end\":\"00:00:05,000\"}]}";

    /**
     * Routes by exact encoded path, which excludes the query string. Unknown paths get a 404 with
     * an empty object.
     */
    private static MockResponse answer(RecordedRequest request) {
        MockResponse json = new MockResponse().setHeader("Content-Type", "application/json");
        String path = request.getRequestUrl().encodedPath();
        switch (path) {
            case "/planet/user/vip":
                return json.setBody("{\"is_vip\":false}");
            case "/planet/user/settings/speak":
                // Speak mode 16, the same mode the merge test sets, with a standard score of 75.
                return json.setBody("{\"mode\":16,\"standard_score\":75}");
            case "/crescent/user/lessons/l1/speak_training/records":
                // One server record, sequence 1 scored 82. It sets the progress to 1/2 and is the
                // score that stands on the first card.
                return json.setBody("{\"objects\":[{\"sequence\":1,\"score\":82}]}");
            case "/crescent/user/lessons/l1/sentences/collected":
                return json.setBody("{\"objects\":[]}");
            case "/crescent/user/lessons/l1/training_sentences":
                // The encrypted payload's text, as the response's chunk holds it.
                String chunk = SENTENCES.replace("\\", "\\\\").replace("\"", "\\\"");
                return json.setBody("{\"data\":{\"m_builder\":\"" + chunk + "\"}}");
            case "/crescent/user/lessons/l1/oral_trial/balance":
                return json.setBody("{\"current_lesson_remain_times\":3,\"current_lesson_used_times\":1,"
                        + "\"remain_times\":20,\"used_times\":1}");
            default:
                return json.setResponseCode(404).setBody("{}");
        }
    }

    /** Opens the lesson screen, turns to the speak tab as the review page's speak button does and waits for its cards. */
    private static ExtensiveSpeakFragmentV3 openSpeakTab() throws Exception {
        MockWebServer server = ExtensiveTestServer.fresh();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return answer(request);
            }
        });
        Application app = RuntimeEnvironment.getApplication();
        // RECORD_AUDIO is granted up front so that a missing permission can't stop the record tap.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Lesson lesson = new Lesson("l1");
        lesson.cnTitle = "A rainy day";
        lesson.sentencesCount = 2;
        lesson.wordsCount = 7;
        lesson.lengthSec = 120;
        Intent intent = ExtensiveReviewActivity.newIntent(app, lesson);
        // visible() attaches the window so the views get real positions, which the word tap later
        // converts between.
        ExtensiveReviewActivity activity = Robolectric.buildActivity(ExtensiveReviewActivity.class, intent).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();

        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        // There are three tabs, and the speak tab is the third one, at index 2.
        assertEquals(3, tabs.getTabCount());
        assertEquals("\u53e3\u8bed", tabs.getTabAt(2).getText().toString());

        // The review page's speak button posts the speak page's type.
        BusUtils.post(new IntHolder(ReviewPagerAdapter.FRAGMENT_SPEAK_V3));
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager2 pager = activity.findViewById(R.id.view_pager);
        // The posted type turns the pager to index 2.
        assertEquals(2, pager.getCurrentItem());
        ExtensiveSpeakFragmentV3 page = (ExtensiveSpeakFragmentV3) ((ReviewPagerAdapter) pager.getAdapter()).getFragmentAt(2);

        RecyclerView list = page.getView().findViewById(R.id.recycler_view);
        ItemAdapter adapter = (ItemAdapter) list.getAdapter();
        // The test polls up to 100 rounds of 50 ms, about 5 seconds, until the adapter holds
        // items; getItems can still be null before the first load.
        for (int i = 0; i < 100 && (adapter.getItems() == null || adapter.getItems().isEmpty()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // One more idle lets the list bind the new items before the caller reads its children.
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    @Test
    public void theSpeakTabShowsTheLessonsSentencesAndARecordTapStartsTheEngine() throws Exception {
        ExtensiveSpeakFragmentV3 page = openSpeakTab();
        RecyclerView list = page.getView().findViewById(R.id.recycler_view);
        ItemAdapter adapter = (ItemAdapter) list.getAdapter();
        // The header, the two sentences, the finish card (the score of the one record).
        assertEquals(4, adapter.getItems().size());
        assertEquals("A rainy day", ((TextView) page.getView().findViewById(R.id.title)).getText().toString());
        // Progress counts the sentences that have a record. Only sequence 1 has one, so the tab
        // shows 1 of 2.
        assertEquals("1/2", ((TextView) page.getView().findViewById(R.id.progress)).getText().toString());

        ArrayList<String> shown = new ArrayList<>();
        // Rows without a content view or paragraph are skipped, which leaves only the two sentence
        // texts in order.
        for (int i = 0; i < list.getChildCount(); i++) {
            ParagraphView content = list.getChildAt(i).findViewById(R.id.content);
            if (content != null && content.getParagraph() != null) {
                shown.add(content.getParagraph().getText().toString());
            }
        }
        assertEquals(Arrays.asList("I went to school.", "It was raining."), shown);

        // The first sentence without a record is the selected card.
        SpeakItemRendererV2.SpeakItemData first = (SpeakItemRendererV2.SpeakItemData) adapter.getItems().get(1);
        SpeakItemRendererV2.SpeakItemData second = (SpeakItemRendererV2.SpeakItemData) adapter.getItems().get(2);
        assertTrue(second.getSelected());
        // A tap on a word of the other card passes through its text and selects that card.
        View firstCard = list.findViewHolderForAdapterPosition(1).itemView;
        ParagraphView words = firstCard.findViewById(R.id.content);
        // The first text item's cursor gives the word's bounds inside the ParagraphView.
        LayoutCursor word = words.getParagraph().getStyle().getLine(0).getTextItem(0).getStartPadding();
        int[] cardAt = new int[2];
        int[] wordsAt = new int[2];
        firstCard.getLocationInWindow(cardAt);
        words.getLocationInWindow(wordsAt);
        // The card's window position is subtracted from the paragraph's, turning the word's centre
        // into card coordinates, because the touch is dispatched to the card.
        float x = wordsAt[0] - cardAt[0] + (word.left + word.right) / 2;
        float y = wordsAt[1] - cardAt[1] + (word.top + word.bottom) / 2;
        // A down and an up at the same point, 10 ms apart, make a tap rather than a drag or a long
        // press.
        firstCard.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        firstCard.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(first.getSelected());
        assertFalse(second.getSelected());

        // The selected card's record button starts the engine.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.record).performClick();
        // Either record state 1 or 2 passes, so the check holds whichever of the two the click
        // reaches.
        assertTrue("record state " + first.getRecordState(), first.getRecordState() == 2 || first.getRecordState() == 1);

        // The title bar's setting button opens the practice setting panel.
        page.getView().findViewById(R.id.iv_setting).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After the looper runs, the setting panel is expected to be the page's first child
        // fragment.
        assertTrue(page.getChildFragmentManager().getFragments().get(0) instanceof SpeakPracticeSettingDialogV2);
    }

    @Test
    public void theUnsentTakesKeptByThePracticeShowOnTheirCardsBesideTheServersRecords() throws Exception {
        // The saved user's id string "42" is the same one the Realm is opened with below, which is
        // how the tab comes to show these takes.
        User user = new User();
        user.userId = 42;
        user.userIdStr = "42";
        UserUtils.saveUser(RuntimeEnvironment.getApplication(), user);
        // The practice screen's takes, not yet uploaded: the second sentence's, and one of the first (the server has one).
        Realm realm = SpeakRecordRealm.INSTANCE.openRealm("42");
        // The takes are sequence 1 scored 50 and sequence 2 scored 64.
        SpeakRecordRealm.INSTANCE.saveRecord(realm, take(1, 50));
        SpeakRecordRealm.INSTANCE.saveRecord(realm, take(2, 64));

        ExtensiveSpeakFragmentV3 page = openSpeakTab();
        RecyclerView list = page.getView().findViewById(R.id.recycler_view);
        List<?> items = ((ItemAdapter) list.getAdapter()).getItems();
        // Both sentences now count as recorded, sentence 1 by the server and sentence 2 by the
        // local take, so the tab shows 2/2.
        assertEquals("2/2", ((TextView) page.getView().findViewById(R.id.progress)).getText().toString());
        // The server's record stands on the first card, the unsent take (its audio the kept file) on the second.
        assertEquals(82, ((SpeakItemRendererV2.SpeakItemData) items.get(1)).getSentenceRecord().score);
        SpeakSentenceRecord second = ((SpeakItemRendererV2.SpeakItemData) items.get(2)).getSentenceRecord();
        assertEquals("/takes/l1_2.aac", second.userAudio);
        TextView score = list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.score);
        // The card shows the take's score as text.
        assertEquals("64", score.getText().toString());
    }

    /**
     * Builds a take whose id and file path both follow the l1_<sequence> pattern, with an empty
     * score detail list.
     */
    private static SpeakRecord take(int sequence, int score) {
        SpeakRecord record = new SpeakRecord();
        record.setRecordId("l1_" + sequence);
        record.setLessonId("l1");
        record.setSequence(sequence);
        record.setScore(score);
        record.setScoreDetail("[]");
        record.setFilePath("/takes/l1_" + sequence + ".aac");
        return record;
    }

    @Test
    public void mergedSentencesAreAddedAndScoredAgainstTheRecordsAndTheBalanceAlwaysReplaced() {
        Lesson lesson = new Lesson("l1");
        SpeakUserSetting setting = new SpeakUserSetting();
        setting.mode = 16;
        // The other constructor arguments are left empty, null, false or zero. The records map is
        // keyed by sentence sequence.
        ExtensiveSpeakFragmentV3.UserData data = new ExtensiveSpeakFragmentV3.UserData(lesson, setting, new UserProfile(),
                new java.util.HashMap<>(), null, new ArrayList<>(), false, 0, 0);
        SpeakSentenceRecord r1 = new SpeakSentenceRecord();
        r1.sequence = 1;
        r1.score = 80;
        SpeakSentenceRecord r3 = new SpeakSentenceRecord();
        r3.sequence = 3;
        r3.score = 61;
        data.getRecords().put(1, r1);
        data.getRecords().put(3, r3);
        // Records for sequence 1 (score 80) and sequence 3 (score 61) are in place before any
        // sentences are merged.
        SpeakDataMerger merger = new SpeakDataMerger(data);

        ExtensiveApi.SpeakTrialBalance balance = new ExtensiveApi.SpeakTrialBalance();
        TrainSentences none = new TrainSentences();
        // A batch with no sentences still returns the same UserData and stores the balance, but
        // adds nothing.
        assertSame(data, merger.invoke(none, balance));
        assertSame(balance, data.getTrialBalance());
        assertEquals(0, data.getSentences().size());

        TrainSentences first = new TrainSentences();
        first.objects = Arrays.asList(sentence(1), sentence(2));
        merger.invoke(first, balance);
        // After sentences 1 and 2, only sequence 1 has a record, so progress is 1 and the score is
        // 80.
        assertEquals(1, data.getProgress());
        assertEquals(80, data.getScore());

        // A second batch is appended, and a missing balance replaces the earlier one.
        TrainSentences second = new TrainSentences();
        second.objects = Arrays.asList(sentence(3));
        merger.invoke(second, null);
        assertNull(data.getTrialBalance());
        assertEquals(3, data.getSentences().size());
        assertEquals(2, data.getProgress());
        // With sequence 3 added, records cover 1 and 3, so progress is 2. The score is the mean of
        // 80 and 61, which is 70.5, shown as 71, so halves round up rather than truncate.
        assertEquals(71, data.getScore());
    }

    /**
     * Only sequence and content are set, and the content is "s" followed by the sequence.
     */
    private static SentenceTrain sentence(int sequence) {
        SentenceTrain s = new SentenceTrain();
        s.sequence = sequence;
        s.content = "s" + sequence;
        return s;
    }
}
