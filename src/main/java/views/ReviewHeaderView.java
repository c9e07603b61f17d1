/*
 * Holds no state of its own. Each call is one change the presenter asks of the bar, and each icon
 * is toggled on its own, so any mix of share, back, close and analysis can show.
 */
package views;

/**
 * The review screens' header bar as their presenter drives it: title, which icons show, its two
 * styles, the share dialog, the pages it opens and the screen's end.
 */
public interface ReviewHeaderView {

    void setTitle(String str);

    void setShareVisible(boolean visible);

    void setBackVisible(boolean visible);

    void setCloseVisible(boolean visible);

    void setAnalysisVisible(boolean visible);

    void showShare();

    void finish();

    /** Transparent bar, grey icons and title. */
    void setDarkStyle();

    /** Cyan bar, white icons and title. */
    void setLightStyle();

    void openDetail(String word, String topicId);

    void openWeb(String title, String url);

    void openPage(String name, String link);
}
