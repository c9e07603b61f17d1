/*
 * Gives role-play lessons one data layer over local files, the network and cloud storage, using
 * the application context from AppContextHolder for every call. Audio upload is split into two
 * calls: getUploadToken fetches a MediaToken, and the caller then passes it to uploadToOss with a
 * local file path. Each method wraps its body in MethodTrace.enter and exit calls that share one
 * number per method.
 */
package com.solvilix.biz.role.play.study.learning.model;

import roleplay.LearningPackageApi;
import roleplay.FileCacheUtil;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.google.gson.JsonElement;
import com.solvilix.base.android.AppContextHolder;
import com.solvilix.speak.common.model.MediaToken;
import com.solvilix.biz.common.mvp3.SBMvpModel;
import com.solvilix.biz.common.utils.AliYunClientUtil;
import com.solvilix.api.roleplay.model.LessonRecord;
import com.solvilix.biz.role.play.common.model.LearningPackage;
import com.solvilix.biz.role.play.common.model.LearningRecord;
import com.solvilix.lib.anr.mt.MethodTrace;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;

import api.RolePlayApi;

import mediaupload.SpeakingUploadApi;

import roleplaymodel.RolePlayLearningModel;

import roleplay.RolePlayLearningHelper;

/**
 * Holds no fields, so every method works only from its arguments and the shared application
 * context.
 */
public class RolePlayLearningModelImpl extends SBMvpModel implements RolePlayLearningModel {
    public RolePlayLearningModelImpl() {
        MethodTrace.enter(16770);
        MethodTrace.exit(16770);
    }

    @Override
    public String getRecordFilePath(String resultId, String taskId, String sentenceId) {
        MethodTrace.enter(16771);
        // The path is built entirely by RolePlayLearningHelper from the three ids; this method
        // only adds the context.
        String path = RolePlayLearningHelper.getRecordFilePath(AppContextHolder.getContext(), resultId, taskId, sentenceId);
        MethodTrace.exit(16771);
        return path;
    }

    @Override
    public String getCacheFilePath(String fileName) {
        MethodTrace.enter(16772);
        // Resolves fileName inside the cache directory and returns an absolute path; the file
        // itself is not created here.
        String path = new File(FileCacheUtil.getCacheDir(AppContextHolder.getContext()), fileName).getAbsolutePath();
        MethodTrace.exit(16772);
        return path;
    }

    @Override
    public Observable<JsonElement> uploadLessonRecord(String tokenId, LessonRecord data) {
        MethodTrace.enter(16773);
        Observable<JsonElement> observable =
                RolePlayApi.getInstance(AppContextHolder.getContext()).uploadLessonRecord(tokenId, data);
        MethodTrace.exit(16773);
        return observable;
    }

    @Override
    public Observable<MediaToken> getUploadToken(String taskId) {
        MethodTrace.enter(16774);
        // The task id is sent under the "object_id" key, together with a fixed upload category and
        // the "aac" format, so each token is for one task's sentence audio.
        Map<String, String> param = new HashMap<>();
        param.put("object_id", taskId);
        Observable<MediaToken> observable = SpeakingUploadApi.getInstance(AppContextHolder.getContext())
                .getMediaToken("speaking_upload_usersentence_audio",
                        "aac",
                        param);
        MethodTrace.exit(16774);
        return observable;
    }

    @Override
    public PutObjectResult uploadToOss(String filePath, MediaToken token)
            throws ServiceException, ClientException {
        MethodTrace.enter(16775);
        // Runs synchronously on the calling thread, and any ServiceException or ClientException
        // reaches the caller, so it should be called off the main thread.
        PutObjectResult result = AliYunClientUtil.uploadFile(AppContextHolder.getContext(), token, filePath);
        MethodTrace.exit(16775);
        return result;
    }

    @Override
    public Observable<Boolean> saveLearningRecord(final LearningRecord record) {
        MethodTrace.enter(16776);
        // Nothing is saved until a subscriber subscribes, and each new subscription runs the save
        // again on the subscribing thread.
        Observable<Boolean> observable = Observable.create(new Observable.OnSubscribe<Boolean>() {
            {
                MethodTrace.enter(16767);
                MethodTrace.exit(16767);
            }

            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                MethodTrace.enter(16768);
                try {
                    // A successful save emits exactly one Boolean and then completes; any
                    // exception thrown by the save is passed to onError instead, so onCompleted is
                    // not called.
                    Boolean result = RolePlayLearningHelper.saveLearningRecord(AppContextHolder.getContext(), record);
                    subscriber.onNext(result);
                    subscriber.onCompleted();
                } catch (Exception ex) {
                    subscriber.onError(ex);
                }
                MethodTrace.exit(16768);
            }
        });
        MethodTrace.exit(16776);
        return observable;
    }

    @Override
    public Observable<LearningPackage> getLearningPackage(String lessonId) {
        MethodTrace.enter(16777);
        // Hands back the Observable from LearningPackageApi unchanged, so when and where it loads
        // depends on that method.
        Observable<LearningPackage> observable =
                 LearningPackageApi.getLearningPackage(AppContextHolder.getContext(), lessonId);
        MethodTrace.exit(16777);
        return observable;
    }

    @Override
    public Observable<Void> relearnLesson(String lessonId) {
        MethodTrace.enter(16778);
        // The returned Observable<Void> signals only completion or error, and carries no value.
        Observable<Void> observable = RolePlayLearningHelper.relearnLesson(AppContextHolder.getContext(), lessonId);
        MethodTrace.exit(16778);
        return observable;
    }
}
