/*
 * Reads a WordIssueOrder from the intent and builds the two issue forms. The IssueFormListener
 * callbacks keep the forms exclusive: expanding one collapses the other. Every expand or validity
 * change recomputes whether submit is enabled. submit reads the open form's data, fills an
 * IssueBody with the word's ids and posts it through WordIssueApi. The subscription field marks a
 * request in flight: both handlers clear it and onDestroy cancels it. A sent report shows a toast
 * and closes the page, while a failed one leaves the page open for another try.
 */
package com.solvilix.biz.misc.issue;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonElement;
import com.solvilix.R;
import com.solvilix.base.http.SBClient;
import com.solvilix.base.http.SBRespHandler;
import com.solvilix.base.http.exception.RespException;
import com.solvilix.biz.common.BizActivity;

import java.io.Serializable;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Lets the user report a fault in a looked-up word: its definition, spelling or sound, or one of
 * its examples. One of the two forms is open at a time; submit is enabled while the open form's
 * input is valid.
 */
public class WordIssueActivity extends BizActivity implements IssueFormListener {

    /**
     * Extra key under which createIntent stores the serialized order and onCreate reads it back.
     */
    private static final String KEY_ORDER = "key_word_issue_order";

    private WordIssueOrder order;
    private VocabularyIssueForm vocabularyForm;
    private ExampleIssueForm exampleForm;
    private TextView submitView;
    /**
     * Non-null only while a report request is in flight; submit ignores taps until one of the
     * response handlers clears it.
     */
    private Subscription subscription;

    public static Intent createIntent(Context context, WordIssueOrder order) {
        Intent intent = new Intent(context, WordIssueActivity.class);
        intent.putExtra(KEY_ORDER, order);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_word_issue);
        // An intent without this extra leaves nothing to report on, so the page closes before any
        // view is bound.
        order = (WordIssueOrder) getIntent().getSerializableExtra(KEY_ORDER);
        if (order == null) {
            finish();
            return;
        }
        ((TextView) findViewById(R.id.tv_issue_word)).setText(order.word);
        vocabularyForm = new VocabularyIssueForm(findViewById(R.id.vocabulary_issue_form));
        vocabularyForm.setListener(this);
        exampleForm = new ExampleIssueForm(findViewById(R.id.example_issue_form));
        exampleForm.setListener(this);
        submitView = findViewById(R.id.tv_issue_submit);
        submitView.setOnClickListener(v -> submit());
        // Starts with the definition form open and the example form closed. This runs after both
        // forms and submitView are assigned, so any callback it triggers finds them set.
        vocabularyForm.setExpanded(true);
        exampleForm.setExpanded(false);
    }

    @Override
    public void onExpandedChanged(IssueForm form, boolean expanded) {
        // Only an expand collapses the other form. A collapse can leave nothing open, and
        // updateSubmit then disables submit because openForm returns null.
        if (expanded) {
            IssueForm other = form == vocabularyForm ? exampleForm : vocabularyForm;
            if (other != null && other.isExpanded()) {
                other.setExpanded(false);
            }
        }
        updateSubmit();
    }

    @Override
    public void onInputValidChanged(IssueForm form, boolean valid) {
        updateSubmit();
    }

    /**
     * Checks the vocabulary form first, so it wins if both were ever expanded. The null checks
     * cover callbacks that arrive while onCreate is still assigning the forms.
     */
    private IssueForm openForm() {
        if (vocabularyForm != null && vocabularyForm.isExpanded()) {
            return vocabularyForm;
        }
        if (exampleForm != null && exampleForm.isExpanded()) {
            return exampleForm;
        }
        return null;
    }

    private void updateSubmit() {
        if (submitView != null) {
            IssueForm form = openForm();
            // Enabled only when a form is open and its input is valid; for example, an open
            // example form with invalid input gives false.
            submitView.setEnabled(form != null && form.isInputValid());
        }
    }

    private void submit() {
        IssueForm form = openForm();
        // Drops taps when no form is open or while an earlier report is still pending, so only one
        // report is sent at a time.
        if (form == null || subscription != null) {
            return;
        }
        WordIssueApi.IssueBody body = new WordIssueApi.IssueBody();
        body.vocabularyId = order.id;
        body.word = order.word;
        body.dictId = order.dictId;
        // buildIssueData can fail in two ways: null aborts silently, while an
        // IllegalStateException carries a message that is shown as a toast. Neither sends
        // anything.
        try {
            // Any open form other than vocabularyForm is the example form, since openForm returns
            // only these two.
            if (form == vocabularyForm) {
                VocabularyIssueForm.VocabularyIssueData data = vocabularyForm.buildIssueData();
                if (data == null) {
                    return;
                }
                body.category = "vocabulary";
                body.type = data.type;
                body.description = data.description;
            } else {
                ExampleIssueForm.ExampleIssueData data = exampleForm.buildIssueData();
                if (data == null) {
                    return;
                }
                body.category = "example";
                body.type = data.type;
                body.description = data.description;
            }
        } catch (IllegalStateException e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
            return;
        }
        // Runs the request on the io scheduler and delivers the result on the main thread, where
        // the handlers show toasts and finish the page.
        subscription = SBClient.getInstanceV3(this).getClient().create(WordIssueApi.class)
                .report(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SBRespHandler<JsonElement>() {
                    @Override
                    public void onSuccess(JsonElement jsonElement) {
                        subscription = null;
                        Toast.makeText(WordIssueActivity.this, R.string.wordapi_issue_sent, Toast.LENGTH_SHORT).show();
                        finish();
                    }

                    @Override
                    public void onFailure(RespException error) {
                        // Clearing the marker lets the user tap submit again after a failure; an
                        // empty error message falls back to the generic server-failure text.
                        subscription = null;
                        String message = error.getMessage();
                        Toast.makeText(WordIssueActivity.this, TextUtils.isEmpty(message)
                                ? getString(R.string.common_text_msg_server_failure) : message, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Cancels a pending report so its handlers never toast or finish on a destroyed page.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        super.onDestroy();
    }

    /**
     * The word the report is about: its id, spelling and the dictionary of the shown definition.
     */
    public static class WordIssueOrder implements Serializable {
        public String id;
        public String word;
        public String dictId;
    }
}
