/*
 * Copies two style ids from R under unchanged names; the private constructor keeps the class a
 * static holder.
 */
package app.resid;

import com.solvilix.speak.R;

/**
 * Style ids that the dialogs name through this class, taken from the app's R.
 */
public final class StyleIds {

    private StyleIds() {
    }

    public static final int biz_tp_base_CommonEvaluationDialog = R.style.biz_tp_base_CommonEvaluationDialog;
    public static final int SolvilixBase_Dialog_NoTitle = R.style.SolvilixBase_Dialog_NoTitle;
}
