/*
 * A HashSet preloaded in its constructor with thirteen short words, so a lookup is a single
 * contains() call. The constructor's work is bracketed by MethodTrace.enter and MethodTrace.exit
 * with the same id.
 */
package com.solvilix.speak.learning.common.speech;

import com.solvilix.lib.anr.mt.MethodTrace;

import java.util.HashSet;

/**
 * Fixed set of short English words, filled once in the constructor; membership tests are
 * case-sensitive, so callers must pass lowercase words.
 */
class ShortWordSet extends HashSet<String> {
    ShortWordSet() {
        MethodTrace.enter(4002);
        add("a");
        add("am");
        add("are");
        add("that");
        add("and");
        add("the");
        add("than");
        add("as");
        add("at");
        add("off");
        add("of");
        add("to");
        add("in");
        MethodTrace.exit(4002);
    }
}
