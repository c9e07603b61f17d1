/*
 * Keeps a WebViewHost's lifecycle listeners in one list that subclasses inherit; add, remove, read
 * and clear all act on that same ArrayList, which adds no synchronization of its own.
 */
package activity;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import java.util.ArrayList;
import java.util.List;

import webhost.WebViewHost;

/**
 * 维护回调列表的基类
 */
public abstract class CallbackRegistry implements WebViewHost {

    private final List<LifecycleListener> listeners = new ArrayList<>();

    /**
     * 增加一个回调
     *
     * @param listener 回调
     */
    @Override
    public void addLifecycleListener(@NonNull LifecycleListener listener) {
        // Duplicates are kept, so adding the same listener twice makes it appear twice in
        // getListeners.
        listeners.add(listener);
    }

    /**
     * 删除一个回调
     *
     * @param listener 回调
     */
    @Override
    public void removeLifecycleListener(@NonNull LifecycleListener listener) {
        // Removes only the first equal entry: a listener added twice stays in the list once, and
        // an absent one is ignored.
        listeners.remove(listener);
    }

    /**
     * 获取回调列表
     *
     * @return 回调列表
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public List<LifecycleListener> getListeners() {
        // Returns the field itself, not a copy, so changes made through the returned list alter
        // the registry.
        return listeners;
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public void clearListeners() {
        this.listeners.clear();
    }
}
