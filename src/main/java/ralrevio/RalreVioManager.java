/*
 * Manages hotfix patches through Tinker as a set of static methods and shared static state. init
 * or initTinker installs Tinker and stores a download workspace; tryLoad, in the main process
 * only, uploads a ClientSpec to the server, and handleSpecResult decides whether to install the
 * patch the server names. installPatch downloads http or https URIs into the workspace or takes
 * file URIs directly, then verifyAndLoadFile checks the MD5 and loadPatch hands the file to
 * TinkerInstaller. Every outcome reaches the single LoadCallback through notifyResult as an
 * integer: 1 on each failure path, 2 when nothing is done, 3 after a 404 rollback, and 0 from
 * reportLoadResult on success.
 */
package ralrevio;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.annotation.VisibleForTesting;

import com.solvilix.base.http.SBRespHandler;
import com.solvilix.base.http.exception.HttpRespException;
import com.solvilix.base.http.exception.RespException;
import com.solvilix.biz.ralrevio.api.RalreVioServiceApi;
import com.solvilix.biz.ralrevio.host.RalreVioApplicationDelegate;
import com.solvilix.biz.ralrevio.service.RalreVioResultService;
import com.solvilix.biz.ralrevio.spec.ApplicationInfo;
import com.solvilix.biz.ralrevio.spec.ClientSpec;
import com.solvilix.biz.ralrevio.spec.DeviceInfo;
import com.solvilix.kit.BayUtilMisc;
import com.solvilix.lib.doctor.Doctor;
import com.tencent.tinker.lib.listener.DefaultPatchListener;
import com.tencent.tinker.lib.patch.UpgradePatch;
import com.tencent.tinker.lib.reporter.DefaultLoadReporter;
import com.tencent.tinker.lib.reporter.DefaultPatchReporter;
import com.tencent.tinker.lib.tinker.Tinker;
import com.tencent.tinker.lib.tinker.TinkerInstaller;
import com.tencent.tinker.lib.tinker.TinkerLoadResult;
import com.tencent.tinker.loader.shareutil.ShareTinkerInternals;

import java.io.File;

import checksum.FileMd5;
import rx.android.schedulers.AndroidSchedulers;
import prefs.PrefStore;
import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;
import tracking.AnalyticsEvent;
import tracking.EventBuilder;
import tracking.EventTracker;

public class RalreVioManager {

  private static final java.lang.String LOG_FLAG = "BayRalreVio";

  /**
   * Directory that downloaded patches go into; set only when initTinker succeeds, and
   * downloadAndInstall refuses to run while it is null.
   */
  private static File workspace;
  /**
   * Patch details cached by handleSpecResult for the analytics event in loadPatch; no method here
   * resets it, so once set it stays set and every later tryLoad logs a warning.
   */
  private static PatchInfo pendingPatchInfo;
  /**
   * Single receiver for result codes; setLoadCallback replaces it, and while it is null results
   * are dropped.
   */
  private static LoadCallback loadListener;
  private static String customTag;

  /**
   * Asynchronous network and MD5 outcomes call this on the main thread, but synchronous guard
   * failures call it on the caller's thread.
   */
  private static void notifyResult(int result) {
    if (loadListener != null) {
      loadListener.onResult(result);
    }
  }

  /**
   * Any Throwable from Doctor is logged and swallowed.
   */
  public static void resetAbnormalStart(Context context) {
    try {
      Doctor.resetAbnormalStartState();
      logInfo("abnormal start state reset");
    } catch (Throwable e) {
      logError("reset abnormal start state failed", e);
    }
  }

  /**
   * Removes the applied patch through Tinker.cleanPatch; without Tinker installed it only logs a
   * warning.
   */
  public static void rollbackPatch(@NonNull Context context) {
    if (!isInstalled()) {
      logWarn("please call init before call rollback");
      return;
    }

    Tinker tinker = Tinker.with(context);
    tinker.cleanPatch();
  }

  public static void setCustomTag(@NonNull String customTag) {
    RalreVioManager.customTag = customTag;
  }

  /**
   * Persists the code under ralrevio_last_load_result, which getLastLoadResult and isAbnormalStart
   * read back.
   */
  public static void saveLastLoadResult(Context context, int result) {
    PrefStore.putInt(context, "ralrevio_last_load_result", result);
  }

