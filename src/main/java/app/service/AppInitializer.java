/*
 * Sets up process-wide services at application start. init registers a cookie listener that
 * rebuilds per-user state when login cookies are synced or removed, but only in the matching
 * process. It also routes the on401 and on427 response hooks to one ErrorHandler and starts Realm.
 * Only in the main process does it add the web link handler and feature flags. It then registers
 * the login navigator in the shared ObjectRegistry and hands off to SpeakInitializer. initCore
 * reapplies the A/B variant to subtitle mode and is rerun from both cookie callbacks after each
 * user change.
 */
package app.service;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solvilix.base.http.resp.v3.HostEnv;
import com.solvilix.base.http.resp.v3.RespException;
import com.solvilix.base.http.resp.v3.sb.SBRespHandler;
import com.solvilix.biz.common.utils.WebLinkHandler;
import com.solvilix.biz.web.WebPageIntentBuilder;
import com.solvilix.biz.web.handler.DefaultWebViewListener;
import com.solvilix.biz.ws.window.WindowAttribute;
import com.solvilix.kit.BayUtilMisc;
import com.solvilix.speak.R;
import com.solvilix.speak.common.ErrorHandler;
import com.solvilix.speak.common.api.service.ListenService;
import com.solvilix.speak.common.model.UserProfile;
import com.solvilix.speak.common.web.SpeakNativeListener;
import com.solvilix.speak.misc.ws.dialog.WordDialogHelper;
import com.solvilix.speak.widget.CheckInWidget2x2Provider;

import abtest.ABTestHelper;

import account.AccountCache;
import account.AccountConfig;
import account.AccountFlags;
import account.AccountPrefs;
import account.AccountRecords;
import account.AccountSettings;
import account.AccountStats;
import account.AccountStore;
import account.AccountSync;
import account.AccountTasks;

import app.login.LoginNavigator;
import app.login.PromptDialog;
import app.registry.ObjectRegistry;
import app.registry.Registry;
import app.wordselect.ui.FloatPanel;

import cookie.CookieEntry;
import cookie.CookieRegistry;
import cookie.CookieSyncListener;

import experiment.ExperimentDefaults;

import feature.FeatureFlags;

import init.api.Initializer;
import init.api.InitializerDefaultsKt;

import io.realm.Realm;

import java.util.List;

import lifecycle.ActivityHost;

import logging.Logger;

import practice2.PracticePrefs;

import rx.Observable;

import session.SessionState;

import speak.SpeakInitializer;

import subtitle.SubtitleFactory;

/**
 * App初始化类
 */
public class AppInitializer implements Initializer {

    /**
     * Package-level entry that reruns the variant setup, so subtitle mode is recomputed from the
     * variant read after a user switch.
     */
    static void initialize(Context context) {
        initCore(context);
    }

    /**
     * Broadcasts the widget update action with user_unauthorized set to true; setPackage limits
     * delivery to this app's own receivers.
     */
    private void sendUnauthorizedBroadcast(Context context) {
        Intent intent = new Intent("com.solvilix.speak.widget.action.update");
        intent.setPackage(context.getPackageName());
        intent.putExtra("user_unauthorized", true);
        context.sendBroadcast(intent);
    }

    /**
     * Turns native subtitle mode on only when the variant equals "native"; any other value,
     * including null, turns it off. The variant is written back only in the main process, whose
     * name equals the package name.
     */
    private static void initCore(Context context) {
        String variant = ABTestHelper.getVariant(context, "", "");
        boolean isVariantNative = TextUtils.equals(variant, "native");
        SubtitleFactory.setNativeMode(isVariantNative);
        boolean equals = TextUtils.equals(BayUtilMisc.getProcessName(context), context.getPackageName());
        if (equals) {
            ABTestHelper.setVariant(context, "", "");
        }
    }

