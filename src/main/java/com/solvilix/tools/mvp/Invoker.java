/*
 * A generic single-method call from a parameter to a result.
 */
package com.solvilix.tools.mvp;

public interface Invoker<P, R> {
    R call(P param);
}
