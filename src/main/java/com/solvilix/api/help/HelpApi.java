/*
 * Retrofit declarations for help content: categories, the FAQ list, one article by slug, and a
 * keyword search. Each call returns an Observable of SBResponse.
 */
package com.solvilix.api.help;

import com.solvilix.api.help.model.FAQDetail;
import com.solvilix.api.help.model.FAQSearchResult;
import com.solvilix.api.help.model.HelpCategory;
import com.solvilix.api.help.model.HelpDetail;
import com.solvilix.base.http.SBResponse;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 帮助
 */
public interface HelpApi {

    @GET("api/v1/help/category/")
    Observable<SBResponse<List<HelpCategory>>> fetchHelpCategories();

    @GET("api/v1/help/faq/")
    Observable<SBResponse<List<FAQDetail>>> fetchFAQs();

    /**
     * The slug is put into the path and matches the slug fields carried by HelpCategory.Article
     * and FAQ targets.
     */
    @GET("api/v1/help/article/{slug}")
    Observable<SBResponse<HelpDetail>> fetchHelpDetail(@Path("slug") String slug);

    /**
     * The query is sent as parameter q, and the results come back as a counted FAQSearchResult.
     */
    @GET("api/v1/help/search/")
    Observable<SBResponse<FAQSearchResult>> searchFAQ(@Query("q") String q);
}
