/*
 * Base for the analysis list's row holders: each subclass keeps its row's views and fills them in
 * bind.
 */
package analysisholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import analysisitem.AnalysisItem;

/** A row holder of the story analysis list, shown with its item. */
public abstract class BaseItemViewHolder extends RecyclerView.ViewHolder {

    public BaseItemViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bind(AnalysisItem item);
}
