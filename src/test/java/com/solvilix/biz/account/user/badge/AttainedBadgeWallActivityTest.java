/*
 * Tests the badge card and the badge walls against one MockWebServer shared by the whole class and
 * started once. It answers through a dispatcher keyed by method and path rather than a queue, so
 * several requests can be served in whatever order they arrive. Each test fills answers with
 * bodies for the endpoints it needs, then reads seen to check what was sent; unknown keys get a
 * 404. Both base URLs point at this server, so v2 and v3 calls land in one place, and waitFor
 * idles the main looper until a condition holds.
 */
package com.solvilix.biz.account.user.badge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.solvilix.base.http.SBClient;
import com.solvilix.base.http.SolvilixUserAgent;
import com.solvilix.biz.account.user.R;
import com.solvilix.biz.common.UserUtils;
import com.solvilix.biz.common.model.User;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/**
 * The own badge wall: visible badges in rows, the hidden ones behind "more badges", a badge's card
 * on a tap that back closes before the wall.
 */
@RunWith(RobolectricTestRunner.class)
public class AttainedBadgeWallActivityTest {

    private static final MockWebServer server = new MockWebServer();
    /** Answers by "METHOD path" (path without query); requests seen, by the same key. */
    private static final java.util.Map<String, String> answers = new java.util.concurrent.ConcurrentHashMap<>();
    /**
     * Only the latest request per key is kept, so a repeated call overwrites the earlier one.
     */
    private static final java.util.Map<String, okhttp3.mockwebserver.RecordedRequest> seen = new java.util.concurrent.ConcurrentHashMap<>();

    @BeforeClass
    public static void startServer() throws Exception {
        server.setDispatcher(new okhttp3.mockwebserver.Dispatcher() {
            @Override
            public MockResponse dispatch(okhttp3.mockwebserver.RecordedRequest request) {
                // The query is split off, so GET /api/v2/badgeer/awards/?user_id=42 is stored and
                // looked up under GET /api/v2/badgeer/awards/, while getPath on the stored request
                // still includes the query.
                String key = request.getMethod() + " " + request.getPath().split("\\?")[0];
                seen.put(key, request);
                String body = answers.get(key);
                // Requests without a registered answer get a 404 whose body is an empty JSON
                // object.
                return body != null ? new MockResponse().setBody(body) : new MockResponse().setResponseCode(404).setBody("{}");
            }
        });
        server.start();
        SolvilixUserAgent.init("15", "com.solvilix.speak", "1.0", "test", "brand", "model", "4.8");
        SBClient.BASE_API_URL = server.url("/").toString();
        SBClient.BASE_API_V3_URL = server.url("/").toString();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.shutdown();
    }

