/*
 * Contract for the scrolling view that shows a Document: it resets and recalculates layout, gives
 * access to the current Document, writes a TextRenderer's text location into an int array,
 * scrolls, accepts scroll listeners and reports its height.
 */
package texas.recycler;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.recyclerview.widget.RecyclerView;

import com.solvilix.lib.texas.renderer.ui.text.TextRenderer;

import textrender.Document;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public interface TexasScrollView {

    void resetLayout();

    void recalculateLayout();

    @Nullable
    Document getDocument();

    void getTextLocation(TextRenderer textRenderer, int[] location);

    void scrollBy(int dx, int dy);

    void addOnScrollListener(RecyclerView.OnScrollListener listener);

    int getHeight();
}
