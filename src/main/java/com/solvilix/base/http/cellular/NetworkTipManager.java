/*
 * Decides when to show the cellular-assist prompt and passes the user's choice on to registered
 * listeners. init builds one instance bound to the application context, initializes
 * NetworkOptimizationHelper and registers one local broadcast receiver; getInstance throws until
 * then. A show request, made by a direct showNetworkTip call or by an ACTION_REQUEST_SHOW_TIP
 * broadcast, passes shouldShowNetworkTip, records the show time and starts NetworkTipActivity.
 * Choices come back as broadcasts with a "user_action" extra, are saved through
 * NetworkOptimizationHelper and are then sent to every listener.
 */
package com.solvilix.base.http.cellular;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 网络提示管理器
 * 负责管理网络状态提示的显示逻辑和用户交互处理
 */
public class NetworkTipManager {

    private static final String TAG = "NetworkTipManager";

    // 请求显示提示的广播Action
    public static final String ACTION_REQUEST_SHOW_TIP = "com.solvilix.tools.media.network.ACTION_REQUEST_SHOW_TIP";

    // 冷却周期（10分钟）
    private static final long COOLDOWN_PERIOD_MS = 10 * 60 * 1000;

    private static volatile NetworkTipManager sInstance;

    private final Context mContext;
    /**
     * Copy-on-write, so notifyListeners walks a snapshot and a listener that removes itself inside
     * a callback does not disturb the loop.
     */
    private final CopyOnWriteArrayList<OnNetworkTipListener> listeners = new CopyOnWriteArrayList<>();
    private boolean isReceiverRegistered = false;

    /**
     * 网络提示监听器接口
     */
    public interface OnNetworkTipListener {
        void onCellularAssistEnabled();

        void onTipDismissed();

        void onNoMoreRemindSelected();
    }

    // 广播接收器，处理显示请求和来自 NetworkTipActivity 的用户交互
    private final BroadcastReceiver mTipActionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The show request is matched by action first; every other intent that reaches this
            // receiver is treated as a user choice from the prompt.
            String action = intent.getAction();

            // 处理显示请求
            if (ACTION_REQUEST_SHOW_TIP.equals(action)) {
                Log.d(TAG, "Received request to show network tip from broadcast.");
                showNetworkTip();
                return;
            }

            // 处理用户在 NetworkTipActivity 中的操作
            String userAction = intent.getStringExtra("user_action");
            // Intents without the extra, and values other than the four below, are dropped without
            // notifying anyone.
            if (userAction == null) return;

