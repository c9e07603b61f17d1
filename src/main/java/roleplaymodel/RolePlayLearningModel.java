/*
 * Model contract for a role play lesson: file paths for recordings and cache, loading the learning
 * package, saving and clearing local progress, and uploading recordings along with the lesson
 * record.
 */
package roleplaymodel;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.google.gson.JsonElement;
import com.solvilix.api.roleplay.model.LessonRecord;
import com.solvilix.biz.role.play.common.model.LearningPackage;
import com.solvilix.biz.role.play.common.model.LearningRecord;
import com.solvilix.speak.common.model.MediaToken;
import com.solvilix.tools.mvp.model.IMvpModel;

import rx.Observable;

public interface RolePlayLearningModel extends IMvpModel {
    String getRecordFilePath(String resultId, String taskId, String sentenceId);

    String getCacheFilePath(String fileName);

    Observable<JsonElement> uploadLessonRecord(String tokenId, LessonRecord data);

    /**
     * uploadToOss needs a MediaToken from this call.
     */
    Observable<MediaToken> getUploadToken(String taskId);

    /**
     * Unlike the other calls, this one blocks and throws the OSS client and service errors instead
     * of returning an Observable, so the caller chooses its thread and handles failures itself.
     */
    PutObjectResult uploadToOss(String filePath, MediaToken token) throws ServiceException, ClientException;

    Observable<Boolean> saveLearningRecord(LearningRecord record);

    Observable<LearningPackage> getLearningPackage(String lessonId);

    Observable<Void> relearnLesson(String lessonId);
}
