/*
 * A SharedPreferences that sends each read and each commit to a ContentProvider through
 * ContentResolver.call, passing the preference file name and mode in an extras Bundle and the key
 * (or the serialized changes) as the argument. Answers come back in a Bundle under "result", and
 * provider-side errors come back as result_code and error_type, which checkResult turns into
 * exceptions. When the call fails, the same operation runs on the local preference file with the
 * same name and mode. Edits collect in a PrefsChangeSet and go out as one JSON string on commit;
 * change listeners are not supported.
 */
package com.solvilix.kit.ssp;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ProviderSharedPreferences implements SharedPreferences {

    private final String spName;
    private final int spMode;
    private final Context context;
    private final Uri providerUri;
    /**
     * Created only on the first fallback by getLocalPrefs.
     */
    private SharedPreferences cachedPrefs;

    public ProviderSharedPreferences(Context context, String name, int mode) {
        spName = name;
        spMode = mode;
        this.context = context;
        providerUri = Uri.parse("content://" + context.getPackageName() + ".shared.sp");
    }

    // Returns null when the provider can't be reached; callers then fall back to the local file
    @Nullable
    private Bundle callProvider(String method, String arg, Bundle extras) {
        // Catching Throwable means any failure of the call, not just checked exceptions, leads to
        // the local fallback; the warning adds two status values from SharedSpContentProvider.
        try {
            return context.getContentResolver().call(providerUri, method, arg, extras);
        } catch (Throwable ignored) {
            logWarning("main process dead, is provider install: " + SharedSpContentProvider.p(context)
                    + ", is main running: " + SharedSpContentProvider.o(context));
            return null;
        }
    }

    /**
     * A fresh Bundle on each call, so a caller can add its own default_value without affecting
     * other requests.
     */
    private Bundle buildArgs() {
        Bundle extra = new Bundle();
        extra.putString("sp_name", spName);
        extra.putInt("sp_mode", spMode);
        return extra;
    }

    @NonNull
    private SharedPreferences getLocalPrefs() {
        if (cachedPrefs == null) {
            cachedPrefs = context.getSharedPreferences(spName, spMode);
        }
        return cachedPrefs;
    }

    /**
     * A missing "result" gives defValues; a malformed JSON array is thrown as a RuntimeException
     * instead of falling back, unlike getAll.
     */
    private Set<String> parseStringSet(Bundle result, @Nullable Set<String> defValues) {
        if (!result.containsKey("result")) {
            return defValues;
        }
        String json = result.getString("result");
        try {
            return JsonConverter.toStringSet(new JSONArray(json));
        } catch (JSONException e) {
            logWarning("parse json failed");
            throw new RuntimeException("read string set failed", e);
        }
    }

    // Rethrows an error reported by the provider
    private void checkResult(Bundle result) {
        // A reply without result_code reads as 0 and counts as success.
        int code = result.getInt("result_code", 0);
        if (code == 0) {
            return;
        }
        // A missing error_type reads as 3; any type other than 1 or 2 ends in the generic
        // RuntimeException and drops the message.
        int type = result.getInt("error_type", 3);
        String msg = result.getString("error_msg");
        if (type == 2) {
            throw new ClassCastException(msg);
        } else if (type == 1) {
            throw new NullPointerException(msg);
        }
        throw new RuntimeException("unknown exception");
    }

    private static void logWarning(String message) {
        Log.w("BaySSP", message);
    }

    /**
     * A null set leaves default_value out; otherwise it is sent as JSON array text, e.g. a set of
     * a and b becomes ["a","b"] in the set's iteration order.
     */
    private void putDefaultValue(Bundle extra, @Nullable Set<String> values) {
        if (values == null) {
            return;
        }
        extra.putString("default_value", new JSONArray(values).toString());
    }

    @Override
    public boolean contains(String key) {
        Bundle result = callProvider("contains", key, buildArgs());
        if (result == null) {
            logWarning("contains failed");
            return getLocalPrefs().contains(key);
        }
        // This reply is not passed to checkResult, and a missing result reads as false.
        return result.getBoolean("result", false);
    }

    @Override
    public Editor edit() {
        return new ProviderEditor();
    }

    @Override
    public Map<String, ?> getAll() {
        Bundle result = callProvider("getAll", null, buildArgs());
        if (result == null) {
            logWarning("get all failed");
            return getLocalPrefs().getAll();
        }
        checkResult(result);
        String json = result.getString("result");
        try {
            // The reply text is a JSON object whose "result" member holds the map; bad JSON falls
            // back to the local file rather than throwing.
            return JsonConverter.toMap((JSONObject) new JSONObject(json).get("result"));
        } catch (JSONException e) {
            logWarning("get all failed");
            return getLocalPrefs().getAll();
        }
    }

    @Override
    public boolean getBoolean(String key, boolean defValue) {
        // The default goes to the provider in default_value and is also used if the reply has no
        // result; getFloat, getInt and getLong follow the same steps with their own types.
        Bundle extra = buildArgs();
        extra.putBoolean("default_value", defValue);
        Bundle result = callProvider("getBoolean", key, extra);
        if (result == null) {
            logWarning("get boolean failed");
            return getLocalPrefs().getBoolean(key, defValue);
        }
        checkResult(result);
        return result.getBoolean("result", defValue);
    }

    @Override
    public float getFloat(String key, float defValue) {
        Bundle extra = buildArgs();
        extra.putFloat("default_value", defValue);
        Bundle result = callProvider("getFloat", key, extra);
        if (result == null) {
            logWarning("get float failed");
            return getLocalPrefs().getFloat(key, defValue);
        }
        checkResult(result);
        return result.getFloat("result", defValue);
    }

    @Override
    public int getInt(String key, int defValue) {
        Bundle extra = buildArgs();
        extra.putInt("default_value", defValue);
        Bundle result = callProvider("getInt", key, extra);
        if (result == null) {
            logWarning("get int failed");
            return getLocalPrefs().getInt(key, defValue);
        }
        checkResult(result);
        return result.getInt("result", defValue);
    }

    @Override
    public long getLong(String key, long defValue) {
        Bundle extra = buildArgs();
        extra.putLong("default_value", defValue);
        Bundle result = callProvider("getLong", key, extra);
        if (result == null) {
            logWarning("get long failed");
            return getLocalPrefs().getLong(key, defValue);
        }
        checkResult(result);
        return result.getLong("result", defValue);
    }

    @Nullable
    @Override
    public String getString(String key, @Nullable String defValue) {
        Bundle extra = buildArgs();
        extra.putString("default_value", defValue);
        Bundle result = callProvider("getString", key, extra);
        if (result == null) {
            logWarning("get string failed");
            return getLocalPrefs().getString(key, defValue);
        }
        checkResult(result);
        return result.getString("result");
    }

    @Nullable
    @Override
    public Set<String> getStringSet(String key, @Nullable Set<String> defValues) {
        Bundle extra = buildArgs();
        putDefaultValue(extra, defValues);
        Bundle result = callProvider("getStringSet", key, extra);
        if (result == null) {
            logWarning("get string set failed");
            return getLocalPrefs().getStringSet(key, defValues);
        }
        checkResult(result);
        if (!result.containsKey("result")) {
            return defValues;
        }
        return parseStringSet(result, defValues);
    }

    @Override
    public void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        // Listeners are not supported here; registering or unregistering always throws.
        throw new RuntimeException("unsupported registerOnSharedPreferenceChangeListener");
    }

    @Override
    public void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        throw new RuntimeException("unsupported unregisterOnSharedPreferenceChangeListener");
    }

    /**
     * Records put, remove and clear calls in a PrefsChangeSet that is created on first use;
     * nothing is written until commit or apply.
     */
    private class ProviderEditor implements Editor {

        private PrefsChangeSet pendingChanges;

        private PrefsChangeSet getPendingChanges() {
            if (pendingChanges == null) {
                pendingChanges = new PrefsChangeSet();
            }
            return pendingChanges;
        }

        // Writes synchronously, same as commit()
        @Override
        public void apply() {
            commit();
        }

        @Override
        public Editor clear() {
            // Records a clear request in the change set rather than emptying the file right away.
            getPendingChanges().clear(true);
            return this;
        }

        @Override
        public boolean commit() {
            // The pending set is detached before sending, so the next edit starts empty even if
            // this commit fails or throws; a commit with nothing pending returns true without
            // contacting the provider.
            PrefsChangeSet changeSet = pendingChanges;
            pendingChanges = null;
            if (changeSet == null) {
                return true;
            }
            Bundle extra = buildArgs();
            JSONObject arg = new JSONObject();
            try {
                // The whole change set is written into one JSON object, which becomes the call's
                // argument string.
                changeSet.toJson(arg);
            } catch (JSONException e) {
                throw new RuntimeException("failed to json", e);
            }
            Bundle result = callProvider("commit", arg.toString(), extra);
            if (result == null) {
                logWarning("get float failed");
                // With the provider unreachable, the same changes are replayed onto the local
                // file's editor, and its outcome is returned.
                return changeSet.applyTo(getLocalPrefs().edit());
            }
            // Not passed to checkResult; a missing result reads as false.
            return result.getBoolean("result");
        }

        @Override
        public Editor putBoolean(String key, boolean value) {
            getPendingChanges().putBoolean(key, value);
            return this;
        }

        @Override
        public Editor putFloat(String key, float value) {
            getPendingChanges().putFloat(key, value);
            return this;
        }

        @Override
        public Editor putInt(String key, int value) {
            getPendingChanges().putInt(key, value);
            return this;
        }

        @Override
        public Editor putLong(String key, long value) {
            getPendingChanges().putLong(key, value);
            return this;
        }

        @Override
        public Editor putString(String key, @Nullable String value) {
            getPendingChanges().putString(key, value);
            return this;
        }

        @Override
        public Editor putStringSet(String key, @Nullable Set<String> values) {
            getPendingChanges().putStringSet(key, values);
            return this;
        }

        @Override
        public Editor remove(String key) {
            getPendingChanges().remove(key);
            return this;
        }
    }
}
