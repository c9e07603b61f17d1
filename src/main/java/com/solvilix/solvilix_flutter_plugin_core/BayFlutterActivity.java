/*
 * Hosts a Flutter screen in a FlutterFragment that runs its own engine, and forwards the
 * activity's callbacks to that fragment. createIntent packs a Dart entrance and an environment map
 * into extras. configureFlutterEngine then unpacks them into FlutterBridgePlugin's environment,
 * together with a trace id. FlutterPerfTracer marks each launch phase, from onCreate through to
 * the first displayed Flutter frame. The share handler created during engine configuration serves
 * new intents, activity results, share events and destruction. The handlers for event-bus events
 * only receive events between onStart and onStop.
 */
package com.solvilix.solvilix_flutter_plugin_core;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.solvilix.biz.common.BizActivity;
import com.solvilix.biz.common.utils.BrowserLauncher;
import com.solvilix.lib.anr.mt.MethodTrace;
import com.solvilix.lib.misc.EventBusHelper;
import com.solvilix.solvilix_flutter_plugin_core.channel.BayFlutterShareChannel;
import com.solvilix.solvilix_flutter_plugin_core.channel.BayFlutterWebViewChannel;

import io.flutter.embedding.android.FlutterEngineConfigurator;
import io.flutter.embedding.android.FlutterFragment;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.plugins.util.GeneratedPluginRegister;
import io.flutter.embedding.engine.renderer.FlutterUiDisplayListener;

import java.util.ArrayList;
import java.util.Map;

public class BayFlutterActivity extends BizActivity implements FlutterEngineConfigurator, FlutterUiDisplayListener {

    /**
     * The fragment is either restored by tag after recreation or created in onCreate. Every
     * forwarding method below dereferences it.
     */
    private FlutterFragment flutterFragment;
    /**
     * Assigned in configureFlutterEngine; onNewIntent, onActivityResult, onDestroy and the share
     * event handler use it.
     */
    private BayFlutterShareChannel.ShareHandler shareChannel;
    private FlutterPerfTracer tracer;

    public BayFlutterActivity() {
        MethodTrace.enter(16271);
        tracer = new FlutterPerfTracer();
        MethodTrace.exit(16271);
    }

    @Override
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
        MethodTrace.enter(16272);
        tracer.onConfigureEngineBegin();

        tracer.onEnvSetupBegin();
        String dartEntrance = getIntent().getStringExtra("KEY_FLUTTER_DART_ENTRANCE");
        getApplicationContext();
        shareChannel = BayFlutterShareChannel.createShareHandler(this);
        GeneratedPluginRegister.registerGeneratedPlugins(flutterEngine);

        // The plugin lookup must come after registerGeneratedPlugins; the cast assumes
        // FlutterBridgePlugin is among the generated plugins.
        FlutterBridgePlugin flutterBridgePlugin = (FlutterBridgePlugin) flutterEngine.getPlugins().get(FlutterBridgePlugin.class);
        // dartEntrance is null when the intent lacks the extra.
        flutterBridgePlugin.putEnv("dart_entrance", dartEntrance);

        ArrayList<String> envKeyList = getIntent().getStringArrayListExtra("KEY_FLUTTER_ENV_KEY_LIST");
        ArrayList<String> envValueList = getIntent().getStringArrayListExtra("KEY_FLUTTER_ENV_VALUE_LIST");
        // Keys and values pair up by index, and the loop runs over the key list's length.
        // createIntent fills both lists from one entry set, so they match. For example, {a=1, b=2}
        // gives putEnv("a","1") and then putEnv("b","2"), in the map's iteration order.
        if (envKeyList != null && envValueList != null) {
            for (int i = 0; i < envKeyList.size(); i++) {
                flutterBridgePlugin.putEnv(envKeyList.get(i), envValueList.get(i));
            }
        }
        // trace_id
        if (!TextUtils.isEmpty(tracer.getTraceId())) {
            flutterBridgePlugin.putEnv("trace_id", tracer.getTraceId());
        }

        tracer.onEnvSetupEnd();

        tracer.onConfigureEngineEnd();

