package app.iteration;

/**
 * A result set walked with a cursor; each kind (TokenIterator) names its own items and moves.
 */
public interface BaseIterator {
}
