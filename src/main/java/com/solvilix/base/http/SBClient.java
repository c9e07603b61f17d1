/*
 * Builds and caches Retrofit instances for the app's HTTP APIs, one per base URL, all backed by a
 * single lazily built OkHttpClient whose interceptors, timeouts, pool, protocols, DNS and event
 * listeners come from an optional NetworkConfig. getInstance, getInstanceV3 and the SSE accessors
 * all go through the synchronized getOkHttpClient, which builds the shared client once and then
 * returns it, so a config passed to setNetworkConfig only takes effect if it is set before the
 * first instance is requested. createIsolateClient builds a separate, uncached client with a tiny
 * pool and two concurrent requests. One SseClient is created lazily and reused by every instance.
 */
package com.solvilix.base.http;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.RestrictTo;
import androidx.annotation.VisibleForTesting;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.solvilix.base.http.cellular.CellularNetworkManager;
import com.solvilix.base.http.cellular.MobileNetworkOptUtil;
import com.solvilix.base.http.cellular.NetworkTipManager;
import com.solvilix.base.http.cellular.SmartRoutingInterceptor;
import com.solvilix.base.http.converts.PrimitiveConverterFactory;
import com.solvilix.base.http.converts.gson.GsonConverterFactory;
import com.solvilix.base.http.cookiestore.PersistentCookieStore;
import com.solvilix.base.http.cookiestore.SBCookieJar;
import com.solvilix.base.http.eventlistener.CompositeEventListener;
import com.solvilix.base.http.interceptors.BayInterceptor;
import com.solvilix.base.http.interceptors.LoggerInterceptor;
import com.solvilix.base.http.legacy.TimeoutFallbackDnsLegacy;
import com.solvilix.core.network.sse.SseClient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import interceptor.Subscriptions;

import app.network.HeadersInterceptor;
import monitor.NetworkMonitor;

import okhttp3.ConnectionPool;
import okhttp3.Dispatcher;
import okhttp3.EventListener;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

/**
 *     对 Retrofit 实例的封装，实例按 baseUrl 缓存
 */
public class SBClient {
    // API接口的根url
    public static String BASE_API_URL = "https://rest.vocabapp.example/";
    /**
     * Like BASE_API_URL this is public and not final, and the factories read it at call time;
     * because instances are cached by URL string, reassigning it yields a new cache entry rather
     * than changing existing ones.
     */
    public static String BASE_API_V3_URL = "https://apiv3.vocabapp.example/";
    public static String BASE_WEB_URL = "http://www.vocabapp.example/";

    // cookie 的域名
    public static final String COOKIE_DOMAIN = "vocabapp.example";

    /**
     * Static Fields
     */
    private static final List<Protocol> DEFAULT_PROTOCOLS = Collections.singletonList(Protocol.HTTP_1_1);
    // base URL -> SBClient
    private static final Map<String, SBClient> sSBClientMap = new HashMap<>();
    // 共享的 HTTPClient
    private static volatile OkHttpClient sOkHttpClient = null;
    // SSE 的实例
    private static volatile SseClient sSseClient;

    /**
     * OkHttp 网络配置对象，可从外部设置
     */
    private static NetworkConfig sNetworkConfig;

    /**
     * Instance Fields
     */
    private OkHttpClient mHttpClient;
    /**
     * Set only by the static factories right after construction; getClient returns it and nothing
     * rebuilds it.
     */
    private Retrofit mRetrofit;


    /**
     * Returns null when both factories are null, the non-null one when only one is given, and
     * otherwise a composite over both in the order factory1, factory2, so the caller can skip
     * eventListenerFactory entirely in the all-null case and keep OkHttp's default listener.
     */
    private static EventListener.Factory composeListenerFactories(
        EventListener.Factory factory1,
        EventListener.Factory factory2) {
        if (factory1 == null && factory2 == null) {
            return null;
        }
        if (factory1 == null) {
            return factory2;
        }
        if (factory2 == null) {
            return factory1;
        }

        // The fixed-size list is captured by the getter, so the composite sees the same two
        // factories on every call.
        final List<EventListener.Factory> factories = Arrays.asList(
            factory1, factory2
        );
        return CompositeEventListener.factory(new CompositeEventListener.EventListenerFactoriesGetter() {
            @Override
            public List<EventListener.Factory> getEventListenerFactories() {
                return factories;
            }
        });
    }

