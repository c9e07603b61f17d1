/*
 * Checks the app's web API interfaces, each built by SBClient against a MockWebServer started
 * fresh for every test. Each test queues one canned JSON answer, blocks on the interface's
 * Observable, and then takes the recorded request to assert its method and path, including the
 * query string. Some tests also assert the request body or fields of the parsed answer. The order
 * enqueue, then call, then take is required: the server hands out queued answers in order, and
 * takeRequest blocks until a request has arrived.
 */
package com.solvilix.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.solvilix.api.academy.AcademyApi;
import com.solvilix.api.account.AccountApi;
import com.solvilix.api.badger.BadgeApi;
import com.solvilix.api.broadcast.BroadcastApi;
import com.solvilix.api.checkin.CheckinApi;
import com.solvilix.api.checkin.model.TimeZone;
import com.solvilix.api.coins.CoinsApi;
import com.solvilix.api.deskmate.DeskmateApi;
import com.solvilix.api.distry.checkinplan.CheckinPlanApi;
import com.solvilix.api.distry.deskmate.DistryDeskmateApi;
import com.solvilix.api.elevator.ElevatorApi;
import com.solvilix.api.experiment.ExperimentApi;
import com.solvilix.api.feedback.FeedbackApi;
import com.solvilix.api.forum.ForumApi;
import com.solvilix.api.forum.model.TopicThread;
import com.solvilix.api.gimp.GimpApi;
import com.solvilix.api.help.HelpApi;
import com.solvilix.api.insurance.InsuranceApi;
import com.solvilix.api.live.LiveApi;
import com.solvilix.api.market.AppletApi;
import com.solvilix.api.message.ShortMessageApi;
import com.solvilix.api.mobile.MobileApi;
import com.solvilix.api.mobile.model.App;
import com.solvilix.api.notification.NotificationApi;
import com.solvilix.api.notification.NotificationApiV3;
import com.solvilix.api.people.PeopleApi;
import com.solvilix.api.plan.PlanApi;
import com.solvilix.api.questionnaire.QuestionnaireApi;
import com.solvilix.api.quote.QuoteApi;
import com.solvilix.api.quote.model.Quote;
import com.solvilix.api.redeem.RedeemApi;
import com.solvilix.api.roleplay.RolePlayApi;
import com.solvilix.api.soup.SoupApi;
import com.solvilix.api.studyroom.StudyRoomApi;
import com.solvilix.api.team.TeamApi;
import com.solvilix.api.timemachine.TimeMachineApi;
import com.solvilix.api.timezone.TimeZoneV3Api;
import com.solvilix.api.track.TrackApi;
import com.solvilix.api.vocabularybook.VocabularyBookApi;
import com.solvilix.base.http.SolvilixUserAgent;
import com.solvilix.base.http.SBClient;
import com.solvilix.base.http.SBResponse;
import com.solvilix.bay.biz.words.speed.book.api.MaterialBookApi;
import com.solvilix.bay.biz.words.speed.main.api.MainLearnApi;
import com.solvilix.bay.biz.words.speed.vocab.api.VocabApi;

import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import rx.Observable;

