/*
 * An immutable record of one finding; the package-private constructor means only code in this
 * package, such as MemMan, creates it.
 */
package com.solvilix.lib.mm;

import com.solvilix.lib.mm.leak.LeakRefs;

/** A memory issue MemMan found: the leaked references, why, and the heap dump if one was kept. */
public class Issue {
    private final LeakRefs leakedRefs;
    private final String reason;
    private final String hprofPath;

    Issue(LeakRefs leakedRefs, String reason, String hprofPath) {
        this.leakedRefs = leakedRefs;
        this.reason = reason;
        this.hprofPath = hprofPath;
    }

    public LeakRefs getLeakedRefs() {
        return leakedRefs;
    }

    public String getReason() {
        return reason;
    }

    public String getHprofPath() {
        return hprofPath;
    }
}
