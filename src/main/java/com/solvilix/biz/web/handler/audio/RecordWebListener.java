/*
 * Bridges an H5 page's recording calls to a native record engine and reports the results back as
 * JavaScript calls on window.bayHivoiceRecorder. onUrlLoading matches the URL prefix and routes
 * the call. A prepare call reads the recorder JSON into mPrepareConfig, then picks an engine and
 * prepares it. A start call reads the oss and hivoice upload options and the prompt-audio switch,
 * and records only when both upload options are present. When the engine stops, the file is
 * uploaded to both services and each outcome is reported to the page; mIsProcessing guards against
 * starting twice.
 */
package com.solvilix.biz.web.handler.audio;

import static android.Manifest.permission.RECORD_AUDIO;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.solvilix.biz.common.utils.StorageUtils;
import com.solvilix.biz.web.handler.WebViewListenerAdapter;
import com.solvilix.biz.web.handler.audio.baydn.BaydnHelper;
import com.solvilix.biz.web.handler.audio.record.engine.PrepareConfig;
import com.solvilix.biz.web.handler.audio.record.engine.RecordEngine;
import com.solvilix.biz.web.handler.audio.unisound.HiVoiceDebugRecord;
import com.solvilix.biz.web.handler.audio.unisound.HiVoiceSessionInfo;
import com.solvilix.biz.web.handler.audio.unisound.HiVoiceUploadResult;
import com.solvilix.biz.web.handler.audio.unisound.UniSoundUploadHelper;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import dialog.PermissionExplainDialog;
import app.garvora.BooleanValue;
import app.garvora.RecordEngineFactory;
import rx.schedulers.Schedulers;
import schedulers.UiSchedulers;
import app.voice.VoiceRecordCache;
import webhost.WebViewHost;
import app.webview.core.WebView2;

/**
 * 录音 Web 监听器
 *
 * 负责处理前端 H5 页面发起的录音 prepare/start 请求，
 * 调用 Engine 进行录音，
 * 以及处理前端 H5 页面发起的取消/完成录音请求。
 *
 * 并且录音完成后进行 OSS 上传和 UniSound 上传。
 *
 */
public class RecordWebListener extends WebViewListenerAdapter {

    private static final String TAG = "RecordWebListener";

    /**
     * Request code passed to ActivityCompat.requestPermissions for the RECORD_AUDIO request.
     */
    private static final int REQUEST_CODE = 0x1000;
    /**
     * hivoice 协议 pattern
     * solvilix.native.app://hivoice
     */
    private static final Pattern PATTERN_RECORD_PREPARE;
    /**
     * Each pattern is anchored with ^ and tested with find(), so it works as a prefix check: a
     * query string or any suffix after the path still matches.
     */
    private static final Pattern PATTERN_RECORD_START;
    private static final Pattern PATTERN_RECORD_CANCEL;
    private static final Pattern PATTERN_RECORD_FINISH;
    private static final Pattern PATTERN_VOLUME_CAPABILITY;

    /**
     * OSS 参数，JSON 格式
     */
    private static final String QUERY_PARAM_OSS = "oss";
    /**
     * UniSound 参数，JSON 格式
     */
    private static final String QUERY_PARAM_UNISOUND = "hivoice";
    /**
     * Recorder prepare 参数，JSON 格式
     */
    private static final String QUERY_PARAM_RECORDER = "recorder";
    /**
     * 提示音参数，JSON 格式，对应 H5 start 时 URL 中的 garvoRa 字段
     */
    private static final String QUERY_PARAM_PROMPT_AUDIO = "garvoRa";

    /**
     * Taken from the host once, at construction; used for the permission check and request, the
     * explain dialog, both upload helpers, and (through its application context) engine creation.
     */
    private final Activity mActivity;

    /**
     * 当前选中的 Engine 实例
     */
    private RecordEngine mEngine;

    /**
     * 当前 Engine 名称
     */
    private String mCurrentEngineName;

    /**
     * prepare 阶段的配置
     */
    private PrepareConfig mPrepareConfig;

    /**
     * Set in onCreate; every notify method returns silently while this is null, so nothing reaches
     * the page before then.
     */
    private WebView2 mWebView;

