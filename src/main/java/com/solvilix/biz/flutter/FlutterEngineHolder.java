/*
 * Holds one static reference to the live Flutter screen's engine: the screen sets and clears it,
 * and native code reads it, getting null when none is set.
 */
package com.solvilix.biz.flutter;

import io.flutter.embedding.engine.FlutterEngine;

/**
 * The engine of the Flutter screen now configured, set by BayFlutterActivity while its engine
 * lives, so native code can tell whether a Flutter page is there to take a call.
 */
public final class FlutterEngineHolder {
    private static FlutterEngine engine;

    private FlutterEngineHolder() {
    }

    public static FlutterEngine getEngine() {
        return engine;
    }

    static void setEngine(FlutterEngine flutterEngine) {
        engine = flutterEngine;
    }

    /** Clears the holder only if it still holds this engine. */
    static void clear(FlutterEngine flutterEngine) {
        // Identity check: a late clear from an older screen leaves a newer screen's engine in
        // place.
        if (engine == flutterEngine) {
            engine = null;
        }
    }
}
