/*
 * Shows a finished book's cover and title along with the user's own comment on it, and offers ways
 * to publish, edit or switch book. onActivityCreated reads "book_id" and calls loadBook. Only a
 * finished book reaches bindBook, which fills the cover and title and then calls loadComment. An
 * existing comment fills myCommentView, while a 404 shows publishContainer instead. Publishing and
 * editing both start BookCommentActivity for a result with request code 10. onActivityResult
 * accepts only request 10 with result 10 and shows the returned text stamped with the current
 * time. The comment id is kept as commentText's tag and read back when editing.
 */
package talnetix;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.solvilix.base.http.SBRespHandler;
import com.solvilix.base.http.exception.RespException;
import com.solvilix.biz.common.cview.IndicatorWrapper;
import com.solvilix.biz.common.glide.GlideImageLoader;
import com.solvilix.speak.R;
import com.solvilix.speak.book.activity.BookCommentActivity;
import com.solvilix.speak.book.activity.BookSelectionActivity;
import com.solvilix.speak.common.SpeakFragment;
import com.solvilix.speak.common.api.service.ListenApiService;
import com.solvilix.speak.common.model.BookComment;
import com.solvilix.speak.common.model.UserBook;
import com.trello.rxlifecycle.android.FragmentEvent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.apache.commons.lang.StringUtils;

import rx.schedulers.Schedulers;
import schedulers.UiSchedulers;

/**
 * 书籍学习完毕
 */
public class BookFinishedFragment extends SpeakFragment implements View.OnClickListener {

    private IndicatorWrapper indicator;
    private ImageView cover;
    private TextView bookTitle;
    private TextView commentText;
    private TextView publishDate;
    private LinearLayout myCommentView;
    private LinearLayout publishContainer;

    /**
     * Kept after onActivityCreated so that the publish click can pass it to publishComment.
     */
    private long bookId;

    /**
     * Parses the server's comment timestamps, which have no zone or fraction. Both formatters are
     * used only from main-thread callbacks and click handlers.
     */
    private SimpleDateFormat parser = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
    private SimpleDateFormat formatter = new SimpleDateFormat("M月d日, HH:mm", Locale.US);

    public static BookFinishedFragment newInstance(long bookId) {
        BookFinishedFragment bookFinishedFragment = new BookFinishedFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("book_id", bookId);
        bookFinishedFragment.setArguments(bundle);
        return bookFinishedFragment;
    }

    /**
     * The cover uses bigCoverUrl. The comment request uses the book id from the response, not the
     * field.
     */
    private void bindBook(UserBook userBook) {
        GlideImageLoader.with(getActivity())
                .into(cover)
                .load(userBook.bookInfo.bigCoverUrl)
                .start();
        bookTitle.setText(userBook.bookInfo.title);
        loadComment(userBook.bookId);
    }


