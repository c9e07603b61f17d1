/*
 * DataSource that reads through a WiFi source and moves to a cellular OkHttp source when the
 * player's buffer runs low, then returns once the buffer stays high. A checkBuffer loop on the
 * supplied handler measures the buffer every second and only requests a switch by setting
 * pendingSwitch. The switch itself runs in handleSwitch during the next open() or read(). read()
 * throws SwitchDataSourceException after a switch, because the new source is not yet opened.
 * CellularNetworkManager callbacks keep the current cellular Network up to date, and a cellular
 * switch needs it.
 */
package com.solvilix.tools.media.network;

import android.content.Context;
import android.net.Network;
import android.net.Uri;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.common.Player;
import androidx.media3.common.util.UnstableApi;
import androidx.media3.common.util.Util;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DataSpec;
import androidx.media3.datasource.HttpDataSource;
import androidx.media3.datasource.TransferListener;
import androidx.media3.datasource.cache.Cache;
import androidx.media3.datasource.cache.CacheDataSource;
import androidx.media3.datasource.okhttp.OkHttpDataSource;

import com.solvilix.base.http.cellular.CellularNetworkManager;
import com.solvilix.base.http.cellular.CellularOkHttpClientProvider;
import com.solvilix.base.http.cellular.NetworkOptimizationHelper;
import com.solvilix.base.http.cellular.NetworkTipManager;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.OkHttpClient;

/**
 * 双通道数据源。
 * <p>
 * 它会监控播放器的缓冲，当缓冲不足时，从WiFi切换到Cellular通道以进行补偿；
 * 缓冲持续充足时再切回WiFi。
 * <p>
 * 播放本地文件时，不触发蜂窝网络切换。
 */
@UnstableApi
public class DualChannelDataSource implements DataSource, CellularNetworkManager.Listener {

    private static final String TAG = "DualChannelDataSource";

    /**
     * Source used while on WiFi and the starting source. It is compared by identity to tell which
     * channel is current.
     */
    private final DataSource wifiSource;
    /**
     * Base client from which CellularOkHttpClientProvider derives the cellular client at each
     * switch.
     */
    private final OkHttpClient httpClient;
    /**
     * When non-null, the cellular source is built around this cache. When null, cellular reads go
     * straight to OkHttp.
     */
    @Nullable
    private final Cache cache;
    private final CellularNetworkManager cellularManager;
    /**
     * Non-null only while a cellular source is current. It is rebuilt on each switch to cellular
     * and dropped on return to WiFi.
     */
    private volatile DataSource cellularSource;

    /**
     * Latest cellular Network from the manager's callbacks, or null when unavailable or lost. A
     * cellular switch aborts if it is null when executed.
     */
    private final AtomicReference<Network> cellularNetwork = new AtomicReference<>(null);
    /**
     * Source used by open(), read() and getUri(). It is set by the constructor, the first open()
     * and handleSwitch.
     */
    private volatile DataSource currentSource;
    private volatile boolean onWifi = true;
    private final Handler handler;

    /**
     * Set by the first open() and not reset by close(), so the forced WiFi start happens once per
     * instance.
     */
    private boolean initialized = false;
    /**
     * Set by close() after it unregisters the listener, so the next open() registers it again.
     */
    private boolean listenerRemoved = false;

    /**
     * Thrown by open() and read() when a switch was requested or made. Inside this class the name
     * resolves to this nested type.
     */
    public static class SwitchDataSourceException extends IOException {
        public SwitchDataSourceException(String message) {
            super(message);
        }
    }

    /**
     * Registers with the manager straight away, so cellular availability is tracked before the
     * first open().
     */
    public DualChannelDataSource(Context context, Handler mainHandler, DataSource wifiSource, OkHttpClient httpClient, @Nullable Cache cache) {
        this.handler = mainHandler;
        this.wifiSource = wifiSource;
        this.httpClient = httpClient;
        this.cache = cache;

        // 初始化网络管理器
        CellularNetworkManager.init(context);
        NetworkTipManager.init(context);
        this.cellularManager = CellularNetworkManager.getInstance();
        this.cellularManager.addListener(this);
        // 最初，我们在WiFi上。
        this.currentSource = wifiSource;
        Log.d(TAG, "DualChannelDataSource instance created. Initial source: WiFi");
    }

