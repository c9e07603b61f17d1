/*
 * Renders WebView content into bitmaps by scrolling the underlying view one viewport at a time and
 * drawing each visible slice into a clipped area of one canvas. Both methods first hide the
 * progress bar child if one is found, jump to the top and turn off scrollbars, so none of these
 * appear in the image. A finally block puts scroll position, scrollbars and progress bar
 * visibility back even when drawing throws. captureWebView covers the whole scaled content height,
 * and captureRegion covers a rectangle given in unscaled page units. Both scroll and draw live
 * views, so they run on the UI thread.
 */
package app.webview2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import app.webview.core.WebView2;

import com.solvilix.lib.webview.ProgressBayWebView;
import com.solvilix.lib.webview.WebViewProgressBar;

/**
 * 将 WebView 内容分段滚动绘制为位图
 */
public class WebViewCapture {
    @UiThread
    @Nullable
    public static Bitmap captureWebView(WebView2 webView) {
        if (webView == null) return null;
        View actualWebView = webView.getRawWebView();
        View progressBar = null;
        // The progress bar is searched only among direct children of the wrapper view, and only
        // for ProgressBayWebView instances; otherwise nothing is hidden.
        if (webView instanceof ProgressBayWebView && webView.getView() instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) webView.getView();
            for (int i = 0, childCount = viewGroup.getChildCount(); i < childCount; i++) {
                View child = viewGroup.getChildAt(i);
                if (child instanceof WebViewProgressBar) {
                    progressBar = child;
                    break;
                }
            }
        }

        int progressBarVisibility = View.VISIBLE;
        if (progressBar != null) {
            progressBarVisibility = progressBar.getVisibility();
            progressBar.setVisibility(View.GONE);
        }
        // Saved before scrolling to the top. Only the vertical offset is restored, so the
        // horizontal scroll ends at 0.
        int pos = webView.getWebScrollY();
        actualWebView.scrollTo(0, 0);
        boolean isVerticalEnabled = actualWebView.isVerticalScrollBarEnabled();
        actualWebView.setVerticalScrollBarEnabled(false);
        boolean isHorizontalEnabled = actualWebView.isHorizontalScrollBarEnabled();
        actualWebView.setHorizontalScrollBarEnabled(false);
        try {
            int webViewHeight = actualWebView.getHeight();
            // Full page height in pixels is content height times the current zoom scale.
            // createBitmap throws if this or the width is zero.
            int webViewScale = (int) (webView.getContentHeight() * webView.getScale());
            int webViewWidth = actualWebView.getWidth();
            Bitmap bitmap = Bitmap.createBitmap(webViewWidth, webViewScale, Bitmap.Config.ARGB_8888);
            int startHeight = 0;
            int endHeight = webViewHeight;
            Canvas currentCanvas = new Canvas(bitmap);
            while (startHeight < webViewScale && endHeight > 0) {
                currentCanvas.save();
                currentCanvas.clipRect(0, startHeight, webViewWidth, endHeight);
                // draw() renders in the view's own scrolled coordinates, so the visible slice
                // lands at a canvas y equal to its page offset, inside the clip just set.
                actualWebView.draw(currentCanvas);
                currentCanvas.restore();
                // The step is the remaining height capped at one viewport. With viewport 1000 and
                // page 2500 the slices are 0–1000, 1000–2000 and 2000–2500; then dy is 0 and
                // startHeight reaches 2500, ending the loop.
                int dy = Math.min(webViewScale - endHeight, webViewHeight);
                actualWebView.scrollBy(0, dy);
                startHeight = endHeight;
                endHeight += dy;
            }
            return bitmap;
        } finally {
            actualWebView.scrollTo(0, pos);
            actualWebView.setVerticalScrollBarEnabled(isVerticalEnabled);
            actualWebView.setHorizontalScrollBarEnabled(isHorizontalEnabled);
            if (progressBar != null) {
                progressBar.setVisibility(progressBarVisibility);
            }
        }
    }

    @Nullable
    @UiThread
    public static Bitmap captureRegion(WebView2 webView, int x, int y, int width, int height) {
        if (webView == null) {
            return null;
        }
        // Region arguments are multiplied by the zoom factor to get view pixels; the output bitmap
        // is pageWidth by pageHeight.
        int scrollx = (int) (x * webView.getScale());
        int scrolly = (int) (y * webView.getScale());
        int pageWidth = (int) (width * webView.getScale());
        int pageHeight = (int) (height * webView.getScale());

        View actualWebView = webView.getRawWebView();
        View progressBar = null;
        if (webView instanceof ProgressBayWebView && webView.getView() instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) webView.getView();
            for (int i = 0, childCount = viewGroup.getChildCount(); i < childCount; i++) {
                View child = viewGroup.getChildAt(i);
                if (child instanceof WebViewProgressBar) {
                    progressBar = child;
                    break;
                }
            }
        }

        int progressBarVisibility = View.VISIBLE;
        if (progressBar != null) {
            progressBarVisibility = progressBar.getVisibility();
            progressBar.setVisibility(View.GONE);
        }
        int pos = webView.getWebScrollY();
        actualWebView.scrollTo(0, 0);
        boolean isVerticalEnabled = actualWebView.isVerticalScrollBarEnabled();
        actualWebView.setVerticalScrollBarEnabled(false);
        boolean isHorizontalEnabled = actualWebView.isHorizontalScrollBarEnabled();
        actualWebView.setHorizontalScrollBarEnabled(false);
        try {
            int webViewHeight = actualWebView.getHeight();
            int webViewWidth = actualWebView.getWidth();
            int endY = scrolly + pageHeight;
            // 右边界不超过 WebView 宽度，下边界先取一屏高度
            Rect rect = new Rect(scrollx, scrolly, Math.min(scrollx + pageWidth, webViewWidth),
                    Math.min(endY, webViewHeight));
            Bitmap bitmap = Bitmap.createBitmap(pageWidth, pageHeight, Bitmap.Config.ARGB_8888);
            int dy;
            Canvas currentCanvas = new Canvas(bitmap);
            // Translating by the region's origin maps page pixel (scrollx, scrolly) to bitmap (0,
            // 0), so slices drawn at page coordinates land inside the bitmap.
            currentCanvas.translate(-scrollx, -scrolly);
            while (rect.bottom <= endY) {
                currentCanvas.save();
                currentCanvas.clipRect(rect);
                actualWebView.draw(currentCanvas);
                currentCanvas.restore();
                // With scale 1, y 200, height 1500 and viewport 1000, endY is 1700. The first clip
                // covers 200–1000 and dy is 700, so the next covers 1000–1700; then dy is 0 and
                // the loop breaks.
                dy = Math.min(endY - rect.bottom, webViewHeight);
                if (dy <= 0) {
                    break;
                }
                actualWebView.scrollBy(0, dy);
                rect.top = rect.bottom;
                rect.bottom += dy;
            }
            return bitmap;
        } finally {
            actualWebView.scrollTo(0, pos);
            actualWebView.setVerticalScrollBarEnabled(isVerticalEnabled);
            actualWebView.setHorizontalScrollBarEnabled(isHorizontalEnabled);
            if (progressBar != null) {
                progressBar.setVisibility(progressBarVisibility);
            }
        }
    }
}
