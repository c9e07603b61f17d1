/*
 * Reformats the whole field after every edit: it strips non-digits, keeps at most 11 digits,
 * inserts spaces, and writes the result back only if it differs.
 */
package c8;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Writes a mainland phone number as it is typed in groups of 3, 4 and 4 digits ("138 0013 8000"),
 * so a full number is 13 characters long.
 */
public class PhoneNumberWatcher implements TextWatcher {

    private final EditText editText;
    /**
     * True while the watcher writes its own text. s.replace calls afterTextChanged again, and
     * without this flag it would recurse.
     */
    private boolean formatting;

    public PhoneNumberWatcher(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (formatting) {
            return;
        }
        String digits = s.toString().replaceAll("\\D", "");
        if (digits.length() > 11) {
            // Extra digits are dropped from the end, so a pasted 12-digit string keeps its first
            // 11.
            digits = digits.substring(0, 11);
        }
        StringBuilder formatted = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            // Spaces go before the 4th and the 8th digit: 13800138000 becomes 138 0013 8000, and 5
            // digits give 138 00.
            if (i == 3 || i == 7) {
                formatted.append(' ');
            }
            formatted.append(digits.charAt(i));
        }
        if (!formatted.toString().equals(s.toString())) {
            formatting = true;
            s.replace(0, s.length(), formatted);
            // The cursor always moves to the end after a rewrite, also when the edit was made in
            // the middle.
            editText.setSelection(s.length());
            formatting = false;
        }
    }
}
