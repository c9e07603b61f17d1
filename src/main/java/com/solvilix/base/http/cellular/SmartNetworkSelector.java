/*
 * A three-state circuit breaker, held in one lazily created instance, that tells the routing
 * interceptor whether a request should skip Wi-Fi and go over cellular. Enough Wi-Fi failures in
 * WIFI_PREFERRED trip it into CELLULAR_FORCED, which starts CellularNetworkManager and holds for
 * 60 seconds; the first routing check after that moves to PROBATION so a request can try Wi-Fi
 * again. A success in PROBATION resets to WIFI_PREFERRED and stops CellularNetworkManager, a
 * failure trips it again. The state-changing methods are synchronized on the instance, and the
 * breaker never trips while cellular assist is disabled.
 */
package com.solvilix.base.http.cellular;

import android.content.Context;
import android.util.Log;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 智能网络选择器
 * 采用熔断器模式管理主被动路由决策
 */
public class SmartNetworkSelector {
    private static final String TAG = "SmartNetworkSelector";

    // 熔断参数
    private static final int THRESHOLD_FAILURE_COUNT = 3; // 连续失败3次触发熔断
    /**
     * 60 * 1000 = 60000 ms; the hold ends only when more than this has passed since
     * lastCellularEnterTime, checked lazily in shouldRouteToCellular.
     */
    private static final long DURATION_CELLULAR_HOLD_MS = 60 * 1000; // 蜂窝保持60秒

    // Context 用于埋点
    private volatile Context mContext;

    public enum State {
        WIFI_PREFERRED,   // 默认优先 Wi-Fi
        CELLULAR_FORCED,  // 熔断状态，强制走蜂窝
        PROBATION         // 试运行状态，尝试走 Wi-Fi
    }

    private volatile State currentState = State.WIFI_PREFERRED;
    private final AtomicInteger wifiFailureCount = new AtomicInteger(0);
    private volatile long lastCellularEnterTime = 0;
    /**
     * True once a request has been picked as the PROBATION probe, so other requests in that state
     * keep going to cellular.
     */
    private final AtomicBoolean isProbing = new AtomicBoolean(false);
    // 标记是否已上报过本次 Failover 成功事件（防抖）
    private final AtomicBoolean hasTrackedFailoverSuccess = new AtomicBoolean(false);

    private static volatile SmartNetworkSelector sInstance;

    public static SmartNetworkSelector getInstance() {
        if (sInstance == null) {
            synchronized (SmartNetworkSelector.class) {
                if (sInstance == null) {
                    sInstance = new SmartNetworkSelector();
                }
            }
        }
        return sInstance;
    }

    private SmartNetworkSelector() {}

    /**
     * 注入 Context
     */
    public void initialize(Context context) {
        // Only the first non-null context is kept; later calls and calls with null change nothing.
        if (mContext == null) {
            synchronized (this) {
                if (mContext == null && context != null) {
                    // 使用 ApplicationContext
                    mContext = context.getApplicationContext();
                    Log.d(TAG, "SmartNetworkSelector initialized with Context");
                }
            }
        }
    }

    /**
     * 获取当前内部状态
     */
    public State getCurrentState() {
        return currentState;
    }

    /**
     * 获取当前连续失败次数
     */
    public int getWifiFailureCount() {
        return wifiFailureCount.get();
    }

    /**
     * 上报 Wi-Fi 请求失败
     */
    public synchronized void reportWifiFailure() {
        // Failures reported in CELLULAR_FORCED change neither the count nor the hold timer.
        if (currentState == State.WIFI_PREFERRED) {
            int count = wifiFailureCount.incrementAndGet();
            Log.w(TAG, "Wi-Fi failure reported. Count: " + count);

            // 只有在失败次数达到阈值时才熔断
            if (count >= THRESHOLD_FAILURE_COUNT) {
                // When cellular assist is disabled this call returns without clearing the count,
                // so each later failure reaches it again; showNetworkTip's own cooldown limits how
                // often the prompt appears.
                switchToCellularForced("Wi-Fi consecutive failures: " + count);
            }
        } else if (currentState == State.PROBATION) {
            // 试运行状态下失败，立即重置计时器并回到强制状态
            switchToCellularForced("Probe failed. Wi-Fi is still bad.");
        }
    }

