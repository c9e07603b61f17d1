/*
 * Sends three kinds of channel report: channel, install and activate. Each one reads the legacy
 * device id and the current time on the calling thread, fetches channel info through
 * HuaweiSmartChannelHelper, and sends its report from onNext. The id and start time are captured
 * before the fetch, so the time given to the reporter marks when the report was asked for, not
 * when the info arrived. Only reportChannel also saves the fetched info.
 */
package activation;

import android.content.Context;

import app.device.LegacyDeviceIds;

import com.solvilix.biz.advert.activation.hw.smartchannel.HuaweiSmartChannelHelper;

import huaweireport.HuaweiReporter;

import rx.Subscriber;
import rx.schedulers.Schedulers;

public class HuaweiActivation {

    public static void reportChannel(final Context context) {
        final String deviceId = LegacyDeviceIds.getLegacyId();
        final long startTime = System.currentTimeMillis();
        HuaweiSmartChannelHelper.fetchInfo(context)
                .c0(Schedulers.c())
                .J(Schedulers.c())
                .a0(new Subscriber<HuaweiSmartChannelHelper.Info>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(HuaweiSmartChannelHelper.Info info) {
                        // A null info is skipped, so nothing is saved or reported for that fetch.
                        if (info == null)
                            return;

                        // The info is saved first, and the two reporter calls then share the same
                        // start time, callback value and device id.
                        HuaweiSmartChannelHelper.saveInfo(context, info);

                        HuaweiReporter.reportChannelPrimary(context, startTime, info.callback, deviceId);
                        HuaweiReporter.reportChannelSecondary(context, startTime, info.callback, deviceId);
                    }
                });
    }

    public static void reportInstall(final Context context) {
        final String deviceId = LegacyDeviceIds.getLegacyId();
        final long startTime = System.currentTimeMillis();
        HuaweiSmartChannelHelper.fetchInfo(context)
                .c0(Schedulers.c())
                .J(Schedulers.c())
                .a0(new Subscriber<HuaweiSmartChannelHelper.Info>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(HuaweiSmartChannelHelper.Info info) {
                        // A null info ends the install report without any call to the reporter.
                        if (info == null)
                            return;

                        HuaweiReporter.reportInstall(context, startTime, info.callback, deviceId);
                    }
                });
    }

    public static void reportActivate(final Context context) {
        final String deviceId = LegacyDeviceIds.getLegacyId();
        final long startTime = System.currentTimeMillis();
        HuaweiSmartChannelHelper.fetchInfo(context)
                .c0(Schedulers.c())
                .J(Schedulers.c())
                .a0(new Subscriber<HuaweiSmartChannelHelper.Info>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(HuaweiSmartChannelHelper.Info info) {
                        // This is the same null guard as in the other two methods; info.callback
                        // is the only field passed on from the fetched info.
                        if (info == null)
                            return;

                        HuaweiReporter.reportActivate(context, startTime, info.callback, deviceId);
                    }
                });
    }
}
