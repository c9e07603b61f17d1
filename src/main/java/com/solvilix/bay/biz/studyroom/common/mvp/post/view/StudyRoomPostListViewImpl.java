/*
 * Post list view for the study room: it fills the base list layout with a PostAdapter and forwards
 * every adapter click to the presenter's PostEventListener. It carries out the presenter's
 * requests by updating the adapter, showing toasts, dialogs and the empty state, or by starting
 * activities for web pages, tags, profiles and the post editor. Posts are told apart by postType:
 * 0 means the post itself is opened or edited, and 1 means its originalPost is. The adapter is
 * created in setupViews during the base constructor, so it exists before this class's constructor
 * body sets the adapter's listener.
 */
package com.solvilix.bay.biz.studyroom.common.mvp.post.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.solvilix.bay.biz.studyroom.R;
import com.solvilix.bay.biz.studyroom.common.activity.StudyRoomWebViewListener;
import com.solvilix.bay.biz.studyroom.common.cview.photoviewer.PhotoViewer;
import com.solvilix.bay.biz.studyroom.common.mvp.EmptyState;
import com.solvilix.bay.biz.studyroom.common.mvp.StudyRoomBaseListView;
import com.solvilix.bay.biz.studyroom.common.mvp.post.adapter.PostAdapter;
import com.solvilix.bay.biz.studyroom.common.mvp.post.presenter.PostEventListener;
import com.solvilix.bay.biz.studyroom.discovery.activity.StudyRoomTagDetailActivity;
import com.solvilix.bay.biz.studyroom.postwrite.activity.StudyRoomPostWriteActivity;
import com.solvilix.bay.lib.router.ServiceRouter;
import com.solvilix.biz.account.user.sdk.UserAccountSdk;
import com.solvilix.biz.common.cview.loading.LoadingListener;
import com.solvilix.biz.studyroom.sdk.StudyRoomPost;
import com.solvilix.biz.studyroom.sdk.StudyRoomRepost;
import com.solvilix.biz.studyroom.sdk.StudyRoomStructure;
import com.solvilix.biz.studyroom.sdk.StudyRoomTag;
import com.solvilix.biz.studyroom.sdk.StudyRoomUserData;
import com.solvilix.biz.web.WebIntentBuilder;
import com.solvilix.biz.web.handler.DefaultWebViewListener;
import com.solvilix.tools.mvp.MvpEventListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Locale;

public class StudyRoomPostListViewImpl extends StudyRoomBaseListView implements PostListView {

    private PostAdapter postAdapter;
    /**
     * Each callback casts the event listener to PostEventListener and passes the item on. Only
     * onStructureClick checks that a listener is set, so the others expect setPostListener to have
     * been called before the list can be tapped.
     */
    private PostAdapter.PostItemListener adapterListener = new PostAdapter.PostItemListener() {
        @Override
        public void onPostClick(StudyRoomPost studyRoomPost) {
            ((PostEventListener) getEventListener()).onPostClick(studyRoomPost);
        }

        @Override
        public void onTagClick(StudyRoomTag tag) {
            ((PostEventListener) getEventListener()).onTagClick(tag);
        }

        @Override
        public void onCommentClick(StudyRoomPost studyRoomPost) {

            ((PostEventListener) getEventListener()).onCommentClick(studyRoomPost);
        }

        @Override
        public void onLikeClick(StudyRoomPost studyRoomPost) {
            ((PostEventListener) getEventListener()).onLikeClick(studyRoomPost);
        }

        @Override
        public void onMoreClick(StudyRoomPost studyRoomPost) {
            ((PostEventListener) getEventListener()).onMoreClick(studyRoomPost);
        }

        @Override
        public void onShareClick(StudyRoomPost studyRoomPost) {
            ((PostEventListener) getEventListener()).onShareClick(studyRoomPost);
        }

        @Override
        public void onPostDetailClick(StudyRoomPost studyRoomPost) {
            ((PostEventListener) getEventListener()).onPostDetailClick(studyRoomPost);
        }

        // A repost is converted to a post and sent as a detail click, so the presenter handles
        // both kinds through onPostDetailClick.
        @Override
        public void onRepostClick(StudyRoomRepost repost) {
            ((PostEventListener) getEventListener()).onPostDetailClick(repost.convertToPost());
        }

        @Override
        public void onStructureClick(StudyRoomStructure structure) {
            if (getEventListener() != null) {
                ((PostEventListener) getEventListener()).onStructureClick(structure);
            }
        }

        @Override
        public void onPositionChanged(int position) {

        }
    };
    /**
     * Closed by handleBackPress and dismissPhotoViewer while it is showing; its listener is an
     * empty anonymous implementation.
     */
    private PhotoViewer photoViewer;

