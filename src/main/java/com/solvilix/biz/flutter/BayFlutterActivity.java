/*
 * Hosts one FlutterFragment, which starts a new engine on an initial route built from the
 * launching intent, and forwards activity callbacks to it. createIntent packs a Dart entrance and
 * a string map into the intent as two parallel lists. onCreate turns them into a query string,
 * adds a trace id when the tracer has one, and attaches the fragment under a fixed tag. When the
 * fragment's engine is created, configureFlutterEngine stores it in FlutterEngineHolder and
 * registers the built-in plugin and the externally provided plugins. Startup stages are reported
 * to the tracer as they begin and end.
 */
package com.solvilix.biz.flutter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solvilix.biz.common.BizActivity;

import io.flutter.embedding.android.FlutterEngineConfigurator;
import io.flutter.embedding.android.FlutterFragment;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.plugins.util.GeneratedPluginRegister;
import io.flutter.embedding.engine.renderer.FlutterUiDisplayListener;

import event.bus.BusUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BayFlutterActivity extends BizActivity implements FlutterEngineConfigurator, FlutterUiDisplayListener {
  /**
   * Intent extra holding the route name; onCreate prefixes it with a slash to form the initial
   * route.
   */
  private static final String KEY_FLUTTER_DART_ENTRANCE = "KEY_FLUTTER_DART_ENTRANCE";
  // 参数的key值数组
  private static final String KEY_FLUTTER_ENV_KEY_LIST = "KEY_FLUTTER_ENV_KEY_LIST";
  // 参数的value值数组
  private static final String KEY_FLUTTER_ENV_VALUE_LIST = "KEY_FLUTTER_ENV_VALUE_LIST";

  /**
   * Assigned in onCreate, either to the fragment restored under the tag or to a newly built one,
   * so each forwarding callback below expects onCreate to have run.
   */
  private FlutterFragment flutterFragment;

  /**
   * One tracer per activity instance; each traced stage reports both its start and its end to it.
   */
  private FlutterStartupTracer startupTracer = new FlutterStartupTracer();

  /**
   * Map entries are split into two lists at matching indexes, so key i pairs with value i. A null
   * map yields two empty lists and, later, a route with no query.
   */
  public static Intent createIntent(Context context, String dartEntrance, Map<String, String> envMap) {
    Intent intent = new Intent(context, BayFlutterActivity.class);
    intent.putExtra(KEY_FLUTTER_DART_ENTRANCE, dartEntrance);

    ArrayList<String> keyList = new ArrayList<>();
    ArrayList<String> valueList = new ArrayList<>();
    if (envMap != null) {
      for (Map.Entry<String, String> entry : envMap.entrySet()) {
        keyList.add(entry.getKey());
        valueList.add(entry.getValue());
      }
    }

    intent.putStringArrayListExtra(KEY_FLUTTER_ENV_KEY_LIST, keyList);
    intent.putStringArrayListExtra(KEY_FLUTTER_ENV_VALUE_LIST, valueList);

    return intent;
  }

  @Override
  public void configureFlutterEngine(@NonNull FlutterEngine engine) {
    // Startup trace
    startupTracer.onEngineConfigureStart();
    startupTracer.markEngineConfigureStart();

    // Stored before the plugins are added; cleanUpFlutterEngine clears it again with the same
    // engine.
    FlutterEngineHolder.setEngine(engine);
    // 注册Flutter Plugin
    GeneratedPluginRegister.registerGeneratedPlugins(engine);

    // Built-in plugin that relays engine and activity callbacks to the app's channel plugins.
    engine.getPlugins().add(new BayFlutterPlugin());

    // 注册外部注入的插件
    List<FlutterPluginRegistry.PluginProvider> providerList = FlutterPluginRegistry.getPlugins();
    // Each provider creates a fresh plugin for this engine; only providers already in the registry
    // at this point are applied.
    for (FlutterPluginRegistry.PluginProvider item : providerList) {
      engine.getPlugins().add(item.createPlugin());
    }

    // Startup trace
    startupTracer.onEngineConfigureEnd();
    startupTracer.markEngineConfigureEnd();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Forwarded after the activity's own handling so the fragment and its plugins also receive the
    // result.
    flutterFragment.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void onBackPressed() {
    // Back is passed only to the fragment; super is not called, so the activity's default back
    // handling does not run here.
    flutterFragment.onBackPressed();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Startup trace
    startupTracer.onActivityCreateStart();
    startupTracer.markActivityCreateStart();
    super.onCreate(savedInstanceState);
    setContentView(LayoutResourceIds.biz_flutter_activity_main);
    // After recreation, the fragment manager has restored the fragment under this tag, so it is
    // reused and the initial route is not rebuilt.
    flutterFragment = (FlutterFragment) getSupportFragmentManager().findFragmentByTag("flutter_fragment");

    if (flutterFragment == null) {
      // "/"方便拼接参数字符串
      String initialRoute = "/" + getIntent().getStringExtra(KEY_FLUTTER_DART_ENTRANCE);

      // Both lists come from createIntent with equal lengths; the loop indexes the value list by
      // key positions, so it relies on that equality.
      List<String> envKeyList = getIntent().getStringArrayListExtra(KEY_FLUTTER_ENV_KEY_LIST);
      List<String> envValueList = getIntent().getStringArrayListExtra(KEY_FLUTTER_ENV_VALUE_LIST);

      List<String> keyValueList = new ArrayList<>();

      if (envKeyList != null && envValueList != null) {
        for (int i = 0; i < envKeyList.size(); ++i) {
          StringBuilder sb = new StringBuilder();
          // Each pair is written as key=value exactly as given, without encoding; for example key
          // lang and value en give lang=en, and a null value appears as the text null.
          sb.append(envKeyList.get(i))
              .append("=")
              .append(envValueList.get(i));
          String finalParam = sb.toString();
          keyValueList.add(finalParam);
        }
      }

      // Startup trace
      if (!TextUtils.isEmpty(startupTracer.getTraceId())) {
        // Added after the environment pairs, and only when the tracer reports a non-empty id.
        StringBuilder sb = new StringBuilder();
        sb.append("trace_id")
            .append("=")
            .append(startupTracer.getTraceId());
        String finalParam = sb.toString();
        keyValueList.add(finalParam);
      }

      // The query is added only when at least one pair exists. For example, entrance home with
      // lang=en and trace id t1 gives /home?lang=en&trace_id=t1, while no pairs leave just /home.
      if (keyValueList.size() > 0) {
        initialRoute += "?";
        String params = TextUtils.join("&", keyValueList);
        initialRoute += params;
      }

      // Startup trace
      startupTracer.onFragmentCreate();
      // Each fragment gets a new engine, and its configuration comes back through
      // configureFlutterEngine because this activity implements FlutterEngineConfigurator.
      FlutterFragment.NewEngineFragmentBuilder builder = FlutterFragment.withNewEngine()
          .initialRoute(initialRoute);

      flutterFragment = builder.build();
      // Added to the root container under the same tag that findFragmentByTag looks for above.
      getSupportFragmentManager()
          .beginTransaction()
          .add(WebViewResourceIds.root, flutterFragment, "flutter_fragment")
          .commit();
    }

    // Startup trace
    startupTracer.onActivityCreateEnd();
    startupTracer.markActivityCreateEnd();
  }

  @Override
  protected void onDestroy() {
      super.onDestroy();
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    flutterFragment.onNewIntent(intent);
  }

  @Override
  protected void onPause() {
    super.onPause();
  }

  @Override
  protected void onPostResume() {
    super.onPostResume();
    flutterFragment.onPostResume();
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    flutterFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
  }

  @Override
  protected void onResume() {
    // Startup trace
    startupTracer.onActivityResumeStart();
    super.onResume();
    // Startup trace
    startupTracer.onActivityResumeEnd();
  }

  @Override
  protected void onStart() {
    // Startup trace
    startupTracer.onActivityStartBegin();
    startupTracer.markActivityStartBegin();
    super.onStart();
    // Registered here and unregistered in onStop, so bus events arrive only while the activity is
    // started.
    BusUtils.register(this);
    // Startup trace
    startupTracer.onActivityStartEnd();

  }

  @Override
  protected void onStop() {
    BusUtils.unregister(this);
    super.onStop();
  }

  @Override
  public void onTrimMemory(int level) {
    super.onTrimMemory(level);
    flutterFragment.onTrimMemory(level);
  }

  @Override
  protected void onUserLeaveHint() {
    super.onUserLeaveHint();
    flutterFragment.onUserLeaveHint();
  }

  /**
   * Counterpart of setEngine in configureFlutterEngine; clears the holder for the engine being
   * torn down.
   */
  @Override
  public void cleanUpFlutterEngine(@NonNull FlutterEngine flutterEngine) {
    FlutterEngineHolder.clear(flutterEngine);

  }

  @Override
  public void onFlutterUiDisplayed() {
    // Startup trace
    startupTracer.onUiDisplayed();
    // Reports to the tracer the moment Flutter content is first displayed.
    startupTracer.markUiDisplayed();
  }

  @Override
  public void onFlutterUiNoLongerDisplayed() {

  }
}