    /**
     * Parsed from the oss parameter on start; while null, startRecord is not reached and
     * uploadBayDn does nothing.
     */
    private BaydnHelper.BaydnOption mBaydnOption;

    /**
     * Parsed from the hivoice parameter on start; while null, startRecord is not reached and
     * uploadUnisound does nothing.
     */
    private UniSoundUploadHelper.UniSoundOption mUniSoundOption;

    /**
     * Prompt-audio switch from the latest start call; startRecord falls back to
     * mHasGarvoRaInPrepare when this is null.
     */
    private BooleanValue mPendingStartOptions;

    /**
     * True when the prepare config carried garvoRa with a non-empty url; it is set only by prepare
     * and is the default switch whenever start gives none.
     */
    private boolean mHasGarvoRaInPrepare;

    /**
     * Set in startRecord before the permission check. It is cleared on stop, on engine error, on
     * cancel, on a missing permission, on a failed start, on a failed stop and in onDestroy; while
     * it is set, start calls are dropped.
     */
    private boolean mIsProcessing = false;

    static {
        // Unescaped dots in these patterns are regex wildcards, so they match any character at
        // those positions.
        PATTERN_RECORD_PREPARE = Pattern.compile("^solvilix.native.app://hivoice/prepare");
        PATTERN_RECORD_START = Pattern.compile("^solvilix.native.app://hivoice/start");
        PATTERN_RECORD_CANCEL = Pattern.compile("^solvilix.native.app://hivoice/cancel");
        PATTERN_RECORD_FINISH = Pattern.compile("^solvilix.native.app://hivoice/finish");
        PATTERN_VOLUME_CAPABILITY = Pattern.compile("^solvilix.native.app://hivoice/volume_capability");
    }

    /**
     * The host's activity must be available here, since it is kept for the listener's lifetime.
     */
    protected RecordWebListener(WebViewHost host) {
        super(host);
        mActivity = host.getActivity();
    }

    /**
     * 提示音参数，字段名由 Gson 按名称解析
     */
    private static class GarvoRaOption {
        /**
         * Gson fills this from a JSON field named "a"; it stays null when the field is absent,
         * which parseGarvoRaOption treats as no switch given, while {"a":false} turns the prompt
         * off.
         */
        Boolean a;
    }

    /**
     * Claims the same five prefixes that onUrlLoading handles.
     */
    @Override
    public boolean checkNativeCall(String url) {
        return PATTERN_RECORD_PREPARE.matcher(url).find() ||
                PATTERN_RECORD_START.matcher(url).find() ||
                PATTERN_RECORD_CANCEL.matcher(url).find() ||
                PATTERN_RECORD_FINISH.matcher(url).find()||
                PATTERN_VOLUME_CAPABILITY.matcher(url).find();
    }

    @Override
    public void onCreate(WebView2 activity, @Nullable Bundle savedInstanceState) {
        super.onCreate(activity, savedInstanceState);
        mWebView = activity;
    }

    @Override
    public void onDestroy() {
        // Release failures are only logged, so the state reset and super.onDestroy below still
        // run.
        if (mEngine != null) {
            try {
                mEngine.release();
            } catch (Exception e) {
                Log.e(TAG, "Release engine failed", e);
            }
            mEngine = null;
        }
        // Clearing these lets a later prepare or start on this instance begin from scratch,
        // including a fresh engine.
        mIsProcessing = false;
        mCurrentEngineName = null;
        mPrepareConfig = null;
        mBaydnOption = null;
        mUniSoundOption = null;
        mPendingStartOptions = null;
        super.onDestroy();
    }

