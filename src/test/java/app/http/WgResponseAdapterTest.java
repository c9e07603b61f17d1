/*
 * Checks, under Robolectric, how WgResponseAdapter routes a failed Rx stream to an
 * ErrorToastHandler. A 503 must reach onFailure as a WgRespException that carries the HTTP code,
 * and a toast must be shown. A 401 must go only to on401, with no onFailure call and no toast.
 * Recorder writes every callback into one list, so each test checks both which callbacks ran and
 * how many. The main looper is idled after subscribing, so work queued on the main thread has run
 * before the toast is read.
 */
package app.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.solvilix.base.http.resp.v3.RespException;
import com.solvilix.biz.wg.base.http.WgRespException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.Response;
import retrofit2.adapter.rxjava.HttpException;
import rx.Observable;

@RunWith(RobolectricTestRunner.class)
public class WgResponseAdapterTest {

    /**
     * Builds the Retrofit HttpException for an error response with the given status and an empty
     * JSON object body.
     */
    private static HttpException http(int code) {
        return new HttpException(Response.error(code,
                ResponseBody.create("{}", MediaType.get("application/json"))));
    }

    /**
     * shouldShowError returns true, so the toast path stays open. Both failure callbacks append to
     * seen: a 401 as the "401" marker, and any other failure as the throwable itself.
     */
    private static class Recorder extends ErrorToastHandler<String> {
        final List<Object> seen = new ArrayList<>();

        @Override
        public boolean shouldShowError() {
            return true;
        }

        @Override
        public void onFailure(Throwable e) {
            seen.add(e);
        }

        @Override
        public boolean on401(RespException e) {
            seen.add("401");
            return false;
        }
    }

    @Test
    public void serverErrorReachesHandlersWrappedAndShowsItsToast() {
        Context context = RuntimeEnvironment.getApplication();
        Recorder recorder = new Recorder();

        Observable.<String>error(http(503)).subscribe(WgResponseAdapter.create(context, recorder));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, recorder.seen.size());
        // The cast fails the test if the raw HttpException arrived instead of a WgRespException.
        WgRespException e = (WgRespException) recorder.seen.get(0);
        assertEquals(503, e.getHttpCode());
        assertEquals("服务器错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unauthorisedGoesTo401WithoutFailureOrToast() {
        Recorder recorder = new Recorder();

        Observable.<String>error(http(401))
                .subscribe(WgResponseAdapter.create(RuntimeEnvironment.getApplication(), recorder));
        shadowOf(Looper.getMainLooper()).idle();

        // Only the marker is present, so the 401 never also reached onFailure.
        assertEquals(List.of("401"), recorder.seen);
        assertNull(ShadowToast.getLatestToast());
    }
}
