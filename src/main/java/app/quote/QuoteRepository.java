/*
 * Gives one shared entry point to the quote endpoints: the first getInstance call builds a
 * QuoteApi from the V3 SBClient, and later calls reuse it. Each getter returns the API's
 * Observable as is, adding no threading or caching, so callers choose the schedulers and handle
 * errors.
 */
package app.quote;

import android.content.Context;

import com.solvilix.base.http.SBClient;
import com.solvilix.biz.quote.http.QuoteApi;
import com.solvilix.biz.quote.http.QuoteSwitch;
import com.solvilix.biz.quote.sdk.Quote;
import com.solvilix.biz.quote.sdk.Quotes;

import response.ResponseHelper;
import rx.Observable;

/**
 * 单例，获取每日一句数据
 */

public class QuoteRepository extends ResponseHelper {

    /**
     * 单例
     */
    private static QuoteRepository instance;

    private QuoteApi api;

    private QuoteRepository(QuoteApi api) {
        this.api = api;
    }

    /**
     * 单例获取自身
     *
     * @param context context
     * @return QuoteRepository
     */
    public static synchronized QuoteRepository getInstance(Context context) {

        // Synchronized creation means two first callers cannot each build an instance; only the
        // context of the first call is ever used.
        if (instance == null) {
            SBClient client = SBClient.getInstanceV3(context);
            QuoteApi api = client.getClient().create(QuoteApi.class);
            instance = new QuoteRepository(api);
        }
        return instance;
    }

    /**
     * 获取开关状态
     *
     * @return {@link QuoteSwitch}
     */
    public Observable<QuoteSwitch> getQuoteStatus() {
        return api.fetchQuoteStatus();
    }

    /**
     * 获取每日一句
     *
     * @return {@link Quote}
     */
    public Observable<Quote> getDailyQuote(String quoteType) {
        // The quote type is passed straight to the API without checks.
        return api.fetchDailyQuote(quoteType);
    }

    /**
     * 获取每日一句列表
     *
     * @return {@link Quotes }
     */
    public Observable<Quotes> getQuoteList() {
        return api.fetchQuoteList();
    }
}
