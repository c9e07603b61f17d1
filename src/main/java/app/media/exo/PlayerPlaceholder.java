/*
 * Declares an empty final class with no fields, methods or behavior.
 */
package app.media.exo;

public final class PlayerPlaceholder {
}
