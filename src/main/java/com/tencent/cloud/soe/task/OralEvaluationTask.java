/*
 * Runs one spoken-evaluation session: run() calls start(), which wires the recorder callbacks,
 * starts the recorder and opens a websocket through OkHttp, then loops taking audio slices from a
 * queue and sending each as a binary frame. The recorder's buffer listener fills the queue, and
 * its finish callback queues an end marker that the loop turns into a text end frame. Server text
 * messages are parsed as JSON; a final result or a nonzero code is reported to the TAIListener and
 * cancels the task, and socket failures also stop the recorder and cancel. stop() only sets
 * socketEnd so the loop drains the queue and exits, while cancel() also closes the socket and
 * drops the TAIListener. mSocket stays null until onOpen, and the loop takes nothing from the
 * queue while it is null.
 */
package com.tencent.cloud.soe.task;

import android.text.TextUtils;
import android.util.Log;

import com.tencent.cloud.soe.auth.AbsCredentialProvider;
import com.tencent.cloud.soe.entity.ClientException;
import com.tencent.cloud.soe.entity.ClientExceptionType;
import com.tencent.cloud.soe.entity.OralEvaluationRequest;
import com.tencent.cloud.soe.entity.ServerException;
import com.tencent.cloud.soe.entity.UserInfo;
import com.tencent.cloud.soe.listener.OralEvaluationBufferListener;
import com.tencent.cloud.soe.listener.OralEvaluationListener;
import com.tencent.cloud.soe.listener.OralEvaluationStateListener;
import com.tencent.cloud.soe.listener.TAIListener;
import com.tencent.cloud.soe.log.AAILogger;
import com.tencent.cloud.soe.task.net.RequestMessage;
import com.tencent.cloud.soe.task.net.VoiceIdFactory;
import com.tencent.cloud.soe.task.net.WebsocketParamUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

public class OralEvaluationTask implements Runnable {
    private static final String TAG = OralEvaluationTask.class.getName();

    /**
     * Set by cancel(); once true, the loop stops sending taken slices and exits on that pass, and
     * the buffer listener refuses new slices. handleStartRecord clears it.
     */
    private boolean isCancel = false;
    /**
     * Set by stop(), cancel() and the silence auto-stop; it lets the loop exit once the queue is
     * empty, makes a task built with null send the end frame, makes onOpen close a socket that
     * opens afterwards, and keeps onFailure from reporting.
     */
    private boolean socketEnd = false;
    private final OralEvaluationer mOralEvaluationer;
    private final OralEvaluationRequest oralEvaluationRequest;
    private final UserInfo userInfo;
    private OralEvaluationStateListener oralEvaluationStateListener;
    private TAIListener taiListener;
    /**
     * Exit flag for the run loop, set inside the loop while holding syncObject.
     */
    private volatile boolean isExit = false;
    private long last_getReponse_time = 0;
    /**
     * Together with isNetworkReqDone this gates onStopRecord: whichever of recording stop or
     * network completion comes second sends it.
     */
    private volatile boolean isRecordStop = false;
    private volatile boolean isNetworkReqDone = false;

    /**
     * Static, so each constructor call replaces the client for every instance; websocketConnect
     * uses whichever client was stored last.
     */
    private static OkHttpClient okHttpClient;
    /**
     * Null until onOpen accepts the connection and again after disConnectWebsocket or an onOpen
     * rejection.
     */
    private WebSocket mSocket;
    private Map<String, String> orderVoiceIdMap;
    /**
     * Unbounded, so put() never waits for space; the buffer listener and handleStopRecord produce,
     * and run() is the only consumer.
     */
    private final BlockingQueue<AudioMessage> blockingQueue;
    private final AbsCredentialProvider credentialProvider;
    /**
     * Lock for start() and for each pass of the send loop; the socket close and the onOpen
     * rejection lock the task object itself instead.
     */
    private final Object syncObject = new Object();

    /**
     * Only stores dependencies and creates the queue; nothing connects until run() or start().
     */
    public OralEvaluationTask(OralEvaluationRequest oralEvaluationRequest,
                              OralEvaluationer mOralEvaluationer, UserInfo userInfo, OkHttpClient okHttpClient, AbsCredentialProvider credentialProvider) {
        this.oralEvaluationRequest = oralEvaluationRequest;
        this.mOralEvaluationer = mOralEvaluationer;
        this.userInfo = userInfo;
        OralEvaluationTask.okHttpClient = okHttpClient;
        this.credentialProvider = credentialProvider;
        this.orderVoiceIdMap = new HashMap<>();
        blockingQueue = new LinkedBlockingDeque<>();
    }

