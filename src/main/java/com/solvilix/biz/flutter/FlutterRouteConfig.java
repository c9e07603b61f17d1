/*
 * Loads the Flutter route list once from the flutter_routes.json asset and serves it to the URL
 * matcher in BayFlutterWebListener. The first context passed to getInstance decides the load;
 * later contexts are ignored.
 */
package com.solvilix.biz.flutter;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

class FlutterRouteConfig {

    private static FlutterRouteConfig instance;
    private final List<String> routes;

    private FlutterRouteConfig(Context context) {
        this.routes = loadRoutes(context);
    }

    /**
     * Double-checked lazy creation; every later call returns the same instance and never reloads
     * the routes.
     */
    public static FlutterRouteConfig getInstance(Context context) {
        if (instance == null) {
            synchronized (FlutterRouteConfig.class) {
                if (instance == null) {
                    instance = new FlutterRouteConfig(context);
                }
            }
        }
        return instance;
    }

    private List<String> loadRoutes(Context context) {
        List<String> tempRoutes = new ArrayList<>();
        // Reads the whole asset into one buffer and parses it as a JSON array of strings; for
        // example, ["/home","/detail"] gives two routes.
        try (InputStream input = context.getAssets().open("flutter_routes.json")) {
            int size = input.available();
            byte[] buffer = new byte[size];
            input.read(buffer);
            String json = new String(buffer, "UTF-8");
            tempRoutes = new Gson().fromJson(json, new TypeToken<List<String>>(){}.getType());
        } catch (Exception e) {
            // Any read or parse error is printed, and the initial empty list is returned, so there
            // are no routes to match.
            e.printStackTrace();
        }
        return tempRoutes;
    }

    public List<String> getRoutes() {
        return routes;
    }
}
