/*
 * Walks the role play home and series course list, then the lesson detail, comment, achievement
 * and role choice screens, with answers registered on RolePlayTestServer. It reuses the ten-second
 * waitFor from RolePlayCourseScreensTest. Lists get an exact 1080 by 1920 layout before rows are
 * looked up or clicked, and each click is checked through the intent it starts or the request it
 * sends. FINISHED_WORK and openFinishedLessonWithAComment supply a shared lesson l1, while the
 * role choice tests build a LearningPackage directly; on that screen the last row completes the
 * choice.
 */
package com.solvilix.biz.role.play;

import static com.solvilix.biz.role.play.RolePlayCourseScreensTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solvilix.biz.role.play.achievement.RolePlayAchievementActivity;
import com.solvilix.biz.role.play.home.activity.RolePlayHomeActivity;
import com.solvilix.biz.role.play.home.activity.RolePlaySeriesCourseActivity;
import com.solvilix.biz.role.play.lesson.thiz.activity.RolePlayCommentActivity;
import com.solvilix.biz.role.play.lesson.thiz.activity.RolePlayLessonDetailActivity;
import com.solvilix.biz.role.play.study.character.RolePlayCharacterSelectActivity;
import com.solvilix.biz.role.play.study.learning.RolePlayLearningActivity;
import com.solvilix.speak.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** The role play home and series pages, and the lesson's comment, work and role choice screens as the lesson opens them. */
@RunWith(RobolectricTestRunner.class)
public class RolePlayHomeAndWorksTest {

    /**
     * Exact specs give the RecyclerView a fixed size so it binds rows for
     * findViewHolderForAdapterPosition and findViewById; tests call this again after a click so
     * the next lookup sees the rows as they stand after that click.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    @Test
    public void homeShowsMyCoursesAndTheSeriesWhoseMoreOpensTheSeriesCourses() throws Exception {
        RolePlayTestServer.get();
        RolePlayTestServer.answer("/api/v2/speak/user/courses/", "{\"page\":1,\"total\":1,\"ipp\":20,\"objects\":[{\"id\":\"c1\",\"title\":\"Pilot\"}]}");
        RolePlayTestServer.answer("/api/v2/speak/series/", "{\"page\":1,\"total\":1,\"ipp\":10,\"objects\":[{\"id\":\"s1\",\"name\":\"Friends\"}]}");
        RolePlayTestServer.answer("/api/v2/speak/series/s1/seriescourses/", "[{\"course\":{\"id\":\"c2\",\"title\":\"The One\"}},{\"course\":{\"id\":\"c3\",\"title\":\"Two\"}}]");

        Activity home = Robolectric.buildActivity(RolePlayHomeActivity.class).setup().get();
        // The lists are looked up inside the lambda and null-checked, so each poll sees the
        // current view tree rather than one captured before loading.
        waitFor(() -> {
            RecyclerView mine = home.findViewById(R.id.role_play_home_course_list_recycler_view);
            RecyclerView series = home.findViewById(R.id.role_play_home_category_list_recycler_view);
            return mine != null && series != null && mine.getAdapter().getItemCount() == 1 && series.getAdapter().getItemCount() == 1;
        });
        RecyclerView mine = home.findViewById(R.id.role_play_home_course_list_recycler_view);
        RecyclerView series = home.findViewById(R.id.role_play_home_category_list_recycler_view);
        assertEquals(1, mine.getAdapter().getItemCount());
        assertEquals(1, series.getAdapter().getItemCount());

        layout(series);
        // The series row's more button, not a course, opens RolePlaySeriesCourseActivity, and the
        // series name becomes that page's action bar title.
        series.findViewById(R.id.role_play_category_more).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(RolePlaySeriesCourseActivity.class.getName(), next.getComponent().getClassName());

        Activity seriesPage = Robolectric.buildActivity(RolePlaySeriesCourseActivity.class, next).setup().get();
        RecyclerView courses = seriesPage.findViewById(R.id.role_play_home_course_list_recycler_view);
        waitFor(() -> courses.getAdapter().getItemCount() == 2);
        assertEquals(2, courses.getAdapter().getItemCount());
        assertEquals("Friends", ((androidx.appcompat.app.AppCompatActivity) seriesPage).getSupportActionBar().getTitle().toString());
        layout(courses);
        // Position 1 is the second course, c3, so that is the id passed on as course_id.
        courses.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent course = shadowOf(seriesPage).getNextStartedActivity();
        assertEquals(com.solvilix.biz.role.play.course.RolePlayCourseDetailActivity.class.getName(), course.getComponent().getClassName());
        assertEquals("c3", course.getStringExtra("course_id"));
    }

    /**
     * A finished lesson l1 of course c1: the user's role is d1, which also dubs the only sentence
     * as Ross, and that sentence has review_status 2; the role choice test below rewrites both of
     * those fields.
     */
    private static final String FINISHED_WORK = "{\"id\":\"l1\",\"course_id\":\"c1\",\"title\":{\"cn\":\"第一课\"},\"status\":1,"
            + "\"video_name\":\"v1\",\"video_urls\":[\"http://127.0.0.1:1/v1.mp4\"],\"bgi_urls\":{\"1x\":[]},\"role_id\":\"d1\",\"cosplay_stars\":3,"
            + "\"share_content\":{\"title\":\"t\",\"content\":\"c\"},\"share_urls\":{},"
            + "\"sentences\":[{\"id\":\"s1\",\"start_millsecond\":0,\"end_millsecond\":1000,\"dubber\":{\"id\":\"d1\",\"nickname\":\"Ross\",\"avatar_urls\":[\"\"]},"
            + "\"content\":\"Hi there\",\"review_status\":2}]}";

