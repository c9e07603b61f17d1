/*
 * Keeps a tree of scopes, each mapping a key interface to at most one registered Invoker, and
 * answers lookups over the whole tree. getInstance and getInstances first climb parent links to
 * the root and then descend through children. A scope is therefore reachable only if it was built
 * with its parent and also passed to that parent's addChild. register stores an object under its
 * key interface, replacing any earlier object with that key in the same scope. After release both
 * collections are null, so lookups in that node find nothing and register and addChild do nothing.
 */
package com.solvilix.tools.mvp;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MvpScope {
    private Map<Class<Invoker>, Invoker> instances = new HashMap<>();
    private Set<MvpScope> children = new HashSet<>();
    private MvpScope parent;

    public MvpScope(MvpScope parent) {
        this.parent = parent;
    }

    public void addChild(MvpScope child) {
        if (children != null)
            children.add(child);
    }

    public <T extends Invoker> List<T> getInstances(Class<T> clazz) {
        return getRoot().collectInstances(clazz);
    }

    @Nullable
    public <T extends Invoker> T getInstance(Class<T> clazz) {
        // The map is keyed by the interface register chose, so clazz must be that exact interface;
        // passing the implementing class finds nothing.
        return getRoot().findInstance(clazz);
    }

    private <T extends Invoker> List<T> collectInstances(Class<T> clazz) {
        List<T> results = new ArrayList<>();

        if (instances != null) {
            T itr = (T) instances.get(clazz);
            if (itr != null)
                results.add(itr);
        }

        if (children != null) {
            for (MvpScope child : children) {
                List<T> itrs = child.collectInstances(clazz);
                results.addAll(itrs);
            }
        }

        return results;
    }

    /**
     * Checks the class itself, then each directly implemented interface in order, then the
     * superclass, and returns the first interface that extends Invoker; for a class implementing
     * FooKey, where FooKey extends MvpModelKey, FooKey is returned.
     */
    @Nullable
    private Class<Invoker> findKeyInterface(Class clazz) {
        if (clazz.isInterface()) {
            if (Invoker.class.isAssignableFrom(clazz))
                return clazz;
        }

        if (clazz.getInterfaces() != null) {
            for (Class itf : clazz.getInterfaces()) {
                Class key = findKeyInterface(itf);
                if (key != null)
                    return key;
            }
        }

        if (clazz.getSuperclass() != null)
            return findKeyInterface(clazz.getSuperclass());

        return null;
    }

    public void register(Invoker<?, ?> invoker) {
        if (invoker == null)
            return;

        Class key = findKeyInterface(invoker.getClass());
        if (key != null && instances != null)
            instances.put(key, invoker);
    }

    public void release() {
        parent = null;

        if (children != null) {
            children.clear();
            children = null;
        }

        if (instances != null) {
            instances.clear();
            instances = null;
        }
    }

    private MvpScope getRoot() {
        if (parent == null)
            return this;
        return parent.getRoot();
    }

    private <T extends Invoker> T findInstance(Class<T> clazz) {
        T itr = null;
        if (instances != null)
            itr = (T) instances.get(clazz);

        if (itr == null && children != null) {
            for (MvpScope child : children) {
                itr = child.findInstance(clazz);
                if (itr != null)
                    break;
            }
        }

        return itr;
    }
}
