/*
 * Dagger-generated helper that injects a MeasurerProvider into a TypesetDispatcher by assigning
 * its package-private callback field directly.
 */
package layout.typeset;

import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;

import text.measure.MeasurerProvider;

@DaggerGenerated
public final class TypesetDispatcherMembersInjector {
  @InjectedFieldSignature("typeset.TypesetDispatcher.callback")
  public static void injectListener(TypesetDispatcher instance, MeasurerProvider listener) {
    instance.callback = listener;
  }
}
