package com.solvilix.base.mvp3;

/**
 * The data side of an MVP screen, handed to its presenters.
 */
public interface MvpModel {
}