  public static void setLoadCallback(RalreVioManager.LoadCallback mLoadCallback) {
    loadListener = mLoadCallback;
  }

  /**
   * Uploads the spec on the io scheduler and handles the reply on the main thread. A 404 rolls
   * back a loaded patch and reports 3, or reports 2 when none is loaded; any other failure reports
   * 1 and leaves the current patch in place.
   */
  private static void submitSpec(final Context context, final ClientSpec spec) {
    logInfo("submit spec");

    com.solvilix.biz.ralrevio.api.RalreVioApiClient
        .getInstance(context)
        .uploadClientSpec(spec)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new SBRespHandler<RalreVioServiceApi.Result>() {

          @Override
          public void onSuccess(RalreVioServiceApi.Result result) {
            logInfo("submit spec success");
            handleSpecResult(context, spec, result);
          }

          @Override
          public void onFailure(RespException error) {
            if (error instanceof HttpRespException &&
                ((HttpRespException) error).getHttpCode() == 404) {
              if (isPatchLoaded(context)) {
                logWarn("404 and patch loaded, rollback");
                rollbackPatch(context);
                notifyResult(3);
              } else {
                logWarn("404 but no patch loaded, do nothing");
                notifyResult(2);
              }
              return;
            }
            logError("submit spec failed, ignore:", error);
            notifyResult(1);
          }
        });
  }

  private static void logWarn(java.lang.String message) {
    Log.w(LOG_FLAG, message);
  }

  /**
   * Logs the message, then the throwable with its stack trace, both at warning level.
   */
  private static void logError(java.lang.String message, Throwable throwable) {
    logWarn(message);
    Log.w(LOG_FLAG, throwable);
  }

  /**
   * Emits whether the file's MD5 equals md5, compared exactly with TextUtils.equals, so letter
   * case must match. An empty or null md5 short-circuits to true and the file is accepted
   * unchecked; a hashing error goes to onError.
   */
  private static Observable<Boolean> checkPatchMd5(final File file, final String md5) {
    if (TextUtils.isEmpty(md5)) {
      return Observable.just(true);
    }

    return Observable.create(new Observable.OnSubscribe<Boolean>() {

      @Override
      public void call(Subscriber<? super Boolean> subscriber) {
        subscriber.onStart();
        try {
          String fileMd5 = FileMd5.md5(file);
          subscriber.onNext(TextUtils.equals(fileMd5, md5));
          subscriber.onCompleted();
        } catch (Throwable error) {
          subscriber.onError(error);
        }
      }
    });
  }

  /**
   * patchId is the currently loaded patch id, or null when none is loaded; deviceId and userId are
   * null if they were never set on LoadParams.
   */
  private static ClientSpec buildClientSpec(@NonNull Context context,
                                            @NonNull RalreVioManager.LoadParams loadParams) {
    final DeviceInfo deviceInfo = new DeviceInfo(
        context,
        loadParams.deviceId);
    final ApplicationInfo applicationInfo = new ApplicationInfo(
        context,
        loadParams.packageName,
        loadParams.flavor);

    ClientSpec clientSpec = new ClientSpec(deviceInfo, applicationInfo);
    clientSpec.patchId = getLoadedPatchId(context);
    clientSpec.userId = loadParams.userId;
    return clientSpec;
  }

  /**
   * Builds a multi-line status string from the manifest TINKER_ID and, when a patch is loaded, its
   * TINKER_ID, NEW_TINKER_ID and getTinkerRomSpace value in k.
   */
  @SuppressLint("DefaultLocale")
  public static String getDebugInfo(Context context) {
    if (!isInstalled()) {
      return "ralrevio has not be installed";
    }
    StringBuilder builder = new StringBuilder();
    builder.append(String.format("ralrevio version: %s \n",
        "null"));
    builder.append(String.format("[TINKER_ID] in manifest %s \n",
        ShareTinkerInternals.getManifestTinkerID(context)));

    Tinker tinker = Tinker.with(context);
    if (!tinker.isTinkerLoaded()) {
      builder.append(String.format("[patch is not loaded] \n"));
    } else {
      TinkerLoadResult tinkerLoadResult = tinker.getTinkerLoadResultIfPresent();
      if (tinkerLoadResult == null) {
        builder.append("get load result failed");
      } else {
        builder.append("[patch is loaded] \n");
        builder.append(String.format("[TINKER_ID] in patch %s \n",
            tinkerLoadResult.getPackageConfigByName("TINKER_ID")));
        builder.append(String.format("[LOADED TINKER_ID] %s \n",
            getLoadedPatchId(context)));
        builder.append(String.format("[TINKER_ID Rom Space] %d k \n",
            tinker.getTinkerRomSpace()));
      }
    }
    return builder.toString();
  }

  @Nullable
  public static String getCustomTag() {
    return RalreVioManager.customTag;
  }

  /**
   * Defaults to 2 when no result was ever saved, so a fresh install counts as having done nothing
   * rather than failed.
   */
  public static int getLastLoadResult(Context context) {
    return PrefStore.getInt(context, "ralrevio_last_load_result", 2);
  }

  /**
   * Returns the NEW_TINKER_ID of the loaded patch, or null when Tinker isn't installed, no patch
   * is loaded or the load result is unavailable; isPatchLoaded and buildClientSpec both depend on
   * it.
   */
  @Nullable
  @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
  public static String getLoadedPatchId(@NonNull Context context) {
    if (!isInstalled()) {
      logWarn("please call init before call getLoadedPatchId");
      return null;
    }

    Tinker tinker = Tinker.with(context);
    if (!tinker.isTinkerLoaded()) {
      return null;
    }
    TinkerLoadResult tinkerLoadResult = tinker.getTinkerLoadResultIfPresent();
    if (tinkerLoadResult == null) {
      return null;
    }

    return tinkerLoadResult.getPackageConfigByName("NEW_TINKER_ID");
  }

  @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
  public static PatchInfo getPendingPatchInfo() {
    return pendingPatchInfo;
  }

  /**
   * Decides from the server reply: an empty patchId reports 1, a patchId equal to the loaded one
   * reports 2, an empty url reports 1, and otherwise it caches PatchInfo and installs from
   * result.url with result.hash as the MD5. With no patch loaded, loadedPatchId is null and never
   * equals a non-empty server id, so the install step follows.
   */
  private static void handleSpecResult(final Context context,
                                       ClientSpec clientSpec,
                                       RalreVioServiceApi.Result result) {
    if (TextUtils.isEmpty(result.patchId)) {
      logWarn("patch id is null, rollback");
      notifyResult(1);
      return;
    }

    String loadedPatchId = getLoadedPatchId(context);
    if (TextUtils.equals(loadedPatchId, result.patchId)) {
      logInfo("do nothing, current patch id: " +
          loadedPatchId + ", server patch id: " + result.patchId);
      notifyResult(2);
      return;
    }

    logInfo("install patch, " +
        loadedPatchId + " to " + result.patchId);

    if (TextUtils.isEmpty(result.url)) {
      logWarn("patch url is empty, ignore");
      notifyResult(1);
      return;
    }

    // 缓存补丁信息，加载补丁时上报其 tinker_id
    pendingPatchInfo = new PatchInfo();
    pendingPatchInfo.packageName = clientSpec.applicationInfo.pkg;
    pendingPatchInfo.flavor = clientSpec.applicationInfo.flavor;
    pendingPatchInfo.tinkerId = result.id;
    pendingPatchInfo.versionName = clientSpec.applicationInfo.versionName;

    installPatch(context, Uri.parse(result.url), result.hash);
  }

  @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
  public static void logInfo(java.lang.String message) {
    Log.i(LOG_FLAG, message);
  }

  /**
   * Returns silently if the delegate has no Application yet.
   */
  public static void init(@NonNull RalreVioApplicationDelegate applicationDelegate) {
    Application application = applicationDelegate.getApplication();
    if (application == null) {
      return;
    }

    // getExternalFilesDir can return null when external storage is unavailable, which leaves
    // downloads disabled.
    File workspace = application.getExternalFilesDir("ralrevio");
    initTinker(applicationDelegate, workspace);
  }

  /**
   * Installs Tinker with default reporters, RalreVioResultService and UpgradePatch. The workspace
   * is stored only after install returns, so a thrown error leaves it unset and is only logged.
   */
  public static void initTinker(
      @NonNull final RalreVioApplicationDelegate applicationDelegate, File workspace) {

    try {
      Application application = applicationDelegate.getApplication();
      TinkerInstaller.install(
          applicationDelegate,
          new DefaultLoadReporter(application),
          new DefaultPatchReporter(application),
          new DefaultPatchListener(application),
          RalreVioResultService.class,
          new UpgradePatch());
      RalreVioManager.workspace = workspace;
    } catch (Throwable error) {
      logWarn("init failed");
    }
  }

  /**
   * Installs from a URI without an MD5, so checkPatchMd5 accepts the file unchecked.
   */
  public static void install(@NonNull Context context, @NonNull Uri uri) {
    RalreVioManager.installPatch(context, uri, null);
  }

  /**
   * Validates and dispatches by scheme: http and https download into the workspace, file loads the
   * path directly. Each failed guard reports 1, but any other scheme, such as content, throws
   * IllegalArgumentException instead. The application context is passed on, so the asynchronous
   * steps hold it rather than the caller's context.
   */
  public static void installPatch(@NonNull Context context,
                                  @NonNull Uri uri,
                                  @Nullable String md5) {
    if (!isInstalled()) {
      logWarn("please call init before call install");
      notifyResult(1);
      return;
    }

    if (TextUtils.isEmpty(uri.toString())) {
      logWarn("install failed, check args failed");
      notifyResult(1);
      return;
    }

    // An empty md5 only logs here; checkPatchMd5 then returns true.
    if (TextUtils.isEmpty(md5)) {
      logWarn("patch md5 is empty, this maybe cause security issue!");
    }

    final Context appContext = context.getApplicationContext();
    final java.lang.String scheme = uri.getScheme();

    if (TextUtils.isEmpty(scheme)) {
      logWarn("install failed, scheme is empty");
      notifyResult(1);
      return;
    }

    if (TextUtils.equals(scheme, "https") || TextUtils.equals(scheme, "http")) {
      logInfo("install from server");
      downloadAndInstall(appContext, uri, md5);
    } else if (TextUtils.equals(scheme, "file")) {
      logInfo("install from file");
      verifyAndLoadFile(appContext, new File(uri.getPath()), md5);
    } else {
      throw new IllegalArgumentException("install failed, illegal uri: " + uri);
    }
  }

  /**
   * Requires an existing readable file, then hashes it on the io scheduler; a match loads the
   * patch on the main thread, while a mismatch or error reports 1.
   */
  private static void verifyAndLoadFile(final Context context,
                                        final File file,
                                        final java.lang.String md5) {

    if (!file.exists() || !file.canRead()) {
      logWarn("install filed, can not read patch: " + file.getAbsolutePath());
      notifyResult(1);
      return;
    }

    checkPatchMd5(file, md5)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
            new Subscriber<Boolean>() {

              @Override
              public void onNext(Boolean isMd5Right) {
                logInfo("check patch's md5 result: " + isMd5Right);
                if (isMd5Right) {
                  loadPatch(context, file);
                } else {
                  notifyResult(1);
                }
              }

              @Override
              public void onCompleted() {

              }

              @Override
              public void onError(Throwable e) {
                logError("check patch's md5 failed", e);
                notifyResult(1);
              }
            });
  }

  /**
   * Downloads through RalreVioApiClient into workspace, then verifies the returned file against
   * the same MD5; a download error reports 1.
   */
  private static void downloadAndInstall(final Context context,
                                         final Uri uri,
                                         final String md5) {

    if (workspace == null) {
      logWarn("workspace is null");
      notifyResult(1);
      return;
    }

    com.solvilix.biz.ralrevio.api.RalreVioApiClient
        .getInstance(context)
        .downloadPatch(uri, workspace)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Subscriber<File>() {

          @Override
          public void onCompleted() {

          }

          @Override
          public void onError(Throwable e) {
            logError("install from server failed", e);
            notifyResult(1);
          }

          @Override
          public void onNext(File file) {
            logInfo("download patch success: " + file);
            verifyAndLoadFile(context, file, md5);
          }
        });
  }

  /**
   * False when the last saved result was 1; otherwise true once Doctor's abnormal start count
   * reaches 2. For example a count of 2 with last result 2 gives true, the same count with last
   * result 1 gives false, and any error gives false.
   */
  public static boolean isAbnormalStart(Context context) {
    try {
      if (RalreVioManager.getLastLoadResult(context) == 1) {
        return false;
      }
      return Doctor.getAbnormalStartCount() >= 2;
    } catch (Throwable e) {
      logError("check abnormal start failed", e);
    }
    return false;
  }

  public static boolean isInstalled() {
    return Tinker.isTinkerInstalled();
  }

  /**
   * True only when getLoadedPatchId is non-empty, so it is false whenever Tinker isn't installed.
   */
  public static boolean isPatchLoaded(Context context) {
    return !TextUtils.isEmpty(getLoadedPatchId(context));
  }

  /**
   * Tracks arch-tinker_install, adding tinker_id when a PatchInfo is cached, then hands the
   * absolute path to TinkerInstaller; no result code is sent from this method.
   */
  private static void loadPatch(Context context, File file) {
    logInfo("try to load patch: " + file.getAbsolutePath());

    EventBuilder builder = EventTracker
        .forEvent(AnalyticsEvent.class)
        .name("arch-tinker_install");
    if (pendingPatchInfo != null) {
      builder.put("tinker_id", pendingPatchInfo.tinkerId);
    }
    builder.track();

    TinkerInstaller.onReceiveUpgradePatch(context, file.getAbsolutePath());
  }

  /**
   * Maps true to 0 and false to 1, persists the code for getLastLoadResult and isAbnormalStart,
   * then notifies the callback.
   */
  @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
  public static void reportLoadResult(Context context, boolean result, java.lang.String message) {
    int loadResult = result ? 0 : 1;
    RalreVioManager.saveLastLoadResult(context, loadResult);
    notifyResult(loadResult);
  }

  /**
   * Details of the patch being installed, filled by handleSpecResult from the ClientSpec and the
   * server reply.
   */
  @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
  public static class PatchInfo {
    public java.lang.String packageName;
    public java.lang.String flavor;
    public java.lang.String tinkerId;
    public java.lang.String versionName;
  }

  /**
   * Arguments for tryLoad: packageName and flavor are fixed at construction, while deviceId and
   * userId are optional and set with chained setters, for example new LoadParams(pkg,
   * flavor).setUserId(id).
   */
  public static class LoadParams {

    @VisibleForTesting
    public final java.lang.String packageName;
    @VisibleForTesting
    public final java.lang.String flavor;
    @VisibleForTesting
    public java.lang.String deviceId;
    @VisibleForTesting
    public java.lang.String userId;

    public LoadParams(@NonNull java.lang.String packageName, @NonNull java.lang.String flavor) {
      this.packageName = packageName;
      this.flavor = flavor;
    }

    public RalreVioManager.LoadParams setDeviceId(java.lang.String deviceId) {
      this.deviceId = deviceId;
      return this;
    }

    public RalreVioManager.LoadParams setUserId(java.lang.String userId) {
      this.userId = userId;
      return this;
    }
  }

  /**
   * Starts a server check. Only the main process, whose name equals the package name, proceeds,
   * while others report 2; without Tinker installed it reports 1. The application context is kept
   * for the asynchronous steps that follow.
   */
  public static void tryLoad(Context context, RalreVioManager.LoadParams loadParams) {
    if (!TextUtils.equals(BayUtilMisc.getProcessName(context), context.getPackageName())) {
      notifyResult(2);
      return;
    }

    if (!isInstalled()) {
      logWarn("please call init before call tryLoad");
      notifyResult(1);
      return;
    }

    // A non-null pendingPatchInfo means an earlier check reached the install step; this call still
    // proceeds.
    if (pendingPatchInfo != null) {
      logWarn("queue has a try load task, this maybe cause bug");
    }

    context = context.getApplicationContext();
    final ClientSpec clientSpec = buildClientSpec(context, loadParams);
    submitSpec(context, clientSpec);
  }

  /**
   * Receives the result codes 0 to 3 produced by notifyResult, on the main thread for asynchronous
   * outcomes and on the caller's thread for early guard failures.
   */
  public interface LoadCallback {
    void onResult(int result);
  }
}
