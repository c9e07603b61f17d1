/*
 * Holds at most one image at a time: attach switches images, start swaps in the animated drawable
 * and stop restores the still icon. The bind, bindView, startAnimation and stopAnimation methods
 * only forward to attach, start and stop.
 */
package animation;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

/**
 * Plays an animated speaker drawable on the attached image while audio plays, and puts the still
 * icon back when it stops.
 */
public class AudioAnimator {
    private final Context context;
    private final int animRes;
    /**
     * Not final, because setIconRes changes it; the new icon shows only at the next attach or
     * stop.
     */
    private int iconRes;
    private ImageView view;

    public AudioAnimator(Context context, @DrawableRes int animRes, @DrawableRes int iconRes) {
        this.context = context;
        this.animRes = animRes;
        this.iconRes = iconRes;
    }

    /** Stops on the old image first; null detaches. */
    public void attach(@Nullable ImageView view) {
        stop();
        this.view = view;
        if (view != null) view.setImageResource(iconRes);
    }

    public void bind(@Nullable ImageView view) {
        attach(view);
    }

    public void bindView(@Nullable ImageView view) {
        attach(view);
    }

    public void setIconRes(@DrawableRes int iconRes) {
        this.iconRes = iconRes;
    }

    public void start() {
        if (view == null) return;
        // Loads the animated drawable anew on each start, so it plays from its first frame; a
        // drawable that is not Animatable is shown still.
        Drawable d = context.getDrawable(animRes);
        view.setImageDrawable(d);
        if (d instanceof Animatable) ((Animatable) d).start();
    }

    public void startAnimation() {
        start();
    }

    public void stop() {
        if (view == null) return;
        Drawable d = view.getDrawable();
        if (d instanceof Animatable) ((Animatable) d).stop();
        view.setImageResource(iconRes);
    }

    public void stopAnimation() {
        stop();
    }
}
