/*
 * Keeps a laid-out text's lines in insertion order, with a public height callers set and read
 * directly; getLine throws outside 0 to count-1.
 */
package com.solvilix.tools.text.engine.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A laid-out text: its lines and the height they take, which the canvas view measures to.
 */
public class Screen {
    public float height;
    private final List<Line> lines = new ArrayList<>();

    public void addLine(Line line) {
        lines.add(line);
    }

    public int getLineCount() {
        return lines.size();
    }

    public Line getLine(int index) {
        return lines.get(index);
    }
}
