package com.solvilix.base.react;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.solvilix.biz.common.utils.NightModeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AppReactPackageTest {

    @Test
    public void modulesAnswerScriptsThroughThePackage() {
        Application app = RuntimeEnvironment.getApplication();
        ReactApplicationContext context = new ReactApplicationContext(app);
        Map<String, NativeModule> modules = new HashMap<>();
        List<NativeModule> created = new AppReactPackage().createNativeModules(context);
        for (NativeModule module : created) {
            modules.put(module.getName(), module);
        }

        Object[] answer = new Object[1];
        ((ThemeModule) modules.get("ThemeModule")).isNightMode(args -> answer[0] = args[0]);
        assertEquals(NightModeUtils.isNightModeActive(), answer[0]);

        AppModule appModule = (AppModule) modules.get("AppModule");
        // With no screen on top the constants are empty rather than failing.
        assertEquals("", appModule.getConstants().get("BUNDLE_NAME"));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        context.onResume(activity);
        Map<String, Object> constants = appModule.getConstants();
        assertEquals(app.getPackageName(), constants.get("BUNDLE_NAME"));
        assertEquals("5.9.1", constants.get("APP_VERSION"));
        assertEquals("", constants.get("DEFAULT_HEADERS"));
    }
}