    // 定期检查缓冲
    private void checkBuffer() {
        // --- 超时逻辑 ---
        if (pendingSwitch != 0 && SystemClock.elapsedRealtime() - switchRequestTime > 10000) {
            // A pending switch that neither open() nor read() executed within 10000 ms is dropped,
            // so new triggers are accepted again.
            Log.w(TAG, "Pending switch timed out. Resetting state.");
            pendingSwitch = 0;
            switchRequestTime = -1;
        }
        // --- 超时逻辑 ---

        if (player == null || player.getPlaybackState() == Player.STATE_IDLE || player.getPlaybackState() == Player.STATE_ENDED) {
            // 当播放器闲置或结束时，停止任何进一步回调。
            handler.removeCallbacks(bufferCheckTask);
            // The loop stops for a missing, idle or ended player and starts again only from the
            // next open().
            Log.d(TAG, "Player is idle or ended. Stopping buffer check loop.");
            return;
        }

        // 保护WiFi初始加载。
        if (onWifi && wifiStartTime > 0 && (SystemClock.elapsedRealtime() - wifiStartTime) < 3000) {
            // For 3000 ms after a fresh open() on WiFi, the check is skipped and retried each
            // second, so startup buffering cannot request cellular. For example, after opening at
            // t=0 the checks at 1 s and 2 s skip and the one near 3 s evaluates.
            Log.d(TAG, "In initial WiFi-only period (" + (SystemClock.elapsedRealtime() - wifiStartTime) + "ms). Skipping buffer check.");
            handler.postDelayed(bufferCheckTask, 1000);
            return;
        }

        long currentPosition = player.getCurrentPosition();
        long bufferedPosition = player.g0();
        // Buffer ahead in whole seconds, truncated, so 11999 ms ahead gives 11 and counts as low.
        long bufferHealth = (bufferedPosition - currentPosition) / 1000;

        Log.v(TAG, "[Network Status] Using: " + (onWifi ? "WiFi" : "Cellular") + " | Buffer health: " + bufferHealth + "s | Pending Switch: " + pendingSwitch);
        if (onWifi) { // 如果我们当前在WiFi上，检查是否需要切换到Cellular。
            // Below 12 s on WiFi, cellular is requested. Between 12 and 15 s no switch is
            // requested in either direction, which keeps the channel from flapping.
            if (bufferHealth < 12) {
                if (pendingSwitch == 0) { // 只有在没有待处理的切换时才触发
                    Log.i(TAG, "Buffer low (" + bufferHealth + "s), trying to activate cellular assist.");
                    switchToCellular();
                } else {
                    Log.d(TAG, "Switch to cellular already pending, ignoring new trigger.");
                }
            }
        } else { // 如果我们当前在Cellular上，检查是否应该切回WiFi。
            if (pendingSwitch == 0) { // 只有在没有待处理的切换时才检查恢复
                if (bufferHealth > 15) {
                    // Counts consecutive checks, about a second apart, with more than 15 s ahead.
                    // Five in a row switch back, and any check at or under 15 s resets the count:
                    // 16, 17, 14 returns it to 0.
                    recoveryCount++;
                    Log.d(TAG, "WiFi appears to be recovering. Confirmation countdown: " + recoveryCount + "/5");
                    if (recoveryCount >= 5) {
                        Log.i(TAG, "Buffer high (" + bufferHealth + "s) for " + recoveryCount + "s. Deactivating cellular assist.");
                        switchToWifi();
                    }
                } else {
                    if (recoveryCount > 0) Log.d(TAG, "WiFi recovery confirmation failed. Resetting counter.");
                    recoveryCount = 0;
                }
            } else {
                Log.d(TAG, "Switch to WiFi is already pending, recovery check skipped.");
            }
        }

        handler.postDelayed(bufferCheckTask, 1000);
    }

    /**
     * One reused Runnable lets removeCallbacks in open() and close() cancel exactly the scheduled
     * check.
     */
    private final Runnable bufferCheckTask = this::checkBuffer;
    private int recoveryCount = 0;
    /**
     * Stays -1 until an open() without a pending switch, and while it is not positive the startup
     * guard in checkBuffer is off.
     */
    private long wifiStartTime = -1;
    private long switchRequestTime = -1;

    /**
     * Records whether switchToCellular started the manager, so switchToWifi stops it only then.
     */
    private boolean cellularStarted = false;
    /**
     * Supplied through setPlayer(). While it is null, checkBuffer ends its loop on the first run.
     */
    private Player player;

    /**
     * Written by switchToCellular, switchToWifi and the timeout, and consumed by handleSwitch. It
     * is volatile because the handler thread writes it while open() and read() may read it on
     * another thread.
     */
    private volatile int pendingSwitch = 0; // 统一的切换标志：0=无，1=切到Cellular，2=切到WiFi

