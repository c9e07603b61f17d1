/*
 * Lets page script show dialogs, a loading indicator and toasts, and the dialog callbacks it sends
 * back target window.bayui. JavaScript reaches these methods on a background thread, so each
 * bridge method posts its work to the web view's UI thread. Dialog button clicks call back into
 * the page through evaluateJavascript and are reported to Sensors analytics. Shown dialogs are
 * collected so that release can dismiss those still open. Loading calls are forwarded to the
 * hosting context only when it implements Renderable.
 */
package com.solvilix.biz.web.ui;

import android.content.DialogInterface;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.solvilix.lib.runtime.ui.Renderable;

import java.util.ArrayList;
import java.util.List;

import app.webview.core.WebView2;

/**
 * Keeps the class and its members through code shrinking, since the page reaches them only by name
 * through reflection.
 */
@Keep
public class UiJsObject {

    public static final String JS_OBJECT_NAME = "bayui";

    private final WebView2 mWebView;
    /**
     * Each dialog is appended inside the posted runnable, so the list is only touched on the UI
     * thread; release is its only reader.
     */
    private final List<AlertDialog> mDialogs;

    public UiJsObject(WebView2 biz) {
        mWebView = biz;
        mDialogs = new ArrayList<>();
    }

    @JavascriptInterface
    public void showDialogWithPositiveButton(final String title, final String msg, final String positiveText) {
        // Dialog and view work needs the UI thread, while bridge calls arrive on a background one.
        mWebView.getView().post(new Runnable() {
            @Override
            public void run() {
                AlertDialog dialog = new AlertDialog.Builder(mWebView.getRawWebView().getContext())
                        .setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(DialogInterface dialog, int which) {
                                // The a && a() form calls the page handler only if the page
                                // defined it, so pages without one get no script error.
                                mWebView.evaluateJavascript("window.bayui.onDialogPositiveClicked&&window.bayui.onDialogPositiveClicked()");
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            }
                        }).setTitle(title).setMessage(msg).setCancelable(false).show();
                mDialogs.add(dialog);
            }
        });
    }

    @JavascriptInterface
    public void showDialogWithNegativeButton(final String title, final String msg, final String negativeText) {
        mWebView.getView().post(new Runnable() {
            @Override
            public void run() {
                AlertDialog dialog = new AlertDialog.Builder(mWebView.getRawWebView().getContext())
                        .setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(DialogInterface dialog, int which) {
                                mWebView.evaluateJavascript("window.bayui.onDialogNegativeClicked&&window.bayui.onDialogNegativeClicked()");
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            }
                        }).setTitle(title).setMessage(msg).setCancelable(false).show();
                mDialogs.add(dialog);
            }
        });
    }

    /**
     * Each button reports to its own page callback, so the page can tell which one was pressed.
     */
    @JavascriptInterface
    public void showDialogWithPositiveAndNegativeButton(final String title, final String msg,
                                                        final String positiveText, final String negativeText) {
        mWebView.getView().post(new Runnable() {
            @Override
            public void run() {
                AlertDialog dialog = new AlertDialog.Builder(mWebView.getRawWebView().getContext())
                        .setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(DialogInterface dialog, int which) {
                                mWebView.evaluateJavascript("window.bayui.onDialogPositiveClicked&&window.bayui.onDialogPositiveClicked()");
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            }
                        }).setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(DialogInterface dialog, int which) {
                                mWebView.evaluateJavascript("window.bayui.onDialogNegativeClicked&&window.bayui.onDialogNegativeClicked()");
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            }
                        }).setTitle(title).setMessage(msg).setCancelable(false).show();
                mDialogs.add(dialog);
            }
        });
    }

    @JavascriptInterface
    public void showLoading(@Nullable final String text) {
        mWebView.getView().post(new Runnable() {
            @Override
            public void run() {
                // When the context is not a Renderable, for example a wrapped context, the call
                // does nothing.
                if (mWebView != null && mWebView.getView().getContext() instanceof Renderable) {
                    Renderable renderable = (Renderable) mWebView.getView().getContext();
                    renderable.showProgressDialog(text);
                }
            }
        });
    }


    @JavascriptInterface
    public void dismissLoading() {
        // Mirrors showLoading; with no Renderable host it does nothing.
        mWebView.getView().post(new Runnable() {
            @Override
            public void run() {
                if (mWebView != null && mWebView.getView().getContext() instanceof Renderable) {
                    Renderable renderable = (Renderable) mWebView.getView().getContext();
                    renderable.dismissProgressDialog();
                }
            }
        });
    }

    @JavascriptInterface
    public void toast(final String text) {
        mWebView.getView().post(new Runnable() {
            @Override
            public void run() {
                // A null text shows no toast.
                if (mWebView != null && text != null) {
                    Toast.makeText(mWebView.getView().getContext(), text, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Dismisses only dialogs that are still showing. The list is not cleared, so a later call
     * rechecks the same dialogs.
     */
    public void release() {
        if (mDialogs != null) {
            for (AlertDialog dialog : mDialogs) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        }
    }
}
