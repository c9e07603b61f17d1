/*
 * Builds the Intent for SolvilixWebPageActivity from extras: url, handler class name, layout,
 * night mode, extra strings and a user-agent suffix. build requires url and handler. It fills in
 * night mode from the current setting only if the caller never set it.
 */
package com.solvilix.biz.web;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.solvilix.biz.common.utils.NightModeUtils;
import com.solvilix.biz.web.activity.SolvilixWebPageActivity;
import com.solvilix.biz.web.handler.WebViewListener;

public class WebPageIntentBuilder {

    private Intent intent;

    public WebPageIntentBuilder(Context context) {
        this.intent = new Intent(context, SolvilixWebPageActivity.class);
    }

    public WebPageIntentBuilder setLayout(@LayoutRes int layout) {
        this.intent.putExtra("layout", layout);
        return this;
    }

    public WebPageIntentBuilder setHandler(Class<? extends WebViewListener> hanlderClass) {
        // getCanonicalName is null for anonymous and local classes, which build then rejects as a
        // missing handler.
        this.intent.putExtra("handler", hanlderClass.getCanonicalName());
        return this;
    }

    public static class WebPageOptions {

    }

    public static WebPageOptions createOptions() {
        return null;
    }

    public WebPageIntentBuilder setNightMode(boolean isNightMode) {
        this.intent.putExtra("is_night_mode", isNightMode);
        return this;
    }

    public Intent build() {
        // setUrl skips empty urls, so a missing or empty url is caught here.
        if (TextUtils.isEmpty(intent.getStringExtra("url"))) {
            throw new IllegalArgumentException("must specify url");
        }
        if (TextUtils.isEmpty(intent.getStringExtra("handler"))) {
            throw new IllegalArgumentException("must specify handler");
        }
        // hasExtra keeps an explicit false rather than overriding it.
        if (!this.intent.hasExtra("is_night_mode")) {
            setNightMode(NightModeUtils.isNightModeActive());
        }
        return intent;
    }

    public WebPageIntentBuilder setUrl(@NonNull String url){
        if(TextUtils.isEmpty(url)){
            return this;
        }
        // replace rewrites every occurrence; urls where the flag is false or absent pass through
        // unchanged.
        if(url.contains("bay_is_oinwv=true")){
            url = url.replace("bay_is_oinwv=true","bay_is_oinwv=false");
        }
        if(url.contains("bay_oinwv_replace=true")){
            url = url.replace("bay_oinwv_replace=true","bay_oinwv_replace=false");
        }
        this.intent.putExtra("url", url);
        return this;
    }

    public WebPageIntentBuilder putExtra(String key, String value) {
        this.intent.putExtra(key, value);
        return this;
    }

    public WebPageIntentBuilder appendUserAgent(String ua) {
        String uas[] = {ua};
        // Stored as a one-element array; a second call replaces the first rather than adding to
        // it.
        this.intent.putExtra("appended_ua", uas);
        return this;
    }
}
