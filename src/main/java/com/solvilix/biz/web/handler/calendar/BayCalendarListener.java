/*
 * Turns the calendar/add native call into an ACTION_INSERT intent on the calendar events table.
 * The intent carries title and description from the query and, when they parse, begin and end
 * times. A bad time does not stop the call: the event page still opens without those extras. Once
 * the prefix matches, the call is always consumed.
 */
package com.solvilix.biz.web.handler.calendar;

import android.content.Intent;
import android.net.Uri;
import android.provider.CalendarContract;

import androidx.annotation.Nullable;

import com.solvilix.biz.web.handler.WebViewListenerAdapter;

import logging.Logger;
import webhost.WebViewHost;

/**
 * solvilix.native.app://calendar/add?title=&description=&begin=&end= (times in ms): opens the
 * calendar's new-event page filled in, for a study reminder.
 */
public class BayCalendarListener extends WebViewListenerAdapter {

    private static final String TAG = "BayCalendarListener";
    private static final String URL_ADD = "solvilix.native.app://calendar/add";

    protected BayCalendarListener(WebViewHost host) {
        super(host);
    }

    @Override
    public boolean checkNativeCall(String url) {
        return url != null && url.startsWith(URL_ADD);
    }

    @Override
    public boolean onUrlLoading(@Nullable String url) {
        if (!checkNativeCall(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_INSERT, CalendarContract.Events.CONTENT_URI)
                .putExtra(CalendarContract.Events.TITLE, uri.getQueryParameter("title"))
                .putExtra(CalendarContract.Events.DESCRIPTION, uri.getQueryParameter("description"));
        try {
            // A missing begin reaches parseLong as null and also throws NumberFormatException.
            // With begin=3600000 and no end, both extras get 3600000. A bad end after a good begin
            // leaves only the begin extra set.
            long begin = Long.parseLong(uri.getQueryParameter("begin"));
            intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, begin);
            String end = uri.getQueryParameter("end");
            intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, end == null ? begin : Long.parseLong(end));
        } catch (NumberFormatException e) {
            Logger.warn(TAG, "bad time in " + url);
        }
        try {
            mWebViewHost.getActivity().startActivity(intent);
        } catch (Exception e) {
            Logger.error(TAG, "no calendar app: " + e.getMessage());
        }
        return true;
    }
}
