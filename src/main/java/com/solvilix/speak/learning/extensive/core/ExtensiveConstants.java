/*
 * Declares an empty final class with no members.
 */
package com.solvilix.speak.learning.extensive.core;

public final class ExtensiveConstants {
}
