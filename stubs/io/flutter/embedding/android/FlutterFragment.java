// Stand-in for the Flutter embedding (not served by any registry). The fragment makes an engine when it is attached, lets
// its host configure it, and hands the activity's callbacks to the engine's plugins. No Dart code runs and no
// frame is drawn: its view stays empty, so the host is never told the Flutter UI is displayed.
package io.flutter.embedding.android;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

public class FlutterFragment extends Fragment {
    private FlutterEngine engine;

    public static NewEngineFragmentBuilder withNewEngine() {
        return new NewEngineFragmentBuilder();
    }

    public static class NewEngineFragmentBuilder {
        private String initialRoute = "/";

        public NewEngineFragmentBuilder initialRoute(String initialRoute) {
            this.initialRoute = initialRoute;
            return this;
        }

        public <T extends FlutterFragment> T build() {
            FlutterFragment fragment = new FlutterFragment();
            Bundle args = new Bundle();
            args.putString("initial_route", initialRoute);
            fragment.setArguments(args);
            @SuppressWarnings("unchecked") T t = (T) fragment;
            return t;
        }
    }

    public FlutterEngine getFlutterEngine() {
        return engine;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        engine = new FlutterEngine(context);
        if (getActivity() != null) engine.attachToActivity(getActivity(), getActivity().getLifecycle());
        if (context instanceof FlutterEngineConfigurator) {
            ((FlutterEngineConfigurator) context).configureFlutterEngine(engine);
        }
        String route = getArguments() == null ? null : getArguments().getString("initial_route");
        new MethodChannel(engine.getDartExecutor(), "flutter/navigation").invokeMethod("setInitialRoute", route);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    @Override
    public void onDetach() {
        if (engine != null) {
            if (getContext() instanceof FlutterEngineConfigurator) {
                ((FlutterEngineConfigurator) getContext()).cleanUpFlutterEngine(engine);
            }
            engine.destroy();
            engine = null;
        }
        super.onDetach();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (engine == null || engine.getActivityBinding() == null) return;
        for (ActivityPluginBinding.OnSaveInstanceStateListener l : engine.getActivityBinding().saveStateListeners) l.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState == null || engine == null || engine.getActivityBinding() == null) return;
        for (ActivityPluginBinding.OnSaveInstanceStateListener l : engine.getActivityBinding().saveStateListeners) l.onRestoreInstanceState(savedInstanceState);
    }

    public void onPostResume() {
        lifecycle("AppLifecycleState.resumed");
    }

    public void onUserLeaveHint() {
        lifecycle("AppLifecycleState.inactive");
    }

    /**
     * Every level is sent here, as a method call, while Flutter's own fragment sends a
     * memory-pressure message on the system channel only for TRIM_MEMORY_RUNNING_LOW.
     */
    public void onTrimMemory(int level) {
        if (engine != null) new MethodChannel(engine.getDartExecutor(), "flutter/system").invokeMethod("memoryPressure", level);
    }

    public void onBackPressed() {
        if (engine != null) new MethodChannel(engine.getDartExecutor(), "flutter/navigation").invokeMethod("popRoute", null);
    }

    public void onNewIntent(Intent intent) {
        if (engine == null || engine.getActivityBinding() == null) return;
        for (PluginRegistry.NewIntentListener l : engine.getActivityBinding().intentListeners) l.onNewIntent(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (engine == null || engine.getActivityBinding() == null) return;
        for (PluginRegistry.ActivityResultListener l : engine.getActivityBinding().resultListeners) {
            // Stops at the first listener that consumes the result, while Flutter's engine calls
            // every listener and reports whether any of them consumed it.
            if (l.onActivityResult(requestCode, resultCode, data)) return;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (engine == null || engine.getActivityBinding() == null) return;
        for (PluginRegistry.RequestPermissionsResultListener l : engine.getActivityBinding().permissionListeners) {
            // Stops at the first listener that consumes the answer, while Flutter's engine calls
            // every listener and reports whether any of them consumed it.
            if (l.onRequestPermissionsResult(requestCode, permissions, grantResults)) return;
        }
    }

    private void lifecycle(String state) {
        if (engine != null) engine.getDartExecutor().send("flutter/lifecycle", java.nio.ByteBuffer.wrap(state.getBytes()), null);
    }
}
