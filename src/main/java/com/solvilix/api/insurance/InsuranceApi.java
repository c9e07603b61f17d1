/*
 * Retrofit call that lists the user's insurances one page at a time.
 */
package com.solvilix.api.insurance;

import com.solvilix.api.insurance.model.UserInsurancePage;
import com.solvilix.base.http.SBResponse;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface InsuranceApi {

    /**
     * page and itemPerPage are sent as the page and ipp query parameters; the response model also
     * has page, ipp and total fields.
     */
    @GET("api/v2/insurance/user/userinsurances/")
    Observable<SBResponse<UserInsurancePage>> fetchUserInsurance(@Query("page") int page, @Query
            ("ipp") int itemPerPage);
}
