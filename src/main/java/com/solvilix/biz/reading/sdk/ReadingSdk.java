/*
 * Both calls open a place inside an article: createArticleIntent returns an Intent for the caller
 * to start, while openBookArticle returns nothing and is given the Context to open it with.
 */
package com.solvilix.biz.reading.sdk;

import android.content.Context;
import android.content.Intent;

/**
 * The reading app's screens, for a word collected while reading: an article at a paragraph, or a
 * book's article. The reading app binds it in ServiceRouter.
 */
public interface ReadingSdk {

    Intent createArticleIntent(Context context, String articleCode, String paragraphCode);

    void openBookArticle(Context context, String bookCode, String articleCode, String paragraphCode);
}
