/*
 * Two style ids copied from R when the class loads, so dialog code in other packages can name them
 * without R.
 */
package res;

import com.solvilix.speak.R;

/**
 * The dialog styles the night-aware dialogs (ui.dialog) name, joined to R.
 */
public final class Styles {
    private Styles() {
    }

    public static final int SolvilixBase_Dialog_NoTitle = R.style.SolvilixBase_Dialog_NoTitle;
    public static final int biz_wg_BottomDialogStyle = R.style.biz_wg_BottomDialogStyle;
}
