/*
 * Supplies the views for a tab layout: each tab is inflated from item_category_tab, and binding
 * writes the item's title into its tv_title text and copies the item's selected state onto that
 * text view.
 */
package app.tabs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvilix.speak.R;
import com.solvilix.ui.cview.tablayout.TabAdapter;

public class CategoryTabAdapter extends TabAdapter<CategoryTabAdapter.CategoryTab> {

    public static class CategoryTab extends TabAdapter.TabItem {

        public CategoryTab(CharSequence title) {
            super(title);
        }

        public String title3;
    }

    public CategoryTabAdapter(Context context) {
        super(context);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.item_category_tab, parent, false);
    }

    @Override
    protected void bindView(View view, CategoryTab item) {
        TextView headerText = (TextView) view.findViewById(R.id.tv_title);
        headerText.setText(item.getTitle());

        // Selected state on the TextView lets any state-list colours or backgrounds on it mark the
        // current tab.
        headerText.setSelected(item.isSelected());

    }
}
