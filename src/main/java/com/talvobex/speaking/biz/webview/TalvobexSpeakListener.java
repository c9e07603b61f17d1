/*
 * Turns two custom-scheme URLs coming from a web view host into native screen launches.
 * checkNativeCall tells the adapter which URLs count as native calls. onUrlLoading then opens the
 * unit list screen, or the chapter screen with the chapter_id query value, through the host's
 * activity.
 */
package com.talvobex.speaking.biz.webview;

import android.app.Activity;
import android.net.Uri;

import androidx.annotation.Nullable;

import com.talvobex.speaking.biz.selvodex.chapter.SelvoDexChapterActivity;
import com.talvobex.speaking.biz.selvodex.unit.SelvoDexUnitActivity;
import com.solvilix.biz.web.handler.WebViewListenerAdapter;

import webhost.WebViewHost;

public class TalvobexSpeakListener extends WebViewListenerAdapter {

    /**
     * Matched as a prefix, so a longer path or a query string after it still opens the unit list.
     */
    public static String UNITS_URL = "solvilix.native.app://listen/aispeaking/allunits";

    public static String CHAPTER_URL = "solvilix.native.app://listen/aispeaking/chapter";

    protected TalvobexSpeakListener(WebViewHost webViewHost) {
        super(webViewHost);
    }


    @Override
    public boolean checkNativeCall(String url) {
        return url.startsWith(UNITS_URL)||url.startsWith(CHAPTER_URL);
    }

    @Override
    public boolean onUrlLoading(@Nullable String url) {
        if(url==null){
            return false;
        }
        if(url.startsWith(UNITS_URL)){
            Activity activity = mWebViewHost.getActivity();
            activity.startActivity(SelvoDexUnitActivity.launcher.createIntent(activity));
            return true;
        }else if(url.startsWith(CHAPTER_URL)){
            Uri uri = Uri.parse(url);
            String param =uri.getQueryParameter("chapter_id");
            // A chapter URL without chapter_id opens nothing but still returns true, so it is
            // reported as handled either way.
            if(param!=null){
                Activity activity = mWebViewHost.getActivity();
                activity.startActivity(SelvoDexChapterActivity.launcher.createIntent(activity,param));
            }
            return true;
        }
        return false;
    }

}
