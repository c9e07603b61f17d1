/*
 * Checks that a CanvasView given a Screen measures to the requested width and to the screen's
 * height cut to whole pixels, and that drawing it calls every element of every line in insertion
 * order. The elements are lambdas that record a label instead of painting, so only the order of
 * the draw calls is observed.
 */
package com.solvilix.tools.text;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.solvilix.tools.text.engine.core.CanvasView;
import com.solvilix.tools.text.engine.model.Line;
import com.solvilix.tools.text.engine.model.Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CanvasViewTest {

    @Test
    public void viewTakesTheScreensHeightAndDrawsEveryElement() {
        List<String> drawn = new ArrayList<>();
        Screen screen = new Screen();
        // A fractional height: the assertion below expects 120, so the view drops the .7 rather
        // than rounding up to 121.
        screen.height = 120.7f;
        for (String word : new String[]{"a", "b"}) {
            Line line = new Line();
            line.addElement(canvas -> drawn.add(word));
            line.addElement(canvas -> drawn.add(word + "!"));
            screen.addLine(line);
        }
        CanvasView view = new CanvasView(RuntimeEnvironment.getApplication());
        view.setData(screen);
        // The AT_MOST bound of 1000 is above the screen's height, so it never clamps the measured
        // height.
        view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST));
        assertEquals(300, view.getMeasuredWidth());
        assertEquals(120, view.getMeasuredHeight());
        view.layout(0, 0, 300, 120);
        view.draw(new Canvas(Bitmap.createBitmap(300, 120, Bitmap.Config.ARGB_8888)));
        // Two lines of two elements give four calls, taken line by line and element by element
        // within each line.
        assertEquals("[a, a!, b, b!]", drawn.toString());
    }
}
