/*
 * Wraps one TextView, built in the constructor and returned by getView; setData only replaces its
 * text, so the same view can be refilled.
 */
package settings;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

/**
 * A settings row that only shows a line of text.
 */
public class TextSettingItem implements SettingItem {

    private final TextView textView;

    public TextSettingItem(Context context) {
        textView = new TextView(context);
        // 16 dp in pixels, truncated by the cast: density 2.0 gives 32, density 1.75 gives 28.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
    }

    public void setData(Data data) {
        textView.setText(data.content);
    }

    @NonNull
    @Override
    public View getView() {
        return textView;
    }

    public static class Data {
        public final String content;

        public Data(String content) {
            this.content = content;
        }
    }
}
