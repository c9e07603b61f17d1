/*
 * Empty package-private class with no fields or methods.
 */
package com.solvilix.speak.misc.cview;

class SelectionPlaceholder {
}
