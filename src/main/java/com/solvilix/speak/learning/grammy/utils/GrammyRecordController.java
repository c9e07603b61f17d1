/*
 * Ties one screen to the shared recorder and turns a finished take into a saved user record for a
 * training. startRecord forwards recorder events to the RecordCallback and adds a toast when a
 * take is too short. submitRecord pairs the file's duration with the key returned by an upload to
 * object storage. It posts both with the training id through ListenService and hands the saved
 * record to onRecordSaved on the main thread. The recorder is the process-wide instance, so its
 * audio path, listener slot and release are shared with every other user of it.
 */
package com.solvilix.speak.learning.grammy.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.solvilix.base.android.AppContext;
import com.solvilix.base.http.SBRespHandler;
import com.solvilix.base.http.exception.RespException;
import com.solvilix.biz.common.BizActivity;
import com.solvilix.biz.common.model.AliYunOSS;
import com.solvilix.speak.common.model.MediaToken;
import com.solvilix.biz.common.utils.AliYunClientUtil;
import com.solvilix.biz.common.utils.AudioUtils;
import com.solvilix.speak.R;
import com.solvilix.speak.common.api.ListenV3Api;
import com.solvilix.speak.common.api.service.ListenService;
import com.solvilix.speak.common.model.UserAudioRecord;
import com.trello.rxlifecycle.android.ActivityEvent;

import media.MediaTokenApi;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

public class GrammyRecordController {
    private BizActivity activity;
    private GrammyAudioRecorder recorder;
    private String trainingId;
    private RecordCallback listener;

    public static interface RecordCallback {
        public void onStart3();

        public void onTooShort();

        public void onStop();

        public void onVolumeChanged(double volume);

        public void onRecordSaved(UserAudioRecord audioRecord);

    }

    /**
     * Does not start recording; call setListener before startRecord, or onStart3 fires with no
     * listener to receive it.
     */
    public GrammyRecordController(BizActivity activity, String trainingId) {
        this.activity = activity;
        this.trainingId = trainingId;
        recorder = GrammyAudioRecorder.getInstance();
    }

    /**
     * The upload blocks inside flatMap, on whichever thread delivers the token; the token is
     * requested for the same "aac" type the recorder writes.
     */
    private Observable<String> uploadAudio(final String audioPath) {
        return MediaTokenApi.getInstance(getActivity())
                .fetchToken("soup_pub_audio", "aac")
                .flatMap(new Func1<MediaToken, Observable<String>>() {
                    @Override
                    public Observable<String> call(MediaToken token) {
                        String audioUrl = uploadAndGetUrl(token, audioPath);
                        // An empty upload result becomes an error, so no record is sent without
                        // an audio key.
                        return TextUtils.isEmpty(audioUrl) ? Observable.<String>error(new RuntimeException("audio upload failed")) : Observable.just(audioUrl);
                    }
                });
    }

    private BizActivity getActivity() {
        return activity;
    }

    private Observable<Integer> getAudioDuration(String audioPath) {
        // Observable.just evaluates its argument immediately, so the file's duration is read when
        // submitRecord builds the chain, on the calling thread, not on the io scheduler.
        return Observable.just((int) AudioUtils.getAudioDurationMillis(audioPath));
    }

    private String uploadAndGetUrl(MediaToken token, String filePath) {
        String ret = null;
        try {
            // Any failure in upload or JSON parsing is swallowed and yields null; the caller turns
            // that into an error in the stream.
            final com.alibaba.sdk.android.oss.model.PutObjectResult alyResult = AliYunClientUtil.uploadFile(AppContext.getContext(), token, filePath);
            String json = alyResult.getServerCallbackReturnBody();
            Gson gson = new Gson();
            AliYunOSS result = gson.fromJson(json, AliYunOSS.class);
            if (result.data != null) {
                ret = result.data.url;
                // Keeps the URL from the first "soup_pub_audio" onward, e.g. a URL ending in
                // /soup_pub_audio/a.aac yields soup_pub_audio/a.aac; a null data field leaves the
                // result null.
                ret = ret.substring(ret.indexOf("soup_pub_audio"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public String getAudioPath() {
        return recorder != null ? recorder.getAudioPath() : null;
    }

    /**
     * Resets the shared recorder, which also clears a listener installed through any other
     * controller.
     */
    public void release() {
        if (recorder != null) {
            recorder.reset();
        }
    }

    public void setListener(RecordCallback listener) {
        this.listener = listener;
    }

    /**
     * Each call installs a new adapter that reads the controller's listener field on every event,
     * so a later setListener takes effect even mid-recording.
     */
    public void startRecord() {
        if (recorder == null) return;
        recorder.start(new GrammyAudioRecorder.RecordListener() {
            @Override
            public void onStart() {
                if (listener != null) {
                    listener.onStart3();
                }
            }

            @Override
            public void onTooShort() {
                // The toast is shown before the callback is notified.
                if (getActivity() != null) {
                    getActivity().showToast(R.string.grammy_mic_bar_too_short_time);
                }
                if (listener != null) {
                    listener.onTooShort();
                }
            }

            @Override
            public void onStop() {
                if (listener != null) {
                    listener.onStop();
                }
            }

            @Override
            public void onVolumeChanged(double volume) {
                if (listener != null) {
                    listener.onVolumeChanged(volume);
                }
            }
        });
    }

    public void stopRecord() {
        if (recorder != null) {
            recorder.stop();
        }
    }

    public void submitRecord() {
        final String audioPath = getAudioPath();
        if (TextUtils.isEmpty(audioPath)) {
            return;
        }
        // zip waits for both the duration and the upload key; an upload error sends the whole
        // chain to onFailure and nothing is posted.
        Observable.zip(
                getAudioDuration(audioPath),
                uploadAudio(audioPath),
                new Func2<Integer, String, ListenV3Api.RecordReq>() {
                    @Override
                    public ListenV3Api.RecordReq call(Integer integer, String keyUrl) {
                        ListenV3Api.RecordReq req = new ListenV3Api.RecordReq();
                        req.audioKey = keyUrl;
                        req.audioLength = integer;
                        req.trainingId = trainingId;
                        return req;
                    }
                })
                .flatMap(new Func1<ListenV3Api.RecordReq, Observable<UserAudioRecord>>() {
                    @Override
                    public Observable<UserAudioRecord> call(ListenV3Api.RecordReq req) {
                        return
                                ListenService.getInstance(activity).postUserRecord(req);
                    }
                })
                .compose(getActivity().<UserAudioRecord>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SBRespHandler<UserAudioRecord>() {
                    @Override
                    public void onSuccess(UserAudioRecord ret) {
                        getActivity().dismissProgressDialog();
                        if (listener != null) {
                            listener.onRecordSaved(ret);
                        }
                    }

                    @Override
                    public void onFailure(RespException error) {
                        // handleCommonException dismisses the progress dialog shown in onStart.
                        if (!getActivity().handleCommonException(error)) {
                            getActivity().showToast(error.getMessage());
                        }
                    }

                    // In RxJava 1, onStart runs synchronously inside subscribe(), on the calling
                    // thread, before any work moves to the io scheduler.
                    @Override
                    public void onStart() {
                        getActivity().showProgressDialog();
                    }
                });

    }
}