    /**
     * Registers the lesson, its course and one comment by user_id_int 7, then builds the lesson
     * detail screen for l1; that 7 is what the achievement screen later receives as the string
     * extra user_id.
     */
    private Activity openFinishedLessonWithAComment() throws Exception {
        RolePlayTestServer.get();
        RolePlayTestServer.answer("/api/v2/speak/lessons/l1/", FINISHED_WORK);
        RolePlayTestServer.answer("/api/v2/speak/courses/c1/", "{\"id\":\"c1\",\"title\":\"Pilot\",\"progress\":0}");
        RolePlayTestServer.answer("/api/v2/speak/lessons/l1/comments/", "{\"page\":1,\"total\":1,\"ipp\":20,\"objects\":[{\"id\":\"m1\",\"content\":\"Nice\","
                + "\"author\":{\"user_id_int\":7,\"nickname\":\"Amy\",\"avatar\":\"\"}}]}");
        Intent intent = RolePlayLessonDetailActivity.createIntent(RuntimeEnvironment.getApplication(), "l1");
        return Robolectric.buildActivity(RolePlayLessonDetailActivity.class, intent).setup().get();
    }

    @Test
    public void aCommentsAuthorOpensTheirWorkWithItsRoleAndLikes() throws Exception {
        MockWebServer server = RolePlayTestServer.get();
        Activity lesson = openFinishedLessonWithAComment();
        waitFor(() -> {
            RecyclerView list = lesson.findViewById(R.id.container_comment);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 0;
        });
        RecyclerView list = lesson.findViewById(R.id.container_comment);
        layout(list);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent work = shadowOf(lesson).getNextStartedActivity();
        assertEquals(RolePlayAchievementActivity.class.getName(), work.getComponent().getClassName());
        assertEquals("7", work.getStringExtra("user_id"));

        // The label is driven by the total of 4, even though only one voter object is listed.
        RolePlayTestServer.answer("/api/v2/speak/lessons/l1/vote_users/", "{\"page\":1,\"total\":4,\"ipp\":50,\"objects\":[{\"avatar\":\"\"}]}");
        Activity achievement = Robolectric.buildActivity(RolePlayAchievementActivity.class, work).setup().get();
        TextView role = achievement.findViewById(R.id.role_nickname);
        waitFor(() -> "Ross".contentEquals(role.getText()));
        assertEquals("Ross", role.getText().toString());
        assertEquals("Amy", ((TextView) achievement.findViewById(R.id.nickname)).getText().toString());
        TextView votes = achievement.findViewById(R.id.vote_num);
        waitFor(() -> votes.getText().toString().equals("4 人赞过"));
        assertEquals("4 人赞过", votes.getText().toString());
        assertEquals("点个赞，鼓励一下吧~", ((TextView) achievement.findViewById(R.id.vote_label)).getText().toString());

        RolePlayTestServer.answer("PUT /api/v2/speak/lessons/l1/vote/", "{}");
        // The label switches to its voted text straight after the click, before the PUT is looked
        // for below.
        achievement.findViewById(R.id.like).performClick();
        assertEquals("已点赞", ((TextView) achievement.findViewById(R.id.vote_label)).getText().toString());
        RecordedRequest vote;
        // Skips other recorded requests, waiting up to a second for each, until a PUT to the vote
        // path turns up; a one-second gap with no request ends the loop with null, which the
        // assertion then catches.
        do {
            vote = server.takeRequest(1, java.util.concurrent.TimeUnit.SECONDS);
        } while (vote != null && !("PUT".equals(vote.getMethod()) && vote.getPath().endsWith("/lessons/l1/vote/")));
        assertNotNull(vote);
        String body = vote.getBody().readUtf8();
        // Both fields travel as JSON strings, "7" and "1", not as numbers.
        assertTrue(body, body.contains("\"user_id\":\"7\"") && body.contains("\"is_voted_up\":\"1\""));
    }

