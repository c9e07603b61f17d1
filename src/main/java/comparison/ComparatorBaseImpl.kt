/*
 * Open subclass of ComparatorBase that declares no members of its own.
 */
package comparison

open class ComparatorBaseImpl : ComparatorBase()