    @Override
    public boolean onUrlLoading(@Nullable String url) {
        // Returning false leaves a null URL unclaimed.
        if (url == null) {
            return false;
        }
        if (PATTERN_RECORD_PREPARE.matcher(url).find()) {
            handleRecordPrepareCalled(url);
            return true;
        } else if (PATTERN_RECORD_START.matcher(url).find()) {
            handleRecordStartCalled(url);
            return true;
        } else if (PATTERN_RECORD_CANCEL.matcher(url).find()) {
            // Cancel with no engine is a no-op, but the URL is still consumed; finally clears the
            // guard even if cancelRecord throws.
            if (mEngine != null) {
                try {
                    mEngine.cancelRecord();
                } catch (Exception e) {
                    Log.e(TAG, "Cancel record failed", e);
                } finally {
                    mIsProcessing = false;
                }
            }
            return true;
        } else if (PATTERN_RECORD_FINISH.matcher(url).find()) {
            // Stop only asks the engine to finish; the guard stays set until onStop or onError,
            // unless stopRecord throws, which is reported through onRecordFailed.
            if (mEngine != null) {
                try {
                    mEngine.stopRecord();
                } catch (Exception e) {
                    Log.e(TAG, "Stop record failed", e);
                    notifyWebStartFailed("Stop record failed: " + e.getMessage());
                    mIsProcessing = false;
                }
            }
            return true;
        } else if (PATTERN_VOLUME_CAPABILITY.matcher(url).find()) {
            // Always answers true; the engine is not consulted.
            notifyVolumeCapability();
            return true;
        }
        // Unmatched URLs are not consumed, so normal loading continues.
        return false;
    }

    /**
     * 处理 prepare URL
     */
    private void handleRecordPrepareCalled(String url) {
        Uri uri;
        try {
            // A parse failure is reported through onPrepareFailed, not onRecordFailed.
            uri = Uri.parse(url);
        } catch (Exception e) {
            notifyPrepareFailed("invalid url");
            return;
        }
        // If the recorder parameter is missing or invalid, the config from an earlier prepare is
        // kept, so the check below fails only when none was ever parsed.
        parseRecorderOption(uri);
        if (mPrepareConfig == null) {
            notifyPrepareFailed("recorder options is null");
            return;
        }

        // 检查 prepare 阶段是否有 garvoRa 开关
        mHasGarvoRaInPrepare = mPrepareConfig.garvoRa != null
                && mPrepareConfig.garvoRa.url != null
                && !mPrepareConfig.garvoRa.url.isEmpty();

        // The listener is set again on every prepare so the engine's callbacks reach this
        // instance; the prepare outcome arrives later through onPrepared or onResult.
        ensureEngine(mPrepareConfig.engine);
        mEngine.setListener(createEngineListener());
        mEngine.prepare(mPrepareConfig);
    }

    /**
     * 处理 start URL
     */
    private void handleRecordStartCalled(String url) {
        // Repeat start calls during a recording are dropped without notifying the page.
        if (mIsProcessing) {
            Log.w(TAG, "Already processing record start, ignore this call");
            return;
        }

        Uri uri;
        try {
            uri = Uri.parse(url);
        } catch (Exception e) {
            notifyWebStartFailed("invalid url");
            return;
        }

        // 如果未 prepare，先解析 recorder 配置
        if (mPrepareConfig == null) {
            // Only used when no prepare has run; after a prepare, a recorder parameter on start is
            // ignored.
            parseRecorderOption(uri);
            // 使用默认配置
            if (mPrepareConfig == null) {
                mPrepareConfig = new PrepareConfig();
            }
        }

        // A missing parameter reports onRecordFailed but keeps any value parsed by an earlier
        // start, so the check below can still pass.
        parseBaydnAndUnisound(uri);

        // 解析 start 阶段的提示音开关
        mPendingStartOptions = parseGarvoRaOption(uri);

        // Recording starts only when both upload options are set; otherwise the start call ends
        // after any failure notices.
        if (mBaydnOption != null && mUniSoundOption != null) {
            startRecord();
        }
    }

    /**
     * 确保 Engine 已创建并设置好
     */
    private void ensureEngine(String engineName) {
        // A null name and an explicit "default" therefore map to the same engine.
        if (engineName == null) {
            engineName = "default";
        }

        // 如果已有 engine 且名称不同，先释放
        if (mEngine != null && !engineName.equals(mCurrentEngineName)) {
            try {
                mEngine.release();
            } catch (Exception e) {
                Log.w(TAG, "release stale engine failed", e);
            }
            mEngine = null;
        }

        // 创建新的 engine
        if (mEngine == null) {
            // mCurrentEngineName changes only when a new engine is created here.
            mEngine = RecordEngineFactory.createRecordEngine(
                    mActivity.getApplicationContext(), engineName);
            mCurrentEngineName = engineName;
        }
    }

