package com.solvilix.tools.mvp;

/** A presenter as the view it listens to knows it. */
public interface MvpPresenter extends MvpEventListener {
}
