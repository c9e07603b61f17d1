/*
 * Keeps one static map of the activity binding each channel plugin is registered on. It adds or
 * removes the plugin as a result, permission and new-intent listener to match the interfaces it
 * implements. attach and detach are the only ways in, so a plugin's listeners always come off the
 * same binding they went on.
 */
package com.solvilix.biz.flutter.channel;

import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.PluginRegistry;

import java.util.HashMap;
import java.util.Map;

/**
 * Registers a channel plugin on its hosting activity for the activity callbacks it implements
 * (results, permission answers, new intents), and removes it again when it is detached.
 */
final class ActivityBindingHelper {

    /**
     * Keyed by the plugin instance itself; the stored binding is what detach needs to undo the
     * listeners.
     */
    private static final Map<ChannelPlugin, ActivityPluginBinding> BINDINGS = new HashMap<>();

    private ActivityBindingHelper() {
    }

    static void attach(ChannelPlugin plugin, ActivityPluginBinding binding) {
        // Drops any earlier binding first, so re-attaching to a new activity never leaves the
        // plugin listening on the old one or registered twice.
        detach(plugin);
        BINDINGS.put(plugin, binding);
        if (plugin instanceof PluginRegistry.ActivityResultListener) {
            binding.addActivityResultListener((PluginRegistry.ActivityResultListener) plugin);
        }
        if (plugin instanceof PluginRegistry.RequestPermissionsResultListener) {
            binding.addRequestPermissionsResultListener((PluginRegistry.RequestPermissionsResultListener) plugin);
        }
        if (plugin instanceof PluginRegistry.NewIntentListener) {
            binding.addOnNewIntentListener((PluginRegistry.NewIntentListener) plugin);
        }
    }

    static void detach(ChannelPlugin plugin) {
        ActivityPluginBinding binding = BINDINGS.remove(plugin);
        // A plugin never attached, or already detached, has nothing to undo.
        if (binding == null) {
            return;
        }
        if (plugin instanceof PluginRegistry.ActivityResultListener) {
            binding.removeActivityResultListener((PluginRegistry.ActivityResultListener) plugin);
        }
        if (plugin instanceof PluginRegistry.RequestPermissionsResultListener) {
            binding.removeRequestPermissionsResultListener((PluginRegistry.RequestPermissionsResultListener) plugin);
        }
        if (plugin instanceof PluginRegistry.NewIntentListener) {
            binding.removeOnNewIntentListener((PluginRegistry.NewIntentListener) plugin);
        }
    }
}
