/*
 * Base screen that passes the lifecycle callbacks it overrides, activity results, permission
 * replies, back presses and menu events to registered LifecycleListener objects. It also adds
 * shared UI helpers: toolbar setup, status bar styling by night mode, a reused progress dialog,
 * toasts and common error handling. Each dispatch loops over a copy of the listener list taken by
 * getLifecycleListenersSnapshot, so listeners may register or unregister while being called. For
 * results, permissions, back presses and menu events, the first listener that returns true
 * consumes the event and the superclass step is skipped. A separate per-state listener map serves
 * bindState and is fired with DESTROY in onDestroy.
 */
package com.solvilix.base.android;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.solvilix.base.http.exception.HttpRespException;
import com.solvilix.base.http.exception.NetworkRespException;
import com.solvilix.base.http.exception.RespException;
import com.solvilix.biz.common.utils.NightModeUtils;
import com.solvilix.lib.runtime.ui.Renderable;
import com.solvilix.tools.mvp.BaseMvpActivity;

import app.res.ColorIds;
import app.res.ViewIds;
import app.res.StringIds;
import lifecycle.ActivityHost;
import softbar.SoftBarHelper;
import dialog.ProgressDialog;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseActivity extends BaseMvpActivity implements ActivityHost {

    /**
     * Built lazily by showProgressDialog and reused across shows; dismissProgressDialog sets it
     * back to null, so the next show builds a fresh dialog.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Cached by getToolbar once found; stays null while the content view has no view with
     * ViewIds.toolbar_base.
     */
    private Toolbar mToolbar;
    /**
     * Set in onCreate and used by onKeyDown to change the music stream volume.
     */
    private AudioManager mAudioManger;


    /**
     * Class name of the concrete subclass, used as the log tag by logDebug.
     */
    protected final String TAG = getClass().getName();

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The toolbar lookup must follow super.setContentView because it searches the view
        // hierarchy just set; status bar styling is then applied again.
        getToolbar();
        statusBarModeChange();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        getToolbar();
        statusBarModeChange();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Listeners are notified after super here, whereas onPause, onStop and onDestroy notify
        // them before calling super.
        List<LifecycleListener> lifecycleListeners = getLifecycleListenersSnapshot();
        if (lifecycleListeners == null) {
            return;
        }
        for (LifecycleListener lifecycleListener : lifecycleListeners) {
            lifecycleListener.onResume(this);
        }
    }


    @Override
    protected void onNewIntent(Intent intent) {
        // Listeners see the new intent before the superclass handles it; the third argument passed
        // to them is always null here.
        List<LifecycleListener> lifecycleListeners = getLifecycleListenersSnapshot();
        if (lifecycleListeners != null) {
            for (LifecycleListener lifecycleListener : lifecycleListeners) {
                lifecycleListener.onNewIntent(this, intent, null);
            }
        }
        super.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        List<LifecycleListener> lifecycleListeners = getLifecycleListenersSnapshot();
        if (lifecycleListeners != null) {
            for (LifecycleListener lifecycleListener : lifecycleListeners) {
                lifecycleListener.onPause(this);

            }
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before teardown so it is not left showing on a window that is
        // going away.
        dismissProgressDialog();

        List<LifecycleListener> lifecycleListeners = getLifecycleListenersSnapshot();
        if (lifecycleListeners != null) {
            for (LifecycleListener lifecycleListener : lifecycleListeners) {
                lifecycleListener.onDestroy(this);
            }
        }

        // Listeners bound to DESTROY are called here; any that bind afterwards are called at once
        // by bindState through checkIfHappened.
        callStateListener(Renderable.State.DESTROY);
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        // Listeners write into outState after the superclass has saved its own state.
        List<LifecycleListener> lifecycleListeners = getLifecycleListenersSnapshot();
        if (lifecycleListeners != null) {
            for (LifecycleListener lifecycleListener : lifecycleListeners) {
                lifecycleListener.onSaveInstanceState(this, outState);
            }
        }
    }

    @Override
    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        // Listeners read the bundle before the superclass restores view state.
        List<LifecycleListener> lifecycleListeners = getLifecycleListenersSnapshot();
        if (lifecycleListeners != null) {
            for (LifecycleListener lifecycleListener : lifecycleListeners) {
                lifecycleListener.onRestoreInstanceState(this, savedInstanceState);
            }
        }

        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Enables the up arrow on an action bar that comes from the theme; getToolbar repeats this
        // for a toolbar found later.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        mAudioManger = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        // With no listeners the method returns here.
        List<LifecycleListener> lifecycleListeners = getLifecycleListenersSnapshot();
        if (lifecycleListeners == null) {
            return;
        }

        Intent intent = getIntent();
        for (LifecycleListener lifecycleListener : lifecycleListeners) {
            lifecycleListener.onCreate(this, savedInstanceState);
        }

    }

    @Override
    protected void onStop() {
        List<LifecycleListener> lifecycleListeners = getLifecycleListenersSnapshot();
        if (lifecycleListeners != null) {
            for (LifecycleListener lifecycleListener : lifecycleListeners) {
                lifecycleListener.onStop(this);
            }
        }

        super.onStop();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Restores full opacity (255) on the toolbar background every time the screen starts,
        // undoing any alpha change made to that drawable earlier.
        if (mToolbar != null && mToolbar.getBackground() != null) {
            mToolbar.getBackground().setAlpha(255);
        }

        List<LifecycleListener> lifecycleListeners = getLifecycleListenersSnapshot();
        if (lifecycleListeners == null) {
            return;
        }

        for (LifecycleListener lifecycleListener : lifecycleListeners) {
            lifecycleListener.onStart(this);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // The first listener that returns true consumes the result, and neither the remaining
        // listeners nor super.onActivityResult see it.
        List<LifecycleListener> lifecycleListeners = getLifecycleListenersSnapshot();
        if (lifecycleListeners != null) {
            for (LifecycleListener lifecycleListener : lifecycleListeners) {
                if (lifecycleListener.onActivityResult(this, requestCode, resultCode, data)) {
                    return;
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Same rule as activity results: the first listener that returns true stops the dispatch
        // and the superclass step.
        List<LifecycleListener> lifecycleListeners = getLifecycleListenersSnapshot();
        if (lifecycleListeners != null) {
            for (LifecycleListener lifecycleListener : lifecycleListeners) {
                if (lifecycleListener.onRequestPermissionsResult(this, requestCode, permissions, grantResults)) {
                    return;
                }
            }
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onBackPressed() {
        // A listener returning true swallows the back press; otherwise the default back handling
        // runs.
        List<LifecycleListener> lifecycleListeners = getLifecycleListenersSnapshot();
        if (lifecycleListeners != null) {
            for (LifecycleListener lifecycleListener : lifecycleListeners) {
                if (lifecycleListener.onBackPressed(this)) {
                    return;
                }
            }
        }

        super.onBackPressed();
    }

    @Override
    public Activity getActivity() {
        return this;
    }


    private SoftBarHelper mSoftBar;

    /**
     * Created on first use and cached, so every day/night styling call uses one helper.
     */
    public SoftBarHelper getSoftBar() {
        if (mSoftBar == null) {
            mSoftBar = new SoftBarHelper(this);
        }
        return mSoftBar;
    }


    /**
     * Picks day or night status bar styling from NightModeUtils, both with the toolbar background
     * colour; setContentView calls this after each content change.
     */
    public void statusBarModeChange() {
        if (!NightModeUtils.isNightModeActive()) {
            getSoftBar().applyDayMode(ColorIds.color_base_toolbar_bg);
        } else {
            getSoftBar().applyNightMode(ColorIds.color_base_toolbar_bg);
        }
    }

    @Deprecated
    public abstract void home();

    @Override
    @SensorsDataInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up button finishes the screen and is tracked before any listener is asked; this path
        // does not call home().
        if (item.getItemId() == android.R.id.home) {
            finish();
            // SATracker instrumented
            SensorsDataAutoTrackHelper.trackMenuItem(this, item);
            return true;
        }
        List<LifecycleListener> lifecycleListeners = getLifecycleListenersSnapshot();
        if (lifecycleListeners != null) {
            for (LifecycleListener lifecycleListener : lifecycleListeners) {
                if (lifecycleListener.onOptionsItemSelected(this, item)) {
                    // SATracker instrumented
                    SensorsDataAutoTrackHelper.trackMenuItem(this, item);
                    return true;
                }
            }
        }

        boolean result = super.onOptionsItemSelected(item);
        // SATracker instrumented
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        return result;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // A listener returning true marks the menu as handled, and the superclass menu creation is
        // skipped.
        List<LifecycleListener> lifecycleListeners = getLifecycleListenersSnapshot();
        if (lifecycleListeners != null) {
            for (LifecycleListener lifecycleListener : lifecycleListeners) {
                if (lifecycleListener.onCreateOptionsMenu(this, menu)) {
                    return true;
                }
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void showProgressDialog() {
        // Passes a null message and, through showProgressDialog(String), cancelable true.
        showProgressDialog(null);
    }

    public void showProgressDialog(boolean cancelable) {
        showProgressDialog(null, cancelable);
    }

    @Override
    public void showProgressDialog(String message) {
        showProgressDialog(message, true);
    }

    /**
     * 显示进度对话框
     *
     * @param message 描述
     */
    public void showProgressDialog(String message, boolean cancelable) {
        // Showing a dialog on a finishing activity can fail, so the request is dropped.
        if (isFinishing()) {
            return;
        }
        // The dialog and its dismiss hook are built only once; later calls only update the message
        // and cancelability and show it again.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    onProgressDialogDismiss();
                }
            });
        }
        mProgressDialog.setMessage(message);
        mProgressDialog.setCancelable(cancelable);
        mProgressDialog.show();
    }

    /**
     * 关闭进度对话框.
     */
    @Override
    public void dismissProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    /**
     * Success, warning and error toasts all map to the same plain toast.
     */
    @Deprecated
    public void showSuccessToast(String msg) {
        showToast(msg);
    }

    @Deprecated
    public void showWarningToast(String msg) {
        showToast(msg);
    }

    @Deprecated
    public void showErrorToast(String msg) {
        showToast(msg);
    }

    public void networkFailure() {
        if (isFinishing()) {
            return;
        }
        // The application context keeps the toast independent of this activity's window.
        Toast.makeText(getApplication(), "网络不给力，请检查网络", Toast.LENGTH_SHORT).show();
    }

    public void serverFailure() {
        showToast(getString(StringIds.common_text_msg_server_failure));
    }

    /**
     * Every call dismisses the progress dialog first. Only an HTTP 404 maps to the server toast,
     * and any NetworkRespException maps to the network toast; both return true so callers skip
     * their own handling. Anything else, such as an HTTP 500, returns false, and the dialog is
     * already gone.
     */
    public boolean handleCommonException(RespException e) {
        dismissProgressDialog();
        if (e instanceof HttpRespException && ((HttpRespException) e).getHttpCode() == 404) {
            serverFailure();
            return true;
        }
        if (e instanceof NetworkRespException) {
            networkFailure();
            return true;
        }

        return false;
    }

    @Override
    public void close() {
        finish();
    }

    /**
     * Called from the dialog's dismiss listener; empty by default for subclasses to override.
     */
    protected void onProgressDialogDismiss() {
    }

    /**
     * Subclasses whose toolbar has another id can override this lookup.
     */
    protected Toolbar findToolbarById() {
        return (Toolbar) findViewById(ViewIds.toolbar_base);
    }

    /**
     * Installs the toolbar as the support action bar only once. While no toolbar is found, each
     * call searches again, so a call made before setContentView does not cache the miss.
     */
    protected Toolbar getToolbar() {
        if (mToolbar == null) {
            mToolbar = findToolbarById();
            if (mToolbar != null) {
                setSupportActionBar(mToolbar);
                ActionBar actionBar = getSupportActionBar();
                if (actionBar != null) {
                    actionBar.setDisplayHomeAsUpEnabled(true);
                }
            }
        }
        return mToolbar;
    }


    /**
     * Uses the toolbar's current height when a toolbar exists, which is 0 before layout. Otherwise
     * it resolves the theme's actionBarSize and converts it to pixels: 56dp at density 3 gives
     * 168. It returns 0 if neither source is available.
     */
    public int getActionBarHeight() {
        int actionBarHeight = 0;
        if (getToolbar() != null) {
            actionBarHeight = getToolbar().getHeight();
        } else {
            TypedValue tv = new TypedValue();
            if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
                actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
            }
        }

        return actionBarHeight;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys always adjust the music stream, showing the system volume UI and playing a
        // sound, and are consumed so super never sees them; other keys pass through.
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                mAudioManger.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                        AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                mAudioManger.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                        AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                return true;
            default:
                break;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * The application context lets the toast outlive this activity.
     */
    @Override
    public void showToast(String msg) {
        Toast.makeText(getApplication(), msg, Toast.LENGTH_SHORT).show();
    }

    public void showToast(int stringResId) {
        Toast.makeText(getApplication(), stringResId, Toast.LENGTH_SHORT).show();
    }

    protected void logDebug(String sLog){
        Log.d(TAG,sLog);
    }

    /**
     * Loops over a copy so a listener may unbind itself inside onState without disturbing the
     * loop.
     */
    private void callStateListener(Renderable.State state){
        if(mStateListeners == null){
            return;
        }

        List<Renderable.StateListener> listeners = mStateListeners.get(state.getId());
        if(listeners == null){
            return;
        }
        for(Renderable.StateListener listener:new ArrayList<>(listeners)){
            listener.onState(state);
        }
    }

    /**
     * Only DESTROY can be detected after the fact; every other state reports false.
     */
    private boolean checkIfHappened(Renderable.State state){
        if(state == Renderable.State.DESTROY){
            return isDestroyed();
        }
        return false;
    }

    @Nullable
    private androidx.collection.SparseArrayCompat<List<Renderable.StateListener>> mStateListeners;
    /**
     * A listener bound after destruction is called at once and still stored. Duplicates are kept,
     * so binding the same listener twice gives two calls.
     */
    @Override
    public void bindState(@NonNull Renderable.State state, @NonNull Renderable.StateListener listener) {
        if(checkIfHappened(state)){
            listener.onState(state);
        }

        if(mStateListeners == null){
            mStateListeners = new androidx.collection.SparseArrayCompat<>();
        }

        // Listeners are grouped by the state's numeric id in a sparse array created on the first
        // bind.
        int stateId = state.getId();
        List<Renderable.StateListener> listeners = mStateListeners.get(stateId);
        if(listeners == null){
            listeners = new ArrayList<>();
            mStateListeners.put(stateId,listeners);
        }

        listeners.add(listener);
    }

    /**
     * Removes one occurrence of the listener; unknown states or listeners are ignored.
     */
    public void unbindState(@NonNull Renderable.State state, @NonNull Renderable.StateListener listener) {
        if(mStateListeners == null){
            return;
        }

        List<Renderable.StateListener> listeners = mStateListeners.get(state.getId());
        if(listeners == null){
            return ;
        }

        listeners.remove(listener);
    }

    @Nullable
    private List<LifecycleListener> mListeners;
    @Nullable
    private List<LifecycleListener> getLifecycleListenersSnapshot() {
        if (mListeners == null || mListeners.isEmpty()) {
            return null;
        }
        return new ArrayList(mListeners);
    }

    /**
     * Listeners are called in registration order; a listener added twice is called twice.
     */
    public void registerLifecycleListener(@NonNull LifecycleListener l) {
        if (mListeners == null) {
            mListeners = new ArrayList<LifecycleListener>();
        }
        mListeners.add(l);
    }

    public void unregisterLifecycleListener(@NonNull LifecycleListener l) {
        if (mListeners == null) {
            return;
        }
        mListeners.remove(l);
    }

    @Override
    public Context getContext() {
        return this;
    }
}
