/*
 * Declares intent factories for three market screens. A shared default method fetches the user's
 * applets and turns the server's reply into either its data or an error.
 */
package com.solvilix.biz.market.applet.sdk;

import android.content.Context;
import android.content.Intent;

import com.solvilix.api.market.AppletApi;
import com.solvilix.api.market.model.Applet;
import com.solvilix.base.http.SBClient;

import java.util.List;

import rx.Observable;

/**
 * Screens of the applet market, found through ServiceRouter.
 */
public interface AppletService {

    Intent createHomeIntent(Context context, boolean fromSettings);

    Intent createStudyIntent(Context context, boolean fromSettings);

    Intent createPlanIntent(Context context, boolean fromSettings);

    /** The applets the user owns (the market's user-applet list). */
    default Observable<List<Applet>> fetchApplets(Context context, long userId) {
        return SBClient.getInstance(context).getClient().create(AppletApi.class)
                .fetchUserApplets(userId)
                .map(response -> {
                    // A non-zero status is the server's refusal; its message is the error.
                    if (response.getStatusCode() != 0) {
                        // Throwing inside map ends the Observable with this exception, so
                        // subscribers get it in onError rather than receiving a list.
                        throw new IllegalStateException(response.getMsg());
                    }
                    return response.getData();
                });
    }
}
