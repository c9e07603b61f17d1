/*
 * Supplies the lesson-detail presenter with data by forwarding each contract call to a helper,
 * passing the context held by the base class. The learning package and course subscription come
 * back as Observables, the learning record is looked up directly, and file names resolve under the
 * cache directory. No state is held beyond that context.
 */
package com.solvilix.biz.role.play.lesson.thiz.model;

import roleplay.FileCacheUtil;

import android.content.Context;

import com.google.gson.JsonElement;
import com.solvilix.biz.common.mvp3.SBMvpModel;
import com.solvilix.biz.role.play.common.model.LearningPackage;
import com.solvilix.biz.role.play.common.model.LearningRecord;
import com.solvilix.lib.anr.mt.MethodTrace;

import java.io.File;

import lessondetail.RolePlayLessonDetailContract;

import rx.Observable;

import roleplay.RolePlayLearningHelper;

import roleplay.LearningPackageApi;

import api.RolePlayApi;

public class RolePlayLessonDetailModelImpl extends SBMvpModel implements RolePlayLessonDetailContract {

    public RolePlayLessonDetailModelImpl(Context context) {
        super(context);
        MethodTrace.enter(16348);
        MethodTrace.exit(16348);
    }

    @Override
    public String getLocalPath(String fileName) {
        MethodTrace.enter(16353);
        // Resolves fileName against the cache directory, e.g. "a.mp4" gives the absolute path of
        // a.mp4 inside that directory.
        String path = new File(FileCacheUtil.getCacheDir(context), fileName).getAbsolutePath();
        MethodTrace.exit(16353);
        return path;
    }

    @Override
    public Observable<LearningPackage> loadLearningPackage(String lessonId) {
        MethodTrace.enter(16349);
        Observable<LearningPackage> obs = LearningPackageApi.getLearningPackage(context, lessonId);
        MethodTrace.exit(16349);
        return obs;
    }

    @Override
    public LearningRecord getLearningRecord(String lessonId) {
        MethodTrace.enter(16352);
        // Returns the record directly, unlike the methods that return Observables.
        LearningRecord record = RolePlayLearningHelper.findLearningRecord(context, lessonId);
        MethodTrace.exit(16352);
        return record;
    }

    @Override
    public Observable<JsonElement> subscribeCourse(String lessonId) {
        MethodTrace.enter(16350);
        Observable<JsonElement> obs = RolePlayApi.getInstance(context).subscribeCourse(lessonId);
        MethodTrace.exit(16350);
        return obs;
    }
}
