package com.solvilix.biz.market.applet.sdk;

import android.content.Context;
import android.content.Intent;

/**
 * Screens of the applet market, found through ServiceRouter.
 */
public interface AppletService {

    Intent createHomeIntent(Context context, boolean fromSettings);

    Intent createStudyIntent(Context context, boolean fromSettings);

    Intent createPlanIntent(Context context, boolean fromSettings);
}
