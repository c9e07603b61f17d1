/*
 * The intro page receives its whole content at once as a PageData of avatar urls and sentence
 * items, and the presenter shows or hides it through setVisible.
 */
package contract;

import java.util.List;

/** The story's consolidation intro page: the speaker's avatar and a row per sentence (text, feature words, its audio). */
public interface StoryConsolidationIntroView {

    void setPageData(PageData pageData);

    void setVisible(boolean visible);

    /**
     * Both lists are left null until the presenter fills them.
     */
    class PageData {
        public List<String> avatarUrls;
        public List<ItemRequest> items;
    }

    /** One sentence of the intro and where its audio is. */
    class ItemRequest {
        public String audioName;
        public String audioUrl;
        public String content;
        public String featureWords;
    }
}
