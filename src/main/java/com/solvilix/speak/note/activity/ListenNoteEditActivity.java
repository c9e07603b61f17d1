/*
 * Edits one sentence note, which arrives as JSON in the intent. On save, trimmed non-blank text is
 * sent as an update. Blank text instead asks the user to confirm deleting the note. Either
 * request, when it succeeds, posts a NoteEvent on the event bus (1 for updated, 2 for deleted) and
 * then closes the screen, so the open note list can change its item without reloading. noteId is
 * copied from the parsed detail in onCreate and used as the id for both requests.
 */
package com.solvilix.speak.note.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import event.bus.BusUtils;

import com.google.gson.JsonElement;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.solvilix.base.http.Model;
import com.solvilix.base.http.SBRespHandler;
import com.solvilix.base.http.exception.RespException;
import com.solvilix.speak.R;
import com.solvilix.speak.common.ListenActivity;
import com.solvilix.speak.common.api.service.ListenApiService;
import com.solvilix.speak.common.model.NoteDetail;
import com.solvilix.speak.common.model.SentenceNote;
import com.trello.rxlifecycle.android.ActivityEvent;

import event.NoteEvent;

import org.apache.commons.lang.StringUtils;

import util.ViewHelper;

import rx.schedulers.Schedulers;

import rx.android.schedulers.AndroidSchedulers;

public class ListenNoteEditActivity extends ListenActivity {
    private EditText editText;
    private TextView sentenceView;
    /**
     * The detail parsed from the intent; it supplies the sentence text and ids that
     * buildNoteDetail copies into the updated detail and that the delete event carries.
     */
    private NoteDetail noteDetail;
    private long noteId;

    // Get new note detail by edited sentence note
    private NoteDetail buildNoteDetail(SentenceNote note) {
        // Takes only the new note content from the server's SentenceNote and copies
        // sentenceContent, noteId and sentenceId from the original, so the posted event keeps the
        // same ids as the note that was edited.
        NoteDetail noteDetail = new NoteDetail();
        noteDetail.noteContent = note.content;
        noteDetail.sentenceContent = this.noteDetail.sentenceContent;
        noteDetail.noteId = this.noteDetail.noteId;
        noteDetail.sentenceId = this.noteDetail.sentenceId;
        return noteDetail;
    }

    // Intent that opens the editor for a note detail
    public static Intent createIntent(Context context, NoteDetail noteDetail) {
        Intent intent = new Intent(context, ListenNoteEditActivity.class);
        // Stored under "note_detail", the same key onCreate reads back with Model.fromJson; both
        // sides must use the same key and format.
        intent.putExtra("note_detail", Model.toJson(noteDetail));
        return intent;
    }

    // Delete note
    private void deleteNote() {
        showProgressDialog();
        ListenApiService.getInstance(this)
                .deleteListenNote(noteId)
                .compose(this.<JsonElement>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SBRespHandler<JsonElement>() {
                    @Override
                    public void onSuccess(JsonElement jsonElement) {
                        // The event is posted before finish, so a registered list receives it
                        // while this editor is still closing.
                        dismissProgressDialog();
                        // Type 2 means deleted; ListenNoteListActivity removes the item carrying
                        // this original detail when it receives type 2.
                        BusUtils.post(new NoteEvent(2, noteDetail));
                        showToast("删除成功");
                        // The editor closes only on success; on failure it stays open with the
                        // user's text still in place.
                        finish();
                    }

                    @Override
                    public void onFailure(RespException error) {
                        if (!handleCommonException(error)) {
                            showToast(error.getMessage());
                        }
                    }
                });
    }

    // Update the edited note
    private void updateNote(final String content) {
        // content has already been trimmed and checked to be non-blank by confirmSave.
        showProgressDialog();
        ListenApiService.getInstance(this)
                .updateSentenceNote(noteId, content)
                .compose(this.<SentenceNote>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SBRespHandler<SentenceNote>() {
                    @Override
                    public void onSuccess(SentenceNote sentenceNote) {
                        dismissProgressDialog();
                        // Type 1 means updated; the list activity passes this rebuilt detail to
                        // adapter.updateNote.
                        BusUtils.post(new NoteEvent(1, buildNoteDetail(sentenceNote)));
                        showToast("修改成功");
                        finish();
                    }

                    @Override
                    public void onFailure(RespException error) {
                        if (!handleCommonException(error)) {
                            showToast(error.getMessage());
                        }
                    }
                });
    }

    // Update or delete the note by different cases
    private void confirmSave() {
        // Trimming makes whitespace-only input count as blank; for example, "   " becomes "" and
        // leads to the delete prompt rather than an update.
        String content = editText.getText().toString().trim();
        if (StringUtils.isBlank(content)) {
            new AlertDialog.Builder(this)
                    .setMessage("你是要删除这条笔记吗？")
                    .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(DialogInterface dialog, int which) {
                            // The note is deleted only after the positive button is pressed; the
                            // negative button just closes the dialog and leaves the text
                            // unchanged.
                            deleteNote();
                            // Analytics tracking of the dialog click runs after the click has been
                            // handled.
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }
                    }).show();
        } else {
            // Non-blank text is always sent as an update, even when it matches the original
            // content.
            updateNote(content);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listen_note_edit);
        // Parses the "note_detail" extra that createIntent wrote.
        noteDetail = Model.fromJson(getIntent().getStringExtra("note_detail"), NoteDetail.class);
        noteId = noteDetail.noteId;
        sentenceView = (TextView) findViewById(R.id.sentence);
        editText = (EditText) findViewById(R.id.edit);
        editText.requestFocus();
        if (noteDetail != null) {
            sentenceView.setText(noteDetail.sentenceContent);
            // The field starts with the existing note content, so saving without edits sends that
            // same text as an update.
            editText.setText(noteDetail.noteContent);
            ViewHelper.setup(sentenceView);
        }
        // Paired with the unregister call in onDestroy, so the registration lasts exactly as long
        // as the activity.
        BusUtils.register(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // The inflated menu holds the send item that onOptionsItemSelected turns into confirmSave.
        getMenuInflater().inflate(R.menu.actionbar_edit_note, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BusUtils.unregister(this);
    }

    @SensorsDataInstrumented
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the send item triggers a save; every item, send included, is still passed on to
        // super afterward.
        if (item.getItemId() == R.id.send) {
            confirmSave();
        }
        boolean result = super.onOptionsItemSelected(item);
        // Tracks the selected menu item for analytics after both the app's handling and super's
        // handling have run.
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        return result;
    }
}
