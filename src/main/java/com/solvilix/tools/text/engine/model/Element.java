/*
 * Lets each piece of a laid-out line draw itself onto a canvas.
 */
package com.solvilix.tools.text.engine.model;

import android.graphics.Canvas;

/**
 * One laid-out piece of a line (a word, a space, a mark) that draws itself where it was placed.
 */
public interface Element {
    void draw(Canvas canvas);
}
