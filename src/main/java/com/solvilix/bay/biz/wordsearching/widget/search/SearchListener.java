/*
 * Declares the calls a widget host makes on a search: attach first, then search, with panel shown
 * and dismissed events around it.
 */
package com.solvilix.bay.biz.wordsearching.widget.search;

import com.solvilix.bay.biz.wordsearching.widget.panel.PanelCallback;
import com.solvilix.biz.common.BizActivity;

/**
 * Looks a word up for the word-searching widget and hands the panel its content through the callback.
 */
public interface SearchListener {

    void attach(BizActivity activity, boolean enabled, PanelCallback callback);

    void search(String word);

    void onPanelShown();

    void onPanelDismissed();
}
