/*
 * Holds action bar resource identifiers as static integer constants that callers read directly,
 * without creating an instance.
 */
package app.res;

public final class ActionBarRes {
    public static final int biz_actionbar_coins_detail = 2131623945;
    public static final int biz_actionbar_debug_webview = 2131623946;
    public static final int biz_actionbar_preview_picture = 2131623947;
    public static final int biz_actionbar_vocabulary_book_detail = 2131623948;
    public static final int biz_actionbar_webview_share = 2131623949;
    public static final int biz_sharing_actionbar_weibo_web_share = 2131623954;

    /**
     * The private constructor blocks instantiation, since the class holds only static constants.
     */
    private ActionBarRes() {
    }
}