    /**
     * Polls up to 100 rounds of 50 ms with a looper idle each round. Unlike the quiet helpers
     * elsewhere, it asserts the condition at the end, so a timeout fails right here.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void takingAWaitingBadgeTurnsItsCardToSharing() throws Exception {
        // Used only to give the card a host activity and a context for its sharing helpers.
        com.solvilix.biz.checkin.DescribeCheckinActivity host =
                Robolectric.buildActivity(com.solvilix.biz.checkin.DescribeCheckinActivity.class).setup().get();
        BadgeCardView card = new BadgeCardView(host, new com.solvilix.biz.sharing.sdk.manager.SharingManager(host, "badge"),
                new com.solvilix.biz.sharing.sdk.image.ShareImageFetcher(host));
        com.solvilix.api.badger.model.UserBadge badge = new com.solvilix.api.badger.model.UserBadge();
        badge.id = "b9";
        badge.title = "Early bird";
        badge.imageUrls = java.util.Collections.singletonList("http://127.0.0.1:1/b9.png");
        // DEFERRED is the waiting state; after the award succeeds the same object must read
        // ATTAINED.
        badge.status = com.solvilix.api.badger.model.UserBadge.BadgeStatus.DEFERRED;
        card.bindBadge(badge);
        final String[] taken = new String[1];
        card.setOnBadgeTakenListener(id -> taken[0] = id);

        // Answers are registered before the click. They cover the award POST, the badge detail
        // whose share object carries the share_url, and the short-url POST that must receive that
        // share_url.
        answers.put("POST /api/v2/badgeer/awards/", "{\"status_code\":0,\"data\":{}}");
        answers.put("GET /api/v2/badgeer/badges/b9/", "{\"status_code\":0,\"data\":{\"title\":\"t\",\"share\":{\"share_img\":\"i\","
                + "\"track_object\":{\"code\":\"badge\",\"object_id\":9,\"share_url\":\"http://x/b9\"}}}}");
        answers.put("POST /api/v2/track/short_urls/", "{\"status_code\":0,\"data\":{\"wechat\":\"http://s/w\"}}");
        card.findViewById(R.id.achieve_badge).performClick();
        // The taken listener reports the badge id; the checks of seen below run only after this
        // wait.
        waitFor(() -> "b9".equals(taken[0]));
        assertTrue(seen.get("POST /api/v2/badgeer/awards/").getBody().readUtf8().contains("b9"));
        assertTrue(seen.get("POST /api/v2/track/short_urls/").getBody().readUtf8().contains("http://x/b9"));
        assertEquals(View.VISIBLE, card.findViewById(R.id.share_container).getVisibility());
        assertEquals(com.solvilix.api.badger.model.UserBadge.BadgeStatus.ATTAINED, badge.status);
    }

    @Test
    public void ownWallShowsBadges_moreBadgesOpensTheHiddenOnes_andBackClosesACardFirst() throws Exception {
        User user = new User();
        user.userIdStr = "42";
        // The saved id 42 matches the user id passed to newIntent, so the wall opened is the
        // user's own.
        UserUtils.saveUser(RuntimeEnvironment.getApplication(), user);
        // One visible badge and one with is_hidden true: the visible one fills the single row, and
        // the hidden one is left for the more-badges screen.
        answers.put("GET /api/v2/badgeer/awards/", "{\"status_code\":0,\"data\":["
                + "{\"id\":\"b1\",\"title\":\"First\",\"image_urls\":[\"http://127.0.0.1:1/b1.png\"],\"category\":{\"title\":\"c\"}},"
                + "{\"id\":\"b2\",\"title\":\"Hidden\",\"is_hidden\":true,\"image_urls\":[\"http://127.0.0.1:1/b2.png\"],\"category\":{\"title\":\"c\"}}]}");
        AttainedBadgeWallActivity wall = Robolectric.buildActivity(AttainedBadgeWallActivity.class,
                AttainedBadgeWallActivity.newIntent(RuntimeEnvironment.getApplication(), "42", null, "Me")).setup().get();
        ListView list = wall.findViewById(R.id.listview);
        // header, one row of visible badges, the "more badges" footer
        waitFor(() -> list.getAdapter().getCount() == 3);
        // The key in seen drops the query, but getPath keeps it, which shows the wall asked for
        // user_id 42.
        assertEquals("/api/v2/badgeer/awards/?user_id=42", seen.get("GET /api/v2/badgeer/awards/").getPath());
        assertEquals(View.VISIBLE, wall.findViewById(R.id.unattainer_badge_container).getVisibility());

        // Position 2 is the footer, given the count of 3; the adapter builds the view directly
        // instead of going through the list's layout.
        View footer = list.getAdapter().getView(2, null, list);
        footer.performClick();
        // Read at once with no wait, because the footer click is expected to start the screen
        // directly.
        Intent more = shadowOf(wall).getNextStartedActivity();
        assertEquals(MoreBadgeWallActivity.class.getName(), more.getComponent().getClassName());
        MoreBadgeWallActivity moreWall = Robolectric.buildActivity(MoreBadgeWallActivity.class, more).setup().get();
        // the category title and one row
        assertEquals(2, ((ListView) moreWall.findViewById(R.id.listview)).getAdapter().getCount());

        // Position 1 is the row holding the visible badge, and its first cell opens that badge's
        // card as a dialog.
        View row = list.getAdapter().getView(1, null, list);
        row.findViewById(R.id.first_cell).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The first back press only dismisses the card and leaves the wall open; the second
        // finishes the wall.
        wall.onBackPressed();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(wall.isFinishing());
        wall.onBackPressed();
        assertTrue(wall.isFinishing());
    }
}
