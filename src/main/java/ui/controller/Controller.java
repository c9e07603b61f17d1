/*
 * Contract for a controller that is started, given a Callback and released; Callback declares no
 * methods.
 */
package ui.controller;

public interface Controller {

    void start();

    void attach(Callback callback);

    void release();

    interface Callback {

    }

}
