/*
 * Contract for the article learning page's frame: one call fills the header from ArticleData, and
 * the header and the content mask are toggled separately.
 */
package com.solvilix.speak.learning.tradition.article.thiz.view;

/** The article learning page's frame: its header (title, colour) and the mask over the content. */
public interface ArticleView {

    void showContent(ArticleData data);

    void setHeaderVisible(boolean visible);

    void setMaskVisible(boolean visible);

    /** The header's title and its background colour (a colour resource id). */
    class ArticleData {
        public String title;
        public int color;
    }
}
