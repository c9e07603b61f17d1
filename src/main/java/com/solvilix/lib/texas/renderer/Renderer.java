/*
 * Pairs one shared paint object with a factory that wraps each canvas in a new PlaybackTicker.
 * ParagraphView keeps a single Renderer over its own paint and hands it to renderers when they
 * handle touches.
 */
package com.solvilix.lib.texas.renderer;

import draw.BasePracticeFragment;
import draw.PlaybackTicker;

/**
 * Draws typeset paragraphs on a canvas with one paint.
 */
public class Renderer {

    private final BasePracticeFragment paint;

    public Renderer(BasePracticeFragment paint) {
        this.paint = paint;
    }

    public BasePracticeFragment getPaint() {
        return paint;
    }

    public PlaybackTicker wrap(android.graphics.Canvas canvas) {
        return new PlaybackTicker(canvas);
    }
}
