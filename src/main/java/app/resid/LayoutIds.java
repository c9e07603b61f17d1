/*
 * Copies five layout ids from R under unchanged names, in a dialog pair and a video-speed and
 * broadcast group. A removed layout breaks compilation here. The simple name is shared with
 * app.wordselect.ui.LayoutIds, so code using both must qualify one.
 */
package app.resid;

import com.solvilix.speak.R;

/**
 * Layout ids that the dialogs name through this class, taken from the app's R.
 */
public final class LayoutIds {
    public static final int biz_tp_words_layout_dialog_word_finished_view = R.layout.biz_tp_words_layout_dialog_word_finished_view;
    public static final int biz_tp_words_cet_learn_setting_task_dialog = R.layout.biz_tp_words_cet_learn_setting_task_dialog;

    public static final int tp_layout_video_speed_item = R.layout.tp_layout_video_speed_item;
    public static final int biz_tp_base_layout_video_speed_item = R.layout.biz_tp_base_layout_video_speed_item;
    public static final int tp_component_broadcast_announcement = R.layout.tp_component_broadcast_announcement;

    private LayoutIds() {
    }
}