    @Override
    public void init(Context appContext) {
        // The cookie callbacks carry a process name; each one compares it with the current process
        // and returns early on a mismatch, so only the named process reacts.
        CookieRegistry.addListener(new CookieSyncListener() {
            @Override
            public void onCookiesReset(Context context, String processName) {
                if (!TextUtils.equals(processName, BayUtilMisc.getProcessName(context))) {
                    return;
                }
                // A cookie reset only tells the widgets the user is unauthorized; no per-user
                // state is reloaded here.
                AppInitializer.this.sendUnauthorizedBroadcast(context);
            }

            @Override
            public void onCookiesSynced(Context context, @Nullable List<CookieEntry> accounts, String processName) {
                if (!TextUtils.equals(processName, BayUtilMisc.getProcessName(context))) {
                    return;
                }
                // Refreshes the check-in widget, then notifies each per-user holder in a fixed
                // order, with initialize between AccountStore and AccountConfig. onCookieRemoved
                // runs the same sequence, so a change to one list should be mirrored in the other.
                // The accounts list is not read, so a null list is handled like a full one.
                CheckInWidget2x2Provider.Companion.sendCheckinUpdate(context);
                AccountCache.onUserChanged(context);
                AccountPrefs.INSTANCE.onUserChanged(context);
                ExperimentDefaults.onUserChanged(context);
                SessionState.onUserChanged(context);
                AccountStore.onUserChanged(context);
                AppInitializer.initialize(context);
                AccountConfig.onUserChanged(context);
                AccountSettings.INSTANCE.onUserChanged(context);
                AccountRecords.onUserChanged(context);
                AccountTasks.INSTANCE.onUserChanged(context);
                AccountStats.onUserChanged(context);
                AccountFlags.onUserChanged(context);
                AccountSync.onUserChanged(context);
            }

            @Override
            public void onCookieRemoved(Context context, String processName) {
                // Kept in a local because it is used both for the process check and in the log
                // line below.
                String currentProcess = BayUtilMisc.getProcessName(context);
                if (!TextUtils.equals(processName, currentProcess)) {
                    return;
                }
                CheckInWidget2x2Provider.Companion.sendCheckinUpdate(context);
                Logger.info("AppRuntime", currentProcess + " handled login");
                AccountCache.onUserChanged(context);
                AccountPrefs.INSTANCE.onUserChanged(context);
                ExperimentDefaults.onUserChanged(context);
                SessionState.onUserChanged(context);
                AccountStore.onUserChanged(context);
                AppInitializer.initialize(context);
                AccountConfig.onUserChanged(context);
                AccountSettings.INSTANCE.onUserChanged(context);
                AccountRecords.onUserChanged(context);
                AccountTasks.INSTANCE.onUserChanged(context);
                AccountStats.onUserChanged(context);
                AccountFlags.onUserChanged(context);
                AccountSync.onUserChanged(context);
            }
        });
        // One ErrorHandler, built from the application context, is shared by both response hooks.
        ErrorHandler errorHandler = new ErrorHandler(appContext);
        HostEnv.addSBRespHandler(appContext, new SBRespHandler() {
            @Override
            public boolean on401(RespException e) {
                // Uses the server message only when the exception, its error body and a non-empty
                // message are all present; a null exception or an empty message falls back to the
                // default 401 string.
                String message = e != null && e.getErrorBody() != null && !TextUtils.isEmpty(e.getErrorBody().getMessage())
                        ? e.getErrorBody().getMessage() : appContext.getString(R.string.error_code_401_default_style_1);
                errorHandler.onAuthError(message);
                return true;
            }

            @Override
            public boolean on427(RespException e) {
                // Same message choice as on401, including the 401 default string, and the same
                // auth-error path.
                String message = e != null && e.getErrorBody() != null && !TextUtils.isEmpty(e.getErrorBody().getMessage())
                        ? e.getErrorBody().getMessage() : appContext.getString(R.string.error_code_401_default_style_1);
                errorHandler.onAuthError(message);
                return true;
            }
        });
        // Realm must be initialized before any Realm is obtained in a process, so this runs in
        // every process, outside the main-process check below.
        Realm.init(appContext);
        // 只在主进程中执行
        if (TextUtils.equals(BayUtilMisc.getProcessName(appContext), appContext.getPackageName())) {
            WebLinkHandler.addHandler(new SpeakNativeListener());
            // The cast requires appContext to be an Application instance; any other Context would
            // throw ClassCastException here.
            FeatureFlags.init((Application) appContext);
            // The anonymous callback adds no overrides of its own.
            FeatureFlags.setCallback(new FeatureFlags.Callback() {
            });
        }
        // Registrations go to the process-wide ObjectRegistry singleton, where other code looks
        // them up by class, as SplashModule does for UserApi.
        ObjectRegistry registry = ObjectRegistry.getInstance();
        new ModuleRegistrar().register(registry);
        // Also casts to Application, so the same precondition applies; it runs last, after the
        // registry is filled.
        SpeakInitializer.init((Application) appContext);
    }

