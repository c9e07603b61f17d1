/*
 * An OkHttp interceptor that times each call and, by a random draw against the rates in the shared
 * static settings, decides whether to add a Sentry HTTP breadcrumb carrying the duration and time
 * zone.
 */
package monitor;

import java.io.IOException;

import io.sentry.Breadcrumb;
import io.sentry.Sentry;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Samples the app's HTTP calls for the APM trail: a call is kept at the sample rate, a slow one at
 * the slow rate when that is set; a kept call goes to Sentry as a breadcrumb. No rate keeps none.
 */
public class NetworkMonitor implements Interceptor {

    public static final Settings settings = new Settings();

    static final long SLOW_MS = 3000;

    public static class Settings {
        /**
         * Volatile, so a rate set on one thread is seen by the OkHttp threads that read it; null
         * means unset.
         */
        private volatile Float sampleRate;
        private volatile Float slowSampleRate;
        private volatile String timeZone;

        public void setSampleRate(Float sampleRate) {
            this.sampleRate = sampleRate;
        }

        public void setSlowSampleRate(Float slowSampleRate) {
            this.slowSampleRate = slowSampleRate;
        }

        public void setTimeZone(String timeZone) {
            this.timeZone = timeZone;
        }

        public Float getSampleRate() {
            return sampleRate;
        }

        public Float getSlowSampleRate() {
            return slowSampleRate;
        }

        public String getTimeZone() {
            return timeZone;
        }
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        long start = System.currentTimeMillis();
        Response response = chain.proceed(request);
        // The time covers the rest of the chain until the response headers arrive. A body read
        // later is not counted, and a call that throws leaves no crumb.
        long ms = System.currentTimeMillis() - start;
        // A slow call uses the slow rate only when one is set, and otherwise the plain rate. With
        // rates 0.1 and 1.0, a 4000 ms call is always kept and a 500 ms call about one time in
        // ten. Because Math.random is below 1, a rate of 0 keeps nothing.
        Float rate = ms >= SLOW_MS && settings.slowSampleRate != null
                ? settings.slowSampleRate : settings.sampleRate;
        if (rate != null && Math.random() < rate) {
            Breadcrumb crumb = Breadcrumb.http(request.url().toString(), request.method(), response.code());
            crumb.setData("duration_ms", ms);
            crumb.setData("time_zone", settings.timeZone);
            Sentry.addBreadcrumb(crumb);
        }
        return response;
    }
}
