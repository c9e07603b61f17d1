/*
 * refresh fills a scrolling list from the applet server's records for the subclass's applet name,
 * then hands lifetime, days left and status to the listener. onCreateView builds the list and
 * starts the first load, and refresh may be called again later. onDestroyView cancels the request
 * and drops the list; refresh then does nothing until a new view exists.
 */
package com.solvilix.biz.market.applet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.solvilix.base.http.SBRespHandler;
import com.solvilix.base.http.exception.RespException;
import com.solvilix.biz.market.applet.http.AppletApi;
import com.solvilix.biz.market.applet.sdk.AppletRecords;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The purchase record tab of an applet's purchase screen: the user's purchases of the applet; the listener
 * hears the applet's state (lifetime, days left, status) each time the records load.
 */
public abstract class RecordFragment extends Fragment {

    public interface RecordListener {
        void onStatusLoaded(String lifetime, int daysLeft, int status);
    }

    /**
     * It is called on the main thread after every successful load, and never on failure.
     */
    private RecordListener recordListener;
    private LinearLayout records;
    /**
     * The one request in flight. Each refresh cancels it first, so an older response cannot
     * overwrite a newer one.
     */
    private Subscription subscription;

    protected abstract String getAppletName();

    public void setRecordListener(RecordListener recordListener) {
        this.recordListener = recordListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScrollView scroll = new ScrollView(getActivity());
        records = new LinearLayout(getActivity());
        records.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(records);
        refresh();
        return scroll;
    }

    public void refresh() {
        // Before onCreateView or after onDestroyView there is no list to fill, so the call is
        // ignored.
        if (records == null) {
            return;
        }
        if (subscription != null) {
            subscription.unsubscribe();
        }
        subscription = AppletApi.getInstance(getActivity()).fetchRecords(getAppletName())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SBRespHandler<AppletRecords>() {
                    @Override
                    public void onSuccess(AppletRecords data) {
                        // Rows are rebuilt from scratch on each load, so repeated refreshes do not
                        // pile up duplicates.
                        records.removeAllViews();
                        // A missing list still counts as success: no rows are shown, but the
                        // status is still reported.
                        if (data.objects != null) {
                            for (AppletRecords.Record record : data.objects) {
                                TextView row = new TextView(getActivity());
                                row.setText(record.buyTime + "  " + record.name);
                                records.addView(row);
                            }
                        }
                        if (recordListener != null) {
                            recordListener.onStatusLoaded(data.lifetime, data.daysLeft, data.status);
                        }
                    }

                    @Override
                    public void onFailure(RespException e) {
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    @Override
    public void onDestroyView() {
        if (subscription != null) {
            subscription.unsubscribe();
        }
        // With the list gone, refresh does nothing while the fragment has no view.
        records = null;
        super.onDestroyView();
    }
}
