/*
 * A selection visitor whose match test applies a SelectionFilter to the stored value and each
 * layout item's tag. It also records whether any item has matched since the last reset.
 */
package selection.visitor;

import androidx.annotation.RestrictTo;

import com.solvilix.lib.texas.renderer.SelectionFilter;

import layout.item.LayoutItem;
import model.LayoutCursor;

/**
 * 只根据 filter 判断是否添加选择
 */
@RestrictTo
public class FilterVisitor extends SelectionVisitor {

    private SelectionFilter filter;
    private Object value;
    private boolean accepted = false;

    @Override
    public void reset() {
        super.reset();
        value = null;
        filter = null;
        accepted = false;
    }

    @Override
    protected boolean matches(LayoutItem item, LayoutCursor start, LayoutCursor end) {
        // setFilter has to run before the visit, because a null filter makes this line throw;
        // reset puts it back to null.
        boolean found = filter.accept(value, item.getTag());
        if (found) {
            // accepted only moves from false to true, so a later non-match leaves it true until
            // reset.
            accepted = true;
        }
        return found;
    }

    public boolean isAccepted() {
        return accepted;
    }

    public void setFilter(SelectionFilter filter, Object value) {
        this.filter = filter;
        this.value = value;
    }
}
