/*
 * Builds a platform Magnifier with default settings for a view; MagnifierV28 uses it.
 */
package app.magnifier;

import android.view.View;
import android.widget.Magnifier;

public final class MagnifierFactory {
    public static Magnifier createMagnifier(View view) {
        return new Magnifier(view);
    }
}