    /**
     * 上报 Wi-Fi 请求成功
     */
    public synchronized void reportWifiSuccess() {
        if (currentState == State.PROBATION) {
            // 试运行成功，恢复正常
            Log.i(TAG, "Wi-Fi probe successful! Switching back to WIFI_PREFERRED.");
            resetToWifiPreferred();
        } else if (currentState == State.CELLULAR_FORCED) {
            // 熔断期间的成功结果忽略，不改动失败计数
            Log.d(TAG, "Wi-Fi success reported during CELLULAR_FORCED. Ignoring (likely a stale request).");
        } else if (wifiFailureCount.get() > 0) {
            // 之前有失败记录时，递减失败计数
            Log.d(TAG, "Wi-Fi success reported. Decrementing failure count to: " + wifiFailureCount.decrementAndGet());
        }
    }

    /**
     * 核心决策：是否应该直接走蜂窝？
     */
    public synchronized boolean shouldRouteToCellular() {
        // 检查总开关，未开启则重置为 WIFI_PREFERRED
        if (!NetworkOptimizationHelper.isCellularAssistEnabled()) {
            // Turning the feature off clears breaker state on the next routing check and stops
            // CellularNetworkManager if the breaker was open or probing.
            resetToWifiPreferred();
            return false;
        }

        if (currentState == State.WIFI_PREFERRED) {
            return false;
        }

        if (currentState == State.CELLULAR_FORCED) {
            // 检查冷冻期是否结束
            if (System.currentTimeMillis() - lastCellularEnterTime > DURATION_CELLULAR_HOLD_MS) {
                Log.i(TAG, "Cooling down period finished. Entering PROBATION state.");
                currentState = State.PROBATION;
                // This request already goes to Wi-Fi, and clearing the flag still lets the next
                // PROBATION check be picked as the probe as well.
                isProbing.set(false); // 允许进入下一轮探测
                // 冷冻结束，本次请求尝试走 Wi-Fi (作为探测请求)
                return false;
            } else {
                // 冷冻期内，继续走蜂窝
                return true;
            }
        }

        if (currentState == State.PROBATION) {
            // 只允许第一个请求去尝试 Wi-Fi
            if (isProbing.compareAndSet(false, true)) {
                Log.i(TAG, "In PROBATION: This request is selected as the probe.");
                return false; // 第一个请求去试 Wi-Fi
            } else {
                // 其他并发请求继续走蜂窝
                return true;
            }
        }

        return false;
    }

    /**
     * 检查是否应该上报 Failover 成功指标
     * @return true 如果未上报过且成功锁定状态；false 如果已上报
     */
    public boolean shouldTrackFailoverSuccess() {
        // Returns true to one caller per breaker cycle; switchToCellularForced and
        // resetToWifiPreferred set the flag back to false.
        return hasTrackedFailoverSuccess.compareAndSet(false, true);
    }

    // --- Private Helpers ---

