/*
 * Model for the album screen. Its only operation fetches the home page settings by handing the
 * context held by the base model to the shared service instance.
 */
package com.solvilix.speak.home.main.album.model;

import android.content.Context;

import com.solvilix.biz.common.mvp3.SBMvpModel;
import com.solvilix.speak.common.api.ExtensiveApi;
import com.solvilix.speak.common.api.service.ExtensiveService;

import rx.Observable;

import albummodel.AlbumModel;

public class AlbumModelImpl extends SBMvpModel implements AlbumModel {
    public AlbumModelImpl(Context context) {
        super(context);
    }

    @Override
    public Observable<ExtensiveApi.HomePageSettings> fetchHomeWebUrl() {
        return ExtensiveService.getInstance(context).getHomeWebUrl();
    }
}
