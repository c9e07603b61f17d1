/*
 * The calls a lesson's comment presenter makes on its screen: rows of CommentAdapter.CommentItem
 * through setComments and addComments, a loading listener and stopLoading, a progress dialog with
 * a message, the comment container's visibility and the comment editor.
 */
package n7;

import com.solvilix.biz.common.cview.loading.LoadingListener;

import java.util.List;

import k7.CommentAdapter;
import m7.RolePlayLessonDetailCommentPresenter;
import mvp.base.LoadingView;

public interface RolePlayLessonDetailCommentView extends LoadingView<RolePlayLessonDetailCommentPresenter> {
    void addComments(List<CommentAdapter.CommentItem> items);

    void setComments(List<CommentAdapter.CommentItem> items);

    void setLoadingListener(LoadingListener listener);

    void stopLoading();

    /** Opens the comment editor: for the comment of that id when content is given, else a new one on the lesson of that id. */
    void startCommentActivity(String id, String content);

    void setCommentContainerVisible(boolean visible);

    void showProgressDialog(String msg);
}
