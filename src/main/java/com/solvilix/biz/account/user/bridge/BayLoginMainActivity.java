/*
 * Drives the first login screen. It lays out the channel buttons, background and slogan, then
 * sends each tap either to another login activity or to the one-click flow. Third-party channel
 * taps pass through checkProtocolAgreed, which shows an agreement dialog and re-runs the same
 * login method once the user agrees. The one-click flow resolves a provider through
 * ThirdPartyLoginService, collects a token, and hands a JVerifyAccountRequest to
 * handleJVerifyLogin for server verification. A static pendingRequest carries that token across
 * instances when the result arrives after this activity is destroyed, and onCreate replays it.
 */
package com.solvilix.biz.account.user.bridge;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.errors.ErrorMessages;
import accountutil.LastLoginStore;
import accountutil.LoginChannels;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.solvilix.base.http.resp.v3.RespException;
import com.solvilix.biz.account.user.bayuser.login.BayLoginActivity;
import com.solvilix.biz.account.user.bayuser.social.BayThirdPartyLoginActivity;
import com.solvilix.biz.account.user.data.api.JVerifyAccountRequest;
import com.solvilix.biz.account.user.sdk.third.ThirdPartyLoginService;
import com.solvilix.biz.account.user.sdk.v3bay.UserV3;
import com.solvilix.biz.common.BizActivity;
import com.solvilix.biz.common.glide.GlideImageLoader;
import com.solvilix.biz.privacy.web.PrivacyWebViewListener;
import com.solvilix.biz.web.WebPageIntentBuilder;
import com.solvilix.biz.web.handler.DefaultWebViewListener;
import com.solvilix.core.screen.ScreenSizes;
import com.solvilix.tools.media.MediaPlayer;
import com.solvilix.tools.media.widget.video.VideoView;

import app.account.AccountActions;
import app.account.AccountActionsImpl;
import user.api.UserApi;
import analytics.Analytics;
import config.BackgroundConfig;
import eventbus.UserEvents;
import mr.FailureListener;
import mr.LoadingDialog;
import logging.Logger;
import audio.AudioRequest;
import login.monitor.LoginMonitor;
import app.fenvelix.SensorsPlugin;
import app.fenvelix.VisualPlugin;
import privacy.PrivacyManager;
import app.registry.ObjectRegistry;
import res.R;
import tracker.LoginTracker;
import click.DebouncedClickListener;

/**
 * Login type codes written to LastLoginStore are 1 for loginByWechat, 2 for startQuickLogin, 3 for
 * loginByQq, 4 for loginByWeibo and 5 for loginByBay; showLastLoginLabel reads back only 1, 2 and
 * 3.
 */
public class BayLoginMainActivity extends BizActivity {
    private ImageView protocolCheckBox;
    /**
     * Mirrors the checkbox image; checkProtocolAgreed lets a channel through only when this is
     * true. It starts false on every new instance, so agreement is asked again after the activity
     * is recreated.
     */
    private boolean protocolChecked = false;
    /**
     * Built lazily on the first unagreed tap and reused afterwards; onBackPressed cancels it when
     * it is showing.
     */
    private AlertDialog protocolDialog;
    /**
     * Agree button of the protocol dialog, kept so each call to checkProtocolAgreed can rebind it
     * to the callback of the channel just tapped.
     */
    private View agreeButton;
    private LoadingDialog loader;
    /**
     * Created in onCreate before init runs, because init calls cancel on it.
     */
    private AccountActions loginHelper;

