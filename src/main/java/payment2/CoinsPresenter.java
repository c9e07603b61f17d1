/*
 * Presenter contract that handles the view's item actions and adds start and destroy lifecycle
 * calls.
 */
package payment2;

public interface CoinsPresenter extends CoinsView.ItemActions {

    void start();

    void destroy();
}
