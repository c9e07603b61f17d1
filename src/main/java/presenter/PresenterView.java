/*
 * PresenterImpl.destroy calls setListener(null) and then release on every attached view of this
 * type.
 */
package presenter;

/**
 * A view a presenter attaches: the presenter gives it the listener the view calls back on.
 */
public interface PresenterView<E extends Callback> {

    void setListener(E listener);

    /** Frees what the view holds (players, dialogs); the presenter calls it when it is destroyed. */
    void release();
}
