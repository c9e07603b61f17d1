/*
 * Controls a web view's text-selection menu: copying and setting selected text, wrapping action
 * modes, filtering menu items by title, and showing or hiding the menu.
 */
package app.webview.core;

import android.view.ActionMode;

public interface WebViewContextMenuManager {

    interface MenuItemFilter {
        boolean accept(String title);
    }

    void copyText(String text);

    ActionMode wrapActionMode(ActionMode mode);

    void clearSelection();

    void setSelectedText(String text);

    void hide();

    void setMenuFilter(MenuItemFilter filter);

    void show();
}
