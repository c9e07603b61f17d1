/*
 * Each field is copied from R when the class loads, so callers reach the wrapper and cover layouts
 * through res without importing R.
 */
package res;

import com.solvilix.speak.R;

/**
 * The layouts the night-aware dialogs (ui.dialog.NightDialog) wrap their content in, joined to R.
 */
public final class Layouts {
    private Layouts() {
    }

    public static final int biz_wg_dialog_night_wrapper = R.layout.biz_wg_dialog_night_wrapper;
    public static final int biz_wg_view_dialog_night_cover = R.layout.biz_wg_view_dialog_night_cover;
}