    /**
     * 创建 Engine 监听器
     */
    private RecordEngine.EngineListener2 createEngineListener() {
        // A new listener is built on each prepare and each start; each callback forwards to one
        // notify method, and onStop and onError also clear the guard.
        return new RecordEngine.EngineListener2() {
            @Override
            public void onPrepared() {
                notifyPrepareSuccess();
            }

            @Override
            public void onResult(String error) {
                // Any onResult text is sent to the page as a prepare failure.
                notifyPrepareFailed(error);
            }

            @Override
            public void onStart() {
                notifyRecordStartSuccess();
            }

            @Override
            public void onVolume(double volume) {
                notifyVolume(volume);
            }

            @Override
            public void onStop(String outputPath) {
                // Both uploads read the same file, and each returns early if its option is null.
                // The guard is cleared right after they begin, so a new start can run while
                // uploads are still in flight.
                uploadBayDn(outputPath);
                uploadUnisound(outputPath);
                mIsProcessing = false;
            }

            @Override
            public void onError(String message) {
                notifyWebStartFailed(message);
                mIsProcessing = false;
            }
        };
    }

    /**
     * 解析 recorder 参数并进行初始化
     */
    private void parseRecorderOption(Uri uri) {
        // A missing parameter or a Gson failure leaves mPrepareConfig as it was.
        String recorderJson = uri.getQueryParameter(QUERY_PARAM_RECORDER);
        if (recorderJson == null) {
            return;
        }
        try {
            mPrepareConfig = new Gson().fromJson(recorderJson, PrepareConfig.class);
        } catch (Exception e) {
            Log.e(TAG, "parse recorder options failed", e);
        }
    }

    /**
     * 启动录音
     */
    private void startRecord() {
        // Second guard for direct callers; handleRecordStartCalled already checks the same flag.
        if (mIsProcessing) {
            Log.w(TAG, "Already processing, ignore this call");
            return;
        }

        // An engine that is still recording is also left alone, and the guard is not set.
        if (mEngine != null && mEngine.isRecording()) {
            Log.w(TAG, "Already recording, ignore this call");
            return;
        }

        // Set before any exit path below, each of which clears it again, so a re-entrant start
        // cannot slip through.
        mIsProcessing = true;

        // 确保 engine 已创建
        ensureEngine(mPrepareConfig != null ? mPrepareConfig.engine : "default");
        mEngine.setListener(createEngineListener());

        // Without permission the guard is cleared, the page is told, and a request is made; this
        // start is not retried from here.
        if (!hasRecordPermission()) {
            mIsProcessing = false;
            notifyNoRecordPermission();
            requestRecordPermission();
            return;
        }

        try {
            // 如果 engine 未 prepare，自动 prepare
            if (!mEngine.isPrepared()) {
                mEngine.prepare(mPrepareConfig);
            }

            // garvoRa 三态逻辑：
            // - start 传了 → 以 start 为准
            // - start 没传 → 继承 prepare 结果（有 url 就播，没有就不播）
            BooleanValue options = mPendingStartOptions;
            if (options == null) {
                options = new BooleanValue(mHasGarvoRaInPrepare);
            }

            // Each start writes a new file; an exception from prepare or startRecord clears the
            // guard and reaches the page as onRecordFailed.
            mEngine.startRecord(new File(getRecordOutputPath()), options);
        } catch (Exception e) {
            mIsProcessing = false;
            Log.e(TAG, "Start record failed", e);
            notifyWebStartFailed("Start record failed: " + e.getMessage());
        }
    }

