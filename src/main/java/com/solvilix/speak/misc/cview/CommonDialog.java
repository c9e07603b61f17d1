/*
 * A generic DialogFragment configured through its Builder before it is shown: the builder writes
 * the layout, size, gravity, cancelable flag, view binder and button listeners straight into the
 * fragment's fields. onCreateView inflates the layout, wires each registered button id to its
 * listener, and then runs the binder, so the binder can replace those clicks. onStart sizes the
 * window and sets its gravity. The configuration lives only in fields, not in arguments, so a
 * dialog that the system recreates has layoutRes 0 and dismisses itself.
 */
package com.solvilix.speak.misc.cview;

import android.app.Dialog;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

/**
 * A dialog of one layout: the builder sets its size, gravity and cancelable flag, a binder that
 * fills the inflated view and a listener per button id.
 */
public class CommonDialog extends DialogFragment {

    public interface ButtonListener {
        void onClick(View view, CommonDialog dialog);
    }

    public interface ViewBinder {
        void bind(View view, CommonDialog dialog);
    }

    private int layoutRes;
    private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    /**
     * -1 means unset: the window keeps its default gravity.
     */
    private int gravity = -1;
    private ViewBinder viewBinder;
    /**
     * Maps a button's view id to its listener; setting the same id twice keeps only the last
     * listener.
     */
    private final SparseArray<ButtonListener> buttons = new SparseArray<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (layoutRes == 0) {
            // made again by the system without its builder: nothing to show
            dismissAllowingStateLoss();
            return null;
        }
        View view = inflater.inflate(layoutRes, container, false);
        for (int i = 0; i < buttons.size(); i++) {
            final ButtonListener listener = buttons.valueAt(i);
            View button = view.findViewById(buttons.keyAt(i));
            // Ids that are not in the inflated layout are skipped silently.
            if (button != null) {
                // The listener is given this dialog along with the view, so it can dismiss it.
                button.setOnClickListener(v -> listener.onClick(v, this));
            }
        }
        if (viewBinder != null) {
            viewBinder.bind(view, this);
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog == null ? null : dialog.getWindow();
        if (window != null) {
            // Applied in onStart, once the window exists; both sizes stay WRAP_CONTENT unless the
            // builder set them.
            window.setLayout(width, height);
            if (gravity != -1) {
                window.setGravity(gravity);
            }
        }
    }

    public static class Builder {
        /**
         * Each builder owns one dialog, and build returns that same instance, so a setter called
         * after build still changes it.
         */
        private final CommonDialog dialog = new CommonDialog();

        public Builder setLayout(int layoutRes) {
            dialog.layoutRes = layoutRes;
            return this;
        }

        public Builder setWidth(int width) {
            dialog.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            dialog.height = height;
            return this;
        }

        public Builder setGravity(int gravity) {
            dialog.gravity = gravity;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            // Applied to the fragment at once through DialogFragment.setCancelable, not kept in a
            // field.
            dialog.setCancelable(cancelable);
            return this;
        }

        public Builder setViewBinder(ViewBinder binder) {
            dialog.viewBinder = binder;
            return this;
        }

        public Builder setButton(int id, ButtonListener listener) {
            dialog.buttons.put(id, listener);
            return this;
        }

        public CommonDialog build() {
            return dialog;
        }
    }
}
