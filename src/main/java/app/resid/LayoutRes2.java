package app.resid;

import com.solvilix.speak.R;

/**
 * Layout ids that the dialogs name through this class, taken from the app's R.
 */
public final class LayoutRes2 {
    public static final int biz_tp_words_layout_dialog_word_finished_view = R.layout.biz_tp_words_layout_dialog_word_finished_view;
    public static final int biz_tp_words_cet_learn_setting_task_dialog = R.layout.biz_tp_words_cet_learn_setting_task_dialog;

    private LayoutRes2() {
    }
}