    /**
     * 执行待处理的切换：准备目标数据源，并关闭旧的数据源。
     */
    private void handleSwitch() {
        if (pendingSwitch == 0) return;

        // --- 统一的JIT创建和清理逻辑 ---
        DataSource newSource = null; // 明确将新数据源初始化为null

        if (pendingSwitch == 1) {
            // 在这里创建Cellular数据源
            Network network = cellularNetwork.get();

            // Aborting clears the flag, so a later low-buffer check can request again.
            if (network == null) {
                Log.e(TAG, "handleSwitch failed, cellular network is not available when switch was executed.");
                pendingSwitch = 0; // 中止切换
                return;
            }

            OkHttpClient cellularClient = CellularOkHttpClientProvider.getClient(this.httpClient);
            if (cellularClient == null) {
                Log.e(TAG, "handleSwitch failed, could not create cellular client.");
                pendingSwitch = 0; // 中止切换
                return;
            }

            DataSource.Factory cellularFactory = new OkHttpDataSource.Factory(cellularClient);

            if (cache != null) {
                // A CacheDataSource factory bound to the cache builds the new source around the
                // cellular factory.
                newSource = new CacheDataSource.Factory().setCache(cache).h(cellularFactory).g(2).a();
            } else {
                newSource = cellularFactory.createDataSource();
            }

            Log.d(TAG, "Cellular source created just-in-time in handleSwitch.");
        } else { // pendingSwitch == 2
            newSource = wifiSource;
        }
        // --- JIT创建逻辑结束 ---

        if (newSource == this.currentSource) return; // 如果目标数据源与当前相同，则无需操作

        // 关闭旧的数据源连接，释放资源。
        if (this.currentSource != null) {
            // The old source is closed before it is replaced. A close failure is only logged, so
            // the switch still completes.
            try {
                this.currentSource.close();
            } catch (IOException e) {
                Log.w(TAG, "Failed to close old data source during switch.", e);
            }
        }

        // 更新状态。
        this.cellularSource = (newSource == wifiSource) ? null : newSource;
        // The new source is not opened here. That is why read() throws after a switch and the next
        // open() is what opens it.
        this.currentSource = newSource;
        this.onWifi = (newSource == wifiSource);

        Log.i(TAG, "Switch successful. New source is now: " + (onWifi ? "WiFi" : "Cellular"));
        pendingSwitch = 0; // 切换完成，复位标志。
    }

    // 辅助方法：判断是否为本地文件URI（assets除外）
    private boolean isLocalUri(Uri uri) {
        if (uri == null) {
            return false;
        }
        return (Util.isLocalFileUri(uri) && !uri.getPath().startsWith("/android_asset/"));
    }

    private static void showNetworkTip2() {
        try {
            // Any failure showing the tip is caught and logged, so it does not escape the handler
            // callback.
            NetworkTipManager.getInstance().showNetworkTip();
        } catch (Exception e) {
            Log.e(TAG, "Failed to show network tip", e);
        }
    }

    private void switchToCellular() {
        // With assist disabled by the user setting, a tip is posted to the handler and no switch
        // is requested.
        if (!NetworkOptimizationHelper.isCellularAssistEnabled()) {
            Log.d(TAG, "Cellular assist is disabled by user setting. Showing tip.");
            // 通过handler显示提示
            handler.post(DualChannelDataSource::showNetworkTip2);
            return;
        }

        Log.d(TAG, "switchToCellular called.");
        if (!onWifi) {
            Log.d(TAG, "Already on cellular, switch request ignored.");
            return;
        }

        // Starts the manager before the request, because handleSwitch will need a non-null
        // cellularNetwork when it runs.
        cellularStarted = true;
        cellularManager.start();

        // 设置切换标志，只在条件允许时执行。
        pendingSwitch = 1;
        switchRequestTime = SystemClock.elapsedRealtime(); // 记录请求时间
    }

    private void switchToWifi() {
        Log.d(TAG, "switchToWifi called.");
        if (onWifi) {
            Log.d(TAG, "Already on WiFi, switch request ignored.");
            return;
        }

        if (cellularStarted) {
            cellularManager.stop();
        }

        // 设置切换标志，只在条件允许时执行。
        pendingSwitch = 2;
        switchRequestTime = SystemClock.elapsedRealtime(); // 记录请求时间
        recoveryCount = 0; // 重置恢复计数器。
        Log.i(TAG, "Initiating switch to WiFi DataSource. Flag set.");
    }