    private void resetToWifiPreferred() {
        // 记录旧状态以确定恢复原因
        State oldState = currentState;
        State checkedState = currentState;

        // 只有当发生真正的“状态”切换时，才释放蜂窝网络并埋点
        // 如果当前已经是 WIFI_PREFERRED，只重置计数和标记，避免重复埋点
        if (checkedState == State.CELLULAR_FORCED || checkedState == State.PROBATION) {

            Log.d(TAG, "Restoring to Wi-Fi Preferred. Releasing cellular network request.");

            // 计算锁定时长和恢复原因
            long duration = 0;
            if (lastCellularEnterTime > 0) {
                duration = System.currentTimeMillis() - lastCellularEnterTime;
            }

            String exitReason = "unknown";
            // The first match wins: leaving PROBATION reports probe_success even when the reset
            // came from the feature being turned off.
            if (currentState == State.PROBATION) {
                exitReason = "probe_success";
            } else if (!NetworkOptimizationHelper.isCellularAssistEnabled()) {
                exitReason = "user_disabled";
            } else if (checkedState == State.CELLULAR_FORCED) {
                // 状态仍为 FORCED 但变为 Preferred，说明定时器未触发
                exitReason = "premature_recovery";
                Log.w(TAG, "Warning: Resetting from CELLULAR_FORCED state unexpectedly. Check for race conditions.");
            }

            // 核心：释放蜂窝网络请求
            CellularNetworkManager.getInstance().stop();

            // 更新状态
            currentState = State.WIFI_PREFERRED;
            wifiFailureCount.set(0);
            isProbing.set(false);
            // 重置 Failover 成功标记，为下一次熔断周期做准备
            hasTrackedFailoverSuccess.set(false);

            // 只有在状态确实发生了变化（从非 Preferred 变为 Preferred）时，才上报
            if (oldState == State.CELLULAR_FORCED || oldState == State.PROBATION) {
                // 指标埋点：熔断器关闭
                if (mContext != null) {
                    try {
                        // Tracking errors are swallowed so a failed report never blocks the state
                        // change above.
                        CellularNetworkTracker.trackCircuitBreakerClose(mContext, oldState.name(), duration, exitReason);
                    } catch (Exception e) {
                        // ignore
                    }
                } else {
                    // 如果记录时 Context 为空，控制台打印 Warning，并跳过上报
                    Log.w(TAG, "Context not initialized, skipping circuit breaker close tracking");
                }
            }
        } else {
            currentState = State.WIFI_PREFERRED;
            wifiFailureCount.set(0);
            isProbing.set(false);
            hasTrackedFailoverSuccess.set(false);
        }
    }

    private void switchToCellularForced(String reason) {
        // 检查用户开关或配置开关
        // 如果功能未开启（关闭状态），则不触发熔断，直接返回
        if (!NetworkOptimizationHelper.isCellularAssistEnabled()) {
            Log.d(TAG, "Circuit breaker condition met (" + reason + "), but feature is DISABLED by user/config. Ignoring.");
            // 提示用户开启功能
            try {
                NetworkTipManager.getInstance().showNetworkTip();
            } catch (Exception e) {
                // 处理 NetworkTipManager 可能未初始化的情况，以防止崩溃
                Log.e(TAG, "Failed to show network tip from SmartNetworkSelector", e);
            }
            return; // 除非显式开启，否则不进入 CELLULAR_FORCED 状态
        }

        State oldState = currentState;
        // From WIFI_PREFERRED this is at least 3; from PROBATION it is 0, since failures are
        // counted only in WIFI_PREFERRED and the count was cleared at the last trip.
        int failureCountAtOpen = wifiFailureCount.get(); // 记录当前累计失败次数

        currentState = State.CELLULAR_FORCED;
        // Tripping again from PROBATION restarts the full 60000 ms hold from now.
        lastCellularEnterTime = System.currentTimeMillis();
        wifiFailureCount.set(0); // 重置计数器

        // 重置 Failover 成功标记，为新的熔断周期做准备
        hasTrackedFailoverSuccess.set(false);

        Log.w(TAG, "Circuit Breaker TRIPPED! Reason: " + reason + ". Holding cellular for " + DURATION_CELLULAR_HOLD_MS + "ms");

        // 指标埋点：熔断器开启
        if (mContext != null) {
            try {
                // 传递 failureCountAtOpen, reason, oldState
                CellularNetworkTracker.trackCircuitBreakerOpen(mContext, failureCountAtOpen, reason, oldState.name());
            } catch (Exception e) {
                // ignore
            }
        } else {
            // 如果记录时 Context 为空，控制台打印 Warning，并跳过上报
            Log.w(TAG, "Context not initialized, skipping circuit breaker open tracking");
        }

        CellularNetworkManager.getInstance().start();
    }
}
