/*
 * Presenter that loads the home page settings and hands them to the album view, reloading whenever
 * the view asks for a refresh or retry. On attach it looks up the view and wires the view's retry,
 * refresh and scroll callbacks back into itself. It also registers with the event bus and the
 * daily summary listener. On detach it clears the view and listener and undoes both registrations.
 * Every callback checks the view field, so results that arrive after detach are dropped.
 */
package com.solvilix.speak.home.main.album.presenter;

import androidx.annotation.Keep;

import com.solvilix.base.android.AppContext;
import com.solvilix.base.http.SBRespHandler;
import com.solvilix.base.http.exception.RespException;
import com.solvilix.speak.common.api.ExtensiveApi;
import com.solvilix.speak.common.model.UserDailySummary;
import com.solvilix.speak.home.main.album.view.AlbumView;
import com.solvilix.speak.home.thiz.event.SyncEvent;

import app.abtest.experiments.LoadingHelper;
import app.refresh.RefreshView;

import summary.SummaryManager;

import event.bus.BusUtils;

import mvp.base.BasePresenter;

import schedulers.UiSchedulers;
import rx.schedulers.Schedulers;

import albummodel.AlbumModel;

public class AlbumPresenterImpl extends BasePresenter<AlbumModel,
        AlbumView> implements AlbumPresenter {


    /**
     * Wraps the settings in the holder type that showHomePage takes.
     */
    private static AlbumView.HomePageHolder wrapSettings(final ExtensiveApi.HomePageSettings settings) {
        AlbumView.HomePageHolder holder =
                new AlbumView.HomePageHolder();
        holder.settings = settings;
        return holder;
    }

    @Override
    protected void onAttach() {
        this.view = getView(AlbumView.class);
        // bindState receives the load method, so the view can start the same request again through
        // it.
        this.view.bindState(this::loadHomeWebUrl);
        this.view.setEventListener(new RefreshView() {
            @Override
            public void setPageState(int delta) {
                // Scroll deltas go out only while a listener is set; setListener accepts null and
                // onDetach clears it.
                if (listener != null) {
                    listener.onScrolled(delta);
                }
            }

            @Override
            public void onRefresh() {
                loadHomeWebUrl();
            }
        });
        // Registrations here must be undone in onDetach, or the bus and SummaryManager keep this
        // presenter alive after its view is gone.
        BusUtils.register(this);
        SummaryManager.addListener(summaryListener);
    }

    @Override
    protected void onDetach() {
        this.listener = null;
        BusUtils.unregister(this);
        this.view = null;
        SummaryManager.removeListener(summaryListener);
    }

    private AlbumView view;
    private ScrollListener listener;

    /**
     * Each summary update reloads the web view's check-in content, but only while a view is
     * attached.
     */
    private SummaryManager.SummaryListener summaryListener = new SummaryManager.SummaryListener() {
        @Override
        public void onSummaryUpdated(UserDailySummary userDailySummary) {
            if (view != null) {
                view.reloadWebView();
            }
        }
    };

    @Override
    public void loadHomeWebUrl() {
        // Returns early after detach, so no request starts for a missing view.
        if (view == null) {
            return;
        }
        LoadingHelper.INSTANCE.prepare(AppContext.get());
        // The request runs on an IO thread and its callbacks on the main thread. The subscription
        // is handed to the base presenter through addSubscription.
        addSubscription(getModel().fetchHomeWebUrl()
                .map(AlbumPresenterImpl::wrapSettings)
                .subscribeOn(Schedulers.io())
                .observeOn(UiSchedulers.mainThread())
                .subscribe(new SBRespHandler<AlbumView.HomePageHolder>() {
                    @Override
                    public void onSuccess(AlbumView.HomePageHolder result) {
                        // The view is checked again because the response can arrive after onDetach
                        // has cleared it. Loading is hidden before the page is shown.
                        if (view != null) {
                            view.showLoading(false);
                            view.showHomePage(result);
                        }
                    }

                    @Override
                    public void onFailure(RespException error) {
                        // On failure only the loading indicator is cleared and nothing else is
                        // shown.
                        if (view != null) {
                            view.showLoading(false);
                        }
                    }

                    @Override
                    public void onStart() {
                        // onStart turns the indicator on when the subscription begins, before any
                        // response.
                        if (view != null) {
                            view.showLoading(true);
                        }
                    }

                }));
    }

    @Override
    public void setListener(ScrollListener listener) {
        this.listener = listener;
    }

    @Override
    public void onProgressChanged(long audioMs, long durationMs) {

    }

    @Keep
    public void onEventMainThread(SyncEvent event) {

    }

}
