package com.solvilix.tools.mvp;

/**
 * Abstraction for View -> Presenter Event notification
 * Any action on View that should notify Presenter or it's parent's presenter can be delegated
 * to presenter via this interface object
 */
public interface MvpEventListener {
}
