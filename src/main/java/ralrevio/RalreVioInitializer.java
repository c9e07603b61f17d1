/*
 * Starts the patch loader during application start-up. The constructor hands the business id, as a
 * custom tag, and the application delegate to RalreVioManager. init then runs only in the process
 * whose name equals the package name. There it registers an exception-log info provider with the
 * currently loaded patch id and collects the user id and a device id gated by the privacy-notice
 * flag. It passes them, with the business id and channel, to RalreVioManager.tryLoad. The
 * OAID-ready and privacy-accepted hooks defer to the shared defaults in InitializerDefaultsKt.
 */
package ralrevio;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.solvilix.biz.ralrevio.host.RalreVioApplicationDelegate;
import com.solvilix.kit.BayUtilMisc;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

import app.device.LegacyDeviceIds;
import channel.ChannelHelper;
import deviceinfo.InfoProvider;
import init.api.Initializer;
import init.api.InitializerDefaultsKt;
import privacy.PrivacyPrefs;
import sentry.ExceptionLogger;
import com.solvilix.biz.common.UserUtils;

public class RalreVioInitializer implements Initializer {

    private final RalreVioApplicationDelegate ralreVioDelegate;
    /**
     * Business id, used both as the custom tag at construction and as the first LoadParams
     * argument in init.
     */
    private final String bizId;

    public RalreVioInitializer(RalreVioApplicationDelegate ralreVioApplicationDelegate, String bizId) {
        this.ralreVioDelegate = ralreVioApplicationDelegate;
        this.bizId = bizId;
        // Tag and delegate are set on RalreVioManager in the constructor, so they are in place
        // before any init call on this instance reaches tryLoad.
        RalreVioManager.setCustomTag(bizId);
        RalreVioManager.init(ralreVioApplicationDelegate);
    }

    /**
     * Returns "oaid-" plus the legacy id when privacy is accepted and that id is non-empty;
     * otherwise falls back to the telephony device id, prefixed "imei-" when non-empty. Returns ""
     * when privacy is not accepted, READ_PHONE_STATE is not granted or no TelephonyManager is
     * available. Exceptions from either lookup are swallowed, so the result can also be null or an
     * unprefixed empty value.
     */
    @SuppressLint({"HardwareIds", "MissingPermission"})
    @Nullable
    private static String getDeviceId(Context context, boolean isPrivacyOK) {
        String deviceID = null;
        if (isPrivacyOK) {
            try {
                deviceID = LegacyDeviceIds.getLegacyId();
                if (!TextUtils.isEmpty(deviceID)) {
                    return "oaid-" + deviceID;
                }
            } catch (Throwable e) {
                //ignore
            }
        } else {
            // Without privacy acceptance neither the legacy id nor the telephony id is read.
            return "";
        }
        // Reached when the legacy id was empty or its lookup threw.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) {
            return "";
        }
        try {
            deviceID = tm.getDeviceId();
            if (!TextUtils.isEmpty(deviceID)) {
                deviceID = "imei-" + deviceID;
            }
        } catch (Throwable e) {
            //ignore
        }
        return deviceID;
    }

    @Override
    public void init(@NonNull Context context) {
        // Runs only when the package name equals the process name BayUtilMisc.getProcessName returns for this
        // context; any other process returns before touching the patch loader.
        if (!TextUtils.equals(context.getPackageName(), BayUtilMisc.getProcessName(context))) {
            // prevent ralrevio multi process
            return;
        }
        // Registered before tryLoad, so the tinker_id reported with exceptions is the patch id
        // that is already loaded when init runs.
        ExceptionLogger.addInfoProvider(new TinkerIdProvider(RalreVioManager.getLoadedPatchId(context)));
        boolean isPrivacyOK = PrivacyPrefs.isPrivacyNotice(context);
        String userId = UserUtils.getUserId(context);
        String deviceId = getDeviceId(context, isPrivacyOK);
        Log.i("RalreVio", "try load, user id: " + userId + ", device id: " + deviceId);
        // Both ids being empty is only logged; the load attempt still goes ahead with them.
        if (TextUtils.isEmpty(userId) && TextUtils.isEmpty(deviceId)) {
            //日志亮一下
            Log.i("RalreVio", "user id & device id are empty");
        }
        // LoadParams takes the business id and the channel from ChannelHelper; user and device id
        // are set afterwards and may be empty.
        RalreVioManager.LoadParams loadParams =
                new RalreVioManager.LoadParams(bizId, ChannelHelper.getChannel(context));
        loadParams.setUserId(userId);
        loadParams.setDeviceId(deviceId);
        RalreVioManager.tryLoad(context, loadParams);
    }

    @Override
    public void initWhenOAIDReady(Context context, String oaid) {
        // Delegates to the shared default behaviour, passing this initializer so that code can act
        // on it.
        InitializerDefaultsKt.initWhenOAIDReady(this, context, oaid);
    }

    @Override
    public void initWhenPrivacyAccepted(Context context) {
        InitializerDefaultsKt.initWhenPrivacyAccepted(this, context);
    }


    /**
     * Supplies exactly one pair, keyed tinker_id, to the exception logger; a null or empty id is
     * sent as the text "null", so the key is present in every report.
     */
    private static class TinkerIdProvider implements InfoProvider {

        private final String tinkerId;

        public TinkerIdProvider(String tinkerId) {
            this.tinkerId = tinkerId;
        }

        @NonNull
        @Override
        public List<Pair<String, String>> getInfoPairs() {
            List<Pair<String, String>> pairs = new ArrayList<>();
            String ti = !TextUtils.isEmpty(this.tinkerId) ? this.tinkerId : "null";
            pairs.add(new Pair<>("tinker_id", ti));
            return pairs;
        }
    }
}
