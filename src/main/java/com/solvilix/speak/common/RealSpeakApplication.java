/*
 * Configures app startup on top of SkeletonApplication. onConfigureBootLoader sets the channel,
 * then registers startup modules on the BootLoader in a fixed sequence. onCreated installs a
 * process-wide uncaught-exception handler that logs and flushes the crash before passing it on to
 * the previously installed handler.
 */
package com.solvilix.speak.common;

import android.app.Application;
import android.content.Intent;

import androidx.annotation.Keep;

import com.solvilix.biz.flutter.FlutterInitializer;
import com.solvilix.biz.account.user.UserInitializer;
import com.solvilix.biz.skeleton.boot.BootLoader;
import com.solvilix.biz.skeleton.boot.SkeletonApplication;
import com.solvilix.biz.skeleton.boot.module.AppKeyModule;
import com.solvilix.biz.skeleton.boot.module.ChannelModule;
import com.solvilix.biz.skeleton.boot.module.CrashReportModule;
import com.solvilix.biz.skeleton.boot.module.NetworkModule;
import com.solvilix.biz.web.WebModuleInitializer;
import com.solvilix.biz.web.handler.link.LinkModuleInitializer;
import com.solvilix.core.apm.ApmDefaultInitializer;
import com.solvilix.core.apm.ApmModuleInitializer;
import com.solvilix.lib.anr.mt.MethodTrace;
import com.solvilix.speak.common.web.ListenWebInitializer;

import app.service.ProcessCheckInitializer;
import app.startup2.AppInitializer;
import app.startup2.BaysInitializer;
import appconfig.ChannelConfig;
import buildinfo.BuildInfo;
import logging.Logger;
import login.LoginConfig;
import speakboot.SpeakCoreModule;
import speakboot.SpeakServiceModule;
import speakboot.SpeakStartupModule;
import speakboot.SpeakUiModule;

@Keep
public class RealSpeakApplication extends SkeletonApplication {

    @Keep
    public RealSpeakApplication(Application application, int version, boolean debug, long startTime, long alive, Intent intent) {
        super(application, version, debug, startTime, alive, intent);
        MethodTrace.enter(927);
        MethodTrace.exit(927);
    }

    @Override
    protected void onConfigureBootLoader(Application application, BootLoader loader) {
        MethodTrace.enter(928);

        // The same "stable64" literal is also passed to the crash-report, app, channel and APM
        // modules. Changing the channel means changing all five.
        ChannelConfig.setChannel("stable64");

        // addModule returns the loader, so the chain registers modules in the order written.
        // Modules that depend on others belong after them, as the network and link modules below
        // are.
        loader
                .addModule(new CrashReportModule("https://SENTRY_KEY@sentry.example/241", BuildInfo.RELEASE, "stable64"))
                .addModule(new AppInitializer("stable64"))
                .addModule(new app.service.AppInitializer())
                .addModule(new SpeakCoreModule())
                .addModule(new SpeakStartupModule())
                .addModule(new ChannelModule("stable64"))
                .addModule(new SpeakServiceModule())
                .addModule(new BaysInitializer())
                .addModule(new UserInitializer(new LoginConfig.Builder("wechat_app_SPEAK", "WEIBO_OAUTH", "qq_speak_android", "speakapp").build()))
                .addModule(new startup.advert.AppInitializer())
                .addModule(new sdkinit.SdkInitializer())
                .addModule(new badge.BadgeInitializer())
                .addModule(new applet.AppletInitializer())
                .addModule(new SpeakUiModule())
                .addModule(new WebModuleInitializer())
                .addModule(new ListenWebInitializer())
                .addModule(new FlutterInitializer(null))
                .addModule(new AppKeyModule("YOUR_APP_KEY", "YOUR_APP_ID"))
                .addModule(new ApmDefaultInitializer())
                .addModule(new app.foreground.ListenerInitializer(new app.startup.hotlog.HotStartupLogger()))
                .addModule(new ApmModuleInitializer("stable64", false))
                .addModule(new ProcessCheckInitializer());
        // Network module is added after the app's modules, with IPv4 addresses tried before IPv6.
        loader.addModule(new NetworkModule(NetworkModule.defaultOptions().setIPv4First()));
        // The external link allow-list is fetched once the network is configured.
        loader.addModule(new LinkModuleInitializer());

        MethodTrace.exit(928);
    }

    @Override
    protected void onCreated(Application application) {
        MethodTrace.enter(929);
        // The previous handler is captured before being replaced. Without it, the system's default
        // crash handling would no longer run.
        Thread.UncaughtExceptionHandler defaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            {
                MethodTrace.enter(682);
                MethodTrace.exit(682);
            }

            @Override
            public void uncaughtException(Thread t, Throwable e) {
                MethodTrace.enter(683);
                // A null thread is logged as "unknown" rather than failing while the crash is
                // being handled.
                String info = "thread: " + ((t == null) ? "unknown" : t.toString());
                Logger.error("SpeakUncaughtException", info, e);
                // The flush happens before delegating because the previous handler usually ends
                // the process, which would lose unwritten log entries.
                Logger.flush(true);
                // With no previous handler, nothing runs after logging.
                if (defaultUncaughtExceptionHandler != null)
                    defaultUncaughtExceptionHandler.uncaughtException(t, e);
                MethodTrace.exit(683);
            }
        });
        MethodTrace.exit(929);
    }
}
