/*
 * Base model that holds an Android Context until detachPresenter sets it to null.
 */
package com.solvilix.tools.mvp.model;

import android.content.Context;

public abstract class BaseMvpModel implements IMvpModel {

    protected Context context;

    public BaseMvpModel(Context context) {
        this.context = context;
    }

    @Override
    public void detachPresenter() {
        context = null;
    }
}
