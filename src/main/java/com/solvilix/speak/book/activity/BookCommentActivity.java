/*
 * Screen for writing a new book comment or editing an existing one, chosen by the new_comment
 * extra that the two intent factories set. onCreate reads the extras and, in edit mode, pre-fills
 * the trimmed old text with the cursor at its end. Tapping the send menu item validates the input.
 * In new mode it calls updateComment, whose request is postBookComment for bookId; in edit mode it
 * calls createComment, whose request is editBookComment for commentId. Either request, on success,
 * returns result code 10 with the trimmed text and the id from the response, then finishes.
 */
package com.solvilix.speak.book.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.solvilix.base.http.SBRespHandler;
import com.solvilix.base.http.exception.RespException;
import com.solvilix.speak.R;
import com.solvilix.speak.common.ListenActivity;
import com.solvilix.speak.common.api.service.ListenApiService;
import com.trello.rxlifecycle.android.ActivityEvent;

import rx.schedulers.Schedulers;
import schedulers.UiSchedulers;

public class BookCommentActivity extends ListenActivity {

  /**
   * Set only by newIntent; an edit intent carries no book_id, so this stays -1 in edit mode.
   */
  private long bookId;
  /**
   * Set only by newEditIntent; it stays -1 when writing a new comment.
   */
  private long commentId;

  private EditText commentInput;
  private boolean newComment;

  public static Intent newIntent(Context context, long bookId) {
    Intent intent = new Intent(context, BookCommentActivity.class);
    intent.putExtra("book_id", bookId);
    intent.putExtra("new_comment", true);
    return intent;
  }

  public static Intent newEditIntent(Context context, long commentId, String comment) {
    // A null comment becomes empty so the extra is always present; onCreate then skips pre-filling
    // because its trimmed length is 0.
    if (comment == null) comment = "";
    Intent intent = new Intent(context, BookCommentActivity.class);
    intent.putExtra("comment_id", commentId);
    intent.putExtra("comment", comment);
    intent.putExtra("new_comment", false);
    return intent;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_book_comment);
    commentInput = (EditText) findViewById(R.id.content);

    bookId = getIntent().getLongExtra("book_id", -1);
    commentId = getIntent().getLongExtra("comment_id", -1);
    // A missing extra defaults to false, so an intent built without either factory opens in edit
    // mode.
    newComment = getIntent().getBooleanExtra("new_comment", false);
    if (!newComment) {
      // comment edit mode
      String comment = getIntent().getStringExtra("comment");
      if (comment != null && comment.trim().length() > 0) {
        commentInput.setText(comment.trim());
        commentInput.setSelection(comment.trim().length());
      }
    }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.actionbar_book_comment, menu);
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  @SensorsDataInstrumented
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == R.id.send) {
      submitComment();
      // Tracking runs on both paths, after the submit here and after the superclass call below, so
      // every menu tap is recorded once.
      SensorsDataAutoTrackHelper.trackMenuItem(this, item);
      return true;
    }
    boolean result = super.onOptionsItemSelected(item);
    SensorsDataAutoTrackHelper.trackMenuItem(this, item);
    return result;
  }

  private void submitComment() {
    String content = commentInput.getText().toString();
    // Whitespace-only input counts as empty: it shows a toast and sends no request.
    if (content == null || content.trim().length() <= 0) {
      showToast("请输入内容...");
      return;
    }
    // New mode goes to updateComment, whose request is postBookComment; edit mode goes to
    // createComment, whose request is editBookComment.
    if (newComment) {
      updateComment(content);
    } else {
      createComment(content);
    }
  }

  public void createComment(final String content) {
    showProgressDialog();
    // Sends commentId with the trimmed text and is bound to DESTROY, so no callback runs after the
    // activity is destroyed; the response must be a JSON object with a numeric id, or reading it
    // fails inside onSuccess.
    ListenApiService.getInstance(this)
        .editBookComment(commentId, content.trim())
        .subscribeOn(Schedulers.io())
        .observeOn(UiSchedulers.mainThread())
        .compose(this.<JsonElement>bindUntilEvent(ActivityEvent.DESTROY))
        .subscribe(new SBRespHandler<JsonElement>() {
          @Override
          public void onSuccess(JsonElement result) {
            dismissProgressDialog();
            showToast(R.string.text_edit_comment_success);
            JsonObject jsonObject = result.getAsJsonObject();
            long id = jsonObject.get("id").getAsLong();

            Intent data = new Intent();
            data.putExtra("content", content.trim());
            data.putExtra("id", id);
            // Both requests finish with code 10 and the same two extras, so the caller cannot tell
            // the two modes apart from the result alone.
            setResult(10, data);
            finish();
          }

          @Override
          public void onFailure(RespException e) {
            dismissProgressDialog();
            // The shared exception handling gets the first chance; only errors it does not consume
            // are shown as a raw toast.
            if (!handleCommonException(e)) {
              showToast(e.getMessage());
            }
          }
        });
  }

  public void updateComment(final String content) {
    showProgressDialog();
    // Posts to bookId with the trimmed text and an empty third argument; the progress dialog stays
    // up until one of the two callbacks dismisses it.
    ListenApiService.getInstance(this)
        .postBookComment(bookId, content.trim(), "")
        .subscribeOn(Schedulers.io())
        .observeOn(UiSchedulers.mainThread())
        .compose(this.<JsonElement>bindUntilEvent(ActivityEvent.DESTROY))
        .subscribe(new SBRespHandler<JsonElement>() {
          @Override
          public void onSuccess(JsonElement result) {
            dismissProgressDialog();
            showToast(R.string.text_comment_success);
            JsonObject jsonObject = result.getAsJsonObject();
            long id = jsonObject.get("id").getAsLong();

            Intent data = new Intent();
            data.putExtra("content", content.trim());
            data.putExtra("id", id);
            setResult(10, data);
            finish();
          }

          @Override
          public void onFailure(RespException e) {
            dismissProgressDialog();
            if (!handleCommonException(e)) {
              showToast(e.getMessage());
            }
          }
        });
  }

}
