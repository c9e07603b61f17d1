/*
 * Holds the shared helpers for the exam plan tests and covers the CET paper screens. serve points
 * SBClient's v3 base at RolePlayTestServer, answer registers an unwrapped JSON body for a GET
 * path, and waitFor polls the main looper until a condition holds. Each test calls serve,
 * registers its answers, builds an activity, waits for its rows and then clicks through to check
 * the next screen's intent. The last test checks that ListeningAudioService stops AudioManager's
 * playback when it is destroyed.
 */
package com.solvilix.biz.exam.plan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvilix.base.http.SBClient;
import com.solvilix.biz.exam.plan.paper.home.CetPaperHomeActivity;
import com.solvilix.biz.exam.plan.paper.listen.detail.ListenDetailActivity;
import com.solvilix.biz.exam.plan.paper.listen.list.ListenPaperListActivity;
import com.solvilix.biz.exam.plan.paper.listen.section.ListenSectionActivity;
import com.solvilix.biz.role.play.RolePlayTestServer;
import com.solvilix.biz.web.activity.SolvilixWebPageActivity;
import com.solvilix.speak.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockResponse;

@RunWith(RobolectricTestRunner.class)
public class CetPaperScreensTest {

    /** The plan's v3 requests go to the test server, which forgets its earlier answers. */
    static void serve() throws Exception {
        // The server's root URL is written into SBClient's static base, so v3 requests made after
        // this resolve against the test server.
        SBClient.BASE_API_V3_URL = RolePlayTestServer.get().url("/").toString();
    }

    /** Answers the path with unwrapped JSON, as the v3 host does. */
    static void answer(String path, String json) {
        // The key is the method and path joined by a space, and the JSON content type header goes
        // with the body.
        RolePlayTestServer.answerRaw("GET " + path, new MockResponse().setHeader("Content-Type", "application/json").setBody(json));
    }

