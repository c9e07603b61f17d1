/*
 * Sets up the service module, the package's native modules and a resumed BizActivity. It then
 * calls PurchaseModule and RouteModule with script-shaped arguments and checks the dialogs and
 * intents they produce. Args is a small ReadableMap over a Java map, so each test decides exactly
 * which keys and value types the modules see.
 */
package com.solvilix.base.react;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;

import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.ReadableType;
import com.solvilix.biz.common.BizActivity;
import com.solvilix.biz.common.SolvilixReactActivity;
import com.solvilix.speak.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import speakboot.SpeakServiceModule;

/** PurchaseModule and RouteModule called as a script calls them through AppReactPackage. */
@RunWith(RobolectricTestRunner.class)
public class ReactRoutePurchaseTest {

    private final Map<String, NativeModule> modules = new HashMap<>();
    private BizActivity activity;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        new SpeakServiceModule().init(app);
        ReactApplicationContext context = new ReactApplicationContext(app);
        for (NativeModule module : new AppReactPackage().createNativeModules(context)) {
            modules.put(module.getName(), module);
        }
        // A resumed BizActivity becomes the context's current activity, and the modules show their
        // dialogs and start their screens from it.
        activity = Robolectric.buildActivity(BizActivity.class).setup().get();
        context.onResume(activity);
    }

    @Test
    public void purchaseShowsTheUnpaidDialog() {
        Map<String, Object> dust = new LinkedHashMap<>();
        dust.put("source", "rn");
        ((PurchaseModule) modules.get("PurchaseModule")).purchase("t1", "Course", new Args(dust));

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The message is compared with the resource text, so the check holds in whatever locale
        // the tests run under.
        assertEquals(activity.getString(R.string.rn_payment_unavailable), shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void routeRNOpensTheHostScreenWithTheProps() {
        Map<String, Object> props = new LinkedHashMap<>();
        props.put("id", "7");
        // Numbers are given as Double, the type a script's numbers take, and they must arrive in
        // the Bundle as a double.
        props.put("count", 3.0);
        props.put("flag", true);
        ((RouteModule) modules.get("RouteModule")).routeRN("Lesson", new Args(props));

        // routeRN starts the React host screen with the module name as an extra and the props
        // copied into an args Bundle, one typed entry per key.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SolvilixReactActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Lesson", intent.getStringExtra("module_name"));
        assertEquals("7", intent.getBundleExtra("args").getString("id"));
        assertEquals(3.0, intent.getBundleExtra("args").getDouble("count"), 0);
        assertTrue(intent.getBundleExtra("args").getBoolean("flag"));

        // A device gives every app a native library folder; the host leaves it unset.
        activity.getApplicationInfo().nativeLibraryDir = activity.getCacheDir().getPath();
        // Building the screen from that same intent checks that the host mounts a ReactRootView as
        // its first content child.
        SolvilixReactActivity screen = Robolectric.buildActivity(SolvilixReactActivity.class, intent).setup().get();
        ViewGroup content = screen.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof ReactRootView);
    }

    @Test
    public void routeOpensAPlainLinkAndIgnoresBlank() {
        RouteModule route = (RouteModule) modules.get("RouteModule");
        route.route(" ");
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        // Any non-blank link is opened with an ACTION_VIEW intent that carries it as data.
        route.route("https://www.app.example/bdc/videoword");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://www.app.example/bdc/videoword", intent.getDataString());
    }

    /** A script's argument object: strings, numbers and booleans. */
    private static class Args implements ReadableMap {
        /**
         * The backing map's iteration order is the order keySetIterator reports, which is why the
         * tests pass LinkedHashMaps.
         */
        private final Map<String, Object> values;

        Args(Map<String, Object> values) {
            this.values = values;
        }

        public boolean hasKey(String name) { return values.containsKey(name); }
        public boolean isNull(String name) { return values.get(name) == null; }
        /**
         * The getters cast without checks. Asking for the wrong type throws ClassCastException,
         * and a missing key in getBoolean or getDouble throws when the value is unboxed.
         */
        public boolean getBoolean(String name) { return (Boolean) values.get(name); }
        public double getDouble(String name) { return (Double) values.get(name); }
        /**
         * Script numbers are stored as Double, so getInt truncates them: 3.0 becomes 3 and 2.9
         * becomes 2.
         */
        public int getInt(String name) { return ((Double) values.get(name)).intValue(); }
        public String getString(String name) { return (String) values.get(name); }
        public ReadableArray getArray(String name) { throw new UnsupportedOperationException(); }
        public ReadableMap getMap(String name) { throw new UnsupportedOperationException(); }

        public ReadableType getType(String name) {
            Object v = values.get(name);
            // The type comes from the stored Java class: null maps to Null, a String or Boolean to
            // its own type, and anything else to Number.
            return v == null ? ReadableType.Null : v instanceof String ? ReadableType.String
                    : v instanceof Boolean ? ReadableType.Boolean : ReadableType.Number;
        }

        public ReadableMapKeySetIterator keySetIterator() {
            Iterator<String> keys = values.keySet().iterator();
            return new ReadableMapKeySetIterator() {
                public boolean hasNextKey() { return keys.hasNext(); }
                public String nextKey() { return keys.next(); }
            };
        }
    }
}