        MethodTrace.exit(16272);
    }

    @Override
    public void cleanUpFlutterEngine(FlutterEngine flutterEngine) {
        MethodTrace.enter(16273);
        MethodTrace.exit(16273);
    }

    @Override
    public void onFlutterUiDisplayed() {
        MethodTrace.enter(16274);
        // The first Flutter frame closes the launch measurement that onCreate opened.
        tracer.onFirstFrameDisplayed();
        tracer.onLaunchEnd();
        MethodTrace.exit(16274);
    }

    @Override
    public void onFlutterUiNoLongerDisplayed() {
        MethodTrace.enter(16275);
        MethodTrace.exit(16275);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        MethodTrace.enter(16276);
        // Tracing starts before super.onCreate so that the base activity's setup is included.
        tracer.onLaunchBegin();
        tracer.onActivityCreateBegin();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.biz_flutter_activity_main);
        flutterFragment = (FlutterFragment) getSupportFragmentManager()
                .findFragmentByTag("flutter_fragment");
        // After recreation the fragment manager restores the fragment under its tag, so no second
        // engine is created.
        if (flutterFragment == null) {
            tracer.onFragmentSetupBegin();

            flutterFragment = FlutterFragment
                    .withNewEngine()
                    .build();
            // commitNow attaches the fragment synchronously, so getFlutterPlugin below can reach
            // its engine within this same onCreate.
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.root, flutterFragment, "flutter_fragment")
                    .commitNow();
        }
        // This runs even when the fragment was reused and onFragmentSetupBegin was skipped.
        tracer.onFragmentSetupEnd();
        getFlutterPlugin().getLifecycleHandler().onCreate(savedInstanceState);
        tracer.onActivityCreateEnd();
        MethodTrace.exit(16276);
    }

    @Override
    protected void onStart() {
        MethodTrace.enter(16277);
        tracer.onActivityStartBegin();
        tracer.onFlutterStartBegin();
        super.onStart();
        // Registering here and unregistering in onStop limits the onEventMainThread handlers to
        // the started state.
        EventBusHelper.register(this);
        tracer.onActivityStartEnd();
        MethodTrace.exit(16277);
    }

    @Override
    protected void onResume() {
        MethodTrace.enter(16278);
        tracer.onActivityResumeBegin();
        super.onResume();
        tracer.onActivityResumeEnd();
        MethodTrace.exit(16278);
    }

    @Override
    protected void onPause() {
        MethodTrace.enter(16279);
        super.onPause();
        MethodTrace.exit(16279);
    }

    @Override
    protected void onStop() {
        MethodTrace.enter(16280);
        EventBusHelper.unregister(this);
        super.onStop();
        MethodTrace.exit(16280);
    }

    @Override
    protected void onDestroy() {
        MethodTrace.enter(16281);
        // The share handler is released before the base class tears down.
        shareChannel.onDestroy();
        super.onDestroy();
        MethodTrace.exit(16281);
    }

    @Override
    protected void onPostResume() {
        MethodTrace.enter(16282);
        super.onPostResume();
        // FlutterFragment depends on its host to forward this and the following activity
        // callbacks.
        flutterFragment.onPostResume();
        MethodTrace.exit(16282);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        MethodTrace.enter(16283);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        flutterFragment.onRequestPermissionsResult(
            requestCode, permissions, grantResults);
        MethodTrace.exit(16283);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        MethodTrace.enter(16284);
        super.onNewIntent(intent);
        flutterFragment.onNewIntent(intent);
        shareChannel.onNewIntent(intent);
        MethodTrace.exit(16284);
    }

    @Override
    public void onBackPressed() {
        MethodTrace.enter(16285);
        // The plugin's lifecycle handler gets the first chance. If it returns true, the press is
        // consumed and the fragment never sees it.
        if (getFlutterPlugin().getLifecycleHandler().onBackPressed()) {
            MethodTrace.exit(16285);
            return;
        }
        flutterFragment.onBackPressed();
        MethodTrace.exit(16285);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        MethodTrace.enter(16286);
        super.onActivityResult(requestCode, resultCode, data);
        flutterFragment.onActivityResult(requestCode, resultCode, data);
        shareChannel.onActivityResult(requestCode, resultCode, data);
        MethodTrace.exit(16286);
    }

    @Override
    protected void onUserLeaveHint() {
        MethodTrace.enter(16287);
        super.onUserLeaveHint();
        flutterFragment.onUserLeaveHint();
        MethodTrace.exit(16287);
    }

    @Override
    public void onTrimMemory(int level) {
        MethodTrace.enter(16288);
        super.onTrimMemory(level);
        flutterFragment.onTrimMemory(level);
        MethodTrace.exit(16288);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        MethodTrace.enter(16289);
        super.onSaveInstanceState(outState);
        MethodTrace.exit(16289);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        MethodTrace.enter(16290);
        super.onRestoreInstanceState(savedInstanceState);
        MethodTrace.exit(16290);
    }

    /**
     * The plugin is looked up on the fragment's engine on every call, so this only works once the
     * fragment has an engine.
     */
    private FlutterBridgePlugin getFlutterPlugin() {
        MethodTrace.enter(16291);
        FlutterEngine engine = flutterFragment.getFlutterEngine();
        FlutterBridgePlugin plugin = (FlutterBridgePlugin) engine
                .getPlugins()
                .get(FlutterBridgePlugin.class);
        MethodTrace.exit(16291);
        return plugin;
    }

    /**
     * Opens the URL carried by a WebView event from Flutter.
     */
    public void onEventMainThread(BayFlutterWebViewChannel.FlutterWebViewEvent event) {
        MethodTrace.enter(16292);
        BrowserLauncher.openUrl(this, event.url);
        MethodTrace.exit(16292);
    }

    /**
     * Passes a share event from Flutter to the share handler.
     */
    public void onEventMainThread(BayFlutterShareChannel.ExecuteEvent event) {
        MethodTrace.enter(16293);
        shareChannel.execute(event);
        MethodTrace.exit(16293);
    }

    /**
     * A null or empty map still stores two empty lists, so the configuration loop runs zero times.
     */
    public static Intent createIntent(Context context, String dartEntrance, Map<String, String> envMap) {
        MethodTrace.enter(16295);
        Intent intent = new Intent(context, BayFlutterActivity.class);
        intent.putExtra("KEY_FLUTTER_DART_ENTRANCE", dartEntrance);
        ArrayList<String> envKeyList = new ArrayList<>();
        ArrayList<String> evnValueList = new ArrayList<>();
        if (envMap != null) {
            for (Map.Entry<String, String> entry : envMap.entrySet()) {
                envKeyList.add(entry.getKey());
                evnValueList.add(entry.getValue());
            }
        }
        intent.putStringArrayListExtra("KEY_FLUTTER_ENV_KEY_LIST", envKeyList);
        intent.putStringArrayListExtra("KEY_FLUTTER_ENV_VALUE_LIST", evnValueList);
        MethodTrace.exit(16295);
        return intent;
    }
}
