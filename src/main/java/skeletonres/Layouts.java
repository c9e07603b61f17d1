/*
 * Re-exports a layout resource as a constant, so skeleton code can name it without importing R.
 */
package skeletonres;

import com.solvilix.speak.R;

/** Layouts of the skeleton screens, under the names their code gives them. */
public final class Layouts {
    private Layouts() {
    }

    public static final int activity_splash_normal = R.layout.activity_splash_normal;
}
