package presenter;

/**
 * What a view calls back on: the listener a presenter hands to its view (PresenterView.setListener).
 */
public interface Callback {
}