            Log.d(TAG, "Received user action from tip: " + userAction);
            switch (userAction) {
                case "enable":
                    // The setting is written before listeners are called, and the same order holds
                    // for "no_more".
                    NetworkOptimizationHelper.setCellularAssistEnabled(mContext, true);
                    notifyListeners(l -> l.onCellularAssistEnabled());
                    break;
                case "no_more":
                    NetworkOptimizationHelper.setNoMoreRemindEnabled(mContext, true);
                    notifyListeners(l -> l.onNoMoreRemindSelected());
                    break;
                case "dismissed":
                // Both values mean the prompt closed without a choice, so only listeners are told
                // and no setting changes.
                case "closed":
                    notifyListeners(l -> l.onTipDismissed());
                    break;
            }
        }
    };

    private NetworkTipManager(@NonNull Context context) {
        // 使用 ApplicationContext
        mContext = context.getApplicationContext();
        // 确保 NetworkOptimizationHelper 被初始化
        NetworkOptimizationHelper.init(mContext);
        // 注册广播接收器以监听用户选择和显示请求
        registerReceiver();
    }

    /**
     * Throws IllegalStateException until init has run; this method never creates the instance
     * itself.
     */
    public static NetworkTipManager getInstance() {
        if (sInstance == null) {
            throw new IllegalStateException("NetworkTipManager not initialized. Call init() first.");
        }
        return sInstance;
    }

    /**
     * 初始化单例
     */
    public static void init(Context context) {
        // Double-checked locking on the volatile field: only the first call builds the instance,
        // and later calls with another context are ignored.
        if (sInstance == null) {
            synchronized (NetworkTipManager.class) {
                if (sInstance == null) {
                    sInstance = new NetworkTipManager(context);
                }
            }
        }
    }

    /**
     * Runs the action on each listener in registration order on the caller's thread; an exception
     * from one listener stops the rest.
     */
    private void notifyListeners(ListenerAction action) {
        for (OnNetworkTipListener listener : listeners) {
            action.apply(listener);
        }
    }

    private void registerReceiver() {
        if (!isReceiverRegistered) {
            IntentFilter filter = new IntentFilter();
            // Senders of user choices must use this exact action string for the receiver to hear
            // them.
            filter.addAction("com.solvilix.tools.media.network.TIP_ACTION");
            filter.addAction(ACTION_REQUEST_SHOW_TIP);
            LocalBroadcastManager.getInstance(mContext).registerReceiver(mTipActionReceiver, filter);
            isReceiverRegistered = true;
        }
    }

    private void unregisterReceiver() {
        if (isReceiverRegistered) {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mTipActionReceiver);
            isReceiverRegistered = false;
        }
    }

    /**
     * 添加监听器
     */
    public void addListener(OnNetworkTipListener listener) {
        // Nulls are ignored and duplicates are found with equals, so adding a listener twice still
        // gives one callback per event.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * 移除监听器
     */
    public void removeListener(OnNetworkTipListener listener) {
        listeners.remove(listener);
    }

    /**
     * 释放资源
     */
    public void destroy() {
        // 主动关闭任何可能显示的 Activity
        hideNetworkTip();
        // After destroy, getInstance still returns this object and init will not replace it, but
        // it no longer hears broadcasts and has no listeners.
        unregisterReceiver();
        listeners.clear();
    }

    /**
     * 隐藏网络提示 Activity
     * 发送广播请求关闭
     */
    public void hideNetworkTip() {
        Log.d(TAG, "Sending request to hide network tip activity");
        // This action is not in the filter registered above, so this class's own receiver does not
        // react to it.
        Intent intent = new Intent("com.solvilix.tools.media.network.CLOSE_TIP_ACTION");
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }

    /**
     * 重置所有网络提示相关设置
     */
    public void resetSettings() {
        NetworkOptimizationHelper.resetSettings(mContext);
        Log.d(TAG, "Reset all network tip settings");
    }

    /**
     * 检查是否应该显示网络提示
     */
    public boolean shouldShowNetworkTip() {
        long lastShown = NetworkOptimizationHelper.getLastTipShownTimestamp(mContext);

        // 条件1: 是否在冷却期内
        if (System.currentTimeMillis() - lastShown < COOLDOWN_PERIOD_MS) {
            Log.d(TAG, "[Debug] Not showing tip because it is within the cooldown period.");
            return false;
        }

        // 条件2: 用户是否已设置"不再提醒"
        if (NetworkOptimizationHelper.isNoMoreRemindEnabled()) {
            Log.d(TAG, "[Debug] Not showing tip because 'No More Remind' is enabled.");
            return false;
        }

        // 条件3: 功能是否已开启
        if (NetworkOptimizationHelper.isCellularAssistEnabled()) {
            Log.d(TAG, "[Debug] Not showing tip because 'Cellular Assist' is already enabled.");
            return false;
        }

        Log.d(TAG, "[Debug] All conditions passed. It is OK to show the network tip.");
        return true;
    }

    /**
     * 显示网络提示 - 直接启动 Activity
     */
    public void showNetworkTip() {
        Log.d(TAG, "[Debug] showNetworkTip() called.");
        if (!shouldShowNetworkTip()) {
            return;
        }

        // 记录本次提示时间
        NetworkOptimizationHelper.setLastTipShownTimestamp(mContext, System.currentTimeMillis());

        // 直接启动 NetworkTipActivity
        Log.d(TAG, "Showing network tip activity");
        Intent intent = new Intent(mContext, NetworkTipActivity.class);
        // mContext is an application context, never an Activity, so FLAG_ACTIVITY_NEW_TASK is
        // always added, which starting an activity outside an Activity needs.
        if (!(mContext instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mContext.startActivity(intent);
    }

    // 对每个监听器执行的回调动作
    private interface ListenerAction {
        void apply(OnNetworkTipListener listener);
    }

}
