/*
 * A dialog fragment whose view is built in code: a close text on top, and below it a web view
 * filling the rest and loading the URL given to setBuyUrl. Both setters must be called before the
 * view is created. The URL is read only in onCreateView, and the close runnable only when the
 * close text is tapped. Both live in plain fields, so a fragment the system recreates comes back
 * with both unset.
 */
package com.solvilix.speak.learning.paragraph.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

/**
 * The purchase offer shown when the user has no access: the buy page in a web view and a close
 * button that tells the host (which then leaves the screen).
 */
public class BuyDialogFragment extends DialogFragment {

    private String buyUrl;
    private Runnable onCloseListener;

    public void setBuyUrl(String buyUrl) {
        this.buyUrl = buyUrl;
    }

    public void setOnCloseListener(Runnable onCloseListener) {
        this.onCloseListener = onCloseListener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        TextView close = new TextView(inflater.getContext());
        close.setText("关闭");
        close.setOnClickListener(v -> {
            // Dismissed first, then the host is told; the runnable is optional.
            dismiss();
            if (onCloseListener != null) {
                onCloseListener.run();
            }
        });
        root.addView(close);
        WebView webView = new WebView(inflater.getContext());
        // Setting a plain WebViewClient keeps link navigation inside this web view and does not
        // hand it to a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        // A null URL leaves the web view blank.
        if (buyUrl != null) {
            webView.loadUrl(buyUrl);
        }
        root.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return root;
    }
}
