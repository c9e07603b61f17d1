/*
 * Runs the roll as two chained 200 ms halves on the view's property animator. The first moves up
 * and fades out, and its end action swaps in the new text. The second then brings it in from one
 * height below.
 */
package com.solvilix.speak.misc.cview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text that changes by rolling up: the old text moves out at the top, the new one comes in from
 * below.
 */
public class UpMarqueeTextView extends AppCompatTextView {
    private static final long HALF_DURATION = 200;

    public UpMarqueeTextView(Context context) {
        super(context);
    }

    public UpMarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void scrollText(CharSequence from, final CharSequence to) {
        // Cancelling first stops a roll still running. A cancelled animator skips its end action,
        // so an earlier roll's text never lands after this one. The view is then put back at its
        // rest place.
        animate().cancel();
        setText(from);
        setTranslationY(0);
        setAlpha(1f);
        // The height is read as each half starts, so before layout (height 0) the text only fades,
        // without moving.
        animate().translationY(-getHeight()).alpha(0f).setDuration(HALF_DURATION).withEndAction(() -> {
            setText(to);
            setTranslationY(getHeight());
            animate().translationY(0).alpha(1f).setDuration(HALF_DURATION).start();
        }).start();
    }
}
