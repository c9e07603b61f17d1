/*
 * Shows a paged list of notes for one topic and lets the user like or unlike them, edit or delete
 * their own notes, report other people's notes, or write a new one. Write actions are checked by
 * UgcPermissionChecker against both the ugcPermission extra and the userPermission fetched from
 * the server. The editor is opened for result with request code 16, and any returned data intent
 * reloads the list. The PagedLoader field requests pages of 10 through requestPage and feeds them
 * to the adapter. The empty view is toggled on refresh and when a delete leaves no items.
 */
package com.solvilix.speak.learning.grammy.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.speak.grammy.NoteAdapter;

import com.google.gson.JsonElement;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.solvilix.base.http.SBRespHandler;
import com.solvilix.base.http.exception.RespException;
import com.solvilix.base.http.resp.v3.sb.SBRespController;
import com.solvilix.biz.common.utils.TypefaceCache;
import com.solvilix.speak.R;
import com.talvobex.speaking.utils.ErrorMessageUtils;
import com.solvilix.speak.common.ListenActivity;
import com.solvilix.speak.common.api.ListenV3Api;
import com.solvilix.speak.common.api.service.ListenService;
import com.solvilix.speak.common.model.Page;
import com.solvilix.speak.common.model.UserNoteRes;
import com.solvilix.speak.common.model.UserPermission;
import com.solvilix.speak.learning.extensive.review.dialog.CommentEditPopup;
import com.solvilix.speak.learning.extensive.review.dialog.CommentReportPopup;
import com.solvilix.speak.misc.cview.PagedLoader;
import com.solvilix.biz.common.cview.loading.LoadingRecyclerView;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.schedulers.Schedulers;

import rx.android.schedulers.AndroidSchedulers;

import ugc.UgcPermissionChecker;

public class GrammyCommentListActivity extends ListenActivity implements View.OnClickListener {

    private NoteAdapter adapter;
    private LoadingRecyclerView recyclerView;
    private View emptyView;

    private CommentEditPopup actionPopup;
    private CommentReportPopup reportPopup;

    private String topicId;
    /**
     * Read from the intent. It defaults to 3 when the extra is missing and is passed unchanged to
     * the write check.
     */
    private int ugcPermission;
    /**
     * Stays null until loadUserPermission succeeds, so write checks made before that receive null.
     */
    private UserPermission userPermission;


    /**
     * The sentence id is stored as the topic id that requestPage and new notes use.
     */
    public static Intent createIntent(Context context, String sentenceId, int ugcPermission) {
        Intent intent = new Intent(context, GrammyCommentListActivity.class);
        intent.putExtra("extra_topic_id", sentenceId);
        intent.putExtra("extra_ugc_permission", ugcPermission);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grammy_comment_list);
        recyclerView = findViewById(R.id.recycler_view);
        LinearLayout edit = findViewById(R.id.ll_edit_comment);
        edit.setOnClickListener(this);
        emptyView = findViewById(R.id.empty);
        findViewById(R.id.grammy_iv_close_page).setOnClickListener(this);
        findViewById(R.id.publish).setOnClickListener(this);
        TextView title = findViewById(R.id.title);
        title.setTypeface(TypefaceCache.getTypeface(this, "NotoSans-Medium.otf"));
        Intent intent = getIntent();
        // The view setup above has already run; returning here skips wiring the adapter and loader
        // and the first loads.
        if (intent == null) {
            finish();
            return;
        }
        ugcPermission = intent.getIntExtra("extra_ugc_permission", 3);
        topicId = intent.getStringExtra("extra_topic_id");
        adapter = new NoteAdapter(this);
        adapter.setListener(new NoteAdapter.NoteActionListener() {
            @Override
            public void onLikeClick(TextView likedBtn, UserNoteRes comment) {
                toggleLike(likedBtn, comment);
            }

            @Override
            public void onMoreClick(View view, int position, String commentId, String comment, boolean isMyComment) {
                if (isMyComment) {
                    actionPopup = new CommentEditPopup(GrammyCommentListActivity.this, view, new CommentEditPopup.CommentEditListener() {
                        @Override
                        public void onEdit() {
                            // Edits pass the same write check as new notes. When editing is
                            // forbidden, the return leaves the popup open.
                            if (UgcPermissionChecker.isWriteForbidden(GrammyCommentListActivity.this, userPermission, ugcPermission, getString(R.string.ugc_write_forbidden_comment)))
                                return;
                            // isEdit true makes the editor store commentId as the note id, so
                            // publishing patches that note.
                            openCommentEditor(comment, commentId, true);
                            actionPopup.dismiss();
                        }

                        @Override
                        public void onDelete() {
                            // Deletion uses the position captured when the popup was opened to
                            // remove the row once the server confirms.
                            deleteComment(position, commentId);
                            actionPopup.dismiss();
                        }
                    });
                } else {
                    reportPopup = new CommentReportPopup(GrammyCommentListActivity.this, view, new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            startActivity(GrammyCommentReportActivity.createIntent(GrammyCommentListActivity.this, commentId));
                            reportPopup.dismiss();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                }
            }

            @Override
            public void onItemClick(int position) {
                
            }

        });
        recyclerView.setAdapter(adapter);
        // The loader field is set when the object is constructed, so it already exists here.
        recyclerView.setListener(pagination);
        refreshList();
        loadUserPermission();
    }

