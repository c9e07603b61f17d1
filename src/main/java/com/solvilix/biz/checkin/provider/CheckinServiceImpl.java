/*
 * ARouter service that lets other modules store a check-in token by handing it, with the caller's
 * context, straight to CheckinTokenStore.save; init needs no setup.
 */
package com.solvilix.biz.checkin.provider;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.solvilix.biz.checkin.CheckinTokenStore;
import com.solvilix.router.checkin.CheckinService;

@Route(path = "/checkin/service")
public class CheckinServiceImpl implements CheckinService {
    @Override
    public void init(Context context) {

    }

    @Override
    public void saveCheckinToken(Context context, String checkinToken) {
        CheckinTokenStore.save(context, checkinToken);
    }
}
