/*
 * Lookup of visible rows: returns the TextRenderer at an adapter position, which may be null, and
 * the first and last visible or completely visible positions, named as LinearLayoutManager names
 * them.
 */
package texas.recycler;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import com.solvilix.lib.texas.renderer.ui.text.TextRenderer;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public interface VisibleItemFinder {

    @Nullable
    TextRenderer getTextRendererAt(int adapterPosition);

    /**
     * {@link LinearLayoutManager}
     */
    int findFirstCompletelyVisibleItemPosition();

    /**
     * {@link LinearLayoutManager}
     */
    int findFirstVisibleItemPosition();

    /**
     * {@link LinearLayoutManager}
     */
    int findLastCompletelyVisibleItemPosition();

    /**
     * {@link LinearLayoutManager}
     */
    int findLastVisibleItemPosition();

}
