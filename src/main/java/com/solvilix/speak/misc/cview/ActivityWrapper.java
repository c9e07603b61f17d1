/*
 * Gives helper classes that hold a BizActivity protected shortcuts to its resources, action bar,
 * toasts, progress dialog, views and service binding, each call forwarding straight to the wrapped
 * activity. Subclasses call these instead of keeping their own activity reference, and getActivity
 * exposes the activity for anything not covered.
 */
package com.solvilix.speak.misc.cview;

import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.StringRes;
import androidx.appcompat.app.ActionBar;

import com.solvilix.biz.common.BizActivity;
import com.trello.rxlifecycle.android.ActivityEvent;

import rx.Observable;

public class ActivityWrapper {

    private final BizActivity activity;

    public ActivityWrapper(BizActivity activity) {
        this.activity = activity;
    }

    protected Resources getResources() {
        return this.activity.getResources();
    }

    protected ActionBar getActionBar() {
        return this.activity.getSupportActionBar();
    }

    protected void showToast(@StringRes int resId) {
        Toast.makeText(this.activity, resId, Toast.LENGTH_SHORT).show();
    }

    /**
     * Null or empty text shows nothing, unlike showToast, which always shows the resource string.
     */
    protected void showToastText(String text) {
        if (!TextUtils.isEmpty(text)) {
            Toast.makeText(this.activity, text, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Streams composed with this transformer stop emitting when the activity reaches its DESTROY
     * event.
     */
    protected <T> Observable.Transformer<T, T> bindUntilDestroy() {
        return this.activity.bindUntilEvent(ActivityEvent.DESTROY);
    }

    protected void showProgress() {
        this.activity.showProgressDialog();
    }

    protected void dismissProgress() {
        this.activity.dismissProgressDialog();
    }

    /**
     * The cast is unchecked: asking for the wrong view type fails with ClassCastException where
     * the result is assigned, not here.
     */
    protected <T extends View> T findView(int id) {
        return (T) this.activity.findViewById(id);
    }

    protected void bindService(Intent service, ServiceConnection conn, int flags) {
        this.activity.bindService(service, conn, flags);
    }

    protected void unbindService(ServiceConnection conn) {
        this.activity.unbindService(conn);
    }

    public BizActivity getActivity() {
        return activity;
    }
}
