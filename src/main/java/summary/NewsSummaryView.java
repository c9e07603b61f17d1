/*
 * A presenter calls openSummary with the id of the article to show.
 */
package summary;

/** Opens a news article's summary screen in place of the current one. */
public interface NewsSummaryView {

    void openSummary(long id);
}
