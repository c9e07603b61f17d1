/*
 * The default ControllerFactory. Its activity factory ignores the Activity and returns a
 * controller whose start, attach and release do nothing.
 */
package ui.controller;

import android.app.Activity;

public class DefaultControllerFactory implements ControllerFactory {

    @Override
    public ActivityFactory getActivityFactory() {
        // Returns a new factory on each call, not a shared one.
        return new DefaultActivityFactory();
    }

    public static class DefaultActivityFactory implements ActivityFactory {

        @Override
        public Controller create(Activity activity) {
            // A new NoopController is built on each call, and the activity argument is unused.
            return new NoopController();
        }
    }

    public static class NoopController implements Controller {

        @Override
        public void start() {

        }

        @Override
        public void attach(Callback callback) {

        }

        @Override
        public void release() {

        }
    }
}