    @Override
    public long open(DataSpec dataSpec) throws IOException {
        Log.i(TAG, "open() called. Uri: " + dataSpec.uri + ", Position: " + dataSpec.position);

        // 只要有待处理的切换，就优先执行它。
        if (pendingSwitch != 0) {
            // A pending switch runs first, so the open below uses the new source. In this case the
            // WiFi startup timer is not reset.
            Log.i(TAG, "Executing preemptive switch in open() because a switch was pending.");
            handleSwitch();
        } else {
            // 这是一个全新的播放尝试。
            // 我们必须重置WiFi保护期的计时器，无论播放器是否初始化过。
            Log.d(TAG, "No pending switch. Resetting/Starting WiFi protection period timer.");
            this.wifiStartTime = SystemClock.elapsedRealtime();
        }

        if (listenerRemoved) {
            // Re-registering lets the same instance be opened again after close() and still track
            // cellular availability.
            cellularManager.addListener(this);
            listenerRemoved = false;
        }

        // 首次打开时初始化为WiFi状态。
        if (!initialized) {
            Log.d(TAG, "First open in this session. Initializing state to WiFi.");
            this.onWifi = true;
            this.currentSource = wifiSource;
            this.cellularStarted = false;
            this.initialized = true;
        }

        // Removing before posting keeps a single check loop and runs a check at once.
        handler.removeCallbacks(bufferCheckTask);
        handler.post(bufferCheckTask);
        Log.d(TAG, "Buffer check loop started/restarted.");

        Log.i(TAG, "Opening current source: " + currentSource.getClass().getSimpleName());

        try {
            return currentSource.open(dataSpec);
        } catch (IOException e) {
            // 如果是本地文件打开失败，则不进行任何切换逻辑，直接抛出异常。
            if (isLocalUri(dataSpec.uri)) {
                // A failure to open a local file is rethrown unchanged and never requests a
                // switch.
                Log.w(TAG, "Local file open failed, not attempting network switch: " + dataSpec.uri, e);
                throw e;
            }

            if (onWifi && cellularNetwork.get() != null) {
                // Only a WiFi failure with a known cellular Network requests cellular. The caller
                // then sees SwitchDataSourceException instead of the original error, and the
                // switch runs at the next open().
                Log.w(TAG, "Network source failed to open. Attempting to switch to cellular.", e);
                switchToCellular();
                throw new SwitchDataSourceException("WiFi open failed, switching to cellular.");
            } else {
                throw e;
            }
        }
    }

    @Override
    public Map<String, List<String>> getResponseHeaders() {
        return DataSource.super.getResponseHeaders();
    }

    @Override
    public void addTransferListener(@NonNull TransferListener transferListener) {
        // 将Listener添加到两个数据源，确保无论切换到哪一个，监听都不会中断。
        wifiSource.addTransferListener(transferListener);
        // The cellular source gets the listener only if it exists at this moment.
        if (cellularSource != null) {
            cellularSource.addTransferListener(transferListener);
        }
    }

    @Override
    public void close() throws IOException {
        Log.i(TAG, "close() called. Releasing all resources.");
        // Stops the buffer loop, unregisters from the manager and closes the current source.
        // initialized stays true, so a reopen keeps the present channel.
        handler.removeCallbacks(bufferCheckTask);
        // 移除网络监听器
        if (cellularManager != null) {
            cellularManager.removeListener(this);
            listenerRemoved = true;
        }
        if (currentSource != null) {
            currentSource.close();
        }

    }

    @Override
    public @Nullable Uri getUri() {
        return currentSource != null ? currentSource.getUri() : null;
    }

    @Override
    public void onCellularAvailable(Network network) {
        Log.i(TAG, "onCellularAvailable: " + network);
        // handleSwitch, open() and read() read this value when deciding on or executing a cellular
        // switch.
        this.cellularNetwork.set(network);

    }

    @Override
    public void onCellularLost() {
        // Once this is null, a pending cellular switch aborts in handleSwitch.
        Log.w(TAG, "onCellularLost: Cellular network is no longer available.");
        // 原子地设置null，表示蜂窝网络已丢失
        this.cellularNetwork.set(null);
    }

    @Override
    public int read(@NonNull byte[] buffer, int offset, int readLength) throws IOException {
        if (pendingSwitch != 0) {
            String fromSource = onWifi ? "WiFi" : "Cellular";
            DataSource previousSource = currentSource;
            Log.i(TAG, "Executing switch in read()");

            // 执行切换
            handleSwitch();

            // Throws only if the source really changed, since the new source is unopened until
            // open() is called. An aborted switch leaves the old source in place and the read goes
            // on.
            if (currentSource != previousSource) {
                String toSource = onWifi ? "WiFi" : "Cellular";
                throw new SwitchDataSourceException("DataSource switched from " + fromSource + " to " + toSource);
            }
        }

        try {
            // 从当前选定的特定数据源读取
            return currentSource.read(buffer, offset, readLength);

        } catch (HttpDataSource.HttpDataSourceException e) { // 捕获具体的HTTP异常
            Uri uri = getUri(); // 获取当前URI来判断是否为本地文件
            // An HTTP read error on WiFi requests cellular for a later open() or read(), but the
            // original exception is still thrown.
            if (onWifi && cellularNetwork.get() != null && !isLocalUri(uri)) {
                Log.w(TAG, "HTTP error on WiFi, attempting to switch to cellular", e);
                switchToCellular();
            }
            throw e;
        }
    }

    /**
     * Must be set before open() posts the first check, or the buffer loop ends at once.
     */
    public void setPlayer(Player player) {
        this.player = player;
    }

}