    public StudyRoomPostListViewImpl(Activity activity) {
        super(activity);
        // postAdapter is non-null here because the base constructor already ran setupViews, and
        // the field has no initializer that would reset it.
        postAdapter.setListener(adapterListener);
        photoViewer = new PhotoViewer(activity, activity.getResources().getColor(R.color.biz_studyroom_color_333_gray));
        photoViewer.setListener(new PhotoViewer.PhotoViewerListener() {
        });
    }

    @Override
    public void setupViews() {

        // Called from the base constructor before adapterListener and photoViewer are initialized,
        // so it only builds the adapter and attaches it to the list.
        postAdapter = new PostAdapter(activity);
        postAdapter.setActivity(activity);

        listView.setAdapter(postAdapter);

    }

    public void setLoadingListener(LoadingListener listener) {
        listView.setListener(listener);
    }

    public void finishLoading() {
        listView.finishLoading();
    }

    /**
     * The three hint methods look up a string resource and show it through showToast, so each
     * appears as a short centered toast.
     */
    @Override
    public void showFavoriteHint() {
        String hint = activity
                .getResources()
                .getString(R.string.biz_studyroom_text_studyroom_post_hint_favorite);

        showToast(hint);
    }

    @Override
    public void showUnfavoriteHint() {
        String hint = activity
                .getResources()
                .getString(R.string.biz_studyroom_text_studyroom_post_hint_unfavorite);

        showToast(hint);
    }

    @Override
    public void showDeleteHint() {
        String hint = activity
                .getResources()
                .getString(R.string.biz_studyroom_text_studyroom_post_hint_delete);
        showToast(hint);
    }

    /**
     * Delegates to the holder created by the base class; the parameter shadows the emptyState
     * field, which is why the call is written with this.
     */
    public void showEmptyState(EmptyState emptyState) {
        this.emptyState.showEmptyState(emptyState);
    }

    public void hideEmptyState() {
        emptyState.hideEmpty();
    }

    public void setAdapterSelected(boolean isSelected) {
        postAdapter.setSelected(isSelected);
    }

    /**
     * openWebUrl and openUrl build the same intent, a web page with DefaultWebViewListener,
     * whereas openStudyRoomUrl uses StudyRoomWebViewListener.
     */
    @Override
    public void openWebUrl(String url) {
        Intent intent = new WebIntentBuilder(getActivity())
                .url(url)
                .webViewListener(DefaultWebViewListener.class)
                .build();
        getActivity().startActivity(intent);
    }

    @Override
    public void openTagPage(String tagId) {
        Intent intent = StudyRoomTagDetailActivity.createIntent(getActivity(), tagId);
        getActivity().startActivity(intent);
    }

    @Override
    public void openUrl(String url) {
        Intent intent = new WebIntentBuilder(getActivity())
                .url(url)
                .webViewListener(DefaultWebViewListener.class)
                .build();
        getActivity().startActivity(intent);
    }

    @Override
    public void openArticle(String articleId) {

        // Implicit intent resolved by its action name that carries the article id as an extra; if
        // no activity declares this action, startActivity throws ActivityNotFoundException.
        Intent intent = new Intent();
        intent.setAction("com.solvilix.news.article.web");
        intent.putExtra("article_web_id", articleId);

        getActivity().startActivity(intent);
    }

    @Override
    public void openStudyRoomUrl(String url) {
        Intent intent = new WebIntentBuilder(getActivity())
                .url(url)
                .webViewListener(StudyRoomWebViewListener.class)
                .build();
        getActivity().startActivity(intent);
    }

    public void clearPosts() {
        postAdapter.clear();
    }

    /**
     * Stores the listener in the base class, where getEventListener reads it for every forwarded
     * click and dialog action.
     */
    public void setPostListener(PostEventListener postListener) {
        super.setEventListener(postListener);
    }

