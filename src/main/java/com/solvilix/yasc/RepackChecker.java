/*
 * An empty class whose constructor only records trace entry and exit.
 */
package com.solvilix.yasc;

import com.solvilix.lib.anr.mt.MethodTrace;

public class RepackChecker {

  public RepackChecker() {
    MethodTrace.enter(57965);
    MethodTrace.exit(57965);
  }
}
