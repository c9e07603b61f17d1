/*
 * Code that reads the text library's magnifier size under this name gets the app's own dimension
 * resource.
 */
package texas;

import com.solvilix.speak.R;

/** Dimension ids of the text library under the names the code reads them by: the app's R.dimen values. */
public final class Dimens {
    public static final int com_solvilix_lib_texas_default_magnifier_size = R.dimen.com_solvilix_lib_texas_default_magnifier_size;

    private Dimens() {
    }
}
