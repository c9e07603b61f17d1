/*
 * Groups fixed integer ids for the debug screens' views (buttons, an input field, logos, the
 * choice and manual layouts, a progress bar and status and info text) as static final constants,
 * so code can refer to them by name. The values are literals, so they have to match the ids the
 * inflated views really carry.
 */
package ralrevio;

public final class DebugViewIds {

    public static final int activity_tinker_debug = 2131361881;
    public static final int btn_back_to_choice = 2131362170;
    public static final int btn_default_flow = 2131362183;
    public static final int btn_manual_load = 2131362192;
    public static final int btn_manual_mode = 2131362193;
    public static final int btn_restart = 2131362209;
    public static final int clean_patch = 2131362360;
    public static final int et_patch_uri = 2131362820;
    public static final int input = 2131363152;
    public static final int iv_bottom_logo = 2131363197;
    public static final int iv_logo = 2131363252;
    public static final int kill_self = 2131363337;
    public static final int layout_debug_choice = 2131363370;
    public static final int layout_debug_manual = 2131363371;
    public static final int load_patch = 2131363587;
    public static final int patch = 2131363825;
    public static final int progress_bar = 2131363924;
    public static final int show_info = 2131364253;
    public static final int tv_debug_info = 2131364721;
    public static final int tv_status = 2131364937;

    /**
     * Private constructor: the class only carries constants and cannot be instantiated from
     * outside.
     */
    private DebugViewIds() {
        // nop
    }
}
