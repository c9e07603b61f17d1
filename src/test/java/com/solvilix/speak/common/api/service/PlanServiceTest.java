/*
 * Tests PlanService.customizeUserPlan through the shared server. The first test queues three
 * answers in turn. A 200 plan must decode with its two-item schedule and come from a snake_case
 * request body. A 400 must fail with the plan-limit message on the cause, and a 503 must pass on
 * as an HttpException. The second test writes a decoded plan to a Parcel and reads it back with
 * the schedule intact.
 */
package com.solvilix.speak.common.api.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.os.Parcel;

import com.solvilix.base.android.AppContext;
import com.solvilix.base.android.AppContextHolder;
import com.solvilix.speak.common.api.PlanApi;
import com.solvilix.speak.common.model.UserStudyPlan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import retrofit2.adapter.rxjava.HttpException;

/**
 * Customizing a plan through the V3 client: the plan's album schedule decodes and decides whether
 * today is done; a 400 becomes the plan-limit message, other errors pass on.
 */
@RunWith(RobolectricTestRunner.class)
public class PlanServiceTest {

    /**
     * An album request for resource "a1"; the body assertion below shows it serialised as
     * resource_type 1.
     */
    private static PlanApi.CustomizePlanReq req() {
        PlanApi.CustomizePlanReq req = new PlanApi.CustomizePlanReq();
        req.resourceType = PlanApi.CustomizePlanReq.RES_TYPE_ALBUM;
        req.resourceId = "a1";
        return req;
    }

    @Test
    public void customizedPlanScheduleAndErrors() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        AppContextHolder.init(app);
        MockWebServer server = ExtensiveTestServer.fresh();
        PlanService service = PlanService.getInstance(app);

        server.enqueue(json(200, "{\"id\":\"p1\",\"plan\":{\"type\":1},\"schedule\":["
                + "{\"id\":\"l1\",\"has_spoken\":true},{\"id\":\"l2\"}]}"));
        UserStudyPlan plan = service.customizeUserPlan(req()).toBlocking().first();
        // Only the two set fields are sent, in snake_case.
        assertEquals("{\"resource_type\":1,\"resource_id\":\"a1\"}", server.takeRequest().getBody().readUtf8());
        // l1 has has_spoken true and counts as finished. l2 lacks it, so not every task is done.
        assertTrue(plan.getAlbumSchedule().get(0).getIsTaskFinish());
        assertFalse(plan.getIsAllTaskDone());

        server.enqueue(json(400, "{}"));
        try {
            service.customizeUserPlan(req()).toBlocking().first();
            fail();
        } catch (RuntimeException e) {
            assertTrue(e.getCause().getMessage().startsWith("最多同时加入 6 个计划"));
        }
        server.takeRequest();

        server.enqueue(json(503, "{}"));
        try {
            service.customizeUserPlan(req()).toBlocking().first();
            fail();
        } catch (HttpException e) {
            assertEquals(503, e.code());
        }
        server.takeRequest();
    }

    @Test
    public void aFetchedPlanKeepsItsScheduleThroughAParcel() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        AppContextHolder.init(app);
        MockWebServer server = ExtensiveTestServer.fresh();
        server.enqueue(json(200, "{\"id\":\"p1\",\"plan\":{\"type\":1},\"schedule\":["
                + "{\"id\":\"l1\",\"has_spoken\":true},{\"id\":\"l2\"}]}"));
        UserStudyPlan plan = PlanService.getInstance(app).customizeUserPlan(req()).toBlocking().first();
        server.takeRequest();

        Parcel parcel = Parcel.obtain();
        plan.writeToParcel(parcel, 0);
        // Rewinds the parcel to its start so the reader sees what was just written.
        parcel.setDataPosition(0);
        UserStudyPlan read = UserStudyPlan.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        // Both schedule items survive the round trip.
        assertEquals(2, read.getAlbumSchedule().size());
        assertTrue(read.getAlbumSchedule().get(0).getIsTaskFinish());
        assertFalse(read.getIsAllTaskDone());
    }

    /**
     * A JSON answer with the given status code.
     */
    private static MockResponse json(int code, String body) {
        return new MockResponse().setResponseCode(code).setHeader("Content-Type", "application/json").setBody(body);
    }
}
