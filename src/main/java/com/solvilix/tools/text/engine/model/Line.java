/*
 * Keeps a line's elements in insertion order, which is the order they are read back by index;
 * getElement throws for an index outside 0 to count-1.
 */
package com.solvilix.tools.text.engine.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One line of a laid-out screen: its elements in drawing order.
 */
public class Line {
    private final List<Element> elements = new ArrayList<>();

    public void addElement(Element element) {
        elements.add(element);
    }

    public int getElementCount() {
        return elements.size();
    }

    public Element getElement(int index) {
        return elements.get(index);
    }
}
