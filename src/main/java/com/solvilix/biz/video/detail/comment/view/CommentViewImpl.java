/*
 * Renders the comment section of a video detail screen and forwards user actions to a
 * CommentPresenter. The constructor inflates the layout once and keeps its parts. The presenter
 * pushes data in through showComments and notifyCommentChanged, which both refresh the empty
 * placeholder, and adjusts the input bar through setInputMarginTop and getInputHeight. Taps on
 * either input box and choices in the per-comment popup menu call back into the presenter, and
 * each of these calls is skipped when no presenter is set.
 */
package com.solvilix.biz.video.detail.comment.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solvilix.api.video.model.VideoWordComment;
import com.solvilix.api.video.model.VideoWordCommentPage;
import com.solvilix.biz.common.cview.loading.LoadingListener;
import com.solvilix.biz.common.cview.loading.LoadingRecyclerView;
import com.solvilix.biz.common.mvp3.SBMvpView;
import com.solvilix.biz.video.R;
import com.solvilix.biz.video.detail.comment.WriteCommentActivity;
import com.solvilix.biz.video.detail.comment.adapter.CommentAdapter;
import com.solvilix.biz.video.detail.comment.presenter.CommentPresenter;
import com.solvilix.biz.web.SolvilixWebPageActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

/**
 * 评论页
 */

public class CommentViewImpl extends SBMvpView<CommentPresenter> implements View.OnClickListener, CommentView {

    private LoadingRecyclerView commentList;
    private CommentAdapter adapter;
    private View commentContainer;
    private View emptyView;
    private View inputContainer;
    private View fakeInputContainer;
    /**
     * One layout params object is reused by every setInputMarginTop call, so only its top margin
     * changes between calls.
     */
    private FrameLayout.LayoutParams listParams;

    public CommentViewImpl(Activity activity) {
        super(activity);
        LayoutInflater inflater = LayoutInflater.from(activity);
        // The layout is inflated without a parent, so the root's own layout attributes are
        // ignored; only comment_container is exposed through getContentView.
        View view = inflater.inflate(R.layout.biz_video_layout_video_comment, null);
        commentContainer = view.findViewById(R.id.comment_container);
        emptyView = view.findViewById(R.id.empty_comment);
        inputContainer = view.findViewById(R.id.input_comment_container);
        fakeInputContainer = view.findViewById(R.id.input_comment_fake_container);
        adapter = new CommentAdapter(activity);
        commentList = (LoadingRecyclerView) view.findViewById(R.id.comment_list);
        commentList.setAnimation(null);
        commentList.setAdapter(adapter);
        // The real input box and the placeholder input box share this click handler.
        view.findViewById(R.id.input_comment_box).setOnClickListener(this);
        view.findViewById(R.id.input_comment_box_fake).setOnClickListener(this);
        listParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public View getContentView() {
        return commentContainer;
    }

    private void updateEmptyState() {
        // This reads the adapter's item count, so it must run after the adapter's data changes;
        // the empty view shows only when the count is zero.
        emptyView.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void startWriteComment(String id, String type, boolean isSentence) {
        getActivity().startActivity(WriteCommentActivity.createIntent(getActivity(), type, id, isSentence));
    }

    @Override
    public void setInputMarginTop(int topMargin) {
        // The params are set again after the change so the input container lays out again with the
        // new margin.
        listParams.topMargin = topMargin;
        inputContainer.setLayoutParams(listParams);
    }

    @Override
    public int getInputHeight() {
        // The measured height is zero until the container has gone through a measure pass.
        return inputContainer.getMeasuredHeight();
    }

    @Override
    public void scrollToTop() {
        commentList.scrollToTop();
    }

    @Override
    public void setLoadListener(LoadingListener<VideoWordCommentPage> listener) {
        commentList.setListener(listener);
    }

    @Override
    public void notifyCommentChanged(int position) {
        adapter.notifyItemChanged(position);
        updateEmptyState();
    }

    @Override
    public void setItemListener(CommentAdapter.Listener listener) {
        adapter.setListener(listener);
    }

    @Override
    public void refreshComments() {
        commentList.performRefresh();
    }

    @Override
    public void showComments(List<VideoWordComment> comments, boolean isSentence) {
        adapter.setComments(comments);
        updateEmptyState();
        // Sentence comments show the placeholder input bar and hide the real one, and other
        // comments do the reverse, so exactly one of the two is visible.
        inputContainer.setVisibility(isSentence ? View.GONE : View.VISIBLE);
        fakeInputContainer.setVisibility(isSentence ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The presenter can be absent, and taps are dropped while it is.
        if ((id == R.id.input_comment_box || id == R.id.input_comment_box_fake) && getPresenter() != null) {
            getPresenter().onInputClick();
        }
    }

    @Override
    public void showMoreMenu(View anchor, final VideoWordComment comment, final int position) {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View popView = inflater.inflate(R.layout.biz_video_layout_video_detail_more_menu, null);
        final PopupWindow popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        // A background drawable, even one that wraps no bitmap, is what lets an outside touch
        // dismiss the popup on older platform versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable(getActivity().getResources(), (Bitmap) null));
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        // The popup's top-left corner goes one anchor height above the anchor. For example, an
        // anchor at screen position (40, 600) with height 50 puts the popup at (40, 550).
        popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, location[0], location[1] - anchor.getMeasuredHeight());
        popView.findViewById(R.id.report).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                try {
                    // The comment's report URL is percent-encoded so it survives as a single query
                    // parameter of the report page.
                    String report_url = "https://www.learning-site.example/web/report?report_url=" + URLEncoder.encode(comment.reportUrl, "UTF-8");
                    getActivity().startActivity(SolvilixWebPageActivity.createIntent(getActivity(), report_url));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        });
        TextView dislikeView = (TextView) popView.findViewById(R.id.like_or_dislike);
        // The label text and colour show whether this comment is already voted down. Both branches
        // send the same vote click to the presenter, passing the comment and its adapter position.
        if (comment.isVotedDown) {
            dislikeView.setText("已不喜欢");
            dislikeView.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_base_text3));
            dislikeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    if (getPresenter() != null) {
                        getPresenter().onCommentVoteClick(comment, position);
                    }
                }
            });
        } else {
            dislikeView.setText("不喜欢");
            dislikeView.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_base_text2));
            dislikeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    if (getPresenter() != null) {
                        getPresenter().onCommentVoteClick(comment, position);
                    }
                }
            });
        }
    }
}
