/*
 * The constructor hands every argument unchanged to AuthRequest; the type argument narrows the
 * callback to VerifyCallback, so its onPageOpened and onSuccess are available.
 */
package verify;

import android.content.Context;

import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;

import auth.AuthRequest;

/**
 * A one-key request that verifies the phone number.
 */
public class VerifyRequest extends AuthRequest<VerifyCallback> {

    public VerifyRequest(Context context, ShanYanUIConfig uiConfig, ShanYanUIConfig landscapeUiConfig,
                       boolean autoFinish, VerifyCallback callback) {
        super(context, uiConfig, landscapeUiConfig, autoFinish, callback);
    }
}