    // 创建一个使用独立 OkHttpClient 的实例
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public static SBClient createIsolateClient(Context context) {
        // LOWER_CASE_WITH_UNDERSCORES maps a Java field such as wordCount to the JSON key
        // word_count, the same naming the cached instances use.
        Gson gson = new GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
            .create();
        SBClient client = new SBClient();
        // The client is built fresh on every call and is never stored in sSBClientMap, so each
        // call gets its own pool and dispatcher.
        client.mHttpClient = createIsolateOkHttpClient(context);
        // Always targets BASE_API_V3_URL, without the debug override that getInstanceV3 applies,
        // and registers only the RxJava call adapter, unlike getInstance which also adds
        // BayCallAdapterFactory.
        client.mRetrofit = new Retrofit.Builder()
            .baseUrl(BASE_API_V3_URL)
            .client(client.mHttpClient)
            .addConverterFactory(PrimitiveConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .build();
        return client;
    }

    private static OkHttpClient createIsolateOkHttpClient(Context context) {
        // Carries the cookie jar and BayInterceptor but none of the shared client's Subscriptions,
        // header, routing or config-supplied interceptors.
        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder()
            .cookieJar(new SBCookieJar(PersistentCookieStore.getIntance(context)))
            .addInterceptor(new BayInterceptor(context))
            .addNetworkInterceptor(new LoggerInterceptor());
        // With zero idle connections allowed, no socket is kept for reuse after a call finishes,
        // so the one-minute keep-alive has nothing to hold.
        ConnectionPool connectionPool =
            new ConnectionPool(0, 1, TimeUnit.MINUTES);
        httpClientBuilder.connectionPool(connectionPool);
        Dispatcher dispatcher = new Dispatcher();
        // Caps concurrency at two calls in total and two per host; further enqueued calls wait in
        // the dispatcher queue.
        dispatcher.setMaxRequests(2);
        dispatcher.setMaxRequestsPerHost(2);
        httpClientBuilder.dispatcher(dispatcher);
        httpClientBuilder.protocols(DEFAULT_PROTOCOLS);
        return httpClientBuilder.build();
    }

    /**
     * Uses the debug V3 base URL only when HttpDebugUtil reports debug mode on and the stored URL
     * is non-empty; otherwise, including an empty debug value, it falls back to BASE_API_V3_URL.
     */
    private static String getApiV3Host(Context context) {
        String debugApi = null;
        debugApi = HttpDebugUtil.isOn(context) ? HttpDebugUtil.getApiV3BaseUrl(context) : BASE_API_V3_URL;
        if (TextUtils.isEmpty(debugApi)) {
            debugApi = BASE_API_V3_URL;
        }
        return debugApi;
    }

    /**
     * Synchronized on the class like the other factories, so concurrent first calls can't create
     * two clients for the same URL.
     */
    public static synchronized SBClient getInstance(Context context) {
        return getInstance(context, BASE_API_URL);
    }

    public static synchronized SBClient getInstanceV3(Context context) {
        // The host is recomputed on each call, so switching debug mode changes the cache key and
        // yields a different instance, while all of them share one OkHttpClient.
        return getInstance(context, getApiV3Host(context));
    }

    /**
     * 获取当前的网络配置
     */
    @VisibleForTesting
    public static NetworkConfig getNetworkConfig() {
        // Returns whatever setNetworkConfig last stored; null means getOkHttpClient skips every
        // config-driven setting and OkHttp's own defaults apply.
        return sNetworkConfig;
    }

    @VisibleForTesting
    public OkHttpClient getHttpClient() {
        return mHttpClient;
    }

    /**
     * Builds the shared client once; the null check under the class lock makes every later call
     * return the same instance, so the Context from the first call is the one the cookie store,
     * interceptors and DNS keep.
     */
    private static synchronized OkHttpClient getOkHttpClient(Context context) {
        if (sOkHttpClient != null) {
            return sOkHttpClient;
        }
        // OkHttp runs application interceptors in the order they are added, so Subscriptions,
        // HeadersInterceptor and BayInterceptor see each request before smart routing and before
        // any config-supplied interceptors.
        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder()
            .cookieJar(new SBCookieJar(PersistentCookieStore.getIntance(context)))
            .addInterceptor(new Subscriptions())
            .addInterceptor(new HeadersInterceptor())
            .addInterceptor(new BayInterceptor(context));

        // 移动网络优化：智能路由
        boolean mobileNetworkEnableOptimize = MobileNetworkOptUtil.isSBClientNew(context);
        SmartRoutingInterceptor smartRoutingInterceptor = null;
        // Only when this flag is on are the cellular and tip managers initialised and the routing
        // interceptor added; when off, no routing interceptor exists and setBaseClient is skipped
        // below.
        if (mobileNetworkEnableOptimize) {
            CellularNetworkManager.init(context);
            NetworkTipManager.init(context);
            smartRoutingInterceptor = new SmartRoutingInterceptor(context);
            httpClientBuilder.addInterceptor(smartRoutingInterceptor);
        }

        // 应用配置的普通拦截器
        final NetworkConfig config = getNetworkConfig();
        if (config != null) {
            List<Interceptor> interceptors = config.getCustomInterceptors();
            for (Interceptor interceptor : interceptors) {
                httpClientBuilder.addInterceptor(interceptor);
            }
        }

        // 一些网络日志
        httpClientBuilder.addNetworkInterceptor(new LoggerInterceptor());
        httpClientBuilder.addNetworkInterceptor(new NetworkMonitor());
        // 应用配置的网络拦截器
        if (config != null) {
            List<Interceptor> interceptors = config.getCustomNetworkInterceptors();
            for (Interceptor interceptor : interceptors) {
                httpClientBuilder.addNetworkInterceptor(interceptor);
            }
        }

        // 是否应用优化配置
        if (config != null) {
            // 设置连接池
            ConnectionPool connectionPool =
                new ConnectionPool(config.getMaxIdleConnections(), 5, TimeUnit.MINUTES);
            httpClientBuilder.connectionPool(connectionPool);

            // 设置超时时间
            httpClientBuilder.readTimeout(config.getReadTimeoutMs(), TimeUnit.MILLISECONDS);
            httpClientBuilder.writeTimeout(config.getWriteTimeoutMs(), TimeUnit.MILLISECONDS);
            httpClientBuilder.connectTimeout(config.getConnectTimeoutMs(), TimeUnit.MILLISECONDS);
            // OkHttp sends these pings only on HTTP/2 and web socket connections.
            httpClientBuilder.pingInterval(config.getPingIntervalMs(), TimeUnit.MILLISECONDS);

            // 设置并发请求数
            Dispatcher dispatcher = new Dispatcher();
            dispatcher.setMaxRequests(config.getMaxRequests());
            dispatcher.setMaxRequestsPerHost(config.getMaxRequestsPerHost());
            httpClientBuilder.dispatcher(dispatcher);
        }

        // Without a config, or with HTTP/2 disabled, the client speaks only HTTP/1.1; with it
        // enabled, HTTP/2 is listed first and HTTP/1.1 kept as the fallback.
        if (config != null && config.getEnableHttp2()) {
            // 优先走 http2
            httpClientBuilder.protocols(Arrays.asList(Protocol.HTTP_2, Protocol.HTTP_1_1));
        } else {
            httpClientBuilder.protocols(DEFAULT_PROTOCOLS);
        }

        TimeoutFallbackDns timeoutFallbackDns = null;
        // 支持 IPv4 优先
        if (config != null && config.getIPv4First()) {
            // Only the TimeoutFallbackDns branch keeps a reference, because its connection event
            // listener is merged below; the legacy variant contributes no listener.
            if (DnsImplAbUtil.useV4(context)) {
                timeoutFallbackDns = new TimeoutFallbackDns(context);
                httpClientBuilder.dns(timeoutFallbackDns);
            } else {
                httpClientBuilder.dns(new TimeoutFallbackDnsLegacy(context));
            }

        }

        // 合并事件监听回调
        EventListener.Factory mergedFactory = null;
        // Example: a config listener plus the IPv4-first DNS yields a composite of both; no config
        // listener and no such DNS yields null, and the builder's listener factory is left
        // untouched.
        EventListener.Factory factory1 = config != null ? config.getEventListenerFactory() : null;
        EventListener.Factory factory2 = timeoutFallbackDns != null ? timeoutFallbackDns.connectionEventListenerFactory() : null;
        mergedFactory = composeListenerFactories(factory1, factory2);
        if (mergedFactory != null) {
            httpClientBuilder.eventListenerFactory(mergedFactory);
        }

        // The routing interceptor needs the finished client, so it can only be handed over after
        // build().
        sOkHttpClient = httpClientBuilder.build();
        if (smartRoutingInterceptor != null) {
            smartRoutingInterceptor.setBaseClient(sOkHttpClient);
        }
        return sOkHttpClient;
    }

    /**
     * @param config 可选的网络配置
     */
    public static void setNetworkConfig(NetworkConfig config) {
        // Takes effect only if called before the first getInstance, getInstanceV3 or getSseClient,
        // since the shared OkHttpClient is built once and never rebuilt.
        sNetworkConfig = config;
    }

    /**
     * Instances are cached by the exact baseUrl string and every entry reuses the shared
     * OkHttpClient. Retrofit consults factories in registration order, so
     * PrimitiveConverterFactory gets each type before Gson, and the RxJava adapter is offered each
     * return type before BayCallAdapterFactory.
     */
    public static synchronized SBClient getInstance(final Context context,
                                                    final String baseUrl) {
        SBClient client;
        // 若不存在，就新建一个
        if ((client = sSBClientMap.get(baseUrl)) == null) {
            Gson gson = new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .create();
            client = new SBClient();
            client.mHttpClient = getOkHttpClient(context);
            client.mRetrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client.mHttpClient)
                .addConverterFactory(PrimitiveConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addCallAdapterFactory(new BayCallAdapterFactory())
                .build();
            sSBClientMap.put(baseUrl, client);
        }
        return client;
    }

    /**
     * Always goes through the BASE_API_URL instance, but the returned SseClient is the same one
     * any instance would return.
     */
    public static SseClient getSseClient(Context context) {
        return SBClient.getInstance(context).getSseClient();
    }

    /**
     * Double-checked locking on the volatile field; whichever instance calls first supplies the
     * OkHttpClient the SseClient is built on, which is the isolate client's own client if such an
     * instance gets there first.
     */
    public SseClient getSseClient() {
        if (sSseClient == null) {
            synchronized (SBClient.class) {
                if (sSseClient == null) {
                    sSseClient = SseClient.create(mHttpClient);
                }
            }
        }
        return sSseClient;
    }

    public Retrofit getClient() {
        return mRetrofit;
    }

    /**
     * 可选的网络配置
     */
    public static class NetworkConfig {
        /**
         * A snapshot of the Builder's values with no setters, so a config only gets its values
         * through Builder.build().
         */
        private int mMaxIdleConnections;
        private int mConnectTimeoutMs;
        private int mReadTimeoutMs;
        private int mWriteTimeoutMs;
        private int mMaxRequests;
        private int mMaxRequestsPerHost;
        private boolean mEnableHttp2;
        private EventListener.Factory mEventListenerFactory;
        private List<Interceptor> mCustomInterceptors;
        private List<Interceptor> mCustomNetworkInterceptors;
        private boolean mIPv4First;
        private int mPingIntervalMs;

        public static Builder createBuilder() {
            return new Builder();
        }

        /**
         * Returns the stored list itself, not a copy; build() always stores a non-null list, so
         * the empty fallback only matters if the field is null.
         */
        public List<Interceptor> getCustomInterceptors() {
            return mCustomInterceptors == null ? Collections.<Interceptor>emptyList() : mCustomInterceptors;
        }

        public List<Interceptor> getCustomNetworkInterceptors() {
            return mCustomNetworkInterceptors == null ? Collections.<Interceptor>emptyList() : mCustomNetworkInterceptors;
        }


        public int getConnectTimeoutMs() {
            return mConnectTimeoutMs;
        }

        public boolean getEnableHttp2() {
            return mEnableHttp2;
        }

        public EventListener.Factory getEventListenerFactory() {
            return mEventListenerFactory;
        }

        public boolean getIPv4First() {
            return mIPv4First;
        }

        public int getMaxIdleConnections() {
            return mMaxIdleConnections;
        }

        public int getMaxRequests() {
            return mMaxRequests;
        }

        public int getMaxRequestsPerHost() {
            return mMaxRequestsPerHost;
        }

        public int getPingIntervalMs() {
            return mPingIntervalMs;
        }

        public int getReadTimeoutMs() {
            return mReadTimeoutMs;
        }

        public int getWriteTimeoutMs() {
            return mWriteTimeoutMs;
        }

        private NetworkConfig() {}

        public static class Builder {
            /**
             * Defaults: 5 idle connections, 10-second connect, read and write timeouts, 64 total
             * and 5 per-host requests, HTTP/2 off, 20-second ping, IPv4-first off, no listener and
             * no extra interceptors.
             */
            private int mMaxIdleConnections = 5;
            private int mConnectTimeoutMs = 1000 * 10;
            private int mReadTimeoutMs = 1000 * 10;
            private int mWriteTimeoutMs = 1000 * 10;
            private int mMaxRequests = 64;
            private int mMaxRequestsPerHost = 5;
            private boolean mEnableHttp2 = false;
            private int mPingIntervalMs = 1000 * 20;
            private EventListener.Factory mEventListenerFactory = null;
            private boolean mIPv4First = false;
            private List<Interceptor> mCustomInterceptors = new ArrayList<>();
            private List<Interceptor> mCustomNetworkInterceptors = new ArrayList<>();

            private Builder() {}

            public Builder setMaxIdleConnections(int maxIdleConnections) {
                mMaxIdleConnections = maxIdleConnections;
                return this;
            }

            public Builder setReadTimeoutMs(int readTimeoutMs) {
                mReadTimeoutMs = readTimeoutMs;
                return this;
            }

            public Builder setWriteTimeoutMs(int writeTimeoutMs) {
                mWriteTimeoutMs = writeTimeoutMs;
                return this;
            }

            public Builder setConnectTimeoutMs(int connectTimeoutMs) {
                mConnectTimeoutMs = connectTimeoutMs;
                return this;
            }

            public Builder setMaxRequests(int maxRequests) {
                mMaxRequests = maxRequests;
                return this;
            }

            public Builder setMaxRequestsPerHost(int maxRequestsPerHost) {
                mMaxRequestsPerHost = maxRequestsPerHost;
                return this;
            }

            public Builder setEnableHttp2(boolean enable) {
                mEnableHttp2 = enable;
                return this;
            }

            public Builder setPingIntervalMs(int pingIntervalMs) {
                mPingIntervalMs = pingIntervalMs;
                return this;
            }

            public Builder setEventListenerFactory(EventListener.Factory f) {
                mEventListenerFactory = f;
                return this;
            }

            /**
             * Null interceptors are ignored, so getOkHttpClient never adds a null from this list.
             */
            public Builder addCustomInterceptor(Interceptor interceptor) {
                if (interceptor != null) {
                    mCustomInterceptors.add(interceptor);
                }
                return this;
            }

            public Builder addCustomNetworkInterceptor(Interceptor interceptor) {
                if (interceptor != null) {
                    mCustomNetworkInterceptors.add(interceptor);
                }
                return this;
            }

            public Builder setCustomInterceptors(List<Interceptor> interceptors) {
                // Copies the argument, so later changes to the caller's list don't leak in; null
                // resets to an empty list and discards any interceptors added before.
                mCustomInterceptors = interceptors != null ? new ArrayList<>(interceptors) : new ArrayList<Interceptor>();
                return this;
            }

            public Builder setCustomNetworkInterceptors(List<Interceptor> interceptors) {
                mCustomNetworkInterceptors = interceptors != null ? new ArrayList<>(interceptors) : new ArrayList<Interceptor>();
                return this;
            }

            /**
             * Takes no argument, so once set it cannot be turned back off on the same builder.
             */
            public Builder setIPv4First() {
                mIPv4First = true;
                return this;
            }

            /**
             * Interceptor lists are copied again, so the Builder can keep being modified and
             * reused without affecting configs it already produced.
             */
            public NetworkConfig build() {
                NetworkConfig networkConfig = new NetworkConfig();
                networkConfig.mMaxIdleConnections = mMaxIdleConnections;
                networkConfig.mConnectTimeoutMs = mConnectTimeoutMs;
                networkConfig.mReadTimeoutMs = mReadTimeoutMs;
                networkConfig.mWriteTimeoutMs = mWriteTimeoutMs;
                networkConfig.mMaxRequests = mMaxRequests;
                networkConfig.mMaxRequestsPerHost = mMaxRequestsPerHost;
                networkConfig.mEnableHttp2 = mEnableHttp2;
                networkConfig.mPingIntervalMs = mPingIntervalMs;
                networkConfig.mEventListenerFactory = mEventListenerFactory;
                networkConfig.mIPv4First = mIPv4First;
                networkConfig.mCustomInterceptors = new ArrayList<>(mCustomInterceptors);
                networkConfig.mCustomNetworkInterceptors = new ArrayList<>(mCustomNetworkInterceptors);
                return networkConfig;
            }
        }
    }
}
