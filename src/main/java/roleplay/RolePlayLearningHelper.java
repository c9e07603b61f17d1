/*
 * Stores role play progress as files under FileCacheUtil's folder. Each lesson's LearningRecord is
 * kept as learning_<lessonId>.json, the user's recordings under records/<lessonId>/<roleId>/, and
 * other users' downloaded recordings under users/<userId>/<lessonId>/<roleId>/. Records are
 * written and read as JSON through Model. relearnLesson deletes the JSON file and the lesson's
 * recordings folder together.
 */
package roleplay;

import android.content.Context;

import com.solvilix.base.http.Model;
import com.solvilix.biz.role.play.common.model.LearningRecord;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import rx.Observable;
import rx.Subscriber;

/**
 * The role play learning kept on the device: a lesson's learning record (saved when the user
 * leaves a lesson part-done, found again when they come back) and the recordings of its sentences.
 */
public class RolePlayLearningHelper {

    private static File recordFile(Context context, String lessonId) {
        // The name carries the lesson id, so a record is found again only if its
        // learningPackage.id equals the lessonId that findLearningRecord is given.
        return new File(FileCacheUtil.getCacheDir(context), "learning_" + lessonId + ".json");
    }

    /** The saved record of the lesson, or null when none was saved. */
    public static LearningRecord findLearningRecord(Context context, String lessonId) {
        File file = recordFile(context, lessonId);
        if (!file.exists()) {
            return null;
        }
        try (FileInputStream in = new FileInputStream(file)) {
            byte[] bytes = new byte[(int) file.length()];
            int read = 0;
            // Reads in a loop, since one read call may return fewer bytes than asked.
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                // If the file ends early, only the bytes actually read are decoded.
                if (n < 0) {
                    break;
                }
                read += n;
            }
            // A damaged or unparsable file is treated like no record: the IOException or parse
            // RuntimeException gives null.
            return Model.fromJson(new String(bytes, 0, read, StandardCharsets.UTF_8), LearningRecord.class);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    /** False when the record could not be written. */
    public static Boolean saveLearningRecord(Context context, LearningRecord record) {
        // Overwrites any earlier record for the same lesson; a null learningPackage throws
        // NullPointerException, which is not caught here.
        try (FileOutputStream out = new FileOutputStream(recordFile(context, record.learningPackage.id))) {
            out.write(Model.toJson(record).getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Forgets the lesson's saved record and the user's recordings of it. */
    public static Observable<Void> relearnLesson(final Context context, final String lessonId) {
        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                // Runs at subscribe time, and delete results are ignored, so it emits one null and
                // completes even when nothing existed.
                recordFile(context, lessonId).delete();
                delete(new File(new File(FileCacheUtil.getCacheDir(context), "records"), lessonId));
                subscriber.onNext(null);
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Deletes children first, because File.delete cannot remove a non-empty directory.
     */
    private static void delete(File file) {
        // listFiles gives null for a plain file or a missing path, which ends the recursion.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    /** Where the user's recording of a sentence, in a role of the lesson, is kept. */
    public static String getRecordPath(Context context, String lessonId, String sentenceId, String roleId) {
        // String.valueOf turns a null roleId into a folder named "null"; the folders are created
        // on every call.
        File dir = new File(new File(new File(FileCacheUtil.getCacheDir(context), "records"), lessonId), String.valueOf(roleId));
        dir.mkdirs();
        return new File(dir, sentenceId + ".aac").getAbsolutePath();
    }

    /** The same place, named by the learning (lesson), the task (role) and the sentence. */
    public static String getRecordFilePath(Context context, String resultId, String taskId, String sentenceId) {
        // Same file as getRecordPath, with arguments reordered: resultId is the lesson folder,
        // taskId is the role folder and sentenceId is the file name.
        return getRecordPath(context, resultId, sentenceId, taskId);
    }

    /** Where another user's recording of a sentence is kept once downloaded. */
    public static String getUserAudioPath(Context context, String userId, String lessonId, String sentenceId, String roleId) {
        File dir = new File(new File(new File(new File(FileCacheUtil.getCacheDir(context), "users"), String.valueOf(userId)), lessonId), String.valueOf(roleId));
        dir.mkdirs();
        return new File(dir, sentenceId + ".aac").getAbsolutePath();
    }
}
