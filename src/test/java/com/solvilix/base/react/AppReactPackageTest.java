/*
 * Builds AppReactPackage's native modules on a bare ReactApplicationContext and calls them by
 * name, the way a script would. The first test reads the night-mode answer from ThemeModule, then
 * reads AppModule's constants before and after an activity resumes. The second test feeds
 * AppEventModule hand-made ReadableMaps and watches what reaches the event bus.
 */
package com.solvilix.base.react;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.ReadableType;
import com.solvilix.base.event.BookPurchasedEvent;
import com.solvilix.biz.common.utils.EventBusHelper;
import com.solvilix.biz.common.utils.NightModeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AppReactPackageTest {

    @Test
    public void modulesAnswerScriptsThroughThePackage() {
        Application app = RuntimeEnvironment.getApplication();
        ReactApplicationContext context = new ReactApplicationContext(app);
        Map<String, NativeModule> modules = new HashMap<>();
        // Modules are keyed by getName, the same name a script uses to look them up.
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
        // Resuming the context with an activity gives AppModule a current screen, and that screen
        // is what fills BUNDLE_NAME.
        context.onResume(activity);
        Map<String, Object> constants = appModule.getConstants();
        assertEquals(app.getPackageName(), constants.get("BUNDLE_NAME"));
        assertEquals("5.9.1", constants.get("APP_VERSION"));
        assertEquals("", constants.get("DEFAULT_HEADERS"));
    }

    /**
     * Records every BookPurchasedEvent the bus delivers to onEvent.
     */
    public static class Purchases {
        final List<BookPurchasedEvent> got = new ArrayList<>();

        public void onEvent(BookPurchasedEvent e) {
            got.add(e);
        }
    }

    /** A script's map holding one string and one number. */
    private static ReadableMap map(String key, String text, String numberKey, double number) {
        // A dynamic proxy answers only the ReadableMap calls a conversion needs. The key iterator
        // yields the two keys in order, getType reports String for the text key and Number for any
        // other, and every other method returns null.
        return (ReadableMap) Proxy.newProxyInstance(ReadableMap.class.getClassLoader(), new Class[]{ReadableMap.class},
                (p, m, a) -> {
                    switch (m.getName()) {
                        case "keySetIterator":
                            // A new iterator is made on each call, so every walk over the keys
                            // starts at the first.
                            Iterator<String> keys = Arrays.asList(key, numberKey).iterator();
                            return new ReadableMapKeySetIterator() {
                                public boolean hasNextKey() { return keys.hasNext(); }
                                public String nextKey() { return keys.next(); }
                            };
                        case "getType":
                            return key.equals(a[0]) ? ReadableType.String : ReadableType.Number;
                        case "getString":
                            return text;
                        case "getDouble":
                            return number;
                        default:
                            return null;
                    }
                });
    }

    @Test
    public void aScriptsBookPurchasedEventReachesTheEventBus() {
        ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        AppEventModule events = null;
        for (NativeModule module : new AppReactPackage().createNativeModules(context)) {
            if ("AppEventModule".equals(module.getName())) events = (AppEventModule) module;
        }
        Purchases purchases = new Purchases();
        EventBusHelper.register(purchases);
        try {
            // Only the bookPurchased name should become a BookPurchasedEvent; the second event has
            // another name and must not reach the subscriber.
            events.sendEvent("bookPurchased", map("book_id", "b1", "price", 3));
            events.sendEvent("other", map("book_id", "b2", "price", 1));
        } finally {
            EventBusHelper.unregister(purchases);
        }
        assertEquals(1, purchases.got.size());
        // The number arrives as a double, which is why price reads 3.0 in the event's JSON.
        assertEquals("{\"book_id\":\"b1\",\"price\":3.0}", purchases.got.get(0).getData().toString());
    }
}
