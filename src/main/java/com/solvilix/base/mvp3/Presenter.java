/*
 * Gives a presenter its model and lets it look up sibling presenters by class.
 */
package com.solvilix.base.mvp3;

/**
 * A view part of an MVP screen: takes its model and finds the other presenters of the screen.
 */
public interface Presenter<E extends MvpModel> {
    void setModel(E model);

    <T extends Presenter> T getPresenter(Class<T> key);
}