/**
 * Each web API interface, made by the app's own client (SBClient) against a local server: the call
 * goes to the path and method its annotations give and the answer comes back parsed.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiInterfacesTest {

    /**
     * An envelope with status 0 and an empty object as data, for calls whose answer type is an
     * object.
     */
    private static final String OK_OBJECT = "{\"status_code\":0,\"msg\":\"\",\"data\":{}}";
    /**
     * The same envelope with an empty array as data, for calls whose answer type is a list.
     */
    private static final String OK_LIST = "{\"status_code\":0,\"msg\":\"\",\"data\":[]}";

    /**
     * A new server for each test, so its queue of answers and its recorded requests start empty.
     */
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        // the user agent SBClient sends, set as the app's network start-up sets it
        SolvilixUserAgent.init("15", "com.solvilix.speak", "1.0", "test", "robolectric", "robolectric", "4.8");
        server = new MockWebServer();
        server.start();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Builds the Retrofit-style client on this test's server URL, so relative paths in the
     * interface annotations resolve against the local port.
     */
    private <T> T api(Class<T> type) {
        return SBClient.getInstance(RuntimeEnvironment.getApplication(), server.url("/").toString())
                .getClient().create(type);
    }

    /**
     * Queues the answer before subscribing, because the request only leaves when
     * toBlocking().single() subscribes; single() fails if the call emits no item or more than one.
     */
    private <R> R answer(String body, Observable<R> call) {
        server.enqueue(new MockResponse().setHeader("Content-Type", "application/json").setBody(body));
        return call.toBlocking().single();
    }

    /**
     * Takes the oldest recorded request. Each test makes one call per queued answer, so this is
     * the request of the call just made.
     */
    private RecordedRequest sent(String method, String path) throws InterruptedException {
        RecordedRequest request = server.takeRequest();
        assertEquals(method, request.getMethod());
        assertEquals(path, request.getPath());
        return request;
    }

    @Test
    public void academy() throws Exception {
        assertNotNull(answer(OK_OBJECT, api(AcademyApi.class).fetchAcademyLearning("7")).getData());
        sent("GET", "/api/v2/academy/sections/7/");
    }

    @Test
    public void account() throws Exception {
        answer(OK_OBJECT, api(AccountApi.class).login("ann", "pw", "t1"));
        // The login fields arrive as a form-encoded body in parameter order, sent with PUT rather
        // than POST.
        assertEquals("username=ann&password=pw&token=t1", sent("PUT", "/api/v1/account/login/").getBody().readUtf8());
    }

    @Test
    public void badge() throws Exception {
        answer(OK_LIST, api(BadgeApi.class).fetchBadgeDeferredList());
        sent("GET", "/api/v2/badgeer/awards/?status=deferred");
    }

    @Test
    public void broadcast() throws Exception {
        answer(OK_LIST, api(BroadcastApi.class).fetchLatestBroadcast());
        sent("GET", "/api/v1/broadcast/latest/");
    }

    @Test
    public void checkin() throws Exception {
        SBResponse<TimeZone> response = answer(
                "{\"status_code\":0,\"data\":{\"timezone\":\"Asia/Shanghai\",\"utc_offset\":\"+08:00\"}}",
                api(CheckinApi.class).fetchTimeZone());
        assertEquals("+08:00", response.getData().utcOffset);
        sent("GET", "/api/v1/checkin/user_timezone/");
    }

    @Test
    public void coins() throws Exception {
        answer(OK_OBJECT, api(CoinsApi.class).fetchUserCoins());
        sent("GET", "/api/v1/coins/useraccount/");
    }

    @Test
    public void deskmate() throws Exception {
        answer(OK_OBJECT, api(DeskmateApi.class).fetchUserDeskmatePlan("u1"));
        // The argument becomes a user_id query parameter, not a path segment.
        sent("GET", "/api/v2/deskmate/userdeskmateplans/?user_id=u1");
    }

    @Test
    public void checkinPlan() throws Exception {
        answer(OK_OBJECT, api(CheckinPlanApi.class).fetchCampStatus(12L));
        // Paths under distry sit at the server root with no api/vN prefix and no trailing slash;
        // the long argument 12 is written as plain digits.
        sent("GET", "/distry/checkinplan/camp/assignment-status?article_id=12");
    }

    @Test
    public void distryDeskmate() throws Exception {
        answer(OK_OBJECT, api(DistryDeskmateApi.class).fetchDeskmateUserInfo());
        sent("GET", "/distry/deskmate/user");
    }

    @Test
    public void elevator() throws Exception {
        answer(OK_OBJECT, api(ElevatorApi.class).commitTask("t9", Collections.<String, Object>singletonMap("score", 3)));
        // The map argument is serialized as a JSON body, so the integer 3 stays a number, not a
        // string.
        assertEquals("{\"score\":3}", sent("POST", "/api/v2/elevator/tasks/t9/").getBody().readUtf8());
    }

    @Test
    public void experiment() throws Exception {
        answer(OK_LIST, api(ExperimentApi.class).fetchUserExperiment());
        sent("GET", "/api/v2/experiment/user_experiment/");
    }

    @Test
    public void feedback() throws Exception {
        answer(OK_OBJECT, api(FeedbackApi.class).fetchMyFeedbackList());
        sent("GET", "/api/v2/feedback/feedbacks/");
    }

    @Test
    public void forum() throws Exception {
        answer(OK_LIST, api(ForumApi.class).fetchForumList());
        // Only the first request is checked here; the second call below queues its own answer and
        // its request is never taken.
        sent("GET", "/api/v1/forum/");
        // a thread's keys as the forum sends them
        TopicThread thread = answer("{\"status_code\":0,\"data\":{\"num-authors\":2,\"is-new\":true,"
                + "\"latestPostTime\":\"Dec 17, 2016 02:55 PM\"}}", api(ForumApi.class).publishTopic(1, "t", "b")).getData();
        assertEquals(2, thread.numAuthors);
        assertEquals(true, thread.isNew);
        assertEquals("Dec 17, 2016 02:55 PM", thread.latestPostTime);
    }

    @Test
    public void gimp() throws Exception {
        answer(OK_OBJECT, api(GimpApi.class).fetchWebCheckinUrl());
        sent("GET", "/api/v2/gimp/checkin_url/");
    }

    @Test
    public void help() throws Exception {
        answer(OK_LIST, api(HelpApi.class).fetchHelpCategories());
        sent("GET", "/api/v1/help/category/");
    }

    @Test
    public void insurance() throws Exception {
        answer(OK_OBJECT, api(InsuranceApi.class).fetchUserInsurance(2, 10));
        // Two int arguments become the page and ipp query parameters, in that order.
        sent("GET", "/api/v2/insurance/user/userinsurances/?page=2&ipp=10");
    }

    @Test
    public void live() throws Exception {
        answer(OK_OBJECT, api(LiveApi.class).fetchTestLiveRoomInfo());
        sent("GET", "/api/v2/live/test/");
    }

    @Test
    public void applet() throws Exception {
        answer(OK_LIST, api(AppletApi.class).appletPrice("collins", 1L));
        // The long 1 is sent as the iap query value.
        sent("GET", "/api/v1/market/applet/price/?code=collins&iap=1");
    }

    @Test
    public void shortMessage() throws Exception {
        answer(OK_OBJECT, api(ShortMessageApi.class).fetchShortMessages(3));
        sent("GET", "/api/v1/message/?page=3");
    }

    @Test
    public void mobile() throws Exception {
        SBResponse<List<App>> response = answer(
                "{\"status_code\":0,\"data\":[{\"code_name\":\"com.example.words\",\"rate_url\":\"/rate/words\"}]}",
                api(MobileApi.class).fetchAllAndroidApps());
        assertEquals("com.example.words", response.getData().get(0).codeName);
        assertEquals("/rate/words", response.getData().get(0).rateUrl);
        sent("GET", "/api/v1/mobile/promotion/");
    }

    @Test
    public void notification() throws Exception {
        answer(OK_LIST, api(NotificationApi.class).fetchNotifications());
        sent("GET", "/api/v2/notification/usernotifications/");
    }

    @Test
    public void notificationV3() throws Exception {
        // This interface's answer type has no envelope, so a bare empty object is enough to parse
        // a non-null result.
        assertNotNull(answer("{}", api(NotificationApiV3.class).fetchBlockSettings()));
        sent("GET", "/announce/notification/block_settings");
    }

    @Test
    public void people() throws Exception {
        answer(OK_LIST, api(PeopleApi.class).fetchDisciplines(1));
        sent("GET", "/api/v2/people/disciplines/?type=1");
    }

    @Test
    public void plan() throws Exception {
        answer(OK_LIST, api(PlanApi.class).fetchUserPlan("speak"));
        // The string argument fills the first path segment, replacing the api version's module
        // name.
        sent("GET", "/api/v1/speak/userplan/");
    }

    @Test
    public void questionnaire() throws Exception {
        answer(OK_OBJECT, api(QuestionnaireApi.class).fetchQuestions(Collections.<String, Object>singletonMap("ids", "1,2")));
        assertEquals("{\"ids\":\"1,2\"}", sent("POST", "/api/v2/questionnaire/questions/select/").getBody().readUtf8());
    }

    @Test
    public void quote() throws Exception {
        SBResponse<Quote> response = answer(
                "{\"status_code\":0,\"data\":{\"content\":\"Keep going.\",\"assign_date\":\"2026-12-13\"}}",
                api(QuoteApi.class).fetchQuote());
        assertEquals("Keep going.", response.getData().content);
        assertEquals("2026-12-13", response.getData().assignDate);
        sent("GET", "/api/v1/quote/");
    }

    @Test
    public void redeem() throws Exception {
        answer(OK_OBJECT, api(RedeemApi.class).checkRedeemCodeStatus("AB12"));
        // The code is placed in the path, and the call is a POST even though no body is checked.
        sent("POST", "/api/v2/redeem/redeem_codes/AB12/redeem/");
    }

    @Test
    public void rolePlay() throws Exception {
        answer(OK_OBJECT, api(RolePlayApi.class).fetchSeriesPage(1, 20));
        // The interface adds course_type=5 ahead of the two paging arguments.
        sent("GET", "/api/v2/speak/series/?course_type=5&page=1&ipp=20");
    }

    @Test
    public void soup() throws Exception {
        answer(OK_OBJECT, api(SoupApi.class).fetchSoup("morning"));
        sent("GET", "/api/v2/soup/morning/campaigns/today/");
    }

    @Test
    public void studyRoom() throws Exception {
        answer(OK_OBJECT, api(StudyRoomApi.class).fetchPostContent("p5"));
        sent("GET", "/api/v2/studyroom/posts/p5/");
    }

    @Test
    public void team() throws Exception {
        answer(OK_OBJECT, api(TeamApi.class).fetchGroupRank(1, 10));
        // The rank key is sent bare, with no value, before page and ipp.
        sent("GET", "/api/v1/team/?rank&page=1&ipp=10");
    }

    @Test
    public void timeMachine() throws Exception {
        answer(OK_OBJECT, api(TimeMachineApi.class).fetchTimeMachineState());
        sent("GET", "/api/v2/timemachine/timemachines/");
    }

    @Test
    public void timeZoneV3() throws Exception {
        assertNotNull(answer("{}", api(TimeZoneV3Api.class).fetchUserTimeZone()));
        sent("GET", "/uc/timezone");
    }

    @Test
    public void track() throws Exception {
        answer(OK_OBJECT, api(TrackApi.class).fetchShareUrls(Collections.<String, Object>singletonMap("url", "https://a.example/x")));
        // Only the method and path are checked here; the map body is not read.
        sent("POST", "/api/v2/track/short_urls/");
    }

    @Test
    public void vocabularyBook() throws Exception {
        assertNotNull(answer("{}", api(VocabularyBookApi.class).fetchVocabularyList(20, 1)));
        // Note the order: the first argument, 20, is ipp and the second, 1, is page.
        sent("GET", "/wordscollection/words?ipp=20&page=1");
    }

    @Test
    public void materialBook() throws Exception {
        assertNotNull(answer("{}", api(MaterialBookApi.class).getAllTags()));
        sent("GET", "/wordsapp/tags");
    }

    @Test
    public void mainLearn() throws Exception {
        // The answer is a bare object such as learning_count, parsed without the status envelope.
        assertNotNull(answer("{\"learning_count\":3}", api(MainLearnApi.class).getLearnStatus("b1")));
        sent("GET", "/wordsapp/user_material_books/b1/learning/statuses");
    }

    @Test
    public void vocab() throws Exception {
        // The answer's data field is read straight off the parsed object rather than through
        // getData().
        assertEquals("x", answer("{\"data\":\"x\"}", api(VocabApi.class).getVocabDataByWord("run")).data);
        sent("GET", "/wordsapp/words/vocab?word=run");
    }
}
