/*
 * Builds and drives the comment tab of the lesson-detail screen. The constructor inflates the
 * layout, wires a CommentAdapter into a LoadingRecyclerView and routes row taps, vote taps and
 * taps on the comment box to the presenter. The presenter pushes data back through setComments and
 * addComments, ends loading with stopLoading, and opens the comment editor with
 * startCommentActivity. That editor's result comes back to the hosting activity under request code
 * 1317. One RequestHandle is kept as pendingRequest; a new progress dialog cancels the previous
 * one first.
 */
package com.solvilix.biz.role.play.lesson.comment.view;

import android.app.Activity;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import b3.ApiFactory;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.solvilix.biz.common.BizActivity;
import com.solvilix.biz.common.cview.loading.LoadingListener;
import com.solvilix.biz.common.cview.loading.LoadingRecyclerView;
import com.solvilix.biz.common.mvp3.SBMvpView;
import com.solvilix.biz.role.play.R;
import com.solvilix.biz.role.play.lesson.thiz.activity.RolePlayCommentActivity;
import com.solvilix.lib.anr.mt.MethodTrace;

import java.util.List;

import k7.CommentAdapter;

import l3.CommentRequestApi;

import m7.RolePlayLessonDetailCommentPresenter;

import n3.RequestHandle;

import n7.RolePlayLessonDetailCommentView;

import decoration.ItemSpacingDecoration;

public class RolePlayLessonDetailCommentViewImpl extends SBMvpView<RolePlayLessonDetailCommentPresenter>
        implements RolePlayLessonDetailCommentView, View.OnClickListener {

    private View rootView;
    private LoadingRecyclerView commentList;
    private View commentContainer;
    private View emptyView;
    /**
     * Holds the most recent handle created by showProgressDialog, or null before the first call.
     */
    private RequestHandle pendingRequest;

    private CommentAdapter commentAdapter;

    public RolePlayLessonDetailCommentViewImpl(Activity activity) {
        super(activity);
        MethodTrace.enter(16226);
        // The view_pager parent is passed only so the inflated layout gets matching layout params;
        // attachToRoot is false, so the owner must add getRootView() to the pager itself.
        ViewGroup root = activity.findViewById(R.id.view_pager);
        rootView = LayoutInflater.from(activity).inflate(R.layout.biz_role_play_layout_lesson_detail_comment, root, false);
        commentList = (LoadingRecyclerView) rootView.findViewById(R.id.container_comment);
        emptyView = rootView.findViewById(R.id.container_empty);
        commentContainer = rootView.findViewById(R.id.comment_container);
        // Taps on the comment box go to onClick below, which forwards them to the presenter's
        // onCommentClick.
        commentContainer.setOnClickListener(this);

        commentAdapter = new CommentAdapter(activity);
        commentList.setAdapter(commentAdapter);

        Resources r = activity.getResources();
        // The second argument is a quarter of padding1, truncated to an int; for example, a
        // padding1 of 10px gives (int) 2.5 = 2.
        commentList.getView().addItemDecoration(new ItemSpacingDecoration(
                ContextCompat.getColor(activity, R.color.color_base_line1),
                (int) (r.getDimension(R.dimen.padding1) / 4.0f),
                (int) r.getDimension(R.dimen.height27),
                0
        ));

        // Adapter callbacks pass the tapped position straight through; if no presenter is attached
        // the tap is dropped rather than failing.
        commentAdapter.setListener(new CommentAdapter.OnCommentActionListener() {
            {
                MethodTrace.enter(16220);
                MethodTrace.exit(16220);
            }

            @Override
            public void onVoteClick(int position) {
                MethodTrace.enter(16221);
                if (getPresenter() != null) {
                    getPresenter().onVoteClick(position);
                }
                MethodTrace.exit(16221);
            }

            @Override
            public void onItemClick(int position) {
                MethodTrace.enter(16222);
                if (getPresenter() != null) {
                    getPresenter().onItemClick(position);
                }
                MethodTrace.exit(16222);
            }
        });
        MethodTrace.exit(16226);
    }

    public View getRootView() {
        MethodTrace.enter(16227);
        MethodTrace.exit(16227);
        return rootView;
    }

    @Override
    public void addComments(List<CommentAdapter.CommentItem> items) {
        MethodTrace.enter(16230);
        // Appends a later page to the adapter and leaves the empty view as it is, so it reflects
        // only the last setComments call.
        commentAdapter.addItems(items);
        MethodTrace.exit(16230);
    }

    @Override
    public void setComments(List<CommentAdapter.CommentItem> items) {
        MethodTrace.enter(16229);
        // Replaces the whole list; items must not be null. An empty list shows the empty view, and
        // INVISIBLE instead of GONE keeps its layout space.
        emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.INVISIBLE);
        commentAdapter.setItems(items);
        MethodTrace.exit(16229);
    }

    @Override
    public void setLoadingListener(LoadingListener listener) {
        MethodTrace.enter(16228);
        // The listener is set before refresh() so the refresh started here can reach it.
        commentList.setListener(listener);
        commentList.refresh();
        MethodTrace.exit(16228);
    }

    @Override
    public void stopLoading() {
        MethodTrace.enter(16231);
        commentList.finishLoading();
        MethodTrace.exit(16231);
    }

    @Override
    public void startCommentActivity(String id, String content) {
        MethodTrace.enter(16233);
        Activity activity = getActivity();
        // Request code 1317 is the one RolePlayLessonDetailActivity.onActivityResult checks before
        // passing the outcome to its presenter.
        activity.startActivityForResult(RolePlayCommentActivity.createIntent(activity, id, content),
                1317);
        MethodTrace.exit(16233);
    }

    @Override
    public void setCommentContainerVisible(boolean visible) {
        MethodTrace.enter(16232);
        // GONE removes the comment box from the layout, unlike the INVISIBLE used for the empty
        // view.
        commentContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
        MethodTrace.exit(16232);
    }

    @Override
    public void showProgressDialog(String msg) {
        MethodTrace.enter(16234);
        // Cancelling first means at most one handle is live; a second call replaces the first
        // handle instead of stacking dialogs.
        if (pendingRequest != null) {
            pendingRequest.cancel();
        }
        pendingRequest = ApiFactory.getInstance().get(CommentRequestApi.class).create();
        // The cast requires the hosting activity to be a BizActivity, or a ClassCastException is
        // thrown here.
        BizActivity activity = (BizActivity) getActivity();
        pendingRequest.show(activity, new RequestHandle.RequestCallback() {
            {
                MethodTrace.enter(16223);
                MethodTrace.exit(16223);
            }
        }, msg);
        MethodTrace.exit(16234);
    }

    /**
     * Cancels whatever showProgressDialog last created; the field keeps that reference afterwards,
     * so a later call cancels the same handle again.
     */
    public void cancelPendingRequest() {
        MethodTrace.enter(16235);
        if (pendingRequest != null) {
            pendingRequest.cancel();
        }
        MethodTrace.exit(16235);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        MethodTrace.enter(16236);
        // Every return path calls trackViewOnClick, so the click is tracked whether or not a
        // presenter is attached.
        if (getPresenter() == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            MethodTrace.exit(16236);
            return;
        }
        if (commentContainer == v) {
            getPresenter().onCommentClick();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            MethodTrace.exit(16236);
            return;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodTrace.exit(16236);
    }
}
