/*
 * One lazily created instance wraps the v3 client's TimeZoneV3Api. getTimeZone reads the account's
 * zone, and updateTimeZone sends a new zone id wrapped in an edit body.
 */
package timezone;

import android.content.Context;

import com.solvilix.api.timezone.TimeZoneV3Api;
import com.solvilix.api.timezone.model.UserTimeZone;
import com.solvilix.api.timezone.model.UserTimeZoneEditBody;
import com.solvilix.base.http.SBClient;

import rx.Observable;

/**
 * The account's time zone over the v3 user-centre API.
 */
public class TimeZoneApi {

    private static TimeZoneApi instance;
    private final TimeZoneV3Api api;

    private TimeZoneApi(TimeZoneV3Api api) {
        this.api = api;
    }

    /**
     * Synchronized so that two threads cannot build two instances; only the first call uses its
     * context, and later calls ignore theirs.
     */
    public static synchronized TimeZoneApi getInstance(Context context) {
        if (instance == null) {
            instance = new TimeZoneApi(SBClient.getInstanceV3(context).getClient().create(TimeZoneV3Api.class));
        }
        return instance;
    }

    public Observable<UserTimeZone> getTimeZone() {
        return api.fetchUserTimeZone();
    }

    public Observable<UserTimeZone> updateTimeZone(String timeZone) {
        UserTimeZoneEditBody body = new UserTimeZoneEditBody();
        body.timezone = timeZone;
        return api.updateUserTimeZone(body);
    }
}
