/*
 * Looks up issue_input in the given container, so construction fails unless the container holds
 * that id. Only afterTextChanged reports, once per edit, with the whole current text. Edits made
 * before a listener is set go unreported.
 */
package com.solvilix.biz.misc.issue;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.solvilix.R;

/**
 * The description box of an issue form; reports every change of its text.
 */
class IssueInputArea {

    private final EditText input;
    private InputChangeListener listener;

    IssueInputArea(View container) {
        input = container.findViewById(R.id.issue_input);
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The listener may be set later or cleared with null, so each change checks it.
                if (listener != null) {
                    listener.onInputChanged(IssueInputArea.this, s);
                }
            }
        });
    }

    void setInputChangeListener(InputChangeListener listener) {
        this.listener = listener;
    }

    void setInputEnabled(boolean enabled) {
        input.setEnabled(enabled);
    }

    void setHint(String hint) {
        input.setHint(hint);
    }

    String getInputText() {
        // The text is trimmed, so text of only spaces reads as empty.
        return input.getText().toString().trim();
    }

    interface InputChangeListener {
        void onInputChanged(IssueInputArea inputArea, CharSequence s);
    }
}
