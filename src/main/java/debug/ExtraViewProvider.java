/*
 * Supplies extra views to be added to the debug screen's container.
 */
package debug;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Gives the debug screen more views, added below its built-in groups.
 */
public interface ExtraViewProvider {
    List<View> createViews(ViewGroup container);
}
