/*
 * All methods act on one FrameLayout that init makes and adds over the activity's content, so init
 * must run before any other call or layer is null. Panels are added through addView,
 * setContentView or addBottomView and keep their own visibility. update and show set the layer's
 * visibility from theirs, while reset, onButtonClick and, after prepare, a tap on the bare layer
 * hide everything.
 */
package pagestate;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A page's overlay of panels (share panel, prompt, error): a dimmed layer over the screen's content
 * holding the added panels centred. update shows the layer while one of its panels is visible;
 * reset hides the layer and every panel.
 */
public class PageStateHelper {

    private FrameLayout layer;

    public void init(Activity activity) {
        layer = new FrameLayout(activity);
        // An alpha of 0x99, which is 153 of 255, dims the page under black to about sixty percent.
        layer.setBackgroundColor(Color.argb(0x99, 0, 0, 0));
        // The layer takes the touches meant for the page under it while it shows.
        layer.setClickable(true);
        // The layer stays hidden until update finds a visible panel.
        layer.setVisibility(View.GONE);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(layer,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void addView(View view) {
        // A view that already has FrameLayout params keeps its size and margins, and only its
        // gravity changes; any other view gets wrap-content params.
        FrameLayout.LayoutParams params = view.getLayoutParams() instanceof FrameLayout.LayoutParams
                ? (FrameLayout.LayoutParams) view.getLayoutParams()
                : new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // When the view already had FrameLayout params, this changes the view's own params object.
        params.gravity = Gravity.CENTER;
        layer.addView(view, params);
    }

    public void update() {
        boolean shown = false;
        for (int i = 0; i < layer.getChildCount(); i++) {
            // One visible child is enough, so with children GONE, VISIBLE and INVISIBLE the layer
            // shows; a child that is only INVISIBLE counts as hidden.
            shown |= layer.getChildAt(i).getVisibility() == View.VISIBLE;
        }
        layer.setVisibility(shown ? View.VISIBLE : View.GONE);
        if (shown) {
            // bringToFront makes the layer the last child of the content, so views added to the
            // content after init are drawn under it again.
            layer.bringToFront();
        }
    }

    public void reset() {
        for (int i = 0; i < layer.getChildCount(); i++) {
            // Panels are set to GONE, so a later update keeps the layer hidden until some panel is
            // made visible again.
            layer.getChildAt(i).setVisibility(View.GONE);
        }
        layer.setVisibility(View.GONE);
    }

    /** A bar along the bottom of the layer, shown with it (the preview's two buttons). */
    public void addBottomView(View view) {
        // This bar keeps its bottom gravity only until setGravity, which changes every child
        // including it.
        layer.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    /** A button of the layer was tapped: the layer closes. */
    public void onButtonClick() {
        reset();
    }

    /** Takes the layer off the page. */
    public void release() {
        // The check makes a release before init, or a second release, do nothing.
        if (layer != null && layer.getParent() != null) {
            ((ViewGroup) layer.getParent()).removeView(layer);
        }
    }

    /** The layer's panel (the unit page's share card), sized by its own layout params. */
    public void setContentView(View view) {
        if (view.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            // FrameLayout params are used as they are, keeping their own gravity; any other view
            // goes through addView and is centred.
            layer.addView(view);
        } else {
            addView(view);
        }
    }

    /** Readies the layer to show: above the page, a tap outside its panels closes it. */
    public void prepare() {
        // Taps that a clickable panel takes stay with the panel; only taps that no panel takes
        // reach the layer and reset it.
        layer.setOnClickListener(v -> reset());
        layer.bringToFront();
    }

    /** Where the layer's panels sit. */
    public void setGravity(int gravity) {
        for (int i = 0; i < layer.getChildCount(); i++) {
            ViewGroup.LayoutParams params = layer.getChildAt(i).getLayoutParams();
            if (params instanceof FrameLayout.LayoutParams) {
                ((FrameLayout.LayoutParams) params).gravity = gravity;
                // setLayoutParams requests a layout, so the new gravity takes effect.
                layer.getChildAt(i).setLayoutParams(params);
            }
        }
    }

    /** Shows the layer if one of its panels is visible. */
    public void show() {
        update();
    }
}
