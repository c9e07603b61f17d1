/*
 * Opens the study room followers list and a user's post list against RolePlayTestServer, whose
 * answer maps one path to one body. It uses RolePlayCourseScreensTest's waitFor until the adapter
 * holds one item, then measures and lays the list out by hand so row views exist to be found. The
 * followers test then taps the first row and checks that the user-posts screen starts with that
 * follower's id.
 */
package com.solvilix.biz.studyroom;

import static com.solvilix.biz.role.play.RolePlayCourseScreensTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solvilix.biz.role.play.RolePlayTestServer;
import com.solvilix.biz.studyroom.followlist.activity.StudyRoomFollowListActivity;
import com.solvilix.biz.studyroom.userpost.activity.StudyRoomUserPostActivity;
import com.solvilix.speak.R;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StudyRoomListScreensTest {

    @Before
    public void forgetTheKeptClient() throws Exception {
        // The study room API keeps the client of its first call, which may be another test's server.
        Field instance = com.solvilix.biz.studyroom.common.api.StudyRoomApi.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void followersListOpensAFollowersPosts() throws Exception {
        RolePlayTestServer.get();
        RolePlayTestServer.answer("/api/v2/studyroom/users/u1/followers/", "{\"total\":1,\"objects\":[{\"user\":{\"id\":\"u2\",\"nickname\":\"Lin\"}}]}");
        // The 2 passed with the user id is given as it stands; the path the server answers is the
        // followers path of u1.
        Intent intent = StudyRoomFollowListActivity.newIntent(RuntimeEnvironment.getApplication(), 2, "u1");

        Activity activity = Robolectric.buildActivity(StudyRoomFollowListActivity.class, intent).setup().get();
        RelativeLayout container = activity.findViewById(R.id.container);
        // The list is taken as the container's first child, not looked up by id.
        RecyclerView list = (RecyclerView) container.getChildAt(0);
        // One follower in the body gives one adapter item.
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        list.measure(0, 0);
        // Measuring with 0, 0 and laying out at 1080 by 1920 binds view holders, so findViewById
        // and findViewHolderForAdapterPosition can reach the first row.
        list.layout(0, 0, 1080, 1920);
        TextView name = list.findViewById(R.id.biz_studyroom_row_title);
        assertEquals("Lin", name.getText().toString());

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(StudyRoomUserPostActivity.class.getName(), next.getComponent().getClassName());
        // The follower's id u2 from the response is what goes out as EXTRA_ID.
        assertEquals("u2", next.getStringExtra(StudyRoomUserPostActivity.EXTRA_ID));
    }

    @Test
    public void aUserWithNoPostsShowsTheEmptyState() throws Exception {
        RolePlayTestServer.get();
        RolePlayTestServer.answer("/api/v2/studyroom/users/u2/posts/", "{\"total\":0,\"objects\":[]}");
        Intent intent = StudyRoomUserPostActivity.createIntent(RuntimeEnvironment.getApplication(), "u2", "Lin");

        Activity activity = Robolectric.buildActivity(StudyRoomUserPostActivity.class, intent).setup().get();
        RecyclerView list = (RecyclerView) ((RelativeLayout) activity.findViewById(R.id.container)).getChildAt(0);
        // An empty objects array still gives one adapter item: the empty-state row read below.
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        TextView empty = list.findViewById(R.id.biz_studyroom_empty_title);
        assertEquals("还没有发表过文章", empty.getText().toString());
        // The title is the name passed to createIntent followed by 的文章.
        assertEquals("Lin的文章", activity.getTitle().toString());
    }
}