    @Override
    public void initWhenOAIDReady(Context context, String oaid) {
        // Both deferred hooks pass this instance to the shared default implementations instead of
        // adding steps of their own.
        InitializerDefaultsKt.initWhenOAIDReady(this, context, oaid);
    }

    @Override
    public void initWhenPrivacyAccepted(Context context) {
        InitializerDefaultsKt.initWhenPrivacyAccepted(this, context);
    }

    /**
     * Binds LoginNavigator in the given Registry to an anonymous implementation built from this
     * app's dialog, web page and profile services.
     */
    private static class ModuleRegistrar {
        public void register(@NonNull Registry registry) {
            registry.register(LoginNavigator.class, new LoginNavigator() {
                @Override
                public boolean isAvailable(Context context) {
                    // Availability follows the listen-display-audio practice preference, not the
                    // login state.
                    return PracticePrefs.isListenDisplayAudio(context);
                }

                @Override
                public PromptDialog createDialog(ActivityHost host) {
                    // Each call builds a new presenter, and with it a new word dialog, for the
                    // given host's activity.
                    return new DialogPresenter(host);
                }

                @Override
                public Intent createIntent(Context context) {
                    return new WebPageIntentBuilder(context)
                            .setUrl("")
                            .setHandler(DefaultWebViewListener.class)
                            .build();
                }

                @Override
                public Observable<Boolean> observeLogin(Context context) {
                    // The emitted Boolean is the fetched profile's isVip value, so it is false for
                    // a logged-in user without VIP.
                    return ListenService.getInstance(context)
                            .fetchUserProfile()
                            .map(UserProfile::isVip);
                }
            });
        }
    }

    /**
     * Adapts WordDialogHelper to PromptDialog: state checks and dismissal pass straight through,
     * and show reports back through the panel's dismiss event.
     */
    private static class DialogPresenter implements PromptDialog {

        private final WordDialogHelper dialog;

        public DialogPresenter(ActivityHost host) {
            this.dialog = new WordDialogHelper(host.getActivity());
        }

        @Override
        public boolean isShowing() {
            return dialog.isShowing();
        }

        @Override
        public void show(String promptText, ShowCallback callback) {
            // The callback runs from onPanelDismissed, so onDialogReady arrives when the panel
            // closes rather than when it opens, and it receives this presenter.
            dialog.setDismissListener(new FloatPanel.StateListener() {
                @Override
                public void onPanelDismissed(FloatPanel<?> panel) {
                    callback.onDialogReady(DialogPresenter.this);
                }

                @Override
                public void onPanelStateChanged(FloatPanel<?> panel, WindowAttribute attribute) {
                    // pass
                }
            });
            dialog.showWord(promptText);
        }

        @Override
        public void dismiss() {
            dialog.dismissDialog();
        }
    }
}
