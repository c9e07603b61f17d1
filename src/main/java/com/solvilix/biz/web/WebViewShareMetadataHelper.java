/*
 * Gathers a web page's share metadata from its meta tags and reports whether it is usable.
 * fetchMetadata records the page title and original URL, then runs a script that reads a fixed set
 * of named meta tags into a JSON object and hands it to window.jsobject.fetchMetas.
 * JSObject.fetchMetas is the Java method with that name: it parses the JSON, stores the result in
 * the shared metadata field, attaches fallback data built from the recorded URL and title, and
 * notifies the listener on the main thread. getMetadata returns whatever the last callback stored.
 */
package com.solvilix.biz.web;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.solvilix.base.http.Model;
import com.solvilix.biz.web.utils.WebShareContextHelper;
import com.solvilix.lib.anr.mt.MethodTrace;
import app.webview.core.ValueCallback;
import app.webview.core.WebView2;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;

public class WebViewShareMetadataHelper {
    /**
     * For each fetchMetas call, exactly one of these is invoked, on the main thread.
     */
    public interface ShareListener {

        void onMetadataReady();

        void onMetadataInvalid();
    }

    /**
     * May be null, in which case notifyShareListener drops the notification.
     */
    private ShareListener listener = null;
    private Context context;
    /**
     * Overwritten on every fetchMetas call, including with null after a parse failure.
     */
    private WebViewShareMetadata metadata = null;
    /**
     * The url and title are captured by fetchMetadata and stay null until it runs; fetchMetas
     * passes them to setFallbackData.
     */
    private String url = null;
    private String title = null;

    public WebViewShareMetadataHelper(Context context, ShareListener listener) {
        MethodTrace.enter(21783);
        this.context = context;
        this.listener = listener;
        MethodTrace.exit(21783);
    }

    /**
     * fromJson is called unqualified and the outer class does not define it, so it comes from
     * Model.
     */
    public class JSObject extends Model {

        public JSObject() {
            MethodTrace.enter(21781);
            MethodTrace.exit(21781);
        }

        /**
         * The page script calls this with the stringified meta object. Any exception while parsing
         * is printed and treated like a null result, which leads to onMetadataInvalid.
         */
        @JavascriptInterface
        public void fetchMetas(String jsonString) {
            MethodTrace.enter(21782);
            WebViewShareMetadata metadata;
            try {
                metadata = fromJson(jsonString, WebViewShareMetadata.class);
            } catch (Exception e) {
                e.printStackTrace();
                metadata = null;
            }
            // The result is stored before the validity check, so getMetadata can return an object
            // that failed isValid.
            WebViewShareMetadataHelper.this.metadata = metadata;
            if (WebViewShareMetadataHelper.this.metadata == null) {
                notifyShareListener(false);
            } else {
                if (metadata.isValid()) {
                    // Fallback data is only attached to valid metadata.
                    WebViewShareMetadataHelper.this.metadata.setFallbackData(url, title, WebShareContextHelper.getFallbackShareData(context));
                    notifyShareListener(true);
                } else {
                    notifyShareListener(false);
                }
            }
            MethodTrace.exit(21782);
        }
    }

