package com.solvilix.speak.common;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import activation.ActivationManager;
import advert.AdvertInitializer;
import analytics.AnalyticsInitializer;
import appinfo.AppInfoInitializer;
import applet.AppletInitializer;
import badge.BadgeInitializer;
import boot.BootInitializer;
import app.startup2.BaysInitializer;
import bootstrap.ChannelInitializer;
import capacity.CapacityInitializer;
import component.ComponentSwitchInitializer;
import app.components.ComponentInitializer;
import app.constants.Tolerances;
import debug.init.DebugInitializer;
import devtools.DevToolsViewFactory;
import event.bus.BusUtils;
import extension.ExtensionInitializer;
import app.foreground.ListenerInitializer;
import ralrevio.RalreVioInitializer;
import ralrevio.RalreVioManager;
import init.AppModuleInitializer;
import launcher.LauncherInitializer;
import logging.Logger;
import login.LoginConfig;
import message.service.MessageModule;
import message.service.MessageServiceImpl;
import network.CdnHostProvider;
import network.CdnQueryInterceptor;
import app.network.ServiceInitializer;
import oaid.OaidInitializer;
import platform.PlatformInitializer;
import push.debug.PushDebugViewFactory;
import app.runtime.SkeletonUtils;
import sdkinit.SdkInitializer;
import sentry.SentryInitializer;
import app.service.ProcessCheckInitializer;
import app.service.ServiceDecorator;
import services.ServiceModuleInitializer;
import app.service.SplashModule;
import app.share2.ShareSdkInitializer;
import startup.StartupInitializer;
import app.startup.hotlog.HotStartupLogger;
import wechat.WechatInitializer;

import com.talvobex.speaking.biz.webview.TalvobexSpeakListener;
import com.solvilix.base.http.NetworkInitializer;
import com.solvilix.biz.account.user.UserInitializer;
import com.solvilix.biz.common.BizCommonInitializer;
import com.solvilix.biz.common.BizServiceInitializer;
import com.solvilix.biz.flutter.FlutterInitializer;
import com.solvilix.biz.ralrevio.ui.RalreVioActivity;
import com.solvilix.biz.skeleton.boot.BootLoader;
import com.solvilix.biz.skeleton.boot.SkeletonBootstrap;
import com.solvilix.biz.skeleton.boot.module.BayApmInitializer;
import com.solvilix.biz.skeleton.splash.SplashInitializer;
import com.solvilix.biz.snapshot.SnapshotInitializer;
import com.solvilix.biz.web.WebModuleInitializer;
import com.solvilix.biz.web.handler.link.LinkModuleInitializer;
import com.solvilix.core.apm.ApmDefaultInitializer;
import com.solvilix.core.apm.ApmModuleInitializer;
import com.solvilix.kit.BayUtilMisc;
import com.solvilix.speak.R;
import com.solvilix.speak.common.web.ListenWebInitializer;
import com.solvilix.speak.feedback.FeedbackIntents;
import com.solvilix.speak.learning.extensive.event.AppStatusEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers startup initializers by process and listens to process foreground and background
 * changes.
 */
@Keep
public class ListenSkeletonApp extends SkeletonBootstrap implements LifecycleEventObserver {

    private final ListenApplicationDelegate mHostDelegate;

    public ListenSkeletonApp(Application application, ListenApplicationDelegate hostDelegate) {
        super(application);
        this.mHostDelegate = hostDelegate;
    }

    private CdnQueryInterceptor getCdnQueryInterceptor() {
        return new CdnQueryInterceptor(
                new CdnHostProvider()
        );
    }

    @Override
    protected void onConfigureBootLoader(Application application, BootLoader bootLoader) {
        String currentProcess = BayUtilMisc.getProcessName(application);
        // The main process is the one whose name equals the package name; other processes get only
        // the base initializers.
        boolean isMainProcess = TextUtils.equals(currentProcess, application.getPackageName());
        bootLoader.add(new ChannelInitializer("stable64"));
        bootLoader.add(new NetworkInitializer(
                NetworkInitializer.Companion.createDefaultNetworkConfig()
                        .setIPv4First()
                        .addCustomInterceptor(getCdnQueryInterceptor()),
                application.getPackageName()
        ));

        //Sentry 初始化
        bootLoader.add(new SentryInitializer("stable64",
                "https://SENTRY_PUBLIC_KEY@sentry.example/SENTRY_PROJECT_ID",
                Tolerances.TOLERANCE, Tolerances.TOLERANCE));

        // 注册默认的ApmModuleInitializer
        bootLoader.add(new ApmDefaultInitializer());

        //添加热加载启动器
        bootLoader.add(new RalreVioInitializer(mHostDelegate, "stable64"));
        // 热加载异常启动时只注册以上启动器
        if (isMainProcess && RalreVioManager.isAbnormalStart(getApplication())) {
            RalreVioActivity.setDebugMode(false);
            return;
        }

        BayApmInitializer.Builder apmInitializer = new BayApmInitializer.Builder(1781251632405L);
        // The mm feature of APM is turned off below Android O.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            apmInitializer.setMmEnabled(false);
        }
        bootLoader.add(apmInitializer.build());