    /**
     * Returns true when the back press was used to close the photo viewer, and false so the caller
     * handles the press as usual.
     */
    @Override
    public boolean handleBackPress() {
        if (photoViewer != null && photoViewer.isShowing()) {
            photoViewer.dismiss();
            return true;
        }

        return false;
    }

    @Override
    public void dismissPhotoViewer() {
        if (photoViewer != null && photoViewer.isShowing()) {
            photoViewer.dismiss();
        }
    }

    /**
     * Routes through setPostListener, so a listener that is not a PostEventListener throws
     * ClassCastException here.
     */
    @Override
    public void setEventListener(MvpEventListener listener) {
        setPostListener((PostEventListener) listener);
    }

    /**
     * setPosts, addPosts and the single-post methods below only delegate to the adapter, which
     * keeps the post list.
     */
    public void setPosts(List<StudyRoomPost> posts) {
        postAdapter.setPosts(posts);
    }

    public void addPosts(List<StudyRoomPost> posts) {
        postAdapter.addPosts(posts);
    }

    @Override
    public void addPost(StudyRoomPost post) {
        postAdapter.addPost(post);
    }

    @Override
    public void removePost(StudyRoomPost post) {
        postAdapter.removePost(post);
    }

    @Override
    public void updatePost(StudyRoomPost post) {
        postAdapter.updatePost(post);
    }

