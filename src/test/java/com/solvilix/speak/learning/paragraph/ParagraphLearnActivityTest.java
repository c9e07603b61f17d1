/*
 * Runs ParagraphLearnActivity against a local server whose dispatcher answers the paragraph list,
 * the balance, the vip status, one paragraph's detail and its level choice, and logs every request
 * into paths (with the body for POSTs). Each test calls open first, which builds the activity and
 * waits until the list has items and the buy-vip bar shows. The tests then click through the list,
 * detail, choose and practice pages, finding fragments with current and page. waitFor, clickRow
 * and clickFirstParagraph idle the main looper so responses and posted work reach the views before
 * each assertion. tearDown drains requests and restores the shared base URL.
 */
package com.solvilix.speak.learning.paragraph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.solvilix.base.http.SBClient;
import com.solvilix.base.http.SolvilixUserAgent;
import com.solvilix.speak.R;
import com.solvilix.speak.common.api.service.ExtensiveTestServer;
import com.solvilix.speak.learning.paragraph.fragment.ParagraphChooseFragment;
import com.solvilix.speak.learning.paragraph.fragment.ParagraphDetailFragment;
import com.solvilix.speak.learning.paragraph.fragment.ParagraphLearnFinishFragment;
import com.solvilix.speak.learning.paragraph.fragment.ParagraphPracticeFragment;
import com.solvilix.speak.learning.paragraph.fragment.ParagraphListFragment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.QueueDispatcher;
import okhttp3.mockwebserver.RecordedRequest;

/** The paragraph learning screen: its list page, a free paragraph opening its page and back returning, a locked one asking for a purchase. */
@RunWith(RobolectricTestRunner.class)
public class ParagraphLearnActivityTest {

    private MockWebServer server;
    /**
     * Read when the test instance is built, before open runs, so tearDown can put the static base
     * URL back whatever the test left in it.
     */
    private final String apiV3Url = SBClient.BASE_API_V3_URL;
    /**
     * A copy-on-write list because the dispatcher appends from the server's threads while the test
     * thread reads it in assertions.
     */
    private final List<String> paths = new CopyOnWriteArrayList<>();
    /**
     * Kept in a field so a test can recreate the activity and reach the current instance through
     * controller.get().
     */
    private ActivityController<ParagraphLearnActivity> controller;

    @After
    public void tearDown() throws InterruptedException {
        // Takes recorded requests until none arrives within 200 ms, so requests this test left in
        // flight are consumed here.
        while (server.takeRequest(200, TimeUnit.MILLISECONDS) != null) {
        }
        // A plain QueueDispatcher takes over, so any later request no longer reaches this test's
        // routes or appends to paths.
        server.setDispatcher(new QueueDispatcher());
        SBClient.BASE_API_V3_URL = apiV3Url;
    }

