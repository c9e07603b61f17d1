/*
 * Wraps a Retrofit endpoint in a lazily built process-wide instance and maps each response through
 * toObservable.
 */
package campaign;

import android.content.Context;

import com.solvilix.base.http.SBClient;
import com.solvilix.base.http.SBResponse;
import com.solvilix.biz.advert.campaign.UserCampaign;

import response.ResponseHelper;
import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;

/**
 * The campaign the server has for the user in a slot and channel. The path is assumed: no file
 * names it.
 */
public class CampaignApi extends ResponseHelper {

    /**
     * Retrofit builds an implementation of this interface from the shared client on first use.
     */
    interface Api {
        @GET("api/v2/campaign/user/")
        Observable<SBResponse<UserCampaign>> fetchUserCampaign(@Query("slot") String slot, @Query("channel") String channel);
    }

    private static CampaignApi instance;
    private final Api api;

    private CampaignApi(Api api) {
        this.api = api;
    }

    /**
     * Only the first caller's context is used; later calls get the same instance whatever context
     * they pass. It is synchronized so two first calls build only one instance.
     */
    public static synchronized CampaignApi getInstance(Context context) {
        if (instance == null) {
            instance = new CampaignApi(SBClient.getInstance(context).getClient().create(Api.class));
        }
        return instance;
    }

    public Observable<UserCampaign> fetchUserCampaign(String slot, String channel) {
        return api.fetchUserCampaign(slot, channel).flatMap(this::toObservable);
    }
}
