/*
 * A plain data holder with no behaviour: a list of leaked references, each naming its object and
 * the owners, as class and field pairs, that keep it alive.
 */
package com.solvilix.lib.mm.leak;

import java.util.List;

/** The leaked objects of one issue, each with the chain of fields that holds it. */
public class LeakRefs {
    public List<Ref> refs;

    public static class Ref {
        public String ref;
        public List<Owner> owner;
    }

    public static class Owner {
        public String clazz;
        public String field;
    }
}
