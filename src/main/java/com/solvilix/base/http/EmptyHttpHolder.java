/*
 * Declares a final class with no fields, methods or constructors, so it holds no state.
 */
package com.solvilix.base.http;

public final class EmptyHttpHolder {
}
