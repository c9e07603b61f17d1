/*
 * Keeps each experiment's group in private SharedPreferences and mirrors the groups read this
 * session in a static concurrent map, which every read checks first. getGroup fills the map from
 * the preferences on first read. getAbTestFromRemote fills both stores from the server's answer.
 * remove clears both stores, while refresh clears only the map. The other getters and setters
 * forward to these.
 */
package abtest;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.solvilix.api.experiment.ExperimentApi;
import com.solvilix.api.experiment.model.UserExperiment;
import com.solvilix.base.http.SBClient;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import rx.Observable;

/**
 * The experiment groups this install is in, one value per experiment id. Reads are cached for the
 * session, so a group written mid-session (putString, setVariant) applies after refresh.
 */
public final class ABTestHelper {
    private static final String PREFS_NAME = "ab_test";
    /**
     * Group per experiment id for this process; ConcurrentHashMap holds no null values, so an
     * absent key means not yet read.
     */
    private static final Map<String, String> sSession = new ConcurrentHashMap<>();

    private ABTestHelper() {
    }

    private static SharedPreferences prefs(Context context) {
        // The application context is used so that every caller gets the same preferences file.
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getGroup(Context context, String id, String defValue) {
        String group = sSession.get(id);
        if (group == null) {
            group = prefs(context).getString(id, null);
            // A missing group is not cached, so a group stored later is seen on the next read.
            // Example: with nothing stored, getGroup(ctx, "x", "a") gives "a" and the map stays
            // empty.
            if (group == null) {
                return defValue;
            }
            sSession.put(id, group);
        }
        return group;
    }

    public static String getString(Context context, String id, String defValue) {
        return getGroup(context, id, defValue);
    }

    public static String getVariant(Context context, String id, String defValue) {
        return getGroup(context, id, defValue);
    }

    public static String getValue(Context context, String id, String defValue) {
        return getGroup(context, id, defValue);
    }

    public static void putString(Context context, String id, String group) {
        // apply writes in the background; a cached value for the id still wins until refresh or
        // remove.
        prefs(context).edit().putString(id, group).apply();
    }

    public static void setVariant(Context context, String id, String group) {
        putString(context, id, group);
    }

    public static void remove(Context context, String id) {
        prefs(context).edit().remove(id).apply();
        // Both stores are cleared, so reads return the default until a group is stored again.
        sSession.remove(id);
    }

    /** Removes the experiment's group only while it is the given one. */
    public static void remove(Context context, String id, String group) {
        // Compares with the stored value, not the cached one; TextUtils.equals treats two nulls as
        // equal, so a null group matches an id with nothing stored.
        if (TextUtils.equals(prefs(context).getString(id, null), group)) {
            remove(context, id);
        }
    }

    /** Drops the session's cached group, so the next read takes the stored one. */
    public static void refresh(Context context, String id) {
        sSession.remove(id);
    }

    public static void updateConfig(Context context, String id) {
        refresh(context, id);
    }

    /**
     * Asks the server for the user's experiments and stores the experiment's group for this
     * session; the default when the reply does not name the experiment. Errors go to the caller.
     */
    public static Observable<String> getAbTestFromRemote(Context context, String id, String defValue) {
        final Context app = context.getApplicationContext();
        return SBClient.getInstance(app).getClient().create(ExperimentApi.class)
                .fetchUserExperiment()
                .map(response -> {
                    List<UserExperiment> list = response.getData();
                    if (list != null) {
                        for (UserExperiment experiment : list) {
                            // The first entry that names the experiment and has a non-null group
                            // wins, and later duplicates are ignored; it goes to both the
                            // preferences and the session map, so reads see it at once.
                            if (TextUtils.equals(experiment.experiment, id) && experiment.group != null) {
                                putString(app, id, experiment.group);
                                sSession.put(id, experiment.group);
                                return experiment.group;
                            }
                        }
                    }
                    // Reached on a null list or when nothing matches; nothing is stored then, so
                    // an earlier group stays.
                    return defValue;
                });
    }
}
