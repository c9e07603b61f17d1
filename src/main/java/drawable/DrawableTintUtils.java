/*
 * Tints a drawable through DrawableCompat; callers must use the returned wrapper, not the drawable
 * they passed in.
 */
package drawable;

import android.graphics.drawable.Drawable;

import androidx.core.graphics.drawable.DrawableCompat;

/** Tints a drawable (its own mutated copy) in one colour. */
public class DrawableTintUtils {

    public static Drawable tint(Drawable drawable, int color) {
        // mutate keeps the tint off other drawables that share this one's state.
        Drawable wrapped = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTint(wrapped, color);
        return wrapped;
    }
}
