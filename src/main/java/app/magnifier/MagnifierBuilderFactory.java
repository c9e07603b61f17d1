/*
 * Creates the platform Magnifier.Builder for a view; MagnifierV29 configures its magnifier through
 * it.
 */
package app.magnifier;

import android.view.View;
import android.widget.Magnifier;

public final class MagnifierBuilderFactory {
    public static Magnifier.Builder createBuilder(View view) {
        return new Magnifier.Builder(view);
    }
}
