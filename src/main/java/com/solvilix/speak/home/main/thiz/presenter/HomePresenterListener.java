/*
 * Events a home view raises toward its presenter: section and pop-ad loading, service connect and
 * disconnect, playback toggle, force stop, current lesson, reset, navigation clicks, tab
 * selection.
 */
package com.solvilix.speak.home.main.thiz.presenter;

import com.solvilix.speak.learning.extensive.core.ExtensiveCore;
import com.solvilix.tools.mvp.MvpEventListener;

public interface HomePresenterListener extends MvpEventListener {

    void onLoadSections();

    void onServiceDisconnected();

    void onTogglePlayback();

    void onServiceConnected(ExtensiveCore core);

    void onForceStop();

    void onRenderCurrent();

    void onReset();

    void onLoadPopAds();

    void onNavigationClick(CharSequence text);

    void onTabSelected(int position);
}
