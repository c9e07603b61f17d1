/*
 * Static entry point of a reporting SDK. init sets up the environment, optional A/B test settings,
 * the report center and a survival listener, then runs the remaining setup on the executor from
 * EventManager. The event, error and tag methods wrap their work in a ReportTask on that executor,
 * so callers return at once and failures are logged rather than thrown. State is shared through
 * static fields: initialized guards init, channel holds the last setChannel value, and uploading,
 * uploadFailed and lastReportTime are also used by PendingReportListener in this package.
 */
package com.norrinix.sdk.report;

import android.content.Context;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.norrinix.sdk.report.common.ConfigStore;
import com.norrinix.sdk.report.common.ErrorJson;
import com.norrinix.sdk.report.common.FilePrefs;
import com.norrinix.sdk.report.common.NetworkMonitor;
import com.norrinix.sdk.report.common.Prefs;
import com.norrinix.sdk.report.common.PropertyStore;
import com.norrinix.sdk.report.common.ReportUtils;
import com.norrinix.sdk.report.common.SdkEnv;
import com.norrinix.sdk.report.common.SessionManager;
import com.norrinix.sdk.report.common.TimeRecorder;
import com.norrinix.sdk.report.abtest.ABTestConfig;
import com.norrinix.sdk.report.abtest.ABTestLog;
import com.norrinix.sdk.report.abtest.AbTestManager;
import com.norrinix.sdk.report.core.EventControl;
import com.norrinix.sdk.report.core.EventManager;
import com.norrinix.sdk.report.core.ReportCenter;
import com.norrinix.sdk.report.service.ServiceInit;
import com.norrinix.sdk.report.service.SurvivalStarter;
import com.norrinix.sdk.report.storage.DataStore;
import com.norrinix.sdk.report.task.StartupTask;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class QHStatAgent {
    private static QHStatAgent instance = new QHStatAgent();

    /**
     * Set at the end of init even when setup threw, so a failed init is not retried by later
     * calls.
     */
    private static boolean initialized = false;

    private static boolean enabled = true;
    public static StatConfig config;
    private static String channel;
    /**
     * Package-visible so PendingReportListener can mark an immediate upload as in progress.
     */
    static boolean uploading = false;

    /**
     * Set through setUploadFailed; while true, PendingReportListener uploads with true when its
     * LastSendDate check fails.
     */
    static boolean uploadFailed = false;
    private static boolean loggingEnabled = false;
    /**
     * Passed to SessionManager.updateSession on every event and survival callback; the code here
     * only reads it, so it stays 0.
     */
    static long lastReportTime = 0;
    private static boolean unusedFlag = false;
    private static boolean unusedFlag2 = false;
    /**
     * Limits startSurvivalFeedback to one registration per process; it is set only after register
     * returns without throwing.
     */
    private static boolean survivalRegistered = false;

    private static HandlerThread handlerThread = null;
    private static long intervalMillis = 5000;

    private QHStatAgent() {
    }

    public enum SamplingPlan
    {
        A,
        B,
        NONE;
    }

    /**
     * resolveUploadLevel can replace the caller's level with L5 or L9 from the stored event rules.
     */
    public enum DataUploadLevel
    {
        L1,

        L5,

        L9;
    }

    public enum DataType
    {
        Page;
    }

    public enum ExtraTagIndex
    {
        i1,

        i2,

        i3,

        i4,

        i5,

        i6,

        i7,

        i8,

        i9,

        i10;

    }

    /**
     * synchronized, so two threads calling init for the first time cannot both pass the
     * initialized check.
     */
    public static synchronized void init(Context context)
    {
        ReportUtils.logDebug("QHStatAgent", "init");
        if (initialized)
            return;
        Context appContext;
        try
        {
            // If getApplicationContext throws, the context passed in is used instead.
            appContext = context.getApplicationContext();
        }
        catch (Throwable ignored)
        {
            appContext = context;
        }
        try
        {
            SdkEnv.init(appContext);
            // Each A/B setting (channel as planId, logging, debug mode, stored uid as variant,
            // callback) is set only when its source is present, before AbTestManager.init.
            if (ReportConfig.isAbTestEnabled())
            {
                ABTestConfig testConfig = new ABTestConfig();
                if (!TextUtils.isEmpty(ReportUtils.getChannel(context)))
                    testConfig.planId = ReportUtils.getChannel(context);
                if (isLoggingEnabled())
                    ABTestLog.enabled = true;
                if (ReportConfig.isDebugMode(context))
                    testConfig.debug = true;
                String str = Prefs.getString(context, "uid", "");
                if (!TextUtils.isEmpty(str))
                    testConfig.variant = str;
                if (ReportConfig.getAbTestCallback() != null)
                    testConfig.callback = ReportConfig.getAbTestCallback();
                AbTestManager.init(context, ReportUtils.getAppKey(context), testConfig);
            }
            // ReportCenter and the survival listener are set up on the calling thread; the
            // remaining steps go to the executor below.
            ReportCenter.init(appContext);
            startSurvivalFeedback(appContext);
            final Context safeContext = appContext;
            ReportTask myRunnable = new ReportTask(false)
            {
                @Override
                public void doRun()
                {
                    try
                    {
                        ConfigStore.init(safeContext);
                        ServiceInit.init(safeContext);
                        try
                        {
                            ReportUtils.logDebug("QHStatAgent", "startListener");
                            // A registration failure is logged but does not stop the rest of this
                            // task.
                            NetworkMonitor.register(safeContext, new PendingReportListener(safeContext));
                        }
                        catch (Throwable t)
                        {
                            ReportUtils.logThrowable("QHStatAgent", "startListener", t);
                        }

                        SdkEnv.initDeferred(safeContext);
                        if (!ReportConfig.isSurvivalDisabled(context))
                            StartupTask.run(safeContext);

                        // A missing app key or channel only produces a log line; setup still
                        // completes.
                        if(TextUtils.isEmpty( ReportUtils.getAppKey(safeContext)))
                            ReportUtils.logError("QHStatAgent", "Qdas SDK error appkey=null  please set appkey");

                        if(TextUtils.isEmpty( ReportUtils.getChannel(safeContext)))
                            ReportUtils.logWarning("QHStatAgent", "Qdas SDK error channel=null  please set channel");
                    }
                    catch (Throwable ignored)
                    {
                        // background setup failures are ignored
                    }
                }

            };
            EventManager.getExecutor(appContext).execute(myRunnable);
        }
        catch (Throwable t) {
            // An init failure is reported as a dcsdk error through onError only when
            // ReportUtils.isFlagSet accepts flag 2 on the report flags; it is always logged.
            if(ReportUtils.isFlagSet(SdkEnv.getReportFlags(),2))
                onError(context, ReportUtils.getStackTraceString(t), "dcsdk");
            ReportUtils.logThrowable("QHStatAgent", "", t);

        }

        initialized = true;
    }

    /**
     * Only policies 0 and 1 are acted on; other values are logged and ignored. Going from stored 0
     * to 1 starts an upload, going from 1 to 0 stops uploading, and the new value is then stored
     * as local_report_policy. Example: stored policy 0 and i equal 1 calls upload with false, then
     * stores 1.
     */
    public static void setDefaultReportPolicy(Context context, int i)
    {
        ReportUtils.logDebug("QHStatAgent", "setDefaultReportPolicy: context: " + context + " reportModel: " + i);
        try {
            // Calls init first, which returns at once if it has already run.
            init(context);

            Context reportPolicyContext = SdkEnv.getContext(context);
            ReportUtils.logDebug("reportType", String.valueOf(i));
            if ((i == 0) || (i == 1)) {
                if ((i == 1) && (ReportUtils.getReportPolicy(reportPolicyContext) == 0))
                    ReportUtils.upload(reportPolicyContext, false);
                else if ((i == 0) && (ReportUtils.getReportPolicy(reportPolicyContext) == 1)) {
                    ReportUtils.stopUpload(reportPolicyContext);
                }
                ConfigStore.put(reportPolicyContext, "local_report_policy", Long.valueOf(i));
            }
        }
        catch (Throwable t)
        {
            ReportUtils.logThrowable("QHStatAgent", "setDefaultReportPolicy", t);

        }

    }

    /**
     * On the executor, the tag string is written both to Prefs under tag and as the tag property
     * for the app key.
     */
    public static void setTags(Context context, String tags)
    {
        ReportUtils.logDebug("QHStatAgent", "setTags: context: " + context + " tags: " + tags);
        try
        {
            Context setTagsContext = SdkEnv.getContext(context);
            ReportTask myRunnable = new ReportTask(true){
                @Override
                public void doRun()
                        throws Throwable
                {
                    Prefs.putString(setTagsContext, "tag", tags);
                    PropertyStore.setProperty(setTagsContext, ReportUtils.getAppKey(setTagsContext), "tag", tags);
                }
            };
            EventManager.getExecutor(setTagsContext).execute(myRunnable);
        }
        catch (Throwable t)
        {
            ReportUtils.logThrowable("QHStatAgent", "setTags", t);
        }
    }

    /**
     * Only stores the flag; PendingReportListener reads it on the next network or screen-on event.
     */
    public static void setUploadFailed( boolean isUploadFailed)
    {
        ReportUtils.logDebug("QHStatAgent", "setUploadFailed isUploadFailed: " + isUploadFailed);
        uploadFailed = isUploadFailed;
    }

    public static boolean isLoggingEnabled()
    {
        return loggingEnabled;
    }

    /**
     * Ignores the context and returns the value set by setChannel, or null if setChannel has not
     * been called.
     */
    public static String getChannel(Context context)
    {
        return channel;
    }

    public static void setChannel(Context context, String channelInfo)
    {
        ReportUtils.logDebug("QHStatAgent", "setChannel: context: " + context + " channel: " + channelInfo);
        try
        {
            channel = channelInfo;
            // The static field is set before the property write, so getChannel returns the new
            // value even if setProperty throws.
            PropertyStore.setProperty(context, ReportUtils.getAppKey(context), "ch", channelInfo);
        }
        catch (Throwable t)
        {
            ReportUtils.logThrowable("QHStatAgent", "setChannel", t);
        }
    }

    public static void setLoggingEnabled(boolean enableLogging)
    {
        ReportUtils.logDebug("QHStatAgent", "setLoggingEnabled enableLogging: " + enableLogging);
        loggingEnabled = enableLogging;
    }

    /**
     * Registers, at most once, a second network listener that decides whether to start the
     * survival service. init calls it, and it may also be called directly.
     */
    @Deprecated
    public static void startSurvivalFeedback(Context context) {
        ReportUtils.logDebug("QHStatAgent", "survivalFeedback context: " + context);
        try
        {
            Context survivalFeedbackContext = SdkEnv.getContext(context);
            ReportUtils.logDebug("survivalFeedback", "registed=" + survivalRegistered);
            if (!survivalRegistered)
            {
                NetworkMonitor.register(survivalFeedbackContext, new NetworkMonitor.Listener()
                {
                    private void handleNetworkEvent(boolean networkAvailable, int networkClass)
                    {
                        ReportUtils.logDebug("survivalFeedback", "当前网络名称：" + networkClass + ",networkIsAvailable:" + networkAvailable);
                        try
                        {
                            SessionManager.updateSession(context, lastReportTime);
                            // Runs whether or not the network is available, since networkAvailable
                            // is only logged. Order of checks: disabled stops here; debug mode
                            // always starts the service; network class -101 starts it only when
                            // the SurvivalSendDate check fails; any other class starts it when the
                            // SurvivalSendTime interval check passes or the date check fails.
                            if (ReportConfig.isSurvivalDisabled(survivalFeedbackContext))
                            {
                                return;
                            }
                            else if (ReportConfig.isDebugMode(survivalFeedbackContext))
                            {
                                ReportUtils.logDebug("survivalFeedback", "当前开启了调试模式");
                                QHStatAgent.startSurvivalService(survivalFeedbackContext);
                            }
                            else if (networkClass == -101)
                            {
                                if (!TimeRecorder.checkDate(survivalFeedbackContext, TimeRecorder.Key.SurvivalSendDate.name()))
                                    QHStatAgent.startSurvivalService(survivalFeedbackContext);

                            }
                            else if ((TimeRecorder.checkInterval(survivalFeedbackContext, TimeRecorder.Key.SurvivalSendTime.name(), SdkEnv.getSurvivalInterval(survivalFeedbackContext))) || (!TimeRecorder.checkDate(survivalFeedbackContext, TimeRecorder.Key.SurvivalSendDate.name())))
                            {
                                QHStatAgent.startSurvivalService(survivalFeedbackContext);
                            }

                        }
                        catch (Throwable t)
                        {
                            ReportUtils.logThrowable("QHStatAgent", "", t);

                        }

                    }

                    @Override
                    public void onScreenOff()
                    {
                    }

                    @Override
                    public void onConnectivityChanged(boolean networkAvailable, int networkClass)
                    {
                        ReportUtils.logDebug("survivalFeedback", "onConnectivityChanged:networkIsAvailable=" + networkAvailable + ",networkClass=" + networkClass);
                        handleNetworkEvent(networkAvailable, networkClass);

                    }

                    @Override
                    public void onScreenOn(boolean networkAvailable, int networkClass)
                    {
                        ReportUtils.logDebug("survivalFeedback", "onScreenOn:networkIsAvailable=" + networkAvailable + ",networkClass=" + networkClass);
                        handleNetworkEvent(networkAvailable, networkClass);
                    }

                });
                survivalRegistered = true;

            }

        }
        catch (Throwable t)
        {
            ReportUtils.logThrowable("QHStatAgent", "survivalFeedback", t);
        }
    }

    public static void onEvent(Context context, String event_id, String label, int acc, DataUploadLevel level, SamplingPlan plan)
    {
        ReportUtils.logDebug("QHStatAgent", "onEvent: context: " + context + " event_id: " + event_id + " label: " + label + " acc: " + acc + " level: " + level + " plan: " + plan);
        // Forwards with no map, extra tag or A/B tag.
        onEventInternal(context, event_id, label, null, acc, level, plan, null, null);
    }

    public static void onEvent(Context context, String event_id, Map<String, String> map)
    {
        ReportUtils.logDebug("QHStatAgent", "onEvent: context: " + context + " event_id: " + event_id + " map: " + map);
        // The map-only form uses a count of 1, level L5 and plan A.
        onEventInternal(context, event_id, null, map, 1, DataUploadLevel.L5, SamplingPlan.A, null, null);
    }

    /**
     * Any failure from SurvivalStarter is logged here, so the network callbacks never see it.
     */
    protected static void startSurvivalService(Context context) {

        try
        {
            SurvivalStarter.start(context);
        }
        catch (Throwable t) {
            ReportUtils.logThrowable("QHStatAgent", "startSurvivalService", t);
        }
    }

    /**
     * The session is updated on the caller's thread; the event itself is recorded later on the
     * executor.
     */
    private static void onEventInternal(final Context context, final String event_id, final String label, final Map<String, String> map, final int acc, final DataUploadLevel level, final SamplingPlan plan, final String extraTag, final AbTestTag abTestTag) {
        try
        {
            final Context reportContext = SdkEnv.getContext(context);
            SessionManager.updateSession(reportContext, lastReportTime);
            // The caller's entries are copied into a new map now, so later changes the caller
            // makes to its map do not reach the queued task; a null or empty map leaves params
            // empty.
            final Map params = new HashMap();
            if ((map != null) && (map.size() > 0)) {
                params.putAll(map);
            }
            final Context cContext = reportContext;
            ReportTask myRunnable = new ReportTask(false)
            {
                @Override
                public void doRun()
                        throws Throwable
                {

                    // The stored event rules are read inside the task, so the lookup runs on the
                    // executor rather than on the caller's thread.
                    DataUploadLevel uploadLevel = resolveUploadLevel( reportContext, event_id, level );
                    EventManager.recordEvent(cContext,event_id,label,params,acc,uploadLevel,plan,extraTag,abTestTag);

                }

            };
            EventManager.getExecutor(reportContext).execute(myRunnable);
        }
        catch (Throwable t) {
            ReportUtils.logThrowable("QHStatAgent", "onEvent", t);
        }
    }

    public static void onEvent(Context context, String event_id, Map<String, String> map, int acc, DataUploadLevel level, SamplingPlan plan) {
        ReportUtils.logDebug("QHStatAgent", "onEvent: context: " + context + " event_id: " + event_id + " map: " + map + " acc: " + acc + " level: " + level + " plan: " + plan);
        // Same path as the other overloads, with the caller's count, level and plan and no label.
        onEventInternal(context, event_id, null, map, acc, level, plan, null, null);
    }

    /**
     * On the executor, builds an error JSON, saves it under the current session id and, in debug
     * mode, uploads at once with true when canUpload allows it.
     */
    public static void onError(Context context, String error, String taskType)
    {
        ReportUtils.logDebug("QHStatAgent", "onError: context: " + context + " error: " + error + " level: " + taskType);
        try
        {
            Context onErrorContext = SdkEnv.getContext(context);

            ReportTask myRunnable = new ReportTask(true)
            {
                @Override
                public void doRun()
                        throws Throwable
                {
                     try
                    {
                        // Calling init here lets an error be recorded even if the host app never
                        // called init.
                        QHStatAgent.init(onErrorContext);
                        // at most three internal SDK errors are reported
                        if ((taskType != null) && (taskType.equalsIgnoreCase("dcsdk")))
                        {
                            if (SdkEnv.errorCount >= 3)
                                return ;
                            SdkEnv.errorCount += 1;
                        }
                        JSONObject report = ErrorJson.build(error, taskType, ReportUtils.getAppInfo(onErrorContext), System.currentTimeMillis(), SdkEnv.getRuntimeInfo());
                        ReportUtils.logDebug("QHStatAgent", report.toString());
                        Context context = SdkEnv.getContext(onErrorContext);
                        DataStore.save(context, SessionManager.getSessionId(context), report);
                        if (ReportConfig.isDebugMode(context)) {
                            if (ReportUtils.canUpload(context))
                                ReportUtils.upload(onErrorContext, true);
                        }
                    } catch (Throwable t) {
                         ReportUtils.logThrowable("QHStatAgent", "postErrorInfo", t);
                     }

                }

            };

            EventManager.getExecutor(onErrorContext).execute(myRunnable);
        } catch (Throwable t) {
            ReportUtils.logThrowable("QHStatAgent", "onError", t);
        }
    }

    /**
     * Looks the event up in the stored event list. A missing entry, bad JSON or any other failure
     * keeps the caller's level. A t key marks the event as tracked, and an l value of 5 or 9
     * replaces the level while other values leave it. Example: a stored entry with l equal to 9
     * turns a caller's L1 into L9.
     */
    private static DataUploadLevel resolveUploadLevel(Context context, String eventId, DataUploadLevel level)
    {
        try
        {
            String str = FilePrefs.getString(context, "SP_EVENTLIST_FILE_NAME", eventId);
            if (TextUtils.isEmpty(str))
            {
                ReportUtils.logDebug("QHStatAgent", "onEvent eventName is not in control eventList eventName: " + eventId);
                return level;
            }

            JSONObject obj = new JSONObject(str);
            if (obj.has("t")) {
                EventControl.markTracked(context, eventId);
            }
            if (obj.has("l"))
            {
                int deppLevel = obj.getInt("l");
                if (deppLevel == 5)
                    level = DataUploadLevel.L5;
                else if (deppLevel == 9)
                    level = DataUploadLevel.L9;
            }
        }
        catch (Throwable ignored)
        {
            return level;
        }

        return level;
    }
}