    @Test
    public void theCommentBarOpensTheEditorWhichPostsTheCommentOnTheLesson() throws Exception {
        MockWebServer server = RolePlayTestServer.get();
        Activity lesson = openFinishedLessonWithAComment();
        RolePlayTestServer.answer("/api/v2/speak/user/lessons/l1/comments/", "{}");
        // The comment bar is clicked only after it becomes visible, once the lesson answers have
        // been handled.
        waitFor(() -> lesson.findViewById(R.id.comment_container) != null && lesson.findViewById(R.id.comment_container).getVisibility() == View.VISIBLE);
        // A one-element array lets the lambda keep the intent it peeks, and peeking leaves that
        // intent queued in the shadow.
        Intent[] editor = new Intent[1];
        lesson.findViewById(R.id.comment_container).performClick();
        waitFor(() -> (editor[0] = shadowOf(lesson).peekNextStartedActivity()) != null);
        assertNotNull(editor[0]);
        assertEquals(RolePlayCommentActivity.class.getName(), editor[0].getComponent().getClassName());

        // Registered before the editor is built so the publish POST is answered.
        RolePlayTestServer.answer("POST /api/v2/speak/lessons/l1/comments/", "{}");
        Activity edit = Robolectric.buildActivity(RolePlayCommentActivity.class, editor[0]).setup().get();
        ((EditText) edit.findViewById(R.id.content)).setText("Great scene");
        // Publishing is a menu action, so the test triggers it through the shadow's clickMenuItem
        // rather than a view click.
        shadowOf(edit).clickMenuItem(R.id.publish);
        waitFor(edit::isFinishing);
        assertTrue(edit.isFinishing());
        assertEquals(Activity.RESULT_OK, ((ShadowActivity) shadowOf(edit)).getResultCode());
        RecordedRequest post;
        do {
            post = server.takeRequest(1, java.util.concurrent.TimeUnit.SECONDS);
        } while (post != null && !("POST".equals(post.getMethod()) && post.getPath().endsWith("/lessons/l1/comments/")));
        assertNotNull(post);
        assertTrue(post.getBody().readUtf8().contains("Great scene"));
    }

