/*
 * Registered with the router under /quote/launcher, it opens DailyQuoteActivity from the given
 * context. init needs no setup.
 */
package com.solvilix.biz.quote.provider;

import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.solvilix.biz.quote.DailyQuoteActivity;
import com.solvilix.router.quote.QuoteLauncher;

/**
 * The router uses this path as the key for finding this implementation.
 */
@Route(path = "/quote/launcher")
public class QuoteLauncherImpl implements QuoteLauncher {

    @Override
    public void startDailyQuoteActivity(Context context) {
        final Intent intent = new Intent(context, DailyQuoteActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void init(Context context) {
        //do nothing
    }
}
