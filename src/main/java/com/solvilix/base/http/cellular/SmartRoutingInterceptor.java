/*
 * An OkHttp interceptor that chooses, per request, between the default network and a cellular
 * client, and reports Wi-Fi outcomes to SmartNetworkSelector. Requests tagged with SseDefaults or
 * already marked as cellular-routed pass straight through; otherwise the selector may send the
 * request to cellular first. A request over Wi-Fi that succeeds is reported as a success; one that
 * fails with a timeout, refused connection or DNS error is reported as a failure and, with
 * cellular assist enabled, retried once over cellular.
 */
package com.solvilix.base.http.cellular;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.solvilix.core.network.sse.SseDefaults;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 智能路由拦截器
 */
public class SmartRoutingInterceptor implements Interceptor {
    private static final String TAG = "SmartRoutingInterceptor";

    private final Context mContext;
    /**
     * While null, every cellular attempt returns null and requests stay on the default network.
     */
    private OkHttpClient mBaseClient; // 需通过 setBaseClient 注入

    /**
     * 构造函数
     */
    public SmartRoutingInterceptor(Context context) {
        mContext = context.getApplicationContext();
        // 初始化单例中的 Context
        SmartNetworkSelector.getInstance().initialize(mContext);
    }

    public void setBaseClient(OkHttpClient client) {
        this.mBaseClient = client;
    }

    /**
     * 核心拦截逻辑：
     *    根据熔断器状态和用户偏好，决定当前这个请求应该走 Wi-Fi 还是蜂窝网络。
     */
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();
        SmartNetworkSelector selector = SmartNetworkSelector.getInstance();

        // SSE 直通逻辑 (Pass-through)
        // 如果请求带有 SSE 标记，直接放行，既不走容错逻辑，也不走蜂窝。
        if (originalRequest.tag(SseDefaults.class) != null) {
            return chain.proceed(originalRequest);
        }

        // 1. 防递归：已经走过蜂窝路由的请求直接放行
        if ("true".equals(originalRequest.header("X-Cellular-Routed"))) {
            return chain.proceed(originalRequest);
        }

        // 2. 检查熔断器：是否应该直接走蜂窝？
        if (selector.shouldRouteToCellular()) {
            Log.i(TAG, "Circuit breaker OPEN. Routing directly to cellular for: " + originalRequest.url());
            Response response = sendViaCellular(originalRequest, chain);
            // 蜂窝请求得到结果则直接返回
            if (response != null) {
                return response;
            }
            // 蜂窝不可用时继续尝试 Wi-Fi
        }

        // 3. 非熔断/试运行状态：优先尝试 Wi-Fi
        try {
            // 走 Wi-Fi，抛出 IOException 时进入 catch 块触发 Failover
            Response response = chain.proceed(originalRequest);

            // Wi-Fi 成功，上报成功
            if (response.isSuccessful() && isWifiConnected()) {
                selector.reportWifiSuccess();
            }

            return response;

        } catch (IOException e) {
            // Wi-Fi 失败处理
            // 仅在可恢复的错误且当前连接为 Wi-Fi 时上报失败并尝试 Failover
            if (isRecoverable(e) && isWifiConnected()) {
                Log.w(TAG, "Wi-Fi request failed (" + e.getClass().getSimpleName() + "). Reporting failure.");
                selector.reportWifiFailure();
                // 兜底重试 (Failover): 仅当配置开启时才尝试
                if (NetworkOptimizationHelper.isCellularAssistEnabled()) {
                    Log.i(TAG, "Attempting failover to cellular...");
                    // 记录开始时间
                    long startTime = System.currentTimeMillis();
                    // 通过蜂窝链路重试请求
                    Response cellularResponse = sendViaCellular(originalRequest, chain);
                    if (cellularResponse != null) {
                        Log.i(TAG, "Failover successful!");

                        // 指标埋点：failover成功
                        if (selector.shouldTrackFailoverSuccess()) {
                            try {
                                long costTime = System.currentTimeMillis() - startTime;
                                CellularNetworkTracker.trackFailoverSuccess(
                                        mContext,
                                        costTime,
                                        cellularResponse.code()
                                );
                            } catch (Exception trackEx) {
                                // 指标上报失败不影响主流程
                            }
                        }

                        return cellularResponse;
                    }
                }
            }
            // 不满足 Failover 条件或 Failover 也失败了，抛出原始异常
            throw e;
        }
    }

    /**
     * 判断异常是否属于可恢复的网络故障 (超时、连接拒绝、域名解析失败)，从而触发 Wi-Fi 到蜂窝的 Failover 逻辑
     */
    private boolean isRecoverable(IOException e) {
        // Other IOExceptions, such as an SSL handshake failure, get no failure report and no
        // failover.
        return e instanceof SocketTimeoutException
                || e instanceof ConnectException
                || e instanceof UnknownHostException;
    }

    private Response sendViaCellular(Request request, Chain chain) throws IOException {
        // 基于 mBaseClient 派生蜂窝客户端
        if (mBaseClient == null) {
            Log.e(TAG, "Base client not set in SmartRoutingInterceptor. Cannot clone configuration.");
            return null;
        }

        OkHttpClient cellularClient = CellularOkHttpClientProvider.getClient(mBaseClient);

        if (cellularClient == null) {
            Log.w(TAG, "Cellular network not available. Cannot route.");
            // 如果蜂窝不可用，返回 null，由主流程处理
            return null;
        }

        // 构造新的 Request，添加标记，使其再次经过本拦截器时直接放行
        Request cellularRequest = request.newBuilder()
                .header("X-Cellular-Routed", "true")
                .build();

        // 执行请求
        return cellularClient.newCall(cellularRequest).execute();
    }

    private boolean isWifiConnected() {
        try {
            // Any failure while querying connectivity counts as not on Wi-Fi, which turns off
            // success and failure reporting for that request.
            if (mContext == null) return false;
            ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) return false;
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            // Checks the active default network, not the network this request actually used.
            return networkInfo != null && networkInfo.isConnected()
                    && networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
        } catch (Exception e) {
            Log.w(TAG, "Failed to check Wi-Fi status", e);
            return false;
        }
    }

    private void showNetworkTip() {
        try {
            if (mContext != null) {
                Intent intent = new Intent(NetworkTipManager.ACTION_REQUEST_SHOW_TIP);
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
            }
        } catch (Exception e) {
            Log.e(TAG, "Failed to send network tip broadcast", e);
        }
    }
}
