/*
 * Comment list view: the constructor inflates the comment list layout, attaches a CommentAdapter
 * to the list and registers itemListener, so taps and long presses on comments reach the presenter
 * through the event listener. The event listener is expected to be a CommentEventListener, because
 * both setEventListener and the item callbacks cast to that type.
 */
package com.solvilix.bay.biz.studyroom.common.mvp.comment.view.impl;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import com.solvilix.bay.biz.studyroom.R;
import com.solvilix.bay.biz.studyroom.common.mvp.comment.adapter.CommentAdapter;
import com.solvilix.bay.biz.studyroom.common.mvp.comment.presenter.CommentEventListener;
import com.solvilix.bay.biz.studyroom.common.mvp.comment.view.CommentListView;
import com.solvilix.biz.common.cview.loading.LoadingRecyclerView;
import com.solvilix.biz.common.mvp3.SBMvpView;
import com.solvilix.biz.studyroom.sdk.StudyRoomComment;
import com.solvilix.tools.mvp.MvpEventListener;

public class StudyRoomCommentListViewImpl extends SBMvpView implements CommentListView {
    protected Activity activity;
    protected View rootView;
    protected LoadingRecyclerView listView;

    private CommentAdapter adapter;
    private boolean loaded = false;

    /**
     * A click passes the comment and its adapter position straight to the presenter, a long press
     * passes only the comment, and position changes are ignored.
     */
    private CommentAdapter.CommentItemListener itemListener = new CommentAdapter.CommentItemListener() {
        @Override
        public void onCommentClick(StudyRoomComment comment, int position) {
            ((CommentEventListener) getEventListener()).onCommentClick(comment, position);
        }

        @Override
        public void onCommentLongClick(StudyRoomComment comment) {
            ((CommentEventListener) getEventListener()).onCommentLongClick(comment);
        }

        @Override
        public void onPositionChanged(int position) {

        }
    };

    public StudyRoomCommentListViewImpl(Activity activity) {
        super(activity);
        this.activity = activity;
        rootView = LayoutInflater
                .from(this.activity)
                .inflate(R.layout.biz_studyroom_layout_studyroom_comment_list, null);

        listView = (LoadingRecyclerView) rootView.findViewById(R.id.list);
        adapter = new CommentAdapter(this.activity);

        listView.setAdapter(adapter);
        adapter.setListener(itemListener);
    }

    public void setCommentListener(CommentEventListener commentListener) {
        super.setEventListener(commentListener);
    }


    /**
     * Routes the generic setter through setCommentListener, so a listener that is not a
     * CommentEventListener fails here with ClassCastException rather than later on a click.
     */
    @Override
    public void setEventListener(MvpEventListener listener) {
        setCommentListener((CommentEventListener) listener);
    }

}
