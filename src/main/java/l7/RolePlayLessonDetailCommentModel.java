/*
 * Fetches a lesson record's comments one page at a time by offset and limit, and fetches the
 * user's own comment, both as Rx observables.
 */
package l7;

import com.solvilix.api.roleplay.model.Comment;
import com.solvilix.api.roleplay.model.CommentPage;
import com.solvilix.tools.mvp.model.IMvpModel;

import rx.Observable;

public interface RolePlayLessonDetailCommentModel extends IMvpModel {
    Observable<CommentPage> fetchCommentPage(String lessonRecordId, int offset, int limit);

    Observable<Comment> fetchMyComment(String lessonRecordId);
}