    private boolean hasRecordPermission() {
        // Checked against the activity on every start, so a grant made after an earlier refusal
        // takes effect on the next start.
        return ContextCompat.checkSelfPermission(mActivity, RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }

    private void requestRecordPermission() {
        // Without a WebView, neither the dialog nor the request is shown.
        if (mWebView == null) {
            return;
        }
        // The explain dialog appears only when a non-empty message was configured, and the system
        // request runs after its confirm button; otherwise the system request runs at once.
        if (mPrepareConfig != null
                && mPrepareConfig.permissionExplainMessage != null
                && !mPrepareConfig.permissionExplainMessage.isEmpty()) {
            PermissionExplainDialog dialog = new PermissionExplainDialog(mActivity);
            dialog.setTitle(mPrepareConfig.permissionExplainTitle);
            dialog.setMessage(mPrepareConfig.permissionExplainMessage);
            dialog.setPositiveButton("知道了");
            dialog.setConfirmListener(() -> ActivityCompat.requestPermissions(mActivity, new String[]{RECORD_AUDIO}, REQUEST_CODE));
            dialog.show();
        } else {
            ActivityCompat.requestPermissions(mActivity, new String[]{RECORD_AUDIO}, REQUEST_CODE);
        }
    }

    /**
     * 获取录音输出路径
     */
    private static String getRecordOutputPath() {
        // The name comes from the current time in milliseconds, giving <public dir>/<millis>.aac.
        return StorageUtils.getPublicDir(8)
                + File.separator + System.currentTimeMillis() + ".aac";
    }

    private void parseBaydnAndUnisound(Uri uri) {
        String oss = uri.getQueryParameter(QUERY_PARAM_OSS);
        if (oss != null) {
            try {
                mBaydnOption = new Gson().fromJson(oss, BaydnHelper.BaydnOption.class);
                // When present, mediaCode is also stored as the session id in VoiceRecordCache.
                if (mBaydnOption != null && mBaydnOption.mediaCode != null) {
                    VoiceRecordCache.getInstance().setSessionId(mBaydnOption.mediaCode);
                }
            } catch (Exception e) {
                // Invalid JSON is only printed, and the previous option stays in place.
                e.printStackTrace();
            }
        } else {
            // Reported as onRecordFailed, but parsing continues with the hivoice parameter.
            notifyWebStartFailed("oss options is null");
        }

        String unisound = uri.getQueryParameter(QUERY_PARAM_UNISOUND);
        if (unisound != null) {
            try {
                mUniSoundOption = new Gson().fromJson(unisound, UniSoundUploadHelper.UniSoundOption.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            notifyWebStartFailed("unisound options is null");
        }
    }

    /**
     * 解析 start URL 中的 garvoRa 字段
     * <p>
     * 解析结果：
     * - garvoRa 中给出了开关 → 以 start 为准
     * - garvoRa 未传、未给出开关或解析失败 → 继承 prepare 的结果
     * </p>
     *
     * @return 提示音配置
     */
    private BooleanValue parseGarvoRaOption(Uri uri) {
        String garvoRaJson = uri.getQueryParameter(QUERY_PARAM_PROMPT_AUDIO);
        if (garvoRaJson == null) {
            // start 没传，继承 prepare 的结果
            return new BooleanValue(mHasGarvoRaInPrepare);
        }
        try {
            GarvoRaOption option = new Gson().fromJson(garvoRaJson, GarvoRaOption.class);
            // {"a":true} gives true, {} leaves a null and falls through, and text that is not JSON
            // throws and falls through; the method never returns null.
            if (option != null && option.a != null) {
                return new BooleanValue(option.a);
            }
        } catch (Exception e) {
            Log.w(TAG, "parse garvoRa failed: " + e.getMessage());
        }
        // 解析失败，继承 prepare 的结果
        return new BooleanValue(mHasGarvoRaInPrepare);
    }

    /**
     * 上传到 BayDn
     */
    private void uploadBayDn(String outputPath) {
        if (mBaydnOption == null) {
            return;
        }
        // The upload runs on the io scheduler and results come back on the main thread, where the
        // JavaScript calls are made.
        BaydnHelper
                .uploadAudio(mActivity, mBaydnOption.mediaCode, new File(outputPath))
                .subscribeOn(Schedulers.io())
                .observeOn(UiSchedulers.mainThread())
                .subscribe(value -> {
                            if (value != null) {
                                // The returned URL is cached under the local file path before the
                                // page is notified; a null URL counts as a failure.
                                VoiceRecordCache.getInstance().cacheCdnUrl(outputPath, value);
                                Log.d(TAG, "[baydn] upload success file=" + outputPath + " url=" + value);
                                notifyUploadBaydnSuccess(value);
                            } else {
                                notifyUploadBaydnFailed("get baydn url failed");
                            }
                        },
                        throwable -> {
                            notifyUploadBaydnFailed(throwable.getMessage());
                        });
    }

    /**
     * 复制 Map，传入 null 时返回 null
     */
    private static Map<String, String> copyOf(Map<String, String> map) {
        // The copies go to logging and debug records; the upload call itself gets the option's own
        // maps.
        if (map == null) return null;
        return new HashMap<>(map);
    }

    /**
     * 上传到 UniSound
     */
    private void uploadUnisound(String outputPath) {
        if (mUniSoundOption == null) {
            return;
        }
        File outputFile = new File(outputPath);
        // -1 marks a file that does not exist when the upload begins.
        long size = outputFile.exists() ? outputFile.length() : -1;
        // Captured now because a later prepare may change mCurrentEngineName before the callback
        // runs.
        String engineName = mCurrentEngineName;

        Map<String, String> headerCopy = copyOf(mUniSoundOption.header);
        Map<String, String> bodyCopy = copyOf(mUniSoundOption.body);

        Log.d(TAG, "[hivoice] upload start engine=" + engineName + " file=" + outputPath + " size=" + size + " headers=" + headerCopy + " body=" + bodyCopy);

        UniSoundUploadHelper.uploadRecording(mActivity, mUniSoundOption.header, mUniSoundOption.body, outputFile)
                .subscribeOn(Schedulers.io())
                .observeOn(UiSchedulers.mainThread())
                .subscribe(
                        // success
                        new UniSoundSuccessCallback(this, engineName, outputPath, size, headerCopy, bodyCopy),
                        // error
                        new UniSoundErrorCallback(this, engineName, outputPath, size, headerCopy, bodyCopy));
    }

    // --- upload result callbacks ---

    public static void onUniSoundUploadSucceeded(RecordWebListener listener,
                                                  String engineName,
                                                  String filePath,
                                                  long fileSize,
                                                  Map<String, String> headers,
                                                  Map<String, String> body,
                                                  HiVoiceUploadResult result) {
        // A null result yields a null response and session, so a debug record is still added but
        // the page gets a failure.
        String responseJson = result != null ? result.responseJson : null;
        HiVoiceSessionInfo sessionInfo = result != null ? result.sessionInfo : null;

        // Score and user text are read from the raw response only for the log line and the debug
        // record.
        int score = VoiceRecordCache.parseScore(responseJson);
        String userText = VoiceRecordCache.parseUserText(responseJson);
        String sessionId = sessionInfo != null ? sessionInfo.sessionId : null;
        String audioUrl = sessionInfo != null ? sessionInfo.audioPlayUrl : null;
        Log.d(TAG, "[hivoice] upload success engine=" + engineName
                + " score=" + score + " userText=" + userText + " sessionId=" + sessionId + " audioUrl=" + audioUrl);

        VoiceRecordCache.getInstance().addRecord(new HiVoiceDebugRecord(
                System.currentTimeMillis(), engineName, filePath, fileSize,
                headers, body, responseJson, sessionInfo, null, score, userText));

        if (responseJson != null) {
            // Base64 with NO_WRAP has no quotes or line breaks, so it fits in the single-quoted
            // JavaScript argument without escaping; getBytes uses the platform default charset.
            listener.notifyUploadUniSoundSuccess(Base64.encodeToString(responseJson.getBytes(), Base64.NO_WRAP));
        } else {
            listener.notifyUploadUniSoundFailed("unisound result is null");
        }
    }

    public static void onUniSoundUploadFailed(RecordWebListener listener,
                                               String engineName,
                                               String filePath,
                                               long fileSize,
                                               Map<String, String> headers,
                                               Map<String, String> body,
                                               Throwable error) {
        // A null error is recorded and reported as "unknown".
        String errMsg = error != null ? error.getMessage() : "unknown";
        Log.e(TAG, "[hivoice] upload failed engine=" + engineName + " err=" + errMsg, error);

        // Failure records carry score -1 and no response or session, with the error text in its
        // own slot.
        VoiceRecordCache.getInstance().addRecord(new HiVoiceDebugRecord(
                System.currentTimeMillis(), engineName, filePath, fileSize,
                headers, body, null, null, errMsg, -1, null));

        listener.notifyUploadUniSoundFailed(errMsg);
    }

    // --- H5 notification methods ---

    /**
     * 转义字符串，使其可安全放入 JS 单引号字符串中
     */
    private static String escapeJsString(String value) {
        // String.valueOf turns null into "null". Backslashes are doubled first so the escapes
        // added afterwards are not doubled again: it's becomes it\'s.
        return String.valueOf(value)
                .replace("\\", "\\\\")
                .replace("'", "\\'")
                .replace("\n", "\\n")
                .replace("\r", "\\r");
    }

    private void notifyVolume(double db) {
        if (mWebView == null) {
            return;
        }
        // The && chain makes the call a no-op when the object or method is absent on the page; the
        // double is concatenated as Java prints it, e.g. onVolume(-12.5).
        mWebView.evaluateJavascript("window.bayHivoiceRecorder&&window.bayHivoiceRecorder.onVolume&&window.bayHivoiceRecorder.onVolume(" + db + ")");
    }

    private void notifyVolumeCapability() {
        if (mWebView == null) {
            return;
        }
        mWebView.evaluateJavascript("window.bayHivoiceRecorder&&window.bayHivoiceRecorder.onVolumeCapability&&window.bayHivoiceRecorder.onVolumeCapability(true)");
    }

    private void notifyNoRecordPermission() {
        if (mWebView == null) {
            return;
        }
        mWebView.evaluateJavascript("window.bayHivoiceRecorder&&window.bayHivoiceRecorder.onGrandPermissionFailed&&window.bayHivoiceRecorder.onGrandPermissionFailed()");
    }

    private void notifyPrepareSuccess() {
        if (mWebView == null) {
            return;
        }
        mWebView.evaluateJavascript("window.bayHivoiceRecorder&&window.bayHivoiceRecorder.onPrepareSuccess&&window.bayHivoiceRecorder.onPrepareSuccess()");
    }

    private void notifyPrepareFailed(String message) {
        if (mWebView == null) {
            return;
        }
        // A null message is sent as an empty string, and single quotes are escaped so the text
        // stays inside the JavaScript string.
        if (message == null) {
            message = "";
        }
        message = message.replace("'", "\\'");
        mWebView.evaluateJavascript("window.bayHivoiceRecorder&&window.bayHivoiceRecorder.onPrepareFailed&&window.bayHivoiceRecorder.onPrepareFailed('" + message + "')");
    }

    private void notifyRecordStartSuccess() {
        if (mWebView == null) {
            return;
        }
        mWebView.evaluateJavascript("window.bayHivoiceRecorder&&window.bayHivoiceRecorder.onRecordStart&&window.bayHivoiceRecorder.onRecordStart()");
    }

    private void notifyUploadBaydnFailed(String message) {
        if (mWebView == null) {
            return;
        }
        mWebView.evaluateJavascript("window.bayHivoiceRecorder&&window.bayHivoiceRecorder.onUploadFailed&&window.bayHivoiceRecorder.onUploadFailed('" + escapeJsString(message) + "')");
    }

    private void notifyUploadBaydnSuccess(String url) {
        if (mWebView == null) {
            return;
        }
        mWebView.evaluateJavascript("window.bayHivoiceRecorder&&window.bayHivoiceRecorder.onUploadSucceed&&window.bayHivoiceRecorder.onUploadSucceed('" + url + "')");
    }

    private void notifyUploadUniSoundFailed(String message) {
        if (mWebView == null) {
            return;
        }
        mWebView.evaluateJavascript("window.bayHivoiceRecorder&&window.bayHivoiceRecorder.onEvaluateFailed&&window.bayHivoiceRecorder.onEvaluateFailed('" + escapeJsString(message) + "')");
    }

    private void notifyUploadUniSoundSuccess(String base64) {
        if (mWebView == null) {
            return;
        }
        mWebView.evaluateJavascript("window.bayHivoiceRecorder&&window.bayHivoiceRecorder.onEvaluateSucceed&&window.bayHivoiceRecorder.onEvaluateSucceed('" + base64 + "')");
    }

    private void notifyWebStartFailed(String message) {
        if (mWebView == null) {
            return;
        }
        // Shared failure channel for bad start URLs, missing upload options, engine errors, and
        // failed start or stop calls.
        mWebView.evaluateJavascript("window.bayHivoiceRecorder && window.bayHivoiceRecorder.onRecordFailed && window.bayHivoiceRecorder.onRecordFailed('" + escapeJsString(message) + "')");
    }
}