    /**
     * Wraps one queued message; start() sends the PCM bytes, or the end frame when socketEnd is set
     * and no message is wrapped, and drops the message if the socket is not open yet.
     */
    class AudioSliceOralEvaluationTask {
        private final String TAG = AudioSliceOralEvaluationTask.class.getName();
        AudioMessage audioMessage;

        public AudioSliceOralEvaluationTask(AudioMessage audioMessage){
            this.audioMessage = audioMessage;
        }

        /**
         * The end flag is set only for a task built with null after socketEnd; the end marker has
         * null samples, so its getBytePcmData returns an empty array and no audio is set.
         */
        protected RequestMessage getRequestMessage() {
            RequestMessage requestMessage = new RequestMessage();
            if (audioMessage != null) {
                byte[] dataBuffer = audioMessage.getBytePcmData();
                if (dataBuffer != null && dataBuffer.length > 0) {
                    requestMessage.setAudioData(dataBuffer);
                }
            }
            requestMessage.setEnd(socketEnd && audioMessage == null);
            return requestMessage;
        }


        public void start() {
            RequestMessage requestMessage = getRequestMessage();
            AAILogger.info(TAG, "wss request start");
            if (mSocket != null) {
                byte[] audiodata = requestMessage.getAudioData();
                // Audio still queued after stop is sent; the end frame goes out only for an
                // empty task once socketEnd is set.
                if(requestMessage.getEnd()){
                    String end_message = "{\"type\": \"end\"}";
                    mSocket.send(end_message);
                }else if (audiodata != null) {
                    ByteString body = ByteString.of(audiodata);
                    mSocket.send(body);
                    AAILogger.info(TAG, "websocket send data ..."+audiodata.length);
                }
            } else {
                AAILogger.info(TAG, "websocket is connectiong...");
            }
        }
    }
    /**
     * Reports the client error, marks the network side done and sends onStopRecord if recording
     * already stopped, all only when a TAIListener is set; the task is cancelled in either case.
     */
    private void handleOnError(ClientException e1) {
        AAILogger.error(TAG, "handle on error:" + e1.toString());
        if (taiListener != null) {
            taiListener.onError(oralEvaluationRequest, e1, null, null);
            isNetworkReqDone = true;
            if (isRecordStop) {
                realCallbackStopRecordEvent();
            }
        }
        this.cancel();
    }

    /**
     * A silence detection only ends the session when the recorder is in auto-stop mode; then the
     * loop is told to finish, so queued audio and the end frame still go out instead of the socket
     * closing at once.
     */
    private void handleOnVad() {
        if (taiListener != null) {
            taiListener.onVad();
        }
        // 处于静音超时自动停止状态
        if (mOralEvaluationer.isSilentDetectTimeOutAutoStop()) {
            mOralEvaluationer.stop();
            readyDisConnectWebsocket();
        }
    }

    /**
     * Clearing isCancel here lets the buffer listener queue slices once the recorder reports its
     * start.
     */
    private void handleStartRecord() {
        AAILogger.debug(TAG, "handle start record");
        isCancel = false;
        if (oralEvaluationStateListener != null) {
            oralEvaluationStateListener.onStartRecord(oralEvaluationRequest);
        }
    }

    /**
     * The end marker (end 1, no samples) joins the queue behind any remaining audio, so the end
     * frame follows the last slice. onStopRecord is sent now only if the network side is done or
     * no socket is open; otherwise a result, error or failure path sends it later. An interrupt
     * while queueing is rethrown unchecked.
     */
    private void handleStopRecord() {
        try {
            blockingQueue.put(new AudioMessage(1,null));
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        isRecordStop = true;
        if (isNetworkReqDone || mSocket == null) {
            realCallbackStopRecordEvent();
        }
    }

    private void handleVoiceDatas(short[] data, int byteSize) {
        if (oralEvaluationStateListener != null) {
            oralEvaluationStateListener.onAudioData(data, byteSize);
        }
    }

    private void handleVoiceDb(float db) {
        if (taiListener != null) {
            taiListener.onVolumeDb(db);
        }
    }

    /**
     * Blocks the calling thread for 100 ms before onStopRecord; with no state listener set,
     * neither the wait nor the callback happens.
     */
    private void realCallbackStopRecordEvent() {
        AAILogger.debug(TAG, "handle stop record");
        if (oralEvaluationStateListener != null) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            oralEvaluationStateListener.onStopRecord(oralEvaluationRequest);
        }
    }

