/*
 * Runs arbitrary Runnables on a caller-supplied Worker by wrapping them in one shared Task, whose
 * doWork calls run() and yields null whether or not the runnable throws.
 */
package layout.typeset;

import androidx.annotation.RestrictTo;

import com.solvilix.lib.texas.utils.concurrency.Worker;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class TaskRunner {

    private final Worker.Task<Runnable, Void> runnableWorker = new Worker.Task<Runnable, Void>() {
        @Override
        protected Void doWork(Worker.Token token, Runnable runnable) {
            try {
                runnable.run();
            } catch (Throwable throwable) {
                // failures of the runnable are ignored
            }
            return null;
        }
    };

    public void run(Worker.Token token, Worker worker, Runnable runnable) {
        worker.post(token, runnable, runnableWorker);
    }
}