    /**
     * Package-private so the other plan tests can share it. It polls for up to ten seconds, idling
     * the main looper every 20 ms so callbacks posted from request threads run, and returns
     * without failing on timeout.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void paperHomeShowsTheLevelsPapersAndOpensItsListeningPapers() throws Exception {
        serve();
        answer("/preparation/cet_authentic_papers/paper_sets/", "{\"id\":\"ps1\",\"level\":2,\"paper_amount\":12,\"guide_video\":{\"title\":\"Guide\"}}");
        Activity home = Robolectric.buildActivity(CetPaperHomeActivity.class, CetPaperHomeActivity.Launcher.create(RuntimeEnvironment.getApplication(), "plan1")).setup().get();
        LinearLayout rows = home.findViewById(R.id.paper_home_view_root);
        // The home has five rows; the tests here use row 0 for the paper count, 1 for listening, 3
        // for video analysis and 4 for the guide video.
        waitFor(() -> rows.getChildCount() == 5);
        // paper_amount 12 is shown in the first row as "共12套真题".
        assertEquals("共12套真题", ((TextView) rows.getChildAt(0)).getText().toString());

        rows.getChildAt(1).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(ListenPaperListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("ps1", next.getStringExtra("key_paper_sets_id"));
        // level 2 selects the 六级 wording, so the listening list title is "六级听力真题".
        assertEquals("六级听力真题", next.getStringExtra("key_paper_list_title"));
    }

    @Test
    public void aSectionOpensItsDetailWhoseTextLinkNamesTheSectionsTexts() throws Exception {
        serve();
        // The paper's sections are served under objects; only s2's detail is served because the
        // test opens the second row.
        answer("/preparation/cet_authentic_papers/papers/p1/", "{\"objects\":[{\"id\":\"s1\",\"title\":\"Section A\"},{\"id\":\"s2\",\"title\":\"Section B\"}]}");
        answer("/preparation/cet_authentic_papers/listening_sections/s2/", "{\"id\":\"s2\",\"audio_urls\":[\"http://a/b.mp3\"],\"listening_text_ids\":[\"t1\",\"t2\"]}");
        Activity sections = Robolectric.buildActivity(ListenSectionActivity.class, ListenSectionActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), "p1", "2020")).setup().get();
        LinearLayout rows = sections.findViewById(R.id.listen_section_view_root);
        waitFor(() -> rows.getChildCount() == 2);
        rows.getChildAt(1).performClick();
        Intent detailIntent = shadowOf(sections).getNextStartedActivity();
        assertEquals(ListenDetailActivity.class.getName(), detailIntent.getComponent().getClassName());
        // The row index 1 is passed as key_section_position, not the section id.
        assertEquals(1, detailIntent.getIntExtra("key_section_position", -1));

        Activity detail = Robolectric.buildActivity(ListenDetailActivity.class, detailIntent).setup().get();
        // The title Section B shows that the detail matched position 1 to the second section.
        assertEquals("Section B", detail.getTitle().toString());
        LinearLayout bottom = detail.findViewById(R.id.detail_bottom_view_root);
        Intent[] web = new Intent[1];
        // The text link is clicked inside the poll because it may start nothing until the
        // section's text ids have loaded. Each pass clicks again and stores any started intent in
        // the one-element array the lambda can write to.
        waitFor(() -> {
            bottom.getChildAt(0).performClick();
            return (web[0] = shadowOf(detail).getNextStartedActivity()) != null;
        });
        assertEquals(SolvilixWebPageActivity.class.getName(), web[0].getComponent().getClassName());
        // listening_text_ids t1 and t2 are joined with a comma into the text_ids query at the end
        // of the url.
        assertTrue(web[0].getStringExtra("url").endsWith("text_ids=t1,t2"));
    }

    @Test
    public void theAnalysisRowListsTheLevelsVideosAndAVideoOpensItsCourse() throws Exception {
        serve();
        answer("/preparation/cet_authentic_papers/paper_sets/", "{\"id\":\"ps1\",\"level\":2,\"paper_amount\":12,\"guide_video\":{\"title\":\"Guide\"}}");
        answer("/preparation/cet_authentic_papers/video_courses/", "{\"objects\":[{\"id\":\"v1\",\"title\":\"2020.06 Paper 1\"}]}");
        // The list answer has only id and title; the description Listening exists only in this
        // detail answer.
        answer("/preparation/cet_authentic_papers/video_courses/v1/", "{\"id\":\"v1\",\"title\":\"2020.06 Paper 1\",\"video_urls\":[\"http://127.0.0.1:1/v.mp4\"],\"description\":\"Listening\"}");
        Activity home = Robolectric.buildActivity(CetPaperHomeActivity.class, CetPaperHomeActivity.Launcher.create(RuntimeEnvironment.getApplication(), "plan1")).setup().get();
        LinearLayout rows = home.findViewById(R.id.paper_home_view_root);
        waitFor(() -> rows.getChildCount() == 5);
        rows.getChildAt(3).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(com.solvilix.biz.exam.plan.paper.video.VideoAnalysisActivity.class.getName(), next.getComponent().getClassName());

        Activity videos = Robolectric.buildActivity(com.solvilix.biz.exam.plan.paper.video.VideoAnalysisActivity.class, next).setup().get();
        // level 2 from the paper set answer gives the analysis screen the title "六级真题解析".
        assertEquals("六级真题解析", videos.getTitle().toString());
        LinearLayout list = videos.findViewById(R.id.video_analysis_view_root);
        waitFor(() -> list.getChildCount() == 1);
        assertEquals("2020.06 Paper 1", ((TextView) list.getChildAt(0)).getText().toString());
        Intent[] course = new Intent[1];
        list.getChildAt(0).performClick();
        // The course is started only after the video detail answer arrives, so the poll keeps
        // checking for a started activity.
        waitFor(() -> (course[0] = shadowOf(videos).getNextStartedActivity()) != null);
        assertEquals(com.solvilix.biz.course.guidance.GuidanceCourseActivity.class.getName(), course[0].getComponent().getClassName());
        // Listening appears in the course extra only if the detail for v1 was fetched, not just
        // the list entry used.
        assertTrue(course[0].getStringExtra("key_data_guidance_course").contains("Listening"));
    }

    @Test
    public void lectureSheetsListThePlansSheetsAndASheetOpensItsPage() throws Exception {
        serve();
        answer("/preparation/camp/plans/plan1/lecture_sheet/", "{\"objects\":[{\"title\":\"Week 1\",\"urls\":[\"https://cdn.example/w1.pdf\"]}]}");
        Activity sheets = Robolectric.buildActivity(com.solvilix.biz.exam.plan.lecture.LectureSheetActivity.class,
                com.solvilix.biz.exam.plan.lecture.LectureSheetActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), "plan1")).setup().get();
        LinearLayout rows = sheets.findViewById(R.id.lecture_sheets_view_root);
        // One sheet object in the answer gives one row, titled from its title.
        waitFor(() -> rows.getChildCount() == 1);
        assertEquals("Week 1", ((TextView) rows.getChildAt(0)).getText().toString());
        rows.getChildAt(0).performClick();
        Intent web = shadowOf(sheets).getNextStartedActivity();
        assertEquals(SolvilixWebPageActivity.class.getName(), web.getComponent().getClassName());
        // The sheet's first URL is passed unchanged as the web page's url extra.
        assertEquals("https://cdn.example/w1.pdf", web.getStringExtra("url"));
    }

    @Test
    public void theListeningAudioServiceStopsTheBackgroundAudioWhenItEnds() {
        com.solvilix.biz.exam.plan.paper.listen.detail.service.ListeningAudioService service =
                Robolectric.setupService(com.solvilix.biz.exam.plan.paper.listen.detail.service.ListeningAudioService.class);
        // onBind is given a null intent; the service is expected to return a Binder anyway.
        assertTrue(service.onBind(null) instanceof android.os.Binder);
        // Starts playback of one request named s1 with a single audio URL, tagged "test", so the
        // service has something to stop.
        com.solvilix.biz.base.media.audio.manager.AudioManager.play(RuntimeEnvironment.getApplication(),
                java.util.Collections.singletonList(new kotlin.Pair<>(
                        new audio.AudioRequest.AudioRequestBuilder().name("s1").build(),
                        java.util.Collections.singletonList("http://a/b.mp3"))), "test", "exam_plan");
        assertEquals("test", com.solvilix.biz.base.media.audio.manager.AudioManager.INSTANCE.getTag());
        // Destroying the service is expected to stop the playback that AudioManager started above.
        service.onDestroy();
        assertTrue(!com.solvilix.biz.base.media.audio.manager.AudioManager.isPlaying());
    }
}
