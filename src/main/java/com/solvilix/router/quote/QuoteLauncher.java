/*
 * ARouter provider contract at "/quote/launcher" that opens the daily quote screen from a Context.
 */
package com.solvilix.router.quote;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface QuoteLauncher extends IProvider {

    String QUOTE_LAUNCHER = "/quote/launcher";

    void startDailyQuoteActivity(Context context);
}
