/*
 * Supplies the lesson screen's model calls. It maps a file name to a local path, loads the
 * learning package as an Observable, reads a saved record synchronously, and subscribes the user
 * to the course with the reply as raw JSON. The presenter passes the package's video key to
 * getLocalPath to find a downloaded video.
 */
package lessondetail;

import com.google.gson.JsonElement;
import com.solvilix.biz.role.play.common.model.LearningPackage;
import com.solvilix.biz.role.play.common.model.LearningRecord;
import com.solvilix.tools.mvp.model.IMvpModel;

import rx.Observable;

/** What the role play lesson screen asks of its model. */
public interface RolePlayLessonDetailContract extends IMvpModel {
    /** Where a downloaded file of the lessons is kept. */
    String getLocalPath(String fileName);

    Observable<LearningPackage> loadLearningPackage(String lessonId);

    /** The learning the user saved part-done, or null. */
    LearningRecord getLearningRecord(String lessonId);

    Observable<JsonElement> subscribeCourse(String lessonId);
}
