/*
 * Contract for the page between learning stages: shown or hidden as a whole, and filled in one
 * call from PageData with two texts, two drawables and the button text.
 */
package com.solvilix.speak.learning.tradition.transition.view;

/** The transition page between two learning stages: two pictures with their lines and a next button. */
public interface TransitionView {

    void setVisible(boolean visible);

    void renderState(PageData content);

    /** What the page shows; the images are drawable resources. */
    class PageData {
        public String firstText;
        public String secondText;
        public int firstImageRes;
        public int secondImageRes;
        public String buttonText;
    }
}
