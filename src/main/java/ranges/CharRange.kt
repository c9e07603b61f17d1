/*
 * Declares CharRange as a public class with no members that extends Subscriptions.
 */
package ranges

public class CharRange : Subscriptions()
