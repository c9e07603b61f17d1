/*
 * Hands out one shared instance whose lookups all go to the ObjectRegistry singleton, so a result
 * depends only on what is bound there at call time.
 */
package com.solvilix.bay.lib.router;

import app.registry.ObjectRegistry;

/**
 * Finds the services and routers that the modules bind in the app's ObjectRegistry while the app boots
 * (app.boot.AppInitializer and the registrars it runs). getService, get and getRouter are the names its
 * callers use for that one lookup; each returns null where nothing is bound to the class.
 */
public final class ServiceRouter {

    private static final ServiceRouter INSTANCE = new ServiceRouter();

    private ServiceRouter() {
    }

    public static ServiceRouter getInstance() {
        return INSTANCE;
    }

    public static ServiceRouter get() {
        return INSTANCE;
    }

    public <T> T getService(Class<T> clazz) {
        // All three names do this same lookup, and nothing is cached here, so a binding made later
        // is seen on the next call.
        return ObjectRegistry.getInstance().get(clazz);
    }

    public <T> T get(Class<T> clazz) {
        return getService(clazz);
    }

    public <T> T getRouter(Class<T> clazz) {
        return getService(clazz);
    }
}