    @Test
    public void aLessonWithoutKeyWordsStartsOnTheRoleChoiceWhichSendsTheRoleAndOpensLearning() throws Exception {
        RolePlayTestServer.get();
        // Clearing role_id and setting review_status to 0 makes the start button lead to the role
        // choice screen instead.
        String lesson = FINISHED_WORK.replace("\"role_id\":\"d1\"", "\"role_id\":\"\"").replace("\"review_status\":2", "\"review_status\":0");
        RolePlayTestServer.answer("/api/v2/speak/lessons/l1/", lesson);
        RolePlayTestServer.answer("/api/v2/speak/courses/c1/", "{\"id\":\"c1\",\"title\":\"Pilot\",\"progress\":0}");
        RolePlayTestServer.answer("PUT /api/v2/speak/lessons/l1/role/", "{}");
        Activity detail = Robolectric.buildActivity(RolePlayLessonDetailActivity.class,
                RolePlayLessonDetailActivity.createIntent(RuntimeEnvironment.getApplication(), "l1")).setup().get();
        Intent[] next = new Intent[1];
        // The start button is clicked on every poll because the lesson answer may not be handled
        // yet, and peek keeps the started intent queued for the later assertion.
        waitFor(() -> {
            detail.findViewById(R.id.start_learning).performClick();
            return (next[0] = shadowOf(detail).peekNextStartedActivity()) != null;
        });
        assertEquals(RolePlayCharacterSelectActivity.class.getName(), next[0].getComponent().getClassName());

        Activity choice = Robolectric.buildActivity(RolePlayCharacterSelectActivity.class, next[0]).setup().get();
        RecyclerView roles = choice.findViewById(R.id.role_container);
        layout(roles);
        assertEquals("Ross", ((TextView) roles.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.role_nickname)).getText().toString());
        roles.findViewHolderForAdapterPosition(0).itemView.performClick();
        layout(roles);
        // The last adapter row comes after the role rows; clicking it once a role is chosen uses
        // the PUT registered above and finishes the screen.
        roles.findViewHolderForAdapterPosition(roles.getAdapter().getItemCount() - 1).itemView.performClick();
        waitFor(choice::isFinishing);
        Intent learning = shadowOf(choice).getNextStartedActivity();
        assertNotNull(learning);
        assertEquals(RolePlayLearningActivity.class.getName(), learning.getComponent().getClassName());
    }
    @Test
    public void aRefusedRoleChoiceSaysTheServerFailedAndStays() throws Exception {
        RolePlayTestServer.get();
        // The package is built straight from JSON with one role, so the list has rows 0 and 1, and
        // row 1 is the last.
        com.solvilix.biz.role.play.common.model.LearningPackage pack = com.solvilix.base.http.Model.fromJson(
                "{\"id\":\"l1\",\"roles\":[{\"id\":\"d1\",\"nickname\":\"Ross\",\"avatar_urls\":[\"\"]}]}",
                com.solvilix.biz.role.play.common.model.LearningPackage.class);
        Activity choice = Robolectric.buildActivity(RolePlayCharacterSelectActivity.class,
                RolePlayCharacterSelectActivity.createIntent(RuntimeEnvironment.getApplication(), pack)).setup().get();
        RecyclerView roles = choice.findViewById(R.id.role_container);
        layout(roles);
        roles.findViewHolderForAdapterPosition(0).itemView.performClick();
        layout(roles);
        // Unlike the test above, no PUT for the role is registered here, and the screen shows the
        // server error toast and stays open.
        roles.findViewHolderForAdapterPosition(1).itemView.performClick();
        waitFor(() -> org.robolectric.shadows.ShadowToast.getTextOfLatestToast() != null);
        assertEquals("服务器异常，请稍后再试", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(!choice.isFinishing());
    }

    @Test
    public void aSecondRoleTappedReplacesTheFirstAndIsTheOneLearned() throws Exception {
        RolePlayTestServer.get();
        RolePlayTestServer.answer("PUT /api/v2/speak/lessons/l1/role/", "{}");
        com.solvilix.biz.role.play.common.model.LearningPackage pack = com.solvilix.base.http.Model.fromJson(
                "{\"id\":\"l1\",\"roles\":[{\"id\":\"d1\",\"nickname\":\"Ross\",\"avatar_urls\":[\"\"]},"
                        + "{\"id\":\"d2\",\"nickname\":\"Rachel\",\"avatar_urls\":[\"\"]}]}",
                com.solvilix.biz.role.play.common.model.LearningPackage.class);
        org.robolectric.android.controller.ActivityController<RolePlayCharacterSelectActivity> screen = Robolectric.buildActivity(
                RolePlayCharacterSelectActivity.class, RolePlayCharacterSelectActivity.createIntent(RuntimeEnvironment.getApplication(), pack)).setup();
        Activity choice = screen.get();
        RecyclerView roles = choice.findViewById(R.id.role_container);
        layout(roles);
        roles.findViewHolderForAdapterPosition(0).itemView.performClick();
        layout(roles);
        // Row 1 is Rachel, d2, and tapping it after Ross replaces the earlier choice.
        roles.findViewHolderForAdapterPosition(1).itemView.performClick();
        layout(roles);
        // With two roles the last row sits at position 2.
        roles.findViewHolderForAdapterPosition(roles.getAdapter().getItemCount() - 1).itemView.performClick();
        waitFor(choice::isFinishing);
        Intent learning = shadowOf(choice).getNextStartedActivity();
        assertNotNull(learning);
        // The learning intent carries the choice as JSON in answer_sheet, which is read back as a
        // LearningRecord whose currentRole is d2.
        assertEquals("d2", com.solvilix.base.http.Model.fromJson(learning.getStringExtra("answer_sheet"),
                com.solvilix.biz.role.play.common.model.LearningRecord.class).currentRole.id);
        // Destroying the controller takes the activity through the end of its lifecycle before the
        // test returns.
        screen.destroy();
    }
}