    private void loadBook(final long bookId) {
        // -1 is the default for a missing argument; in that case nothing loads and the indicator
        // is never shown.
        if (bookId == -1) {
            // 非法数据
            return;
        }
        showLoading();
        ListenApiService.getInstance(getActivity())
                .getUserBook(bookId)
                .subscribeOn(Schedulers.io())
                .observeOn(UiSchedulers.mainThread())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new SBRespHandler<UserBook>() {
                    @Override
                    public void onSuccess(UserBook userBook) {
                        // A null or unfinished book leaves the views unbound, but the indicator is
                        // still hidden.
                        if (userBook != null && userBook.finished) {
                            bindBook(userBook);
                        }
                        hideLoading();
                    }

                    @Override
                    public void onFailure(RespException error) {
                        hideLoading();
                        if (!handleCommonError(error)) {
                            showToast(error.getMessage());
                        }
                    }
                });
    }

    private void loadComment(long bookId) {
        // Returns without a request when the fragment is no longer attached, since this runs from
        // a network callback.
        if (!isAttachedToActivity()) {
            return;
        }
        // Ids of zero or below skip the request, so both containers keep their layout visibility.
        if (bookId <= 0) {
            return;
        }
        ListenApiService.getInstance(getActivity())
                .getMyBookComment(bookId)
                .subscribeOn(Schedulers.io())
                .observeOn(UiSchedulers.mainThread())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new SBRespHandler<BookComment.Comment>() {
                    @Override
                    public void onSuccess(BookComment.Comment comment) {
                        // A null comment changes neither container.
                        if (comment != null) {
                            myCommentView.setVisibility(View.VISIBLE);
                            publishContainer.setVisibility(View.GONE);
                            showComment(comment.id, comment.content, comment.createTime);
                        }
                    }

                    @Override
                    public void onFailure(RespException error) {
                        // Only errors that handleCommonError leaves unhandled are checked here.
                        if (!handleCommonError(error)) {
                            // 404 意味着尚未发表评论
                            if (isDataError404(error)) {
                                // 显示评论按钮和输入框
                                myCommentView.setVisibility(View.GONE);
                                publishContainer.setVisibility(View.VISIBLE);
                            } else {
                                showToast(error.getMessage());
                            }
                        }
                    }
                });
    }

    /**
     * Formats epoch milliseconds; SimpleDateFormat.format accepts a Number. Any exception yields
     * an empty string.
     */
    private String formatDate(long time) {
        try {
            return formatter.format(time);
        } catch (Exception error) {
            return "";
        }
    }

    /**
     * Parses the server text and reformats it with formatter. If parsing fails, the raw server
     * text is shown unchanged, so the user still sees a time.
     */
    private String formatPublishTime(String time) {
        try {
            return formatter.format(parser.parse(time));
        } catch (Exception error) {
            return time;
        }
    }

    private void showComment(long id, String content, String publishTime) {
        commentText.setText(content);
        // The id is stored as a boxed Long tag, and onClick casts it back when the edit container
        // is tapped.
        commentText.setTag(id);
        publishDate.setText(formatPublishTime(publishTime));
    }

    /**
     * Same as showComment, but it takes a local epoch time because the edit screen's result
     * carries no timestamp.
     */
    private void showNewComment(long id, String content, long publishTime) {
        commentText.setText(content);
        commentText.setTag(id);
        publishDate.setText(formatDate(publishTime));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Stored in the field so the publish click can reuse it; -1 makes loadBook return at once.
        bookId = getArguments().getLong("book_id", -1);
        loadBook(bookId);
    }

    public void editComment(long id, String content) {
        if (!isAttachedToActivity()) {
            return;
        }
        // The request code 10 must match the check in onActivityResult.
        getActivity().startActivityForResult(BookCommentActivity.newEditIntent(getActivity(), id, content), 10);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both the request code and the result code must be 10. A missing "id" extra becomes -1.
        if (requestCode == 10 && resultCode == 10) {
            String comment = data.getStringExtra("content");
            long id = data.getLongExtra("id", -1);
            // Blank text is ignored, so the previously shown comment stays.
            if (StringUtils.isNotBlank(comment)) {
                myCommentView.setVisibility(View.VISIBLE);
                publishContainer.setVisibility(View.GONE);
                // The current device time stands in for the publish time.
                showNewComment(id, comment, new Date().getTime());
            }
        }
    }

    public void hideLoading() {
        indicator.hideLoading();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_fire_book_finished, container, false);
        indicator = (IndicatorWrapper) root.findViewById(R.id.indicator_wrapper);
        cover = (ImageView) root.findViewById(R.id.book_cover);
        bookTitle = (TextView) root.findViewById(R.id.book_title);
        myCommentView = (LinearLayout) root.findViewById(R.id.my_book_comment);
        View editContainer = root.findViewById(R.id.edit_book_comment);
        View switchBook = root.findViewById(R.id.btn_switch_course);
        publishDate = (TextView) root.findViewById(R.id.publish_date);
        commentText = (TextView) root.findViewById(R.id.book_comment);
        publishContainer = (LinearLayout) root.findViewById(R.id.publish_book_comment);
        // All three clickable views route to onClick, which tells them apart by id.
        publishContainer.setOnClickListener(this);
        editContainer.setOnClickListener(this);
        switchBook.setOnClickListener(this);
        return root;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v.getId() == R.id.publish_book_comment) {
            publishComment(bookId);
        } else if (v.getId() == R.id.edit_book_comment) {
            String content = StringUtils.trimToEmpty(commentText.getText().toString());
            // Relies on the tag set by showComment or showNewComment. The Long is unboxed into
            // editComment's long parameter.
            editComment((Long) commentText.getTag(), content);
        } else if (v.getId() == R.id.btn_switch_course) {
            Intent intent = new Intent(getActivity(), BookSelectionActivity.class);
            startActivity(intent);
            // The selection screen replaces this activity in the back stack.
            getActivity().finish();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void publishComment(long bookId) {
        if (!isAttachedToActivity()) {
            return;
        }
        // Shares request code 10 with editComment, so onActivityResult handles both the same way.
        getActivity().startActivityForResult(BookCommentActivity.newIntent(getActivity(), bookId), 10);
    }

    public void showLoading() {
        indicator.showLoading();
    }
}