    /**
     * trial becomes the listed paragraph's trial_marked flag: true leads to its page opening,
     * false to the buy dialog with the list kept.
     */
    private ParagraphLearnActivity open(final boolean trial) throws Exception {
        server = ExtensiveTestServer.fresh();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                // POST entries carry their body so tests can search them for the level and stage
                // sent, such as a level-3, stage-1 choice.
                paths.add(request.getMethod().equals("POST") ? "POST " + path + " " + request.getBody().readUtf8() : path);
                String body = null;
                // Matched by prefix because the list path carries a query string; the page holds
                // the single paragraph p9.
                if (path.startsWith("/meteor/paragraphs?")) {
                    body = "{\"page\":1,\"total\":1,\"objects\":[{\"id\":\"p9\",\"en_title\":\"Rain\","
                            + "\"sentences_count\":6,\"duration\":40,\"trial_marked\":" + trial + "}]}";
                } else if (path.equals("/meteor/paragraphs/balance")) {
                    // These balance and vip answers are the ones in place when open waits for the
                    // buy-vip bar to show.
                    body = "{\"remain_times\":0}";
                } else if (path.equals("/planet/user/vip")) {
                    body = "{\"is_vip\":false}";
                } else if (path.equals("/meteor/paragraphs/p9")) {
                    // One sentence only, so the first sentence is also the last and a single
                    // answer brings the practice page to its check-result step.
                    body = "{\"id\":\"p9\",\"en_title\":\"Rain\",\"cn_title\":\"雨\",\"duration\":40,\"sentences\":[{\"content\":\"It rains.\","
                            + "\"translation\":\"下雨了。\",\"start\":\"00:00:01,000\",\"end\":\"00:00:02,000\",\"raw_words\":[{\"start\":0,\"end\":300,"
                            + "\"text\":\"It\"},{\"start\":300,\"end\":800,\"text\":\"rains\"},{\"start\":800,\"end\":900,\"text\":\".\"}]}]}";
                } else if (path.equals("/meteor/paragraphs/p9/choose_level") && request.getMethod().equals("POST")) {
                    // Only a POST to choose_level is answered; any other method on that path falls
                    // through to 404.
                    body = "{}";
                }
                // Any path not routed above gets a 404 rather than no answer.
                return body == null ? new MockResponse().setResponseCode(404)
                        : new MockResponse().setHeader("Content-Type", "application/json").setBody(body);
            }
        });
        SolvilixUserAgent.init("15", "com.solvilix.speak", "1.0", "test", "robolectric", "robolectric", "4.8");
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ParagraphLearnActivity.class);
        // setup drives the activity through create, start and resume, so its first requests go out
        // here.
        controller = Robolectric.buildActivity(ParagraphLearnActivity.class, intent).setup();
        ParagraphLearnActivity activity = controller.get();
        // Both conditions are needed: the list fragment must hold items and the buy-vip bar must
        // show, so every test starts from a fully loaded list.
        waitFor(() -> itemCount(activity) > 0 && activity.findViewById(R.id.ll_buy_vip).getVisibility() == View.VISIBLE);
        return activity;
    }

    /**
     * Gives 0 until the list fragment is the one in fragment_container and its adapter is set, so
     * waitFor can poll it while the screen is still loading.
     */
    private static int itemCount(ParagraphLearnActivity activity) {
        Fragment page = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (!(page instanceof ParagraphListFragment)) return 0;
        RecyclerView view = (RecyclerView) activity.findViewById(R.id.paragraph_list);
        return view.getAdapter() == null ? 0 : view.getAdapter().getItemCount();
    }

    @Test
    public void aTrialParagraphOpensItsPage() throws Exception {
        ParagraphLearnActivity activity = open(true);
        assertEquals("试用:5/5", ((TextView) activity.findViewById(R.id.tv_try)).getText().toString());

        clickFirstParagraph(activity);
        waitFor(() -> current(activity) instanceof ParagraphDetailFragment);
        assertEquals(ParagraphDetailFragment.class, current(activity).getClass());
        TextView title = current(activity).requireView().findViewById(R.id.tv_paragraph_title);
        // The title is filled only after the detail response arrives, so the test waits on the
        // text, not just on the fragment.
        waitFor(() -> "Rain".contentEquals(title.getText()));
        assertEquals("Rain", title.getText().toString());
        assertTrue(paths.contains("/meteor/paragraphs/p9"));
        // The header background belongs to the list page and stays hidden while the paragraph page
        // is shown.
        assertEquals(View.GONE, activity.findViewById(R.id.iv_header_bg).getVisibility());

        // Back from the paragraph page returns to the list, with its header.
        activity.onBackPressed();
        waitFor(() -> current(activity) instanceof ParagraphListFragment);
        assertTrue(current(activity) instanceof ParagraphListFragment);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_header_bg).getVisibility());
    }

    @Test
    public void notUnderstoodTwiceGivesEachTipOnceAndThenTheTranslation() throws Exception {
        ParagraphLearnActivity activity = open(true);
        View practice = openPractice(activity);
        TextView guide = practice.findViewById(R.id.tv_unknown_guide);
        TextView left = practice.findViewById(R.id.left_btn);
        TextView translation = practice.findViewById(R.id.tv_translate);
        // The guide starts at the first tip, the 0.8x slow replay; each press of the left,
        // not-understood button moves one step on.
        assertTrue(guide.getText().toString().contains("0.8x"));

        left.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The slow replay ends again, but its tip was given once: the second tip stays.
        assertTrue(guide.getText().toString().contains("还是没听懂"));
        assertEquals(View.VISIBLE, practice.findViewById(R.id.unknown_guide).getVisibility());
        assertEquals(View.GONE, translation.getVisibility());

        // Second press: the tips are used up, so the guide hides, the translation shows, and with
        // only one sentence the right button turns to the check-result step.
        left.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, practice.findViewById(R.id.unknown_guide).getVisibility());
        assertEquals(View.VISIBLE, translation.getVisibility());
        assertEquals("检验成果", ((TextView) practice.findViewById(R.id.right_btn)).getText().toString());
    }

    /** Opens the paragraph, chooses "got the gist" and starts listening: the practice page once its buttons show. */
    private View openPractice(ParagraphLearnActivity activity) throws Exception {
        clickFirstParagraph(activity);
        waitFor(() -> page(activity) instanceof ParagraphChooseFragment);
        // Row index 2 is the third option, level 3, the same first-round pick the main flow test
        // makes.
        clickRow(page(activity).requireView().findViewById(R.id.rv_choose), 2);
        page(activity).requireView().findViewById(R.id.tv_start_listen).performClick();
        waitFor(() -> page(activity) instanceof ParagraphPracticeFragment);
        View practice = page(activity).requireView();
        // The right button shows only once listening ends, which marks the page as ready for
        // answers.
        waitFor(() -> practice.findViewById(R.id.right_btn).getVisibility() == View.VISIBLE);
        assertTrue("the practice page shows", practice.isShown());
        return practice;
    }

    @Test
    public void aParagraphIsChosenPractisedAndCheckedToTheFinishPage() throws Exception {
        ParagraphLearnActivity activity = open(true);
        clickFirstParagraph(activity);
        waitFor(() -> page(activity) instanceof ParagraphChooseFragment);
        Fragment choose = page(activity);
        // Waits until the detail title has arrived, so the choice is made on a loaded paragraph.
        waitFor(() -> activity.findViewById(R.id.tv_paragraph_title) != null
                && "Rain".contentEquals(((TextView) current(activity).requireView().findViewById(R.id.tv_paragraph_title)).getText()));

        // First round: "got the gist" (the third row, level 3), then start listening sentence by sentence.
        clickRow(choose.requireView().findViewById(R.id.rv_choose), 2);
        View startListen = choose.requireView().findViewById(R.id.tv_start_listen);
        assertEquals(View.VISIBLE, startListen.getVisibility());
        startListen.performClick();
        waitFor(() -> page(activity) instanceof ParagraphPracticeFragment);
        View practice = page(activity).requireView();
        TextView right = practice.findViewById(R.id.right_btn);
        // The paragraph has no audio: the listening ends at once and the answer buttons show.
        waitFor(() -> right.getVisibility() == View.VISIBLE);
        assertEquals("听懂了", right.getText().toString());
        // Row index maps to level by adding one: index 2 is sent as level 3, with stage 1 for this
        // first round.
        assertTrue(paths.stream().anyMatch(p -> p.startsWith("POST /meteor/paragraphs/p9/choose_level") && p.contains("\"level\":3") && p.contains("\"stage\":1")));

        // Understood on the only sentence reveals its translation and turns the button into the
        // check-result step.
        right.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TextView translation = practice.findViewById(R.id.tv_translate);
        assertEquals(View.VISIBLE, translation.getVisibility());
        assertEquals("下雨了。", translation.getText().toString());
        assertEquals("检验成果", right.getText().toString());

        // The last sentence checks the result: the choose page again, whose pick is final and leads to the finish page.
        right.performClick();
        waitFor(() -> page(activity) instanceof ParagraphChooseFragment);
        // Row index 3 is level 4, sent as stage 2; this pick is the final one and opens the finish
        // page.
        clickRow(page(activity).requireView().findViewById(R.id.rv_choose), 3);
        waitFor(() -> current(activity) instanceof ParagraphLearnFinishFragment);
        assertTrue(current(activity) instanceof ParagraphLearnFinishFragment);
        assertTrue(paths.stream().anyMatch(p -> p.startsWith("POST /meteor/paragraphs/p9/choose_level") && p.contains("\"level\":4") && p.contains("\"stage\":2")));
    }

    @Test
    public void theResultChoiceStaysFinalWhenTheScreenIsRecreated() throws Exception {
        openPractice(open(true));
        TextView right = page(controller.get()).requireView().findViewById(R.id.right_btn);
        // Two presses, understood then check result, bring back the choose page for the final
        // pick.
        right.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        right.performClick();
        waitFor(() -> page(controller.get()) instanceof ParagraphChooseFragment);

        // recreate destroys the activity and builds a new one from its saved state; the restored
        // choose page must still treat the pick as final and go to the finish page.
        ParagraphLearnActivity again = controller.recreate().get();
        waitFor(() -> page(again) instanceof ParagraphChooseFragment);
        clickRow(page(again).requireView().findViewById(R.id.rv_choose), 3);
        waitFor(() -> current(again) instanceof ParagraphLearnFinishFragment);
        assertTrue(current(again) instanceof ParagraphLearnFinishFragment);
    }

    /** The page inside the paragraph page (choose or practice), or null. */
    private static Fragment page(ParagraphLearnActivity activity) {
        // Null while no detail fragment is attached, so polling during page changes never reaches
        // into a detached child manager.
        Fragment detail = current(activity);
        if (!(detail instanceof ParagraphDetailFragment) || !detail.isAdded()) return null;
        // Choose and practice pages live in the detail fragment's own child manager, not in the
        // activity's.
        return detail.getChildFragmentManager().findFragmentById(R.id.container_content);
    }

    /**
     * The list is measured and laid out at a fixed 1080 by 1920 so
     * findViewHolderForAdapterPosition has bound holders to return; a position with no holder
     * gives null and the click throws. The idles before and after flush pending adapter updates
     * and the click's posted work.
     */
    private static void clickRow(RecyclerView view, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
        view.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aLockedParagraphAsksForAPurchase() throws Exception {
        ParagraphLearnActivity activity = open(false);
        clickFirstParagraph(activity);
        // The buy dialog is found by its fragment tag "buy", and the list stays the current page,
        // so no paragraph page opened behind it.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("buy") != null);

        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("buy") != null);
        assertTrue(current(activity) instanceof ParagraphListFragment);
    }

    /**
     * The top-level page in fragment_container: list, detail or finish.
     */
    private static Fragment current(ParagraphLearnActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /**
     * Same measure and layout as clickRow, for the first list row; there is no idle after the
     * click, so callers follow it with waitFor.
     */
    private static void clickFirstParagraph(ParagraphLearnActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView view = (RecyclerView) activity.findViewById(R.id.paragraph_list);
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
        view.findViewHolderForAdapterPosition(0).itemView.performClick();
    }

    /**
     * Polls up to 100 times at 50 ms, about five seconds, idling the main looper between checks;
     * on timeout it returns quietly and the next assertion fails instead.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
