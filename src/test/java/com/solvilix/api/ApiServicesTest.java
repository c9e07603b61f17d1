/*
 * Points SBClient's base URLs at one local server and drives AccountApiService,
 * VocabularyBookService and NotificationRepository through a TestSubscriber. A good answer's data
 * arrives, and a non-zero status fails with an SBRespException carrying that status. A zero status
 * without data fails with UnknownRespException. Each test also takes the recorded request to check
 * the method, the path with its query, or the form body.
 */
package com.solvilix.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solvilix.api.account.AccountApiService;
import com.solvilix.api.account.model.TelephoneVerificationKey;
import com.solvilix.api.notification.NotificationRepository;
import com.solvilix.api.vocabularybook.VocabularyBookService;
import com.solvilix.base.http.SBClient;
import com.solvilix.base.http.SolvilixUserAgent;
import com.solvilix.base.http.exception.SBRespException;
import com.solvilix.base.http.exception.UnknownRespException;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import privacy.PrivacyPrefs;

import rx.Observable;
import rx.observers.TestSubscriber;

/**
 * The API services (AccountApiService, VocabularyBookService, NotificationRepository) with the app's base
 * URL settings pointed at a local server: the data of a good answer comes through, a bad one fails.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiServicesTest {

    // one server for the class: the services keep the client of their first call
    private static MockWebServer server;
    /**
     * The base URLs are static and shared; JUnit builds a new test object for each test, so these
     * fields keep the values from before setUp, and tearDown puts them back.
     */
    private final String apiUrl = SBClient.BASE_API_URL;
    private final String apiV3Url = SBClient.BASE_API_V3_URL;

    @Before
    public void setUp() throws Exception {
        // The server is started once and never shut down here, so its record carries over between
        // tests; each test therefore takes every request it causes.
        if (server == null) {
            server = new MockWebServer();
            server.start();
        }
        SBClient.BASE_API_URL = server.url("/").toString();
        SBClient.BASE_API_V3_URL = server.url("/").toString();
        SolvilixUserAgent.init("15", "com.solvilix.speak", "1.0", "test", "robolectric", "robolectric", "4.8");
        // an earlier test class of the run may have left its own server's client in the word book service
        java.lang.reflect.Field instance = VocabularyBookService.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Clearing the static field makes the next getInstance build a new service against the
        // current base URL.
        instance.set(null, null);
    }

    @After
    public void tearDown() {
        SBClient.BASE_API_URL = apiUrl;
        SBClient.BASE_API_V3_URL = apiV3Url;
    }

    /**
     * The subscriber records errors instead of throwing them, so failure tests can read them; the
     * wait ends after five seconds even without a terminal event.
     */
    private <T> TestSubscriber<T> run(String body, Observable<T> call) {
        server.enqueue(new MockResponse().setHeader("Content-Type", "application/json").setBody(body));
        TestSubscriber<T> subscriber = new TestSubscriber<>();
        call.subscribe(subscriber);
        subscriber.awaitTerminalEvent(5, TimeUnit.SECONDS);
        return subscriber;
    }

    @Test
    public void verifyingThePhoneCodeAnswersTheKeyForSettingThePassword() throws Exception {
        TestSubscriber<TelephoneVerificationKey> result = run("{\"status_code\":0,\"data\":{\"key\":\"k-77\"}}",
                AccountApiService.getInstance(RuntimeEnvironment.getApplication())
                        .verifyCode("13800000000", "1234", "solvilix_verify_registration"));

        result.assertNoErrors();
        assertEquals("k-77", result.getOnNextEvents().get(0).getKey());
        RecordedRequest request = server.takeRequest();
        // The whole request line is compared, so the method, the path and the HTTP version must
        // all match.
        assertEquals("PUT /api/v1/account/mobile_verification/ HTTP/1.1", request.getRequestLine());
        // The form body keeps argument order: mobile, code, then verify_event.
        assertEquals("mobile=13800000000&code=1234&verify_event=solvilix_verify_registration",
                request.getBody().readUtf8());
    }

    @Test
    public void aRefusedCheckFailsWithTheServersStatus() throws Exception {
        TestSubscriber<TelephoneVerificationKey> result = run("{\"status_code\":409,\"msg\":\"taken\",\"data\":null}",
                AccountApiService.getInstance(RuntimeEnvironment.getApplication()).checkRegistered("ann@a.example"));

        Throwable error = result.getOnErrorEvents().get(0);
        assertTrue(error instanceof SBRespException);
        assertEquals(409, ((SBRespException) error).getStatusCode());
        // The account string is URL-encoded in the query, so its @ is sent as %40.
        assertEquals("GET /api/v1/account/account_verify/?account=ann%40a.example HTTP/1.1",
                server.takeRequest().getRequestLine());
    }

    @Test
    public void aGoodStatusWithoutDataStillFails() throws Exception {
        TestSubscriber<TelephoneVerificationKey> result = run("{\"status_code\":0}",
                AccountApiService.getInstance(RuntimeEnvironment.getApplication()).requestCode("13800000000", "login"));

        assertTrue(result.getOnErrorEvents().get(0) instanceof UnknownRespException);
        // The request is taken so it does not stay recorded on the shared server for the next
        // test's takeRequest.
        server.takeRequest();
    }

    @Test
    public void signingUpSendsWhetherThePrivacyNoticeWasAccepted() throws Exception {
        String ok = "{\"status_code\":0,\"data\":{}}";

        run(ok, AccountApiService.getInstance(RuntimeEnvironment.getApplication())
                .signup("ann", "ann@a.example", "pw", "pw")).assertNoErrors();
        // Before the privacy notice is accepted, agree is false; after setPrivacyNotice the same
        // call sends agree=true.
        assertEquals("username=ann&email=ann%40a.example&password1=pw&password2=pw&agree=false",
                server.takeRequest().getBody().readUtf8());

        PrivacyPrefs.setPrivacyNotice(RuntimeEnvironment.getApplication());
        run(ok, AccountApiService.getInstance(RuntimeEnvironment.getApplication())
                .signup("ann", "ann@a.example", "pw", "pw")).assertNoErrors();
        assertTrue(server.takeRequest().getBody().readUtf8().endsWith("&agree=true"));
    }

    @Test
    public void checkingWordsSendsTheIdsJoinedWithATrailingComma() throws Exception {
        run("{}", VocabularyBookService.getInstance(RuntimeEnvironment.getApplication())
                .checkWordsInBusiness(3, Arrays.asList("a", "b"))).assertNoErrors();

        // The ids are joined with a comma after each one, so a and b become "a,b," and are sent
        // encoded as a%2Cb%2C.
        assertEquals("/wordscollection/words_check?business_id=3&vocab_ids=a%2Cb%2C", server.takeRequest().getPath());
    }

    @Test
    public void blockSettingsComeFromTheAnnounceService() throws Exception {
        run("{}", NotificationRepository.getInstance(RuntimeEnvironment.getApplication()).fetchBlockSettings())
                .assertNoErrors();

        // Both base URLs point at the same server, so only the path shows which service the
        // repository called.
        assertEquals("/announce/notification/block_settings", server.takeRequest().getPath());
    }
}
