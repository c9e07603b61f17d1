/*
 * Recycler adapter that shows each Category as a single title row inflated from
 * item_home_extensive_category. Item storage, listener wiring and view lookup come from the
 * AdapterEvents base class. ExtensiveSectionAdapter uses it as the inner grid adapter of each
 * section row.
 */
package ui.extensive;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.solvilix.speak.R;
import com.solvilix.speak.learning.extensive.model.Category;

import adapter.AdapterEvents;

public class ExtensiveCategoryAdapter extends AdapterEvents<ExtensiveCategoryAdapter.CategoryViewHolder, AdapterEvents.AdapterListener, Category> {

    public ExtensiveCategoryAdapter(Context context) {
        super(context);
    }

    @Override protected CategoryViewHolder onCreateViewHolder(LayoutInflater inflater, @NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches each row to its parent itself.
        return new CategoryViewHolder(inflater.inflate(R.layout.item_home_extensive_category, parent, false));
    }

    @Override public void onBindViewHolder(@NonNull CategoryViewHolder holder, int position) {
        // Binding only sets the title; each holder is reused for whatever category sits at the
        // given position.
        holder.bind(getItem(position));
    }

    public static class CategoryViewHolder extends BaseViewHolder<AdapterListener> {
        private TextView titleView;

        public CategoryViewHolder(View view) {
            super(view);
            titleView = (TextView) findView(R.id.title);
        }

        public void bind(Category category) {
            titleView.setText(category.title);
        }
    }

}
