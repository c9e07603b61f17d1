/*
 * Final subclass of ComparatorBaseImpl that declares no members of its own.
 */
package comparison

class NaturalOrderComparatorAlias : ComparatorBaseImpl()