    /**
     * Builds the More menu for one post. Favorite and unfavorite are both hidden for reposts
     * (postType 1); otherwise only the one that changes the current state shows. An own post shows
     * delete instead of report, and edit shows only when isEditable. For example, postType 0 with
     * isFavored false, isMine true and isEditable false shows favorite and delete.
     */
    @Override
    public void showMoreDialog(final StudyRoomPost post, boolean isFavored, boolean isEditable, boolean isMine) {
        View dialogView = LayoutInflater
                .from(activity)
                .inflate(R.layout.biz_studyroom_layout_studyroom_post_more, null);

        final View favoriteButton = dialogView.findViewById(R.id.tv_studyroom_list_more_favorite);
        final View unfavoriteButton = dialogView.findViewById(R.id.tv_studyroom_list_more_unfavorite);
        final View reportButton = dialogView.findViewById(R.id.tv_studyroom_list_more_report);
        final View deleteButton = dialogView.findViewById(R.id.tv_studyroom_list_more_delete);
        final View editButton = dialogView.findViewById(R.id.layout_studyroom_list_more_edit);

        if (post.postType == 1) {
            favoriteButton.setVisibility(View.GONE);
            unfavoriteButton.setVisibility(View.GONE);
        } else {
            favoriteButton.setVisibility(isFavored ? View.GONE : View.VISIBLE);
            unfavoriteButton.setVisibility(isFavored ? View.VISIBLE : View.GONE);
        }
        reportButton.setVisibility(isMine ? View.GONE : View.VISIBLE);
        deleteButton.setVisibility(isMine ? View.VISIBLE : View.GONE);
        editButton.setVisibility(isEditable ? View.VISIBLE : View.GONE);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(dialogView);

        // Created before the click listeners so each of them can dismiss it, and every button
        // closes it before acting.
        final AlertDialog dialog = builder.create();

        // Favorite and report act at once, while unfavorite and delete first open a second confirm
        // dialog; only that dialog's positive button calls the presenter.
        favoriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ((PostEventListener) getEventListener()).favoritePost(post);
            }
        });

        unfavoriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);

                builder.setMessage(R.string.biz_studyroom_text_studyroom_unfavorite_post_title);

                builder.setPositiveButton(R.string.common_text_ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ((PostEventListener) getEventListener()).unfavoritePost(post);
                            }
                        });

                builder.setNegativeButton(R.string.common_text_cancel,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                builder.show();

            }
        });

        reportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ((PostEventListener) getEventListener()).reportPost(post);
            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                AlertDialog.Builder builder = new AlertDialog.Builder(activity);

                builder.setMessage(R.string.biz_studyroom_text_studyroom_delete_post_title);

                builder.setPositiveButton(R.string.common_text_ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ((PostEventListener) getEventListener()).deletePost(post);
                            }
                        });

                builder.setNegativeButton(R.string.common_text_cancel,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                builder.show();

            }
        });

        // Type 0 opens the editor on the post itself, and type 1 on its original post converted to
        // a StudyRoomPost; for any other type the button only closes the dialog.
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                if (post.postType == 0) {

                    getActivity().startActivity(StudyRoomPostWriteActivity.createIntent(getActivity(), post));

                } else if (post.postType == 1) {

                    getActivity().startActivity(StudyRoomPostWriteActivity.createIntent(getActivity(), post.originalPost.convertToPost()));
                }
            }
        });

        // 对话框显示后再设置宽度
        dialog.show();
        // The window width is the decor view's left and right padding plus the width97 dimension,
        // so the content area itself gets that dimension as its width while the height wraps the
        // content.
        View parent = dialog.getWindow().getDecorView();
        int parentWidth = parent.getPaddingLeft()
                + parent.getPaddingRight()
                + activity.getResources().getDimensionPixelSize(R.dimen.width97);

        dialog.getWindow().setLayout(parentWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * The detail page is a web page keyed by id. Type 0 uses post.id, so an id of 42 gives
     * .../studyroom/posts/42?quit=true, and type 1 uses originalPost.id when that is set. Any
     * other type, or a repost without its original, opens nothing.
     */
    @Override
    public void openPostDetail(StudyRoomPost post, boolean hasButtonBar) {
        if (post.postType == 0) {
            String url = String.format(Locale.US, "https://www.learnapp.example/studyroom/posts/%s?quit=true", post.id);
            Intent intent = new WebIntentBuilder(getActivity())
                    .url(url)
                    .putExtra("post_id", post.id)
                    .webViewListener(StudyRoomWebViewListener.class)
                    .build();

            getActivity().startActivity(intent);

        } else if (post.postType == 1 && post.originalPost != null) {
            String url = String.format(Locale.US, "https://www.learnapp.example/studyroom/posts/%s?quit=true", post.originalPost.id);
            Intent intent = new WebIntentBuilder(getActivity())
                    .url(url)
                    .putExtra("post_id", post.originalPost.id)
                    .webViewListener(StudyRoomWebViewListener.class)
                    .build();

            getActivity().startActivity(intent);
        }
    }

    @Override
    public void openPostComments(StudyRoomPost post, boolean hasButtonBar) {
        // Unlike openPostDetail, this always uses post.id, so for a repost it opens the repost's
        // own comments; the query also carries type=comments.
        String url = String.format(Locale.US, "https://www.learnapp.example/studyroom/posts/%s?quit=true&&type=comments", post.id);
        Intent intent = new WebIntentBuilder(getActivity())
                .url(url)
                .putExtra("post_id", post.id)
                .webViewListener(StudyRoomWebViewListener.class)
                .build();
        getActivity().startActivity(intent);
    }

    @Override
    public void openPostWrite(StudyRoomPost post, StudyRoomTag tag) {
        Intent intent = StudyRoomPostWriteActivity.createIntent(activity, post, tag);
        activity.startActivity(intent);
    }

    @Override
    public void reportUrl(String url) {
        try {
            // The page URL is encoded as a single query value, so a space becomes + and & becomes
            // %26, and the page's own parameters stay inside report_url. Java always supports
            // UTF-8, so the catch branch is not expected to run.
            String value = URLEncoder.encode(url, "UTF-8");
            String reportUrl = "https://www.learnapp.example/web/report?report_url=" + value;
            Intent intent = new WebIntentBuilder(getActivity())
                    .url(reportUrl)
                    .webViewListener(DefaultWebViewListener.class)
                    .build();
            getActivity().startActivity(intent);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void openUserProfile(StudyRoomUserData user) {
        // The profile screen comes from the account module through ServiceRouter, and only the
        // user id is passed to it.
        String id = user.id;
        Intent intent =
                ServiceRouter.getInstance().getService(UserAccountSdk.class).createUserProfileIntent(activity, id);
        activity.startActivity(intent);
    }

    @Override
    public void openTagDetail(StudyRoomTag tag) {
        Intent intent = StudyRoomTagDetailActivity.createIntent(activity, tag);
        activity.startActivity(intent);
    }

    /**
     * Short toast centered on screen, used by the hint methods and callable by the presenter.
     */
    @Override
    public void showToast(String info) {
        Toast toast = Toast.makeText(activity, info, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }


    public void setAdapterEnabled(boolean enabled) {
        // Checks for a null adapter, unlike the other delegating methods, which rely on setupViews
        // having run in the base constructor.
        if (postAdapter != null) {
            postAdapter.setEnabled(enabled);
        }
    }
}
