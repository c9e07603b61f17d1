/*
 * Contract for the consolidation intro page: it is shown or hidden as a whole and filled from one
 * PageData whose items hold one row per sentence.
 */
package com.solvilix.speak.learning.tradition.consolidation.intro.view;

import java.util.List;

/** The consolidation intro page: a row per sentence (text, feature words, speakers' avatars, its audio). */
public interface ConsolidationIntroView {

    void setVisible(boolean visible);

    void setIntro(PageData intro);

    class PageData {
        public List<ItemRequest> items;
    }

    /** One sentence of the intro and where its audio is. */
    class ItemRequest {
        public String audioId;
        public List<String> audioUrls;
        public String content;
        public String featureWords;
        public List<String> avatarUrls;
    }
}