    /**
     * At most one instance is kept: playBackgroundVideo releases any earlier one, and onPause,
     * onResume and onDestroy pause, resume and release it.
     */
    private MediaPlayer mediaPlayer; // 背景视频
    /**
     * Static, so it outlives instances; startQuickLogin overwrites it with each resolved provider,
     * and it starts as SHANYAN.
     */
    private static ThirdPartyLoginService.OneClickProvider oneClickProvider = ThirdPartyLoginService.OneClickProvider.SHANYAN;

    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, BayLoginMainActivity.class);
        // With CLEAR_TOP plus SINGLE_TOP, an existing instance in the task is brought forward and
        // the activities above it are removed, instead of stacking a second login screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    /**
     * 一键登录 token
     */
    private static JVerifyAccountRequest pendingRequest;
    /**
     * Set in onDestroy; handleJVerifyLogin checks it so a token that arrives late is parked in
     * pendingRequest instead of being used on a finished screen.
     */
    private boolean destroyed = false;


    private static void logBridge(String message) {
        Logger.debug("LoginBridge", message);
    }

    /**
     * The channel counts as available if either the main app or the variant is installed;
     * otherwise init hides the whole container.
     */
    private static boolean isQqAvailable(Context context) {
        return LoginChannels.isQqInstalled(context) || LoginChannels.isQqVariantInstalled(context);
    }

    private static boolean isWechatAvailable(Context context) {
        return LoginChannels.isWechatInstalled(context);
    }

    /**
     * Runs from onCreate before any tap. It resolves the one-click provider and starts the shanyan
     * checker or initialises the FenveLix checker to match; any other provider does nothing here.
     */
    private void preloadOneClick() {
        final ThirdPartyLoginService service = ThirdPartyLoginService.getInstance();
        service.requestProvider(this, new ThirdPartyLoginService.OneClickCallback() {
            @Override
            public void onProviderResolved(ThirdPartyLoginService.OneClickProvider provider) {
                if (provider == ThirdPartyLoginService.OneClickProvider.SHANYAN) {
                    service.getShanyanChecker().start();
                } else if (provider == ThirdPartyLoginService.OneClickProvider.FLY_VERIFY) {
                    service.getFenveLixChecker().init();
                }
            }
        });
    }

    private void loadBackgroundImage(BackgroundConfig config) {
        ImageView view = (ImageView) findViewById(R.id.bgImage);
        view.setVisibility(View.VISIBLE);
        // Loads the drawable through an android.resource URI built from the package name and
        // config.imageRes().
        GlideImageLoader.with(Glide.with(this))
                .load(Uri.parse("android.resource://" + getPackageName() + "/" + config.imageRes()))
                .into(view)
                .start();
    }

    private void playBackgroundVideo(BackgroundConfig config) {
        VideoView videoView = (VideoView) findViewById(R.id.bgVideo);
        videoView.setVisibility(View.VISIBLE);
        findViewById(R.id.bgVideoOverlay).setVisibility(View.VISIBLE);

        // A second call would otherwise leave the earlier player running, so it is released before
        // being replaced.
        if (mediaPlayer != null) {
            logBridge("warning! multi media player instance");
            mediaPlayer.release();
        }

        mediaPlayer = new MediaPlayer(this);
        mediaPlayer.setVideoView(videoView);
        AudioRequest audioRequest = new AudioRequest.AudioRequestBuilder().setUrl(config.videoUrl()).build();
        // REPEAT_MODE_ONE loops the single video item for as long as the screen is shown.
        mediaPlayer.setRepeatMode(MediaPlayer.RepeatMode.REPEAT_MODE_ONE);
        mediaPlayer.setItem(audioRequest);
    }

    /**
     * Maps the stored type to a label: 2 gives the quick login label, 1 the wechat label, 3 the qq
     * label. Types 4 and 5, or any other value, leave id at -1, so no label is shown.
     */
    private void showLastLoginLabel() {
        int id = -1;
        int type = LastLoginStore.getLoginType(this);
        if (type == 2) {
            id = R.id.quick_login_last_login_label;
        } else if (type == 1) {
            id = R.id.wx_login_last_login_label;
        } else if (type == 3) {
            id = R.id.qq_login_last_login_label;
        }
        if (id != -1) {
            findViewById(id).setVisibility(View.VISIBLE);
        }
    }

    private void inflateSlogan(BackgroundConfig config) {
        ViewGroup container = (ViewGroup) findViewById(R.id.slogan_container);
        // attachToRoot is true, so the slogan layout is added directly into slogan_container.
        LayoutInflater.from(this).inflate(config.sloganRes(), container, true);
    }

    /**
     * Keeps the field and the icon in step; change the checked state only through this method.
     */
    private void setProtocolChecked(boolean checked) {
        this.protocolChecked = checked;
        protocolCheckBox.setImageResource(checked ? R.drawable.biz_account_user_icon_login_protocol_checked
                : R.drawable.biz_account_user_icon_login_protocol_unchecked);
    }

    /**
     * Called from onCreate after setContentView and after loginHelper exists, since it looks up
     * views and calls loginHelper.cancel().
     */
    private void init() {
        loader = LoadingDialog.create(this);

        findViewById(R.id.quick_login).setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onDebouncedClick(View v) {
                startQuickLogin();
            }
        });
        findViewById(R.id.btn_other_login).setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onDebouncedClick(View v) {
                showOtherLoginDialog();
            }
        });
        // A channel whose app is not installed is hidden and never gets a click listener.
        if (!isQqAvailable(this)) {
            findViewById(R.id.qq_login_channel_container).setVisibility(View.GONE);
        } else {
            findViewById(R.id.btn_qq_login).setOnClickListener(new DebouncedClickListener() {
                @Override
                protected void onDebouncedClick(View v) {
                    loginByQq();
                }
            });
        }

        View wechatLoginButton = findViewById(R.id.layout_wechat_container);
        if (!isWechatAvailable(this)) {
            wechatLoginButton.setVisibility(View.GONE);
        } else {
            wechatLoginButton.setOnClickListener(new DebouncedClickListener() {
                @Override
                protected void onDebouncedClick(View v) {
                    loginByWechat();
                }
            });
        }

        TextView textView = (TextView) findViewById(R.id.tv_protocol);
        LoginChannels.setupProtocolText(this, textView, R.color.biz_core_28bea0);
        // Uses the textsize14 dimension when the screen passes the 720 smallest-width check, else
        // textsize12. The dimension is already in pixels, so COMPLEX_UNIT_PX stops it being scaled
        // a second time.
        textView.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimensionPixelSize(ScreenSizes.INSTANCE.isAtLeastSmallestWidth(this, 720)
                        ? R.dimen.textsize14 : R.dimen.textsize12)
        );

        protocolCheckBox = (ImageView) findViewById(R.id.cb_protocol);
        protocolCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setProtocolChecked(!protocolChecked);
            }
        });

        loginHelper.cancel();

        BackgroundConfig backgroundConfig = ObjectRegistry.getInstance().get(UserApi.class).getProvider();

        // Video takes priority: a non-empty videoUrl plays even when imageRes is also set. An
        // imageRes of -1 means no image, so with neither only a log line results.
        if (!TextUtils.isEmpty(backgroundConfig.videoUrl())) {
            playBackgroundVideo(backgroundConfig);
        } else if (backgroundConfig.imageRes() != -1) {
            loadBackgroundImage(backgroundConfig);
        } else {
            logBridge("can not find bg");
        }

        // Same -1 convention: a sloganRes of -1 means no slogan layout is inflated.
        if (backgroundConfig.sloganRes() != -1) {
            inflateSlogan(backgroundConfig);
        } else {
            logBridge("can not find slogan");
        }

        showLastLoginLabel();
    }

    private interface ProtocolCallback {
        void onAgreed();
    }

    /**
     * Returns true at once when already agreed. Otherwise it shows the dialog and returns false,
     * and the caller returns. If the user then taps agree, the callback re-enters the same login
     * method, which now passes because setProtocolChecked(true) ran first.
     */
    private boolean checkProtocolAgreed(final ProtocolCallback callback) {
        if (protocolChecked) {
            return true;
        }
        // The dialog view and its link listeners are set up once; later calls reuse them.
        if (protocolDialog == null) {
            View diagView = getLayoutInflater().inflate(R.layout.biz_account_user_notify_protocal, null);
            diagView.findViewById(R.id.tv_protocol).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    UserApi api = ObjectRegistry.getInstance().get(UserApi.class);
                    Intent web = (new WebPageIntentBuilder(diagView.getContext()))
                            .setUrl(api.getToken(diagView.getContext()))
                            .setHandler(DefaultWebViewListener.class).build();
                    startActivity(web);

                }
            });
            diagView.findViewById(R.id.tv_privacy_policy).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent web = (new WebPageIntentBuilder(BayLoginMainActivity.this))
                            .setUrl(PrivacyManager.getContentUrl(BayLoginMainActivity.this))
                            .setHandler(PrivacyWebViewListener.class).build();
                    startActivity(web);
                }
            });
            diagView.findViewById(R.id.tv_disagree).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Disagree explicitly clears the checked state, even when it was already
                    // false.
                    setProtocolChecked(false);
                    if (null != protocolDialog) {
                        protocolDialog.dismiss();
                    }
                }
            });

            agreeButton = diagView.findViewById(R.id.tv_agree);

            protocolDialog = new AlertDialog.Builder(this, 0)
                    .setView(diagView)
                    .setCancelable(true)
                    .create();
            // Cancelling by outside touch or back only closes the dialog; the pending callback is
            // not run, so that tap is dropped.
            protocolDialog.setCanceledOnTouchOutside(true);

            Window dialogWindow = protocolDialog.getWindow();
            if (dialogWindow != null) {
                // A transparent window background leaves only the inflated layout's own shape
                // visible.
                dialogWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
            }
        }

        // Rebound on every call so the agree button runs the callback of the most recent tap, not
        // the one from when the dialog was built.
        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setProtocolChecked(true);
                if (null != protocolDialog) {
                    protocolDialog.dismiss();
                }
                // The callback runs after the state is true and the dialog is dismissed, so the
                // re-entered login method does not open the dialog again.
                callback.onAgreed();
            }
        });
        protocolDialog.show();
        return false;
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open protocol dialog; a second back finishes the activity.
        Dialog dialog = protocolDialog;
        if (dialog != null && dialog.isShowing()) {
            protocolDialog.cancel();
            return;
        }
        finish();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loginHelper = new AccountActionsImpl(this);
        setContentView(R.layout.biz_account_user_activity_login_main);
        LoginTracker.trackPageShow("home");
        init();

        preloadOneClick();

        // Replays a token saved by an earlier, destroyed instance. The field is cleared before
        // use, so the request is replayed once, and the retry listener lets the loader re-run it
        // with the same request.
        if (pendingRequest != null) {
            logBridge("has last token");
            final JVerifyAccountRequest request = pendingRequest;
            pendingRequest = null;
            loader.setOnRetryListener(new FailureListener() {
                @Override
                public void onRetry() {
                    handleJVerifyLogin(request);
                }
            });
            handleJVerifyLogin(request);
        }
    }

    @Override
    protected void onDestroy() {
        // The flag is set before anything is released, so any verification result handled after
        // this point is stored rather than acted on.
        destroyed = true;
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Pausing here and resuming in onResume keep the background video running only while the
        // screen is in the foreground.
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mediaPlayer != null) {
            mediaPlayer.resume();
        }
    }

    @Override
    public void statusBarModeChange() {
        // Attaches the status bar to the content view with a transparent colour so the background
        // shows beneath it.
        getSoftBar().attachToolbar(findViewById(R.id.content))
                .setColor(Color.TRANSPARENT)
                .apply();
    }

    private void loginByWechat() {
        // If the protocol is not yet agreed, the callback calls this method again after agreement.
        if (!checkProtocolAgreed(new ProtocolCallback() {
            @Override
            public void onAgreed() {
                loginByWechat();
            }
        })) {
            return;
        }
        // Type 1 is saved and tracked before BayThirdPartyLoginActivity opens with channel code 1.
        LastLoginStore.saveLoginType(1);
        LoginTracker.trackLoginChannel("wechat");
        startActivity(BayThirdPartyLoginActivity.newIntent(this, 1));
    }

    private void loginByQq() {
        if (!checkProtocolAgreed(new ProtocolCallback() {
            @Override
            public void onAgreed() {
                loginByQq();
            }
        })) {
            return;
        }
        LastLoginStore.saveLoginType(3);
        LoginTracker.trackLoginChannel("qq");
        startActivity(BayThirdPartyLoginActivity.newIntent(this, 3));
    }

    /**
     * Records type 2 and shows a progress dialog before the provider is resolved; each provider
     * branch then dismisses it on its own path.
     */
    private void startQuickLogin() {
        LastLoginStore.saveLoginType(2);
        LoginTracker.trackLoginChannel("quick_login");

        showProgressDialog();

        ThirdPartyLoginService.getInstance().requestProvider(this, new ThirdPartyLoginService.OneClickCallback() {

            @Override
            public void onProviderResolved(ThirdPartyLoginService.OneClickProvider provider) {
                logBridge("gray scale result: " + provider);
                oneClickProvider = provider;
                // SHANYAN and FLY_VERIFY start their own flows. Any other value dismisses the
                // progress dialog, logs an analytics event and falls back to BayLoginActivity with
                // mode 1.
                switch (provider) {
                    case SHANYAN:
                        startShanyanLogin();
                        break;
                    case FLY_VERIFY:
                        startFenveLixLogin();
                        break;
                    default:
                        dismissProgressDialog();
                        Analytics.trackEvent("LoginError", "LOGIN_ERROR_LOGIN_J_VERIFY_NOT_ENABLE");
                        logBridge("try bay auth");
                        Intent intent = BayLoginActivity.createIntent(BayLoginMainActivity.this, 1);
                        startActivity(intent);
                        break;
                }
            }
        });
    }

    private void startShanyanLogin() {
        logBridge("try shanyan auth");
        ThirdPartyLoginService.getInstance().getShanyanChecker().loadConfig(this, "更换手机号 >", new VisualPlugin.ConfigListener() {
        });
    }

    private void startFenveLixLogin() {
        logBridge("try fly verify auth");

        // onStart dismisses the progress dialog and tracks the page. onResult carries the tokens.
        // onFailure, a pre-verify failure, and onSuccess, logged as the user choosing another
        // method, both fall back to BayLoginActivity with mode 1. onError shows a toast, and
        // onCanceled only dismisses the progress dialog.
        ThirdPartyLoginService.getInstance().getFenveLixChecker().showHeatmap(this, new SensorsPlugin.ResultCallback() {

            @Override
            public void onResult(final String token, final String opToken, final String operator) {
                logBridge("fly verify login success");
                final JVerifyAccountRequest jVerifyAccountRequest;
                // The request combines the checker's app name with the token, opToken and operator
                // returned by the callback.
                jVerifyAccountRequest = JVerifyAccountRequest.create(ThirdPartyLoginService.getInstance().getFenveLixChecker().getAppName(), token, opToken, operator);
                // The retry listener is registered before the first attempt, so a failed
                // verification can be re-run with the same request.
                loader.setOnRetryListener(new FailureListener() {
                    @Override
                    public void onRetry() {
                        handleJVerifyLogin(jVerifyAccountRequest);
                    }
                });

                handleJVerifyLogin(jVerifyAccountRequest);
            }

            @Override
            public void onError(int code, String msg) {
                dismissProgressDialog();
                // The failure is recorded twice under the "mob" tag, once through the static
                // logger and once with the activity context, with the code passed as a string.
                LoginMonitor.logLoginFailure("mob", String.valueOf(code), msg);
                LoginMonitor.getInstance().recordFailureDetails(BayLoginMainActivity.this, "mob", String.valueOf(code), msg);
                Analytics.trackEvent("LoginError", "LOGIN_ERROR_LOGIN_FLY_VERIFY_FAIL");
                logBridge("fly verify login failed, code: " + code + " msg: " + msg);
                showToast("一键登录失败");
            }

            @Override
            public void onCanceled() {
                dismissProgressDialog();
                logBridge("fly verify login canceled");
            }

            @Override
            public void onFailure(int code, String msg) {
                dismissProgressDialog();
                logBridge("fly verify pre-verify failed, " + code + " , " + msg);
                Intent intent = BayLoginActivity.createIntent(BayLoginMainActivity.this, 1);
                startActivity(intent);
            }

            @Override
            public void onSuccess() {
                dismissProgressDialog();
                logBridge("fly verify login other auth clicked");
                Intent intent = BayLoginActivity.createIntent(BayLoginMainActivity.this, 1);
                startActivity(intent);
            }

            @Override
            public void onStart() {
                dismissProgressDialog();
                LoginTracker.trackPageShow("mob");
            }
        });
    }

    /**
     * If the activity is destroyed, the request is parked for the next instance. Otherwise it
     * shows the loader, calls cancel on loginHelper and then starts verification.
     */
    private void handleJVerifyLogin(final JVerifyAccountRequest request) {
        if (destroyed) {
            logBridge("has destroy, save token");
            pendingRequest = request;
            return;
        }
        logBridge("handle j verify success");

        loader.showLoading();
        loginHelper.cancel();

        // MOB maps to "mob" and every other type to "shanyan"; the string is used only for success
        // tracking.
        String type = request.getType() == JVerifyAccountRequest.Type.MOB ? "mob" : "shanyan";
        logBridge("app name: " + request.getAppKey());
        final String loginType = type;
        loginHelper.verifyAccount(
                request,
                new AccountActions.VerifyAccountCallback() {

                    @Override
                    public void onSuccess(UserV3 userV4) {
                        // On success it posts the loaded user, tracks the channel and commits the
                        // login type that saveLoginType recorded earlier.
                        UserEvents.postUserLoaded(BayLoginMainActivity.this, userV4);
                        LoginTracker.trackLoginSuccess(loginType);
                        LastLoginStore.commitLoginType(BayLoginMainActivity.this);
                    }

                    @Override
                    public void onForbidden(RespException ex) {
                        Analytics.trackEvent("LoginError", "LOGIN_ERROR_CREATE_ACCOUNT_FOR_J_BLOCKED");
                        // Forbidden and gone responses hide the loader, so no retry of the same
                        // request is offered.
                        loader.hide();
                        showToast(ErrorMessages.fromException(ex));
                    }

                    @Override
                    public void onGone(RespException ex) {
                        Analytics.trackEvent("LoginError", "LOGIN_ERROR_CREATE_ACCOUNT_FOR_J_ACCOUNT_REMOVED");
                        loader.hide();
                        showToast(ErrorMessages.fromException(ex));
                    }

                    @Override
                    public void onBadRequest(RespException ex) {
                        Analytics.trackEvent("LoginError", "LOGIN_ERROR_CREATE_ACCOUNT_FOR_J_OTHER_HTTP_ERROR");
                        // Bad request, legal-reason and conflict responses, and generic failures,
                        // leave the loader in its failure state, where the caller's retry listener
                        // can re-run handleJVerifyLogin with the same request.
                        loader.showFailure();
                        showToast(ErrorMessages.fromException(ex));
                    }

                    @Override
                    public void onUnavailableForLegalReasons(RespException ex) {
                        Analytics.trackEvent("LoginError", "LOGIN_ERROR_CREATE_ACCOUNT_FOR_J_OTHER_HTTP_ERROR");
                        loader.showFailure();
                        showToast(ErrorMessages.fromException(ex));
                    }

                    @Override
                    public void onConflict(RespException ex) {
                        Analytics.trackEvent("LoginError", "LOGIN_ERROR_CREATE_ACCOUNT_FOR_J_OTHER_HTTP_ERROR");
                        loader.showFailure();
                        showToast(ErrorMessages.fromException(ex));
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        Logger.error("O_O", t.getMessage());
                        Analytics.trackEvent("LoginError", "LOGIN_ERROR_CREATE_ACCOUNT_FOR_J_OTHER_ERROR");
                        loader.showFailure();
                        showToast(ErrorMessages.fromException(t));
                    }
                }
        );
    }

    /**
     * Password login records type 5 and opens BayLoginActivity with mode 2.
     */
    private void loginByBay() {
        LastLoginStore.saveLoginType(5);
        LoginTracker.trackLoginChannel("password");
        startActivity(BayLoginActivity.createIntent(BayLoginMainActivity.this, 2));
    }

    private void loginByWeibo() {
        if (!checkProtocolAgreed(new ProtocolCallback() {
            @Override
            public void onAgreed() {
                loginByWeibo();
            }
        })) {
            return;
        }

        // The stored type is 4, while the channel code passed to BayThirdPartyLoginActivity is 2;
        // the two code sets are separate.
        LastLoginStore.saveLoginType(4);
        LoginTracker.trackLoginChannel("weibo");
        startActivity(BayThirdPartyLoginActivity.newIntent(this, 2));
    }

    private void showOtherLoginDialog() {
        // A bottom sheet offering the weibo and password entries.
        final BottomSheetDialog dialog = new BottomSheetDialog(this, R.style.biz_account_user_BottomSheetDialog);
        dialog.setContentView(R.layout.biz_account_user_dialog_other_login);

        dialog.findViewById(R.id.iv_other_login_weibo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginByWeibo();
                // The sheet closes after the call even when the protocol check stops the weibo
                // login, leaving the protocol dialog on screen.
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.iv_other_login_bay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginByBay();
                dialog.dismiss();
            }
        });
        // Set to expanded so the whole sheet shows at once rather than peeking.
        dialog.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);

        dialog.show();
    }
}
