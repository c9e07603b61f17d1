/*
 * Implementers return their own name; the interface sets no rule about null or its format.
 */
package naming;

/**
 * Something that can tell its name, e.g. a screen or a service naming itself in logs.
 */
public interface Named {

    String getName();
}
