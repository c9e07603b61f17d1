/*
 * Runs a DailyQuoteTask on the IntentService worker thread each time the static start helper sends
 * this service an intent; any exception the task throws is printed and swallowed.
 */
package com.solvilix.biz.quote.bgservice;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public class DailyQuoteService extends IntentService {

    public DailyQuoteService() {
        super("DailyQuoteService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            DailyQuoteTask task = new DailyQuoteTask(this);
            task.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void start(Context context) {
        context.startService(new Intent(context, DailyQuoteService.class));
    }
}
