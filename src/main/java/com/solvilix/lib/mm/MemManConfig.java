/*
 * Keeps one heap dump filter in a static field for the whole process. The field is
 * package-private, so only this package's classes can read it, and each call to setHprofFilter
 * replaces the filter set before.
 */
package com.solvilix.lib.mm;

import android.content.Context;

public class MemManConfig {
    static HprofFilter hprofFilter;

    /** The filter is asked before a heap dump is written; true drops the dump. */
    public static void setHprofFilter(HprofFilter filter) {
        hprofFilter = filter;
    }

    public interface HprofFilter {
        boolean filterPath(Context context, String... paths);
    }
}
