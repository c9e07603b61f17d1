/*
 * Exposes its own View so a host can place it, plus the text and visibility setters the presenter
 * uses.
 */
package contract;

import android.view.View;

import mvp.BaseView;

/** The translation switch under a dictation sentence. */
public interface ListenNewsSentenceTranslationView extends BaseView {

    View getView();

    void showTranslation(String translation);

    void setVisible(boolean visible);
}