    /**
     * socketEnd is set and the recorder stopped before isCancel and the forced close; taken audio
     * slices are no longer sent once isCancel is set, and the loop exits on its next pass. Always
     * returns true.
     */
    public boolean cancel() {
        // 先执行取消行为
        readyDisConnectWebsocket();
        mOralEvaluationer.stop();
        // 标记为已取消
        AAILogger.debug(TAG, "handle on cancel.");
        isCancel = true;
        AAILogger.info(TAG, "the audio evaluation is on cancel..");
        disConnectWebsocket();
        AAILogger.debug(TAG, "the cancel is over..");
        return true;
    }

    /**
     * Clearing taiListener first means no later callback, including errors from the closing
     * socket, reaches the listener. close() starts a close handshake with the code and reason
     * given, then cancel() releases the connection at once, discarding anything still enqueued.
     */
    public void disConnectWebsocket() {
        // 执行强制关闭后， 后续的回调都不给了
        taiListener = null;
        synchronized (this) {
            if (mSocket != null) {
                mSocket.close(4101, "user cancel evaluation");
                mSocket.cancel();
                mSocket = null;
                AAILogger.info(TAG, "disConnectWebsocket socket is close");
            }
        }
    }

    /**
     * Only sets the flag: the socket stays open, so the loop can drain the queue and the server's
     * final result can still arrive.
     */
    public void readyDisConnectWebsocket() {
        socketEnd = true;
    }



    /**
     * start() returns -1 only after handleOnError has already cancelled, so run just returns. Each
     * pass waits up to 40 ms for a slice; while mSocket is null nothing is taken, so slices
     * captured before onOpen stay queued.
     */
    @Override
    public void run() {
        AAILogger.info(TAG, "current thread id = " + Thread.currentThread().getId());
        int code = (int) start();
        if (code != 0) {
            AAILogger.error(TAG, "record thread start failed..");
            return;
        }

        while (!isExit) {
            AudioMessage audioMessage;
            try {
                if(mSocket != null) {
                    audioMessage = blockingQueue.poll(40, TimeUnit.MILLISECONDS);
                }else{
                    audioMessage = null;
                }
            } catch (InterruptedException e) {
                audioMessage = null;
                AAILogger.warn(TAG, "the blocking queue poll() is interrupted while waiting..");
            }

            synchronized (syncObject){
                // The stop marker sends an end frame here; the slice task below sends nothing
                // for it.
                if (audioMessage!=null && audioMessage.end == 1) {
                    String end_message = "{\"type\": \"end\"}";
                    // Read once, since a disconnect may clear mSocket after the check above.
                    WebSocket socket = mSocket;
                    if (socket != null) {
                        socket.send(end_message);
                    }
                }
                // A slice taken after cancel is discarded; with no slice and socketEnd set, a task
                // built with null sends the end frame, e.g. when the poll times out after stop().
                if (audioMessage != null && !isCancel) {
                    new AudioSliceOralEvaluationTask(audioMessage).start();
                } else {
                    if (socketEnd)
                        new AudioSliceOralEvaluationTask(null).start();
                }

                // e.g. after stop() with slices A, B and the end marker queued, three passes send
                // A, B and the end frame, and the third exits because the queue is then empty.
                if((socketEnd && blockingQueue.isEmpty()) || isCancel) {
                    isExit = true;
                    AAILogger.info(TAG, "the audio evaluation task is finished..");
                }
            }
        }
    }

    public void setOralEvaluationStateListener(OralEvaluationStateListener oralEvaluationStateListener) {
        this.oralEvaluationStateListener = oralEvaluationStateListener;
    }

    /**
     * disConnectWebsocket clears this field, so after a cancel the listener receives no further
     * callbacks.
     */
    public void setTAIListener(TAIListener taiListener) {
        this.taiListener = taiListener;
    }

