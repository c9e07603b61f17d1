/*
 * Puts a ColorfulWordsSelectionView holding plain text into a bare activity, sends one ACTION_DOWN
 * and idles the main looper two seconds past it, long enough for a long-press timer to fire. With
 * no words or phrases given to select, the text must come back unchanged.
 */
package com.solvilix.speak.misc.cview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** A long press on the colourful text, with no words or phrases to select, leaves the text as it is. */
@RunWith(RobolectricTestRunner.class)
public class ColorfulWordsSelectionViewTest {

    @Test
    public void aLongPressWithNothingToSelectKeepsTheText() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ColorfulWordsSelectionView view = new ColorfulWordsSelectionView(activity);
        view.setText("Good morning");
        activity.setContentView(view);
        shadowOf(Looper.getMainLooper()).idle();

        long now = SystemClock.uptimeMillis();
        // Only the down event is sent, never an up, so the press stays held through the idle.
        view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5f, 5f, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("Good morning", view.getText().toString());
    }
}
