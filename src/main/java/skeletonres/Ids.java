/*
 * Re-exports a resource id as a constant, so skeleton code can name it without importing R.
 */
package skeletonres;

import com.solvilix.speak.R;

/** View ids of the skeleton screens, under the names their code gives them. */
public final class Ids {
    private Ids() {
    }

    public static final int layout_advert_container = R.id.layout_advert_container;
}
