/*
 * Three argument-free actions the start screen passes to its presenter.
 */
package presenter;

/** What the article start screen reports. */
public interface ListenNewsStartPresenter extends Callback {

    void startLearning();

    void buy();

    void retry();
}
