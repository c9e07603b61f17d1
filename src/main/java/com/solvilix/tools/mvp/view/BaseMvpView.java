/*
 * Base view holding its Activity, an event listener set after construction, and child views stored
 * by their view interface. addInnerView keys each child by the first IMvpView-derived interface
 * found on its interfaces, depth first, and then on its superclasses. getInnerView must therefore
 * be given that interface, not the concrete class, and a later child with the same interface
 * replaces the earlier one. getEventListener returns null until setEventListener is called.
 */
package com.solvilix.tools.mvp.view;

import android.app.Activity;

import androidx.annotation.Nullable;

import com.solvilix.tools.mvp.MvpEventListener;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseMvpView<E extends MvpEventListener> implements IMvpView<E> {

    private Activity activity;
    private E eventListener;

    //for parent view only
    private Map<Class, IMvpView> innerViews = new HashMap<>();

    public BaseMvpView(Activity activity) {
        this.activity = activity;
    }

    private Class findViewInterface(Class clazz) {
        if (clazz.isInterface()) {
            if (IMvpView.class.isAssignableFrom(clazz) )
                return clazz;
        }

        if (clazz.getInterfaces() != null) {
            for (Class itf : clazz.getInterfaces()) {
                Class key = findViewInterface(itf);
                if (key != null)
                    return key;
            }
        }

        if (clazz.getSuperclass() != null)
            return findViewInterface(clazz.getSuperclass());

        return null;
    }

    @Override
    public void addInnerView(IMvpView view) {
        // Null views and views with no IMvpView-derived interface are silently ignored.
        if (innerViews != null && view != null) {
            Class clazz = findViewInterface(view.getClass());
            if (clazz != null) {
                innerViews.put(clazz, view);
            }
        }
    }

    @Nullable
    @Override
    public <T extends IMvpView> T getInnerView(Class<T> clazz) {
        if (innerViews == null)
            return null;
        return (T) innerViews.get(clazz);
    }

    protected Activity getActivity2() {
        return activity;
    }

    protected E getEventListener() {
        return eventListener;
    }

    @Override
    public void setEventListener(E eventListener) {
        this.eventListener = eventListener;
    }
}
