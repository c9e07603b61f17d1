/*
 * Presenter contract for the album screen. It adds home page loading and a scroll listener to the
 * activity callbacks.
 */
package com.solvilix.speak.home.main.album.presenter;

import lifecycle.ActivityCallbacks;

public interface AlbumPresenter extends ActivityCallbacks {

    void setListener(ScrollListener l);

    void onProgressChanged(long audioMs, long durationMs);

    void loadHomeWebUrl();

    interface ScrollListener {
        void onScrolled(int delta);
    }
}
