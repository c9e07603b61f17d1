/*
 * Immutable bundle of what a sign-in page request needs: the context to open it from, the page
 * look plus a separate landscape look, whether the page closes on its own, and a callback whose
 * type the subclass chooses.
 */
package auth;

import android.content.Context;

import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;

/**
 * One one-key sign-in page request: where it opens, how the page looks and whom it answers.
 */
public abstract class AuthRequest<C extends AuthCallback> {
    private final Context context;
    private final ShanYanUIConfig uiConfig;
    private final ShanYanUIConfig landscapeUiConfig;
    private final boolean autoFinish;
    /**
     * Because it is typed by C, a subclass gets its own callback type back from getCallback
     * without a cast.
     */
    private final C callback;

    protected AuthRequest(Context context, ShanYanUIConfig uiConfig, ShanYanUIConfig landscapeUiConfig,
                          boolean autoFinish, C callback) {
        this.context = context;
        this.uiConfig = uiConfig;
        this.landscapeUiConfig = landscapeUiConfig;
        this.autoFinish = autoFinish;
        this.callback = callback;
    }

    public Context getContext() {
        return context;
    }

    public ShanYanUIConfig getUiConfig() {
        return uiConfig;
    }

    public ShanYanUIConfig getLandscapeUiConfig() {
        return landscapeUiConfig;
    }

    /** Whether the sign-in page closes itself once it has a result. */
    public boolean isAutoFinish() {
        return autoFinish;
    }

    public C getCallback() {
        return callback;
    }
}
