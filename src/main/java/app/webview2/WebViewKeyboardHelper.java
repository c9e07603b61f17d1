/*
 * Adjusts the raw WebView's bottom margin from a global layout listener on the root view, so
 * focused web content stays above the soft keyboard. attach replaces any earlier listener and
 * detach removes it. The raw WebView's layout params must be FrameLayout params for the casts to
 * succeed.
 */
package app.webview2;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import app.webview.core.WebView2;

/**
 * 软键盘弹出时为 WebView 增加底部边距，收起时恢复
 */
public class WebViewKeyboardHelper {
    private WebView2 webView;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    /**
     * Last keyboard state acted on; layout passes that do not change it are ignored.
     */
    private boolean keyboardVisible = false;

    public void attach(WebView2 webView) {
        detach();
        this.webView = webView;
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // While the web view is unfocused, any bottom margin is cleared and the recorded
                // keyboard state is left as it was.
                if (!webView.getRawWebView().isFocused()) {
                    final FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) webView.getRawWebView().getLayoutParams();
                    if (lp.bottomMargin > 0) {
                        lp.setMargins(0, 0, 0, 0);
                        webView.getRawWebView().setLayoutParams(lp);
                    }
                    return;
                }

                final Rect rect = new Rect();
                webView.getView().getRootView().getWindowVisibleDisplayFrame(rect);

                final int winViewLocation[] = new int[2];
                final int rootViewLocation[] = new int[2];

                webView.getView().getLocationInWindow(winViewLocation);
                webView.getView().getRootView().getLocationInWindow(rootViewLocation);

                final int elementBottom = winViewLocation[1] + webView.getView().getHeight();

                // 根视图底部与可见区域底部相差超过 300 像素时视为软键盘弹出
                final boolean visible =
                        rootViewLocation[1] + webView.getView().getRootView().getHeight() - rect.bottom > 300;

                if (keyboardVisible == visible) return;

                keyboardVisible = visible;

                int bottom = 0;
                if (keyboardVisible) {
                    // The margin is how far the web view's bottom extends past the visible frame:
                    // a view at y 100, height 1800 and frame bottom 1200 gives 700. A negative
                    // value leaves the margin unchanged, though the state is already recorded as
                    // visible.
                    if ((bottom = elementBottom - rect.bottom) < 0) return;
                }

                final FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) webView.getRawWebView().getLayoutParams();
                // When the keyboard is hidden, bottom stays 0 and the margin is cleared.
                lp.setMargins(0, 0, 0, bottom);
                webView.getRawWebView().setLayoutParams(lp);
            }
        };

        // Registration errors are swallowed, which leaves the helper without an active listener.
        try {
            webView.getView().getRootView().getViewTreeObserver()
                    .addOnGlobalLayoutListener(layoutListener);
        } catch (Throwable e) {
        }
    }

    /**
     * Does nothing if never attached or if the view is gone. The fields are kept after removal,
     * and attach calls this before registering a new listener.
     */
    public void detach() {
        if (webView == null) return;
        final View view = webView.getView();
        if (view == null) return;

        try {
            view.getRootView().getViewTreeObserver()
                    .removeOnGlobalLayoutListener(layoutListener);

        } catch (Throwable e) {
        }
    }
}