    /**
     * With a null callback the script runs and nothing reads its result; otherwise
     * evaluateJavascriptAsync is used and the callback receives the evaluation result.
     */
    public void fetchMetadata(WebView2 webViewProxy, ValueCallback<String> callback) {
        MethodTrace.enter(21784);
        this.title = webViewProxy.getTitle();
        url = webViewProxy.getOriginalUrl();
        // The && guard stops the script when window.jsobject or fetchMetas is missing, and then no
        // listener fires. Tags that are absent stay null, and a tag with no content becomes "". A
        // repeated name keeps the last tag. For example, <meta name="share_title" content="Hi">
        // yields {"share_title":"Hi", …} with the other keys null.
        String js = "window.jsobject&&window.jsobject.fetchMetas&&window.jsobject.fetchMetas((function(){var metas=document.getElementsByTagName(\"meta\");var i;var result_obj={share_title:null,description:null,share_url:null,share_urls:null,share_img:null,share_weibo_topic:null,track_object:null,share_page_img_type:null,share_page_img:null,share_page_imgs:null,share_wxmp_open_id:null,share_wxmp_open_type:null,share_wxmp_path:null,share_wxmp_title:null,share_wxmp_description:null,share_wxmp_thumb:null,share_channels:null};for(i=0;i<metas.length;i++){console.log(\"metas\"+metas[i].name);if(metas[i].name==\"share_title\"){result_obj.share_title=(metas[i].getAttribute(\"content\")||\"\")}if(metas[i].name==\"description\"){result_obj.description=(metas[i].getAttribute(\"content\")||\"\")}if(metas[i].name==\"share_url\"){result_obj.share_url=(metas[i].getAttribute(\"content\")||\"\")}if(metas[i].name==\"share_img\"){result_obj.share_img=(metas[i].getAttribute(\"content\")||\"\")}if(metas[i].name==\"share_urls\"){result_obj.share_urls=(metas[i].getAttribute(\"content\")||\"\")}if(metas[i].name==\"share_weibo_topic\"){result_obj.share_weibo_topic=(metas[i].getAttribute(\"content\")||\"\")}if(metas[i].name==\"share_page_img_type\"){result_obj.share_page_img_type=(metas[i].getAttribute(\"content\")||\"\")}if(metas[i].name==\"share_page_img\"){result_obj.share_page_img=(metas[i].getAttribute(\"content\")||\"\")}if(metas[i].name==\"share_page_imgs\"){result_obj.share_page_imgs=(metas[i].getAttribute(\"content\")||\"\")}if(metas[i].name==\"share_wxmp_open_id\"){result_obj.share_wxmp_open_id=(metas[i].getAttribute(\"content\")||\"\")}if(metas[i].name==\"share_wxmp_open_type\"){result_obj.share_wxmp_open_type=(metas[i].getAttribute(\"content\")||\"\")}if(metas[i].name==\"share_wxmp_path\"){result_obj.share_wxmp_path=(metas[i].getAttribute(\"content\")||\"\")}if(metas[i].name==\"share_wxmp_title\"){result_obj.share_wxmp_title=(metas[i].getAttribute(\"content\")||\"\")}if(metas[i].name==\"share_wxmp_description\"){result_obj.share_wxmp_description=(metas[i].getAttribute(\"content\")||\"\")}if(metas[i].name==\"share_wxmp_thumb\"){result_obj.share_wxmp_thumb=(metas[i].getAttribute(\"content\")||\"\")}if(metas[i].name==\"share_channels\"){result_obj.share_channels=(metas[i].getAttribute(\"content\")||\"\")}}return JSON.stringify(result_obj)})());";
        if (callback == null) {
            webViewProxy.evaluateJavascript(js);
        } else {
            webViewProxy.evaluateJavascriptAsync(js, callback);
        }
        MethodTrace.exit(21784);
    }

    /**
     * valid is final so that the anonymous Action0 can capture it. Each call schedules on a fresh
     * main-thread worker.
     */
    private void notifyShareListener(final boolean valid) {
        MethodTrace.enter(21785);
        // The JS bridge calls back off the UI thread, so the listener is notified on the main thread
        AndroidSchedulers.mainThread().createWorker().schedule(new Action0() {
            {
                MethodTrace.enter(21777);
                MethodTrace.exit(21777);
            }

            @Override
            public void call() {
                MethodTrace.enter(21778);
                if (WebViewShareMetadataHelper.this.listener != null) {
                    if (valid) {
                        WebViewShareMetadataHelper.this.listener.onMetadataReady();
                    } else {
                        WebViewShareMetadataHelper.this.listener.onMetadataInvalid();
                    }
                }
                MethodTrace.exit(21778);
            }
        });
        MethodTrace.exit(21785);
    }

    /**
     * Returns null before any callback has arrived or after a failed parse.
     */
    public WebViewShareMetadata getMetadata() {
        MethodTrace.enter(21786);
        WebViewShareMetadata webViewShareMetadata = this.metadata;
        MethodTrace.exit(21786);
        return webViewShareMetadata;
    }
}
