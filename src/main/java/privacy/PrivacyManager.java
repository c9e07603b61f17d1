/*
 * Drives the privacy consent flow and keeps the stored policy versions in step with the server. On
 * first run, confirming the notice dialog leads to an age check, and refusing that leads to a
 * guardian-consent dialog. Agreeing at either step marks the notice accepted, calls onAgree, and
 * fetches the current version in the background to store it as both newest and confirmed. Later,
 * checkPrivacyUpdate stores a newer server version, and showPrivacyUpdate shows the update dialog
 * while that stored newest is above the confirmed one.
 */
package privacy;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.solvilix.biz.privacy.api.PrivacyApi;
import com.solvilix.biz.privacy.api.PrivacyApiService;

import privacy.dialog.AgeConfirmDialog;
import privacy.dialog.GuardianConsentDialog;
import privacydialog.PrivacyDialog;
import privacydialog.PrivacyDialogs;

import rx.Subscriber;
import rx.schedulers.Schedulers;

import schedulers.UiSchedulers;

public class PrivacyManager {

    public interface PrivacyCallback {
        void onShown();
        void onSkipped();
        void onAgree();
        void onDisagree();
    }

    private static boolean dialogShowing = false;

    /**
     * 隐私政策同意后，标记 privacyNotice 为 true，并且将同意的版本更新为最新的环境
     */
    private static void confirmPrivacy(final Activity activity, final PrivacyCallback callback) {
        // The notice flag is written before the network call, so the acceptance is kept even if
        // every version request fails.
        PrivacyPrefs.setPrivacyNotice(activity);
        final Context appContext = activity.getApplicationContext();
        PrivacyApiService.getInstance(appContext)
                .getPrivacyPolicyVersion(getAppKey(appContext))
                .retry(5L)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Subscriber<PrivacyApi.PrivacyPolicyVersion>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(PrivacyApi.PrivacyPolicyVersion policyVersion) {
                        // Both versions get the server value, so a later showPrivacyUpdate finds
                        // newest equal to confirmed and skips.
                        PrivacyPrefs.setNewestVersion(appContext, policyVersion.version);
                        PrivacyPrefs.setConfirmedVersion(appContext, policyVersion.version);
                    }
                });
        // This runs right after subscribing and does not wait for the version request, so the
        // caller goes on while the prefs may still be unwritten.
        callback.onAgree();
    }

    /**
     * Maps the package name to the app key used in requests and page links; for example
     * com.solvilix.listen gives "listen". Any unlisted package is logged and falls back to
     * "words", the same key as com.solvilix.sentence.
     */
    private static String getAppKey(Context context) {
        String packageName = context.getPackageName();
        if (TextUtils.equals("com.solvilix.sentence", packageName)) {
            return "words";
        } else if (TextUtils.equals("com.solvilix.listen", packageName)) {
            return "listen";
        } else if (TextUtils.equals("com.solvilix.news", packageName)) {
            return "news";
        } else if (TextUtils.equals("com.solvilix.kaoyan", packageName)) {
            return "kaoyan";
        } else if (TextUtils.equals("com.solvilix.school", packageName)) {
            return "school";
        } else if (TextUtils.equals("com.codetime", packageName)) {
            return "codetime";
        } else if (TextUtils.equals("com.solvilix.wisecards", packageName)) {
            return "wisecards";
        } else {
            Log.e("PrivacyManager", "no valid app name, current package: " + packageName);
            return "words";
        }
    }

    /**
     * 显示隐私政策弹窗，家长代同意弹窗
     *
     * @param callback 回调接口
     */
    public static void showPrivacyNotice(final Activity activity, final PrivacyCallback callback) {
        // A finishing or destroyed activity cannot host a dialog, so the flow reports onSkipped
        // and shows nothing.
        if (activity.isFinishing() || activity.isDestroyed()) {
            callback.onSkipped();
            return;
        }
        // Once the notice is accepted it never shows again, because only confirmPrivacy sets this
        // flag.
        if (PrivacyPrefs.isPrivacyNotice(activity)) {
            callback.onSkipped();
            return;
        }
        PrivacyDialog dialog = PrivacyDialogs
                .noticeBuilder(activity)
                .build();
        dialog.setActionListener(new PrivacyDialog.ActionListener() {
            @Override
            public void onCancel() {
                // Declining ends the flow with the notice flag still unset, so the notice appears
                // again on the next call.
                callback.onDisagree();
            }
            @Override
            public void onConfirm() {
                showAgeConfirm(activity, callback);
            }
        });
        dialog.show();
        // Set after show() and before onShown, so a showPrivacyUpdate call made from that callback
        // already skips.
        dialogShowing = true;
        callback.onShown();
    }

    private static void showAgeConfirm(final Activity activity, final PrivacyCallback callback) {
        AgeConfirmDialog ageConfirmDialog = new AgeConfirmDialog.AgeConfirmBuilder(activity)
                .setListener(new AgeConfirmDialog.AgeConfirmListener() {
                    @Override
                    public void onRefuse() {
                        showGuardianConsent(activity, callback);
                    }
                    @Override
                    public void onAgree() {
                        confirmPrivacy(activity, callback);
                    }
                }).build();
        ageConfirmDialog.show();
    }

    private static void showGuardianConsent(final Activity activity, final PrivacyCallback callback) {
        GuardianConsentDialog guardianConsentDialog = new GuardianConsentDialog.GuardianConsentBuilder(activity)
                .setListener(new GuardianConsentDialog.GuardianConsentListener() {
                    @Override
                    public void onAgree() {
                        confirmPrivacy(activity, callback);
                    }
                    @Override
                    public void onExit() {
                        callback.onDisagree();
                    }
                }).build();
        guardianConsentDialog.show();
    }

    public static void showPrivacyUpdate(final Activity activity, final PrivacyCallback callback) {
        // This flag is set whenever either dialog is shown, so the update dialog never opens on
        // top of one already shown.
        if (dialogShowing) {
            callback.onSkipped();
            return;
        }
        Context appContext = activity.getApplicationContext();
        final int newestVersion = PrivacyPrefs.getNewestVersion(appContext);
        int confirmedVersion = PrivacyPrefs.getConfirmedVersion(appContext);
        // Both stored values default to 0, so nothing shows until a newer version is stored. For
        // example, newest 3 with confirmed 2 shows the dialog, while 3 with 3 skips.
        if (newestVersion <= confirmedVersion) {
            callback.onSkipped();
            return;
        }
        PrivacyDialog dialog = PrivacyDialogs
                .updateBuilder(activity)
                .build();
        dialog.setActionListener(new PrivacyDialog.ActionListener() {
            @Override
            public void onCancel() {
                dialogShowing = false;
                callback.onDisagree();
            }
            @Override
            public void onConfirm() {
                // Stores the version read before the dialog opened; confirming with newest 3 sets
                // confirmed to 3, and the next call then skips.
                PrivacyPrefs.setConfirmedVersion(activity, newestVersion);
                callback.onAgree();
            }
        });
        dialog.show();
        dialogShowing = true;
        callback.onShown();
    }

    public static void checkPrivacyUpdate(Context context) {
        final Context appContext = context.getApplicationContext();
        PrivacyApiService.getInstance(appContext)
                .getPrivacyPolicyVersion(getAppKey(appContext))
                .retry(5L)
                .subscribeOn(Schedulers.io())
                .observeOn(UiSchedulers.mainThread())
                .subscribe(new Subscriber<PrivacyApi.PrivacyPolicyVersion>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("PrivacyManager", "checkPrivacyUpdate error", e);
                    }

                    @Override
                    public void onNext(PrivacyApi.PrivacyPolicyVersion policyVersion) {
                        // Only a server version above the confirmed one is stored as newest. For
                        // example, server 4 with confirmed 4 changes nothing, while server 5
                        // stores 5 for showPrivacyUpdate to pick up.
                        if (policyVersion.version > PrivacyPrefs.getConfirmedVersion(appContext)) {
                            PrivacyPrefs.setNewestVersion(appContext, policyVersion.version);
                        }
                    }
                });
    }

    /**
     * Both page links embed the key from getAppKey and a fixed android platform parameter.
     */
    public static String getSdkListUrl(Context context) {
        String url = "https://web.learning.example/account/privacy/sdk-list?app=" + getAppKey(context) + "&platform=android";
        return url;
    }

    public static String getContentUrl(Context context) {
        String url = "https://web.learning.example/account/privacy/content?app=" + getAppKey(context) + "&platform=android";
        return url;
    }

    public static String getChildPolicyUrl() {
        return "https://web.learning.example/account/privacy/child";
    }
}
