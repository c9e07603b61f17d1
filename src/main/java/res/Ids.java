/*
 * A static field copied from R when the class loads, for code to read instead of R.
 */
package res;

import com.solvilix.speak.R;

/**
 * The view ids the night-aware dialogs (ui.dialog.NightDialog) look up, joined to R.
 */
public final class Ids {
    private Ids() {
    }

    public static final int dialog_wrapper_root = R.id.dialog_wrapper_root;
}
