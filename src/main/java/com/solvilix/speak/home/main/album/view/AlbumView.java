/*
 * Album screen view contract: a loading view whose event listener is a RefreshView, showing pages,
 * reloading web content and toggling loading.
 */
package com.solvilix.speak.home.main.album.view;

import android.view.View;

import app.refresh.RefreshView;

import com.solvilix.speak.common.api.ExtensiveApi;
import com.solvilix.speak.learning.extensive.model.Lesson;

import mvp.base.LoadingView;

public interface AlbumView extends LoadingView<RefreshView> {

    void showLesson(Lesson lesson);

    void showHomePage(HomePageHolder result);

    void reloadWebView();

    View getView();

    void showLoading(boolean visible);

    void setVisible(boolean visible);

    /**
     * Mutable carrier for fetched settings; showHomePage reads its entranceWebUrl.
     */
    class HomePageHolder {
        public ExtensiveApi.HomePageSettings settings;
    }
}
