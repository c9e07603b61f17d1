/*
 * Base model for the MVP layer that adds a lookup of the current user from the context held by
 * BaseMvpModel.
 */
package com.solvilix.biz.common.mvp3;

import android.content.Context;

import com.solvilix.base.android.AppContext;
import com.solvilix.biz.common.UserUtils;
import com.solvilix.biz.common.model.User;
import com.solvilix.tools.mvp.model.BaseMvpModel;
import com.solvilix.tools.mvp.model.IMvpModel;

public abstract class SBMvpModel extends BaseMvpModel implements IMvpModel {

    @Deprecated
    public SBMvpModel() {
        // Falls back to the process-wide context from AppContext when the caller passes none.
        this(AppContext.getContext());
    }

    public User getUser() {
        return UserUtils.getUser(context);
    }

    public SBMvpModel(Context context) {
        super(context);
    }
}
