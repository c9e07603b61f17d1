package com.solvilix.router;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.solvilix.base.android.AppContext;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

/**
 * Route table of the launchers and services in this package: each path an interface here declares,
 * bound to the class its module marks with that @Route path. As with ARouter's providers, one is made
 * on first use, given the application context and kept.
 */
public final class Router {

    private static final Map<String, String> ROUTES = new HashMap<>();
    private static final Map<String, IProvider> PROVIDERS = new HashMap<>();

    static {
        ROUTES.put("/accountuser/launcher", "com.solvilix.biz.account.user.provider.AccountUserLauncherImpl");
        ROUTES.put("/ask_answer/launcher", "com.solvilix.biz.askanswer.provider.AskAnswerLauncherImpl");
        ROUTES.put("/checkin/launcher", "com.solvilix.biz.checkin.provider.CheckinLauncherImpl");
        ROUTES.put("/checkin/service", "com.solvilix.biz.checkin.provider.CheckinServiceImpl");
        ROUTES.put("/elevator/launcher", "com.solvilix.biz.elevator.provider.ElevatorLauncherImpl");
        ROUTES.put("/exam_assistant/launcher", "com.solvilix.biz.exam.assistant.provider.ExamAssistantLauncherImpl");
        ROUTES.put("/feedback/launcher", "com.solvilix.biz.feedback.provider.FeedbackLauncherImpl");
        ROUTES.put("/group/launcher", "com.solvilix.biz.group.provider.GroupLauncherImpl");
        ROUTES.put("/group/service", "com.solvilix.biz.group.provider.GroupServiceImpl");
        ROUTES.put("/live/launcher", "com.solvilix.biz.live.provider.LiveRoomLauncherImpl");
        ROUTES.put("/applet/launcher", "com.solvilix.biz.market.applet.provider.MarketAppletLauncherImpl");
        ROUTES.put("/applet/service", "com.solvilix.biz.market.applet.provider.MarketAppletServiceImpl");
        ROUTES.put("/quote/launcher", "com.solvilix.biz.quote.provider.QuoteLauncherImpl");
        ROUTES.put("/video/launcher", "com.solvilix.biz.video.provider.VideoLauncherImpl");
    }

    private Router() {
    }

    /**
     * The provider routed to the path the given interface declares; null, as ARouter answers, where no
     * module in the build serves that path.
     */
    public static synchronized <T extends IProvider> T getLauncher(Class<T> type) {
        String path = pathOf(type);
        IProvider provider = PROVIDERS.get(path);
        if (provider == null) {
            String className = ROUTES.get(path);
            if (className == null) {
                return null;
            }
            try {
                provider = (IProvider) Class.forName(className).getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                return null;
            }
            provider.init(AppContext.get());
            PROVIDERS.put(path, provider);
        }
        return type.cast(provider);
    }

    private static String pathOf(Class<?> type) {
        for (Field field : type.getFields()) {
            if (Modifier.isStatic(field.getModifiers()) && field.getType() == String.class) {
                try {
                    return (String) field.get(null);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        throw new IllegalArgumentException(type.getName() + " declares no route path");
    }
}
