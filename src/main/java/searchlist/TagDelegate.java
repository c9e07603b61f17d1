/*
 * Shows the result count header by filling a format string with a TagItem's total and keyword; the
 * row runs no tap action.
 */
package searchlist;

import android.view.View;
import android.widget.TextView;

import com.solvilix.speak.R;

import adapter.DelegateManager;
import adapter.ListItem;

/**
 * The header over the search results: how many courses the keyword found.
 */
public class TagDelegate extends DelegateManager<ListItem, SearchAdapter.OnItemActionListener> {

    public static final int TYPE = 2;

    private final TextView text;

    public TagDelegate(View itemView) {
        super(itemView);
        text = findView(R.id.title);
        // Clears any click listener so tapping the header starts no action.
        itemView.setOnClickListener(null);
    }

    @Override
    public void bind(ListItem item) {
        TagItem tag = (TagItem) item;
        // total and keyword fill the string's arguments in that order, e.g. 12 and "travel".
        text.setText(getContext().getString(R.string.listen_search_result_count, tag.total, tag.keyword));
    }

    public static class TagItem extends ListItem {
        private final int total;
        private final String keyword;

        /** type is the row's view type, TYPE for this header. */
        public TagItem(int total, String keyword, int type) {
            // The caller must pass TYPE, 2, for SearchAdapter to bind this row with TagDelegate
            // and its cast to hold.
            super(type);
            this.total = total;
            this.keyword = keyword;
        }
    }
}