        if (isMainProcess) {
            //注册web模块初始化器
            bootLoader.add(new WebModuleInitializer());
            bootLoader.add(new BizCommonInitializer());
            bootLoader.add(new BizServiceInitializer());
            bootLoader.add(new BaysInitializer());

            bootLoader.add(new CapacityInitializer(32));

            bootLoader.add(new ServiceInitializer());

            bootLoader.add(new StartupInitializer());

            //初始化数据统计模块
            if (!SkeletonUtils.isDebuggable()) {
                bootLoader.add(new AnalyticsInitializer("stable64", "https://sa.example/sa?project=production&token=SA_TOKEN", "speakapp"));
            }

            //添加 flutter 相关启动器
            bootLoader.add(new FlutterInitializer(null));

            // The OAID callback hands the value back to the boot loader once it is ready.
            bootLoader.add(new OaidInitializer(oaid -> bootLoader.onOaidReady(application, oaid)));

            //用户登录模块初始化配置
            LoginConfig config = new LoginConfig.Builder("wechat_app_SPEAK", "WEIBO_OAUTH", "qq_speak_android", "speakapp")
                    .setBackgroundRes(R.drawable.bg_login)
                    .setSloganLayout(R.layout.layout_slogan)
                    .build();
            bootLoader.add(new UserInitializer(config));

            //开屏页配置初始化
            bootLoader.add(new SplashInitializer(SplashModule.createSplashPage(application), SplashModule.createSplashCallback()));

            bootLoader.add(new ComponentSwitchInitializer("SPEAK"));

            bootLoader.add(new BadgeInitializer());

            bootLoader.add(new AppInfoInitializer("示例应用", "陪你身临其境说英语", "https://static.cdn.example/media/media_store/image/f99a91026ef24da8e909e897ea5b6cc1.png"));

            bootLoader.add(new AdvertInitializer());
            bootLoader.add(new AppModuleInitializer());

            bootLoader.add(new MessageModule(new MessageServiceImpl(), true));
            bootLoader.add(new AppletInitializer());
            bootLoader.add(new ComponentInitializer());
            bootLoader.add(new WechatInitializer("app_speak", "WECHAT_APP_ID", "UMS_ACCOUNT_ID"));
            bootLoader.add(
                    new LauncherInitializer()
            );
            bootLoader.add(
                    new PlatformInitializer()
            );
            bootLoader.add(
                    new SdkInitializer()
            );
            bootLoader.add(
                    new ShareSdkInitializer()
            );
            bootLoader.add(
                    new LinkModuleInitializer()
            );
            //跳转反馈画面
            bootLoader.add(
                    new SnapshotInitializer((Context context, Uri uri) -> {
                        context.startActivity(FeedbackIntents.create(context));
                    })
            );

            // 测试页面
            bootLoader.add(new DebugInitializer(titleBarLayout -> {
                List extraViews = new ArrayList<>();
                extraViews.add(PushDebugViewFactory.createView(titleBarLayout.getContext()));
                extraViews.add(DevToolsViewFactory.createView(titleBarLayout.getContext()));
                return extraViews;
            }));

            List<ActivationManager.OaidCallback> partnerConfs = new ArrayList<>();
            partnerConfs.add(new ActivationManager.HuaweiChannelCallback());
            //渠道激活监听
            bootLoader.add(new ActivationManager(partnerConfs));

            bootLoader.add(new ListenerInitializer(new HotStartupLogger()));
            bootLoader.add(new ApmModuleInitializer("stable64", false));
            bootLoader.add(new ListenWebInitializer());
            bootLoader.add(new ServiceModuleInitializer());
            bootLoader.add(new BootInitializer());
            bootLoader.add(new ProcessCheckInitializer());

            // These static URLs are set before ExtensionInitializer is added.
            TalvobexSpeakListener.UNITS_URL = "solvilix.native.app://speak/aispeaking/allunits";
            TalvobexSpeakListener.CHAPTER_URL = "solvilix.native.app://speak/aispeaking/chapter";
            bootLoader.add(new ExtensionInitializer());
        }
    }

    @Override
    protected void onCreated(Application application) {
        super.onCreated(application);
        String currentProcess = BayUtilMisc.getProcessName(application);
        boolean isMainProcess = TextUtils.equals(currentProcess, application.getPackageName());
        // The service decorator starts only in the main process, and not after an abnormal
        // hot-load start, matching the early return in the loader setup.
        if (isMainProcess && !RalreVioManager.isAbnormalStart(getApplication())) {
            ServiceDecorator.Companion.start();
        }

        // 监听应用前后台切换
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);

        // 记录未捕获异常后交给原有的处理器
        final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        // The previous handler is captured before replacement and called afterwards, so default
        // crash handling still runs once logs are flushed.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                Logger.error("ListenUncaughtException", "thread: " + (t == null ? "unknown" : t.toString()), e);
                Logger.flush(true);
                if (defaultHandler != null) {
                    defaultHandler.uncaughtException(t, e);
                }
            }
        });

        // The host delegate's hook runs last, after the lifecycle observer and crash handler are
        // installed.
        mHostDelegate.dispatchPostBootloaderLoaded(application);
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner owner, @NonNull Lifecycle.Event event) {
        // On app stop, status 1 is posted and a package-scoped widget update broadcast is sent; on
        // app start, status 0 is posted.
        if (event == Lifecycle.Event.ON_STOP) {
            BusUtils.post(new AppStatusEvent(1));
            Intent intent = new Intent("com.solvilix.speak.widget.action.update");
            intent.setPackage(getApplication().getPackageName());
            getApplication().sendBroadcast(intent);
        } else if (event == Lifecycle.Event.ON_START) {
            BusUtils.post(new AppStatusEvent(0));
        }
    }

}
