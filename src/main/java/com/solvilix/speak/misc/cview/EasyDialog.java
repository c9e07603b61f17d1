/*
 * The Builder only records settings, and the private constructor applies them in order: content
 * first (a given view wins over a layout id), then the cancel flags, the button listeners and the
 * window attributes. Listeners are bound by finding each id inside the content view, so an id that
 * is not there is skipped without error. The three public listener setters on the dialog are one
 * call under three names.
 */
package com.solvilix.speak.misc.cview;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * A plain dialog of one layout or view: the builder sets its size, gravity, dim and cancel flags and a
 * click listener per button id; more listeners can be set on the built dialog.
 */
public class EasyDialog extends Dialog {

    private final View content;

    private EasyDialog(Builder b) {
        super(b.context);
        // One of view or layoutRes must be set. Inflating with a null parent drops the layout_
        // size attributes of the layout's root, so the dialog's size comes from the builder's
        // width and height.
        content = b.view != null ? b.view : LayoutInflater.from(b.context).inflate(b.layoutRes, null);
        setContentView(content);
        setCancelable(b.cancelable);
        setCanceledOnTouchOutside(b.canceledOnTouchOutside);
        // setButton fills slots from the front, so the first zero id marks the end of the
        // registered buttons, and an id of 0 can never be registered.
        for (int i = 0; i < b.buttonIds.length && b.buttonIds[i] != 0; i++) {
            setOnClickListener(b.buttonIds[i], b.buttonListeners[i]);
        }
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = b.width;
            lp.height = b.height;
            // A gravity of -1 or a negative dim amount means unset, and the window keeps its
            // theme's value.
            if (b.gravity != -1) lp.gravity = b.gravity;
            if (b.dimAmount >= 0) lp.dimAmount = b.dimAmount;
            // The attributes object is changed in place, but the window only applies it through
            // setAttributes.
            window.setAttributes(lp);
        }
    }

    public void setOnClickListener(int id, View.OnClickListener listener) {
        View button = content.findViewById(id);
        if (button != null) button.setOnClickListener(listener);
    }

    public void setClickListener(int id, View.OnClickListener listener) {
        setOnClickListener(id, listener);
    }

    public void setOnClick(int id, View.OnClickListener listener) {
        setOnClickListener(id, listener);
    }

    public static class Builder {
        private final Context context;
        private int layoutRes;
        private View view;
        /**
         * Either a size in pixels or a LayoutParams constant such as WRAP_CONTENT, the default for
         * both.
         */
        private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int gravity = -1;
        private float dimAmount = -1f;
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = true;
        /**
         * Up to eight button ids, each with its listener at the same index.
         */
        private final int[] buttonIds = new int[8];
        private final View.OnClickListener[] buttonListeners = new View.OnClickListener[8];

        public Builder(Context context) {
            this.context = context;
        }

        public Builder layout(int layoutRes) { this.layoutRes = layoutRes; return this; }
        public Builder setLayout(int layoutRes) { return layout(layoutRes); }
        public Builder view(View view) { this.view = view; return this; }
        public Builder width(int width) { this.width = width; return this; }
        /**
         * The float overloads truncate, so 300.7f becomes 300 pixels.
         */
        public Builder width(float width) { return width((int) width); }
        public Builder setWidth(float width) { return width((int) width); }
        public Builder height(int height) { this.height = height; return this; }
        public Builder height(float height) { return height((int) height); }
        public Builder setHeight(float height) { return height((int) height); }
        public Builder gravity(int gravity) { this.gravity = gravity; return this; }
        public Builder setGravity(int gravity) { return gravity(gravity); }
        public Builder dimAmount(float dimAmount) { this.dimAmount = dimAmount; return this; }
        public Builder setDimAmount(float dimAmount) { return dimAmount(dimAmount); }
        public Builder cancelable(boolean cancelable) { this.cancelable = cancelable; return this; }
        public Builder setCancelable(boolean cancelable) { return cancelable(cancelable); }
        public Builder canceledOnTouchOutside(boolean c) { this.canceledOnTouchOutside = c; return this; }

        public Builder setButton(int id, View.OnClickListener listener) {
            // Finds the first slot that is empty or already holds this id, so a repeated id
            // replaces its listener: a, b, then a again leaves slots [a, b] with a's second
            // listener.
            int i = 0;
            while (buttonIds[i] != 0 && buttonIds[i] != id) i++;
            buttonIds[i] = id;
            buttonListeners[i] = listener;
            return this;
        }

        public EasyDialog create() { return new EasyDialog(this); }
        public EasyDialog build() { return create(); }
    }
}
