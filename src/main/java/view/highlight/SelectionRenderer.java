/*
 * Contract for a view that draws a selection highlight: color, bounds with density, selection
 * manager and visibility.
 */
package view.highlight;

import com.solvilix.lib.texas.renderer.selection.SelectionManager;

public interface SelectionRenderer {
    void setHighlightColor(int color);
    void setBounds(float left, float top, float right, float bottom, float density);
    void setSelectionManager(SelectionManager selectionManager);
    void setVisibility(int visibility);
}