    /**
     * Both listeners are attached before mOralEvaluationer.start(), so events from its start
     * already reach this task. The websocket connects asynchronously, so 0 is returned before the
     * connection succeeds or fails; a ClientException thrown during setup goes through
     * handleOnError and gives -1.
     */
    public Object start() {
        synchronized (syncObject) {
            try {
                mOralEvaluationer.setOralEvaluationListener(new OralEvaluationListener() {
                    @Override
                    public void audioDatas(short[] data, int byteSize) {
                        handleVoiceDatas(data, byteSize);
                    }

                    @Override
                    public void onError(ClientException e) {
                        handleOnError(e);
                    }

                    @Override
                    public void onStart() {
                        handleStartRecord();
                    }

                    @Override
                    public void onFinish() {
                        handleStopRecord();
                    }

                    @Override
                    public void onVad() {
                        handleOnVad();
                    }

                    @Override
                    public void onVoiceDb(float db) {
                        handleVoiceDb(db);
                    }
                });
                mOralEvaluationer.setOralEvaluationBufferListener(new OralEvaluationBufferListener() {
                    @Override
                    public boolean onSliceComplete(AudioPcmData audioPcmData) {
                        // Slices are wrapped with end 0; while cancelled they are refused with
                        // false, which is also returned if put is interrupted.
                        AudioMessage audioMessage = new AudioMessage(0,audioPcmData);
                        try {
                            if(!isCancel) {
                                blockingQueue.put(audioMessage);
                                AAILogger.info(TAG, "put a slice Complete Message ");
                                return true;
                            }
                        } catch (InterruptedException e) {
                            AAILogger.warn(TAG, "the blocking queue is interrupted while waiting..");
                        }

                        return false;
                    }
                });
                mOralEvaluationer.start();
                websocketConnect(oralEvaluationRequest);
            } catch (ClientException e) {
                handleOnError(e);
                return -1;
            }
        }
        return 0;
    }

    /**
     * Unlike cancel(), keeps the socket and the TAIListener, so queued audio, the end frame and
     * the server's final result can still flow.
     */
    public boolean stop() {
        readyDisConnectWebsocket();
        mOralEvaluationer.stop();
        AAILogger.info(TAG, "the audio evaluation task is ready to finish.");
        return true;
    }



