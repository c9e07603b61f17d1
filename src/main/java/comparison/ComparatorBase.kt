/*
 * Open subclass of ComparisonUtils that declares no members of its own.
 */
package comparison

open class ComparatorBase : ComparisonUtils()