    @Override
    protected void onDestroy() {
        // Open popups and the loader's work are cleared before the base class tears the activity
        // down.
        if (actionPopup != null)
            actionPopup.dismiss();
        if (reportPopup != null)
            reportPopup.dismiss();
        if (pagination != null)
            pagination.cancel();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The permission is reloaded on return only after an earlier fetch reported no bound
        // phone, so binding a phone elsewhere is picked up. While the value is still null, the
        // fetch started in onCreate covers it.
        if (userPermission != null && !userPermission.boundPhone)
            loadUserPermission();
    }

    private void loadUserPermission() {
        ListenService.getInstance(this)
                .fetchUserPermission("listen_grammy")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(SBRespController.create(this, new com.solvilix.base.http.resp.v3.sb.SBRespHandler<UserPermission>() {
                    @Override
                    public void onSuccess(UserPermission data) {
                        userPermission = data;
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        showToast(ErrorMessageUtils.getErrorMessage(t));
                    }
                }));
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int vid = v.getId();
        if (vid == R.id.grammy_iv_close_page) {
            finish();
        } else if (vid == R.id.ll_edit_comment) {
            // The click is tracked before the early return, so a blocked click is still recorded
            // exactly once.
            if (UgcPermissionChecker.isWriteForbidden(this, userPermission, ugcPermission, getString(R.string.ugc_write_forbidden_comment))) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // isEdit false makes the editor store topicId as the topic id, and passing null
            // content leaves the editor empty.
            openCommentEditor(null, topicId, false);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void deleteComment(final int position, String id) {
        ListenService.getInstance(this)
                .deleteUserNote(id)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SBRespHandler<JsonElement>() {

                    @Override
                    public void onStart() {
                        showProgressDialog();
                    }

                    @Override
                    public void onSuccess(JsonElement data) {
                        dismissProgressDialog();
                        // The row is removed from the adapter's own item list and the adapter is
                        // then notified. For example, deleting index 2 of three notes leaves two;
                        // deleting the only note shows the empty view.
                        List<UserNoteRes> list = adapter.getItems();
                        if (list != null) {
                            list.remove(position);
                            adapter.notifyDataSetChanged();
                            if (list.size() == 0) {
                                showEmptyView();
                            }
                        }
                    }

                    @Override
                    public void onFailure(RespException t) {
                        dismissProgressDialog();
                        // The error message is shown only when the exception is not null.
                        if (t != null) {
                            showToast(t.getMessage());
                        }
                    }
                });
    }

    /**
     * fetchPage passes the page number to requestPage. A refresh replaces the items, and a
     * load-more appends them. A null or empty page marks the end, so an empty page stops further
     * loading.
     */
    PagedLoader<Page<UserNoteRes>> pagination = new PagedLoader<Page<UserNoteRes>>() {

        @Override
        protected Observable<Page<UserNoteRes>> fetchPage(int page) {
            return requestPage(page);
        }

        @Override
        protected void onMoreLoaded(Page<UserNoteRes> data) {
            if (data != null && data.objects != null) {
                adapter.addData(data.objects);
            }
        }

        @Override
        protected void onRefreshLoaded(Page<UserNoteRes> data) {
            if (data == null || data.objects == null || data.objects.isEmpty()) {
                // An empty list replaces any items left from an earlier load, so stale rows
                // disappear along with showing the empty view.
                adapter.setItems(new ArrayList<UserNoteRes>());
                showEmptyView();
            } else {
                hideEmptyView();
                adapter.setItems(data.objects);
            }

        }

        @Override
        protected boolean isEndPage(Page<UserNoteRes> data) {
            return data == null || data.objects == null || data.objects.isEmpty();
        }

    };

    private void refreshList() {
        recyclerView.refresh();
    }

    private Observable<Page<UserNoteRes>> requestPage(int page) {
        // The page size is fixed at 10, and the loader's page number is passed on unchanged.
        int size = 10;
        return ListenService.getInstance(this).fetchNotes(size, page, topicId);
    }

    private void showEmptyView() {
        emptyView.setVisibility(View.VISIBLE);
    }

    private void hideEmptyView() {
        emptyView.setVisibility(View.GONE);
    }

    private void toggleLike(final TextView likeView, final UserNoteRes note) {
        if (note == null)
            return;

        // A note already marked "LIKED" sends "dislike" to undo the like; any other attitude sends
        // "like".
        final boolean flag = TextUtils.equals(note.otherUserAttitude, "LIKED");
        ListenV3Api.LikeActionReq params = new ListenV3Api.LikeActionReq();
        String action;
        if (flag) {
            action = "dislike";
        } else {
            action = "like";
        }
        params.action = action;
        ListenService.getInstance(this)
                .likeUserNote(note.id, params)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SBRespHandler<JsonElement>() {
                    @Override
                    public void onStart() {
                        showProgressDialog();
                    }

                    @Override
                    public void onSuccess(JsonElement data) {
                        dismissProgressDialog();
                        // The model and only the tapped TextView are updated locally, without
                        // reloading the list. For example, a liked note with likedCount 5 becomes
                        // "NORMAL" with 4 and shows the normal icon.
                        if (flag) {
                            // dislike
                            note.otherUserAttitude = "NORMAL";
                            note.likedCount = note.likedCount - 1;
                            likeView.setText(String.valueOf(note.likedCount));
                            likeView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.icon_lesson_comment_like_btn_normal, 0);
                        } else {
                            // like
                            note.otherUserAttitude = "LIKED";
                            note.likedCount = note.likedCount + 1;
                            likeView.setText(String.valueOf(note.likedCount));
                            likeView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.icon_lesson_comment_like_btn_active, 0);
                        }
                    }

                    @Override
                    public void onFailure(RespException t) {
                        // The message is toasted only when handleCommonException returns false.
                        if (!handleCommonException(t)) {
                            showToast(t.getMessage());
                        }
                    }
                });
    }

    public void openCommentEditor(String content, String id, boolean isEdit) {
        // isEdit is passed on as isCommentId, so id is treated as a note id when editing and as a
        // topic id otherwise.
        Intent intent = GrammyCommentEditActivity.createIntent(GrammyCommentListActivity.this, id, content, isEdit);
        startActivityForResult(intent, 16);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable @org.jetbrains.annotations.Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The editor sets a data intent only after a successful publish, so closing it without
        // publishing leaves the list as it is. resultCode is not checked.
        if (data == null)
            return;
        if (requestCode == 16) {
            refreshList();
        }
    }
}