    /**
     * Each call builds a fresh voice id and signed URL; if building the URL throws, the error is
     * reported and the task cancelled without connecting.
     */
    public void websocketConnect(final OralEvaluationRequest oralEvaluationRequest) {
        String voiceId = VoiceIdFactory.voiceId();
        AAILogger.info(TAG, "voiceId = " + voiceId);

        Map<String, String> parameterMap = WebsocketParamUtils.buildWebsocketParams(voiceId, oralEvaluationRequest, userInfo);
        String SERVER_URL = null;
        try {
            SERVER_URL = WebsocketParamUtils.buildServerUrl(parameterMap, userInfo, credentialProvider);
        } catch (UnsupportedEncodingException e) {
            if (taiListener != null) {
                taiListener.onError(null, new ClientException(ClientExceptionType.UNKNOWN_ERROR, e.toString()), null, null);
                isNetworkReqDone = true;
                if (isRecordStop) {
                    realCallbackStopRecordEvent();
                }

            }
            this.cancel();
            e.printStackTrace();
            return;
        }
        AAILogger.info(TAG,SERVER_URL);
        Request.Builder builder = new Request.Builder();
        builder.url(SERVER_URL);
        if(userInfo.getToken()!=null){
            builder.header("X-TC-Token", userInfo.getToken());
        }
        // Removing before adding leaves the request with exactly one User-Agent header.
        String userAgent = String.format("Android-sdk-%s", "v2.0.2_a37ab9a");
        builder.removeHeader("User-Agent");
        builder.addHeader("User-Agent", userAgent);

        Request request = builder.build();
        AAILogger.info(TAG, "prepare send websocket connect." + SERVER_URL);
        // newWebSocket returns at once; the listener below runs on OkHttp's threads, concurrently
        // with the run loop.
        okHttpClient.newWebSocket(request, new WebSocketListener() {

            @Override
            public void onOpen(@NotNull WebSocket webSocket, @NotNull Response response) {
                super.onOpen(webSocket, response);
                last_getReponse_time = System.currentTimeMillis();
                // A socket that opens after socketEnd is closed with code 4102 and the task
                // cancelled, so no audio is sent on it.
                if (socketEnd) {
                    // 链接建立前，已经停止采集语音。
                    AAILogger.warn(TAG, "evaluation is stopped before socket open");
                    webSocket.close(4102, "evaluation is stopped before socket open");
                    synchronized (OralEvaluationTask.this) {
                        mSocket = null;
                        response.close();
                        OralEvaluationTask.this.cancel();
                    }
                } else {
                    // Publishing mSocket lets the run loop start taking and sending the slices
                    // queued while connecting.
                    mSocket = webSocket;
                    AAILogger.info(TAG, "WebSocketListener onOpen" + response.message());
                }
            }

            @Override
            public void onMessage(@NotNull WebSocket webSocket, @NotNull String response) {
                super.onMessage(webSocket, response);
                if (taiListener != null) {
                    taiListener.onMessage(response);
                }
                last_getReponse_time = System.currentTimeMillis();
                AAILogger.info(TAG, "WebSocketListener onMessage String" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    Log.d(TAG,"jsonObject: " + jsonObject.toString());
                    int code = jsonObject.getInt("code");
                    String message = jsonObject.getString("message");
                    if (jsonObject.has("final") && TextUtils.equals(jsonObject.getString("final"), "1")) {
                        if (taiListener != null) {
                            taiListener.onFinish(response);
                            isNetworkReqDone = true;
                        }
                        if (isRecordStop) {
                            realCallbackStopRecordEvent();
                        }
                        OralEvaluationTask.this.cancel();
                        return;
                    } else if(code != 0) {
                        if (taiListener != null) {
                            ServerException e;
                            e = new ServerException(code, message);
                            taiListener.onError(oralEvaluationRequest, null, e, response);
                            mOralEvaluationer.stop();
                            isNetworkReqDone = true;
                            if (isRecordStop) {
                                realCallbackStopRecordEvent();
                            }
                        }
                        OralEvaluationTask.this.cancel();
                    }else{
                        AAILogger.warn(TAG, "result json Parse error| json test=" + response);
                    }
                } catch (JSONException e1) {
                    AAILogger.warn(TAG, "result json Parse error" + e1 + "| json test=" + response);
                    e1.printStackTrace();
                }
            }

            @Override
            public void onMessage(@NotNull WebSocket webSocket, @NotNull ByteString bytes) {
                super.onMessage(webSocket, bytes);
                AAILogger.info(TAG, "WebSocketListener onMessage ByteString" + bytes.utf8());
            }

            @Override
            public void onClosing(@NotNull WebSocket webSocket, int code, @NotNull String reason) {
                super.onClosing(webSocket, code, reason);
                AAILogger.info(TAG, "WebSocketListener onClosing" + reason);
            }

            @Override
            public void onClosed(@NotNull WebSocket webSocket, int code, @NotNull String reason) {
                super.onClosed(webSocket, code, reason);
                AAILogger.info(TAG, "WebSocketListener onClosed" + reason);
            }

            @Override
            public void onFailure(@NotNull WebSocket webSocket, @NotNull Throwable t, @Nullable Response response) {
                super.onFailure(webSocket, t, response);
                if (!socketEnd && taiListener != null) {
                    if (response != null) {
                        AAILogger.info(TAG, "WebSocketListener onFailure" + response.message());
                        taiListener.onError(oralEvaluationRequest, new ClientException(ClientExceptionType.WEBSOCKET_NETWORK_FAILED, response.message()), null, null);
                    } else {
                        AAILogger.info(TAG, "WebSocketListener onFailure throwable" + t);
                        taiListener.onError(oralEvaluationRequest, new ClientException(ClientExceptionType.WEBSOCKET_NETWORK_FAILED, t != null ? t.toString() : null), null, null);
                    }
                    isNetworkReqDone = true;
                    if (isRecordStop) {
                        realCallbackStopRecordEvent();
                    }
                }
                mOralEvaluationer.stop();
                OralEvaluationTask.this.cancel();
                if (response != null) {
                    response.close();
                }
            }
        });
    }
}
