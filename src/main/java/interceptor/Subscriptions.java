/*
 * An OkHttp interceptor. A request whose Accept header contains text/event-stream and that has no
 * SseDefaults tag yet gets a copy carrying SseDefaults.INSTANCE. Every request then goes on
 * through chain.proceed.
 */
package interceptor;

import com.solvilix.core.network.sse.SseDefaults;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Marks event-stream subscriptions (Accept: text/event-stream) with the SseDefaults tag, so the
 * interceptors after it, such as smart routing, let the long-lived stream pass untouched.
 */
public class Subscriptions implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String accept = request.header("Accept");
        if (accept != null && accept.contains("text/event-stream")
                && request.tag(SseDefaults.class) == null) {
            request = request.newBuilder().tag(SseDefaults.class, SseDefaults.INSTANCE).build();
        }
        return chain.proceed(request);
    }
}
