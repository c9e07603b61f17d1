/*
 * Model behind the elevator training screens. Network calls are passed straight to the ElevatorApi
 * singleton, and user and study-room lookups go through ServiceRouter. Exercise progress is
 * written through a ProgressCache but read, tested and cleared through the ProgressDataStore
 * singleton. Flags are kept in PreferenceHelper, and section and question audio is queued in one
 * batch with DownloadHelper. The Activity given to the constructor is kept as the context for the
 * timer, the stats calls and the audio directory, while most other calls use AppContext.get().
 */
package com.solvilix.biz.elevator.task.thiz.model;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.solvilix.base.android.AppContext;
import com.solvilix.bay.lib.router.ServiceRouter;
import com.solvilix.biz.account.user.sdk.UserAccountSdk;
import com.solvilix.biz.account.user.sdk.user.UserInfo;
import com.solvilix.biz.common.UserUtils;
import com.solvilix.biz.common.mvp3.SBMvpModel;
import com.solvilix.biz.common.utils.StorageUtils;
import com.solvilix.biz.elevator.common.api.ElevatorApi;
import com.solvilix.biz.elevator.sdk.Question;
import com.solvilix.biz.elevator.sdk.QuestionNotes;
import com.solvilix.biz.elevator.sdk.QuestionProjectWrapper;
import com.solvilix.biz.elevator.sdk.Section;
import com.solvilix.biz.elevator.sdk.TaskScore;
import com.solvilix.biz.elevator.sdk.Training;
import com.solvilix.biz.elevator.sdk.TrainingExercise;
import com.solvilix.biz.elevator.sdk.UserProject;
import com.solvilix.biz.elevator.sdk.UserProjectUploadData;
import com.solvilix.biz.elevator.stats.ElevatorStats;
import com.solvilix.biz.elevator.task.thiz.data.cache.CacheData;
import com.solvilix.biz.elevator.task.thiz.data.cache.ProgressData;
import com.solvilix.biz.elevator.task.thiz.data.cache.ProgressCache;
import com.solvilix.biz.elevator.task.thiz.data.cache.ProgressDataStore;
import com.solvilix.biz.model.User;
import com.solvilix.biz.studyroom.sdk.StudyRoomPostContent;
import com.solvilix.biz.studyroom.sdk.StudyRoomService;
import com.solvilix.tools.downloader.DownloadHelper;
import com.solvilix.tools.downloader.DownloadTask;
import com.solvilix.utils.HashUtils;
import com.solvilix.utils.PreferenceHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringUtils;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public class ElevatorTrainingModelImpl extends SBMvpModel implements ElevatorTrainingModel {

    /**
     * Holds the Activity passed to the constructor. It is used by the stats calls and getAudioDir,
     * not by the network calls.
     */
    private Context context;
    private ProgressCache progressCache;

    private ElevatorStats.TrainingTimer trainingTimer;

    /**
     * The progress cache and training timer are built once per model from the same Activity and
     * live as long as this object.
     */
    public ElevatorTrainingModelImpl(Activity activity) {
        this.context = activity;
        this.progressCache = new ProgressCache(activity);
        trainingTimer = new ElevatorStats.TrainingTimer(activity);
    }

    @Override
    public Observable<TrainingExercise> fetchExercise(QuestionProjectWrapper questionProjectWrapper) {
        return ElevatorApi.getInstance(AppContext.get()).fetchExercise(questionProjectWrapper);
    }

    @Override
    public Observable<ProgressData> loadProgress(final String exerciseId, final int taskType) {
        // Emits exactly one item, the stored ProgressData or null when none exists for this
        // exercise id and task type, then completes. Callers must therefore handle a null value
        // instead of an empty stream.
        return Observable.create(new Observable.OnSubscribe<ProgressData>() {
            @Override public void call(Subscriber<? super ProgressData> subscriber) {
                ProgressDataStore store = ProgressDataStore.getInstance(AppContext.get());
                if (store.hasProgress(exerciseId, taskType)) {
                    subscriber.onNext(store.getProgress(exerciseId, taskType));
                } else {
                    subscriber.onNext(null);
                }
                subscriber.onCompleted();
            }
        });
    }

    @Override public Observable<TaskScore> submitTaskScore(String projectId, long elapseSeconds, List<String> completeQuestions) {
        return ElevatorApi.getInstance(AppContext.get()).submitTaskScore(projectId, elapseSeconds, completeQuestions);
    }

    @Override public Observable<TaskScore> fetchTaskScore(String projectId, long elapseSeconds, List<String> completeQuestions) {
        return ElevatorApi.getInstance(AppContext.get()).fetchTaskScore(projectId, elapseSeconds, completeQuestions);
    }

    @Override public Observable<UserProject> uploadProject(String projectId, UserProjectUploadData data) {
        return ElevatorApi.getInstance(AppContext.get()).uploadProject(projectId, data);
    }

    @Override public Observable<QuestionNotes> fetchNotesForQuestion(String questionNoteId, String offset, String sortBy) {
        return ElevatorApi.getInstance(AppContext.get()).fetchNotesForQuestion(questionNoteId, offset, sortBy);
    }

    @Override public Observable<QuestionNotes> fetchQuestionNotes(String projectId, String key) {
        return ElevatorApi.getInstance(AppContext.get()).fetchQuestionNotes(projectId, key);
    }

    @Override public Observable<JsonElement> fetchProgressJson(String projectId, int status) {
        return ElevatorApi.getInstance(AppContext.get()).fetchProgressJson(projectId, status);
    }

    @Override public Observable<JsonElement> fetchFeedback(String url) {
        return ElevatorApi.getInstance(AppContext.get()).fetchFeedback(url);
    }

    @Override public Observable<JsonElement> fetchSummary(String url) {
        return ElevatorApi.getInstance(AppContext.get()).fetchSummary(url);
    }

    /**
     * The UserAccountSdk service is looked up from ServiceRouter on every call rather than being
     * cached in a field.
     */
    public Observable<List<UserInfo>> fetchUserInfos(String ids) {
        UserAccountSdk service = ServiceRouter.getInstance().getService(UserAccountSdk.class);
        return service.fetchUserInfoList(AppContext.get(), ids);
    }

    /**
     * Posts to the cached study room; if none is cached yet, the room is chosen by the training level and remembered.
     */
    @Override
    public Observable<StudyRoomPostContent> postRoomContent(String projectId, final String content) {
        final StudyRoomService studyRoomService = ServiceRouter.getInstance().getService(StudyRoomService.class);
        // A blank stored room id counts the same as no stored id and falls through to the training
        // lookup.
        if (StringUtils.isNotBlank(PreferenceHelper.getString(AppContext.get(), "elevator_key_room_id", ""))) {
            return studyRoomService.postContent(AppContext.get(), "", content, null, null,
                    PreferenceHelper.getString(AppContext.get(), "elevator_key_room_id", ""));
        } else {
            // The training is fetched only when no room id is stored. Once one is saved below,
            // later calls skip this request.
            return ElevatorApi.getInstance(AppContext.get()).fetchTraining(projectId).e(new Func1<Training, Observable<StudyRoomPostContent>>() {
                @Override public Observable<StudyRoomPostContent> call(Training training) {
                    // A null training or a level other than 1 or 2 emits a single null and stores
                    // nothing. The next call will therefore fetch the training again.
                    if (training == null) {
                        return Observable.just(null);
                    } else if (training.level == 1) {
                        PreferenceHelper.putString(AppContext.get(), "elevator_key_room_id", "lcnsc");
                        return studyRoomService.postContent(AppContext.get(), "", content, null, null, "lcnsc");
                    } else if (training.level == 2) {
                        PreferenceHelper.putString(AppContext.get(), "elevator_key_room_id", "bqydkq");
                        return studyRoomService.postContent(AppContext.get(), "", content, null, null, "bqydkq");
                    } else {
                        return Observable.just(null);
                    }
                }
            });
        }
    }

    /**
     * Writes go through progressCache, while hasProgress, loadProgress and clearProgress use
     * ProgressDataStore. Whether a save is visible to them right away depends on those two
     * classes.
     */
    @Override public void saveProgress(String exerciseId, int taskType, ProgressData progressData) {
        progressCache.saveProgress(exerciseId, taskType, progressData);
    }

    @Override public void clearProgress(String exerciseId, int taskType) {
        ProgressDataStore.getInstance(AppContext.get()).clearProgress(exerciseId, taskType);
    }

    @Override public boolean hasProgress(String exerciseId, int taskType) {
        return ProgressDataStore.getInstance(AppContext.get()).hasProgress(exerciseId, taskType);
    }

    @Override public boolean saveCachedItem(CacheData.Item item) {
        return progressCache.save(item);
    }

    /**
     * Holds one global flag, not a per-project flag. It reads false until setFinishFirstQuestion
     * stores true.
     */
    @Override public boolean isFinishFirstQuestion() {
        return PreferenceHelper.getBoolean(AppContext.get(), "is_finish_first_question", false);
    }

    @Override public void setFinishFirstQuestion(boolean val) {
        PreferenceHelper.putBoolean(AppContext.get(), "is_finish_first_question", val);
    }

    /**
     * The key is built per project, e.g. project "p1" gives "is_first_pop_progress_p1". A project
     * with no stored value reads true.
     */
    @Override public boolean isFirstPopProgress(String projectId) {
        return PreferenceHelper.getBoolean(AppContext.get(), String.format("is_first_pop_progress_%s", projectId), true);
    }

    @Override public void setFirstPopProgress(String projectId, boolean val) {
        PreferenceHelper.putBoolean(AppContext.get(), String.format("is_first_pop_progress_%s", projectId), val);
    }

    /**
     * Removing the key makes isFirstPopProgress return true again for this project.
     */
    @Override public void clearFirstPopProgress(String projectId) {
        PreferenceHelper.remove(AppContext.get(), String.format("is_first_pop_progress_%s", projectId));
    }

    /**
     * Sections are queued before questions. A section or question is skipped when its audio name
     * is empty or its URL list is null or empty.
     */
    @Override public void downloadAudio(TrainingExercise exercise) {
        List<DownloadTask> downloadTasks = new ArrayList<>();
        for (Section section : exercise.sections) {
            if (TextUtils.isEmpty(section.audioName) || section.audioUrls == null || section.audioUrls.isEmpty() == true) {
                continue;
            }
            // The local file name is the hash of the audio name, so a section and a question with
            // the same audio name resolve to the same path.
            String hashedFileName = hashFileName(section.audioName);
            downloadTasks.add(new DownloadTask.Builder().setPath(new File(getAudioDir(), hashedFileName).getAbsolutePath())
                    .setUrls(section.audioUrls)
                    .build());
        }
        for (Question question : exercise.questions) {
            if (TextUtils.isEmpty(question.audioName) || question.audioUrls == null || question.audioUrls.isEmpty() == true) {
                continue;
            }
            String hashedFileName = hashFileName(question.audioName);
            downloadTasks.add(new DownloadTask.Builder().setPath(new File(getAudioDir(), hashedFileName).getAbsolutePath())
                    .setUrls(question.audioUrls)
                    .build());
        }
        // All tasks go in one call under the "elevator_audio" tag. The list may be empty when no
        // item has audio.
        DownloadHelper.download(AppContext.get(), downloadTasks, "elevator_audio", null);
    }

    /**
     * Elapsed time and reset both act on the timer created in the constructor, so they share its
     * state.
     */
    @Override public long getTimerElapsed() {
        return trainingTimer.getElapsed();
    }

    @Override public void resetTimer() {
        trainingTimer.reset();
    }

    /**
     * Recording uses the Activity context held in the field rather than AppContext.get().
     */
    @Override public void recordTrainingEvent(String dailyKey, String projectId, String address, String answeredAddress, boolean complete, float wholeProgress) {
        ElevatorStats.recordTrainingEvent(context, dailyKey, projectId, address, answeredAddress, complete, wholeProgress);
    }

    @Override public void updateTrainingStatus(String projectId, int status) {
        ElevatorStats.updateTrainingStatus(context, projectId, status);
    }

    @Override
    public User getCurrentUser() {
        return UserUtils.getUser(AppContext.get());
    }

    private String hashFileName(String fileName) {
        return HashUtils.hash(fileName);
    }

    /**
     * The audio directory is resolved on every call, once per queued file, from the held context.
     */
    private File getAudioDir() {
        return new File(StorageUtils.getDirPath(context, 1, "elevator"));
    }

    /**
     * Looks up the authors of all notes in one request and fills in their avatars and nicknames;
     * on failure the project is returned unchanged.
     */
    @Override public Observable<UserProject> fillUserAvatars(final UserProject userProject) {
        // Collects the author id of every note so that all authors can be looked up in one
        // request.
        StringBuffer ids = new StringBuffer();

        List<QuestionNotes> notesList = new ArrayList<>();
        Iterator<UserProject.UserQuestion> iterator = userProject.userSection.userQuestions.iterator();
        while (iterator.hasNext()) {
            for (QuestionNotes note : iterator.next().notes) {
                notesList.add(note);
            }
        }
        // With no notes, no request is made and the same project is emitted as it is.
        if (notesList.isEmpty()) {
            return Observable.just(userProject);
        }
        int size = notesList.size();

        // The ids are joined with commas and no trailing comma, e.g. notes by users a, b and a
        // give "a,b,a". Duplicates are kept.
        for (int i = 0; i < notesList.size(); i++) {
            QuestionNotes note = notesList.get(i);
            if (i == size - 1) {
                ids.append(note.userId);
            } else {
                ids.append(note.userId + ",");
            }
        }

        return fetchUserInfos(ids.toString()).g(new Func1<List<UserInfo>, UserProject>() {
            @Override public UserProject call(List<UserInfo> userInfos) {
                // For each note, the first UserInfo whose userIdStr equals the note's userId
                // supplies the avatar and nickname. Notes with no match keep their previous
                // values.
                Iterator<UserProject.UserQuestion> iterator = userProject.userSection.userQuestions.iterator();
                while (iterator.hasNext()) {
                    for (QuestionNotes note : iterator.next().notes) {
                        String uid = note.userId;
                        for (UserInfo userInfo : userInfos) {
                            // StringUtils.equals is null-safe, so a null userId matches only a
                            // UserInfo whose userIdStr is also null.
                            if (StringUtils.equals(userInfo.userIdStr, uid)) {
                                note.avator = userInfo.avatar;
                                note.userName = userInfo.nickname;
                                break;
                            }
                        }
                    }
                }
                // The notes are changed in place, and the project passed in is the object
                // returned.
                return userProject;
            }
        }).h(new Func1<Throwable, Observable<UserProject>>() {
            // Any Throwable is replaced by a stream holding the original project. A failure
            // partway through filling can therefore leave some notes already updated.
            @Override public Observable<UserProject> call(Throwable throwable) {
                return Observable.just(userProject);
            }
        });
    }
}
