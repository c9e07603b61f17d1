/*
 * Specializes the shared auth request to bind callbacks. The portrait and landscape UI configs,
 * the auto-finish flag and the callback all go unchanged to the superclass.
 */
package bind;

import android.content.Context;

import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;

import auth.AuthRequest;

/**
 * A one-key request that binds the phone number to the signed-in account.
 */
public class BindRequest extends AuthRequest<BindCallback> {

    public BindRequest(Context context, ShanYanUIConfig uiConfig, ShanYanUIConfig landscapeUiConfig,
                       boolean autoFinish, BindCallback callback) {
        super(context, uiConfig, landscapeUiConfig, autoFinish, callback);
    }
}
