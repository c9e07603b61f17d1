/*
 * Drives the empty-result view, which has a label and a search field. The field's visibility is
 * fixed at construction, either from DialogConfig.searchVisible or hidden by default. Pressing the
 * keyboard action hides the keyboard and passes non-empty text to the SearchListener. showNotFound
 * writes a not-found message into the label and puts the missing word back into the field, so it
 * can be edited and submitted again.
 */
package app.wordpanel;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.solvilix.speak.R;

import java.util.Locale;

import config.DialogConfig;
import com.solvilix.biz.common.utils.KeyboardUtils;

public class EmptyPanel {

    private final EditText searchInput;
    private final TextView titleView;

    private SearchListener listener;

    public EmptyPanel(View root, DialogConfig config) {
        this(root, config.searchVisible);
    }

    public EmptyPanel(View root) {
        this(root, false);
    }

    public EmptyPanel(View root, boolean searchVisible) {
        titleView = root.findViewById(R.id.tv_empty_panel_tv_label);
        searchInput = root.findViewById(R.id.et_empty_panel_search_content);
        searchInput.setOnEditorActionListener((v, actionId, event) -> onSearchSubmit(v, actionId, event));
        searchInput.setVisibility(searchVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Returns true in every case so the editor action counts as handled, even when the text is
     * empty or no listener is set; the keyboard is hidden before anything else.
     */
    private boolean onSearchSubmit(TextView v, int actionId, KeyEvent event) {
        KeyboardUtils.hideKeyboard(v);
        CharSequence searchText = v.getText();
        if (null != listener && !TextUtils.isEmpty(searchText)) {
            listener.onSearch(String.valueOf(searchText));
        }
        return true;
    }

    public void hideKeyboard() {
        KeyboardUtils.hideKeyboard(searchInput);
    }

    public void showNotFound(String word) {
        String value = String.format(Locale.US, "未找到单词: %s", word);
        titleView.setText(value);
        searchInput.setText(word);
    }

    public void setListener(SearchListener listener) {
        this.listener = listener;
    }

    public interface SearchListener {
        void onSearch(String text);
    }
}
