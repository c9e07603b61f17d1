package app.network;

import com.solvilix.base.http.trace.BayTraceParentGenerator;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Gives each request a W3C traceparent header (the one LoggerInterceptor logs), keeping one the
 * caller already set.
 */
public class HeadersInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (request.header("traceparent") == null) {
            request = request.newBuilder()
                    .header("traceparent", BayTraceParentGenerator.generate().toString())
                    .build();
        }
        return chain.proceed(request);
    }
}
