/*
 * Base for dialog fragments pinned to the bottom, with RxLifecycle support. onCreateView prepares
 * the dialog (no title, outside-touch cancel, key listener), inflates the subclass layout and
 * hands it to initViews. onStart, once the window exists, applies a transparent background,
 * gravity, dim, size and an optional animation style from the overridable getters, so subclasses
 * change these by overriding rather than touching the window. A dismiss listener set from outside
 * runs after the fragment's own dismiss handling. The loading and error helpers act only while the
 * host activity or context is there.
 */
package com.solvilix.speak.misc.cview;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.solvilix.base.android.BaseActivity;
import com.trello.rxlifecycle.components.support.RxDialogFragment;

/**
 * Dialog fragment pinned to the window bottom: subclasses give the layout and bind it in
 * initViews; size, gravity, dim and style come from the overridable getters.
 */
public abstract class BaseBottomDialog extends RxDialogFragment {

    protected abstract int getLayoutRes();

    protected abstract void initViews(@NonNull View rootView);

    protected int getStyleRes() {
        return 0;
    }

    public int getGravity() {
        return Gravity.BOTTOM;
    }

    public int getWidth() {
        return WindowManager.LayoutParams.MATCH_PARENT;
    }

    /**
     * getHeight returns this by default, so a subclass may override either; onStart reads
     * getHeight, so overriding getHeight takes precedence.
     */
    public int getWindowHeight() {
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    public int getHeight() {
        return getWindowHeight();
    }

    public float getDimAmount() {
        return 0.5f;
    }

    /**
     * When true, width and height are both MATCH_PARENT, and getWidth and getHeight are not
     * consulted.
     */
    protected boolean isFullScreen() {
        return false;
    }

    public boolean isCancelOnTouchOutside() {
        return true;
    }

    /** The dialog's key listener (e.g. one that keeps the back key from closing it); none by default. */
    @Nullable
    protected DialogInterface.OnKeyListener createKeyListener() {
        return null;
    }

    private DialogInterface.OnDismissListener dismissListener;

    /** Told after the dialog was dismissed, however it closed. */
    public void setOnDismissListener(@Nullable DialogInterface.OnDismissListener listener) {
        this.dismissListener = listener;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // super runs first, so the fragment's own dismiss handling is finished before the outside
        // listener is told.
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }

    /** The shown dialog's window. */
    protected Window getDialogWindow() {
        // requireDialog throws IllegalStateException when the fragment has no dialog, so call this
        // only once the dialog exists.
        return requireDialog().getWindow();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        // Skipped when the fragment has no dialog; the layout is inflated either way.
        if (dialog != null) {
            // The feature is requested here, before the dialog gets its content view, because
            // Android only accepts feature requests before then.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCanceledOnTouchOutside(isCancelOnTouchOutside());
            // The default createKeyListener returns null, which leaves the dialog without a key
            // listener.
            dialog.setOnKeyListener(createKeyListener());
        }
        View root = inflater.inflate(getLayoutRes(), container, false);
        initViews(root);
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog == null ? null : dialog.getWindow();
        if (window == null) {
            return;
        }
        // The window's own background is made transparent, so only the inflated layout draws.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = getGravity();
        params.dimAmount = getDimAmount();
        params.width = isFullScreen() ? WindowManager.LayoutParams.MATCH_PARENT : getWidth();
        params.height = isFullScreen() ? WindowManager.LayoutParams.MATCH_PARENT : getHeight();
        // 0 means no style: the window keeps its default animations.
        if (getStyleRes() != 0) {
            params.windowAnimations = getStyleRes();
        }
        window.setAttributes(params);
    }

    /** The host screen's progress dialog, while a request of this dialog runs. */
    protected void showLoading() {
        // Does nothing when the host is not a BaseActivity, including when the fragment is
        // detached and getActivity is null.
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showProgressDialog();
        }
    }

    protected void hideLoading() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).dismissProgressDialog();
        }
    }

    protected void showErrorMessage(String message) {
        // getContext is null once the fragment is detached, and the message is then dropped.
        if (getContext() != null) {
            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
        }
    }
}
