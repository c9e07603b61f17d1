/*
 * Wires a search field's keyboard action. On submit the keyboard is hidden and non-empty text is
 * passed to the SearchListener, and the action is always reported as handled by returning true.
 * clear empties the field, and hideKeyboard lets callers dismiss the keyboard directly.
 */
package app.wordpanel;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.solvilix.speak.R;

import com.solvilix.biz.common.utils.KeyboardUtils;

public class SearchPanel {

    private SearchListener listener;
    private EditText input;

    public SearchPanel(View root) {
        this.input = root.findViewById(R.id.et_empty_panel_search_content);
        this.input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The text is read before the keyboard is hidden. Empty text or a missing listener
                // drops the submission, but the action is still consumed.
                CharSequence text = v.getText();
                KeyboardUtils.hideKeyboard(v);

                if (null != listener && !TextUtils.isEmpty(text)) {
                    listener.onSearch(String.valueOf(text));
                }
                return true;
            }
        });
    }

    public void hideKeyboard() {
        KeyboardUtils.hideKeyboard(input);
    }

    public void clear() {
        input.setText("");
    }

    public void setListener(SearchListener listener) {
        this.listener = listener;
    }

    public interface SearchListener {
        void onSearch(String text);
    }

}
