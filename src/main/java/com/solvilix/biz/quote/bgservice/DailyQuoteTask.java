/*
 * execute gets the day key from the routed quote service, asks the server for that day's quote and
 * compares it with the stored copy. It then downloads the first picture into the app's files
 * directory and finally stores the quote with the picture's path. Every network step blocks, so
 * callers must be off the main thread.
 */
package com.solvilix.biz.quote.bgservice;

import android.content.Context;

import com.solvilix.api.quote.QuoteApi;
import com.solvilix.api.quote.model.Quote;
import com.solvilix.base.http.SBClient;
import com.solvilix.bay.lib.router.ServiceRouter;
import com.solvilix.biz.quote.DailyQuoteServiceImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Fetches today's quote and its picture and saves them under today's key, unless the saved one is
 * still the latest. Runs on the calling thread.
 */
class DailyQuoteTask {

    private final Context context;

    DailyQuoteTask(Context context) {
        this.context = context.getApplicationContext();
    }

    void execute() throws IOException {
        com.solvilix.biz.quote.sdk.DailyQuoteService quotes =
                ServiceRouter.getInstance().getService(com.solvilix.biz.quote.sdk.DailyQuoteService.class);
        // Offset 0 is today, in the same key form that the saved quotes use.
        String key = quotes.getQuoteKey(0);
        SBClient client = SBClient.getInstance(context);
        // first() blocks until the response arrives; getData may return null, which the next check
        // handles.
        Quote quote = client.getClient().create(QuoteApi.class).fetchDailyQuote(key).toBlocking().first().getData();
        // Without a picture URL nothing is downloaded or saved.
        if (quote == null || quote.originImgUrls == null || quote.originImgUrls.isEmpty()) {
            return;
        }
        // firstOrDefault(null) because fetchQuote completes empty when nothing is stored under the
        // key.
        DailyQuoteData saved = quotes.fetchQuote(context, key).toBlocking().firstOrDefault(null);
        if (saved != null && saved.isValid() && saved.isLatest(quote)) {
            return;
        }
        String imageUrl = quote.originImgUrls.get(0);
        // One file per day key under files/quote, so a newer quote for the same day overwrites the
        // picture.
        File image = new File(new File(context.getFilesDir(), "quote"), key);
        image.getParentFile().mkdirs();
        // try-with-resources closes the response even when the status check throws.
        try (Response response = client.getHttpClient().newCall(new Request.Builder().url(imageUrl).build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("quote image: HTTP " + response.code());
            }
            try (OutputStream out = new FileOutputStream(image)) {
                // bytes() reads the whole picture into memory before writing it.
                out.write(response.body().bytes());
            }
        }
        // Runs only after the image is written; a failed download throws first, so this entry is
        // never stored without its file.
        DailyQuoteServiceImpl.save(context, key, new DailyQuoteData(quote.translation, quote.content,
                quote.author, image.getAbsolutePath(), imageUrl, key));
    }
}
