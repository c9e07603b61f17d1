/*
 * Adds nothing to FrameLayout but its constructor; AppInitializer.build is what gives it its one
 * child.
 */
package viewkit;

import android.content.Context;
import android.widget.FrameLayout;

/** A frame that holds one block's layout as its only child; the block shows, hides and places the frame. */
public class ViewHandler extends FrameLayout {
    public ViewHandler(Context context) {
        super(context);
    }
}
