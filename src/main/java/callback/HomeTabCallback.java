package callback;

import com.solvilix.tools.mvp.Invoker;

/**
 * Key of the callback a tab presenter calls when its inner tab changes.
 */
public interface HomeTabCallback extends Invoker<Void, Void> {
}
