/*
 * Hands React the five app native modules, each built with a provider that returns the React
 * context this package was called with; no JavaScript modules or view managers are added.
 */
package com.solvilix.base.react;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.solvilix.lib.rn.core.ContextProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Registers the app's native modules with a React instance.
 */
public class AppReactPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(final ReactApplicationContext reactContext) {
        // One provider serves all the modules, so they all see the same React application context.
        ContextProvider provider = () -> reactContext;
        List<NativeModule> modules = new ArrayList<>();
        modules.add(new AppModule(provider));
        modules.add(new AppEventModule(provider));
        modules.add(new ThemeModule(provider));
        modules.add(new PurchaseModule(provider));
        modules.add(new RouteModule(provider));
        return modules;
    }

    @Override
    public List<Class<? extends JavaScriptModule>> createJSModules() {
        // Returns empty lists rather than null, so React has nothing extra to register.
        return Collections.emptyList();
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
