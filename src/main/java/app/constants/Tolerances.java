/*
 * Holds one shared constant, a boxed Double set to 0.01.
 */
package app.constants;

public final class Tolerances {

    public static final Double TOLERANCE = 0.01;
}
