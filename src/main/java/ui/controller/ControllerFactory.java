/*
 * Supplies an ActivityFactory, which builds a Controller for a given Activity.
 */
package ui.controller;

import android.app.Activity;

public interface ControllerFactory {

    ActivityFactory getActivityFactory();

    interface ActivityFactory {

        Controller create(Activity activity);
    }
}
