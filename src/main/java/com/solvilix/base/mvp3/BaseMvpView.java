/*
 * Keeps the hosting Activity, a model of type E and a map of presenters keyed by their Presenter
 * sub-interface. addPresenter derives each key with findPresenterClass, so getPresenter only finds
 * an entry when asked with that interface class, not with the implementation class.
 */
package com.solvilix.base.mvp3;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * 视图基类
 * <p>
 * 包含 视图基本属性
 */
public abstract class BaseMvpView<E extends MvpModel> implements Presenter<E> {

    private Activity mActivity;

    protected Activity getActivity() {
        return mActivity;
    }

    public BaseMvpView(Activity activity) {
        mActivity = activity;
    }

    //=========== Model ==============

    private E mModel;

    @Override
    public void setModel(E model) {
        mModel = model;
    }

    protected E getModel() {
        return mModel;
    }

    //========== Presenter ===========

    private Map<Class, Presenter> mPresenters = new HashMap<>();

    public void addPresenter(Presenter presenter) {
        if (mPresenters == null || presenter == null) {
            return;
        }
        // A presenter whose class reaches no Presenter interface gets a null key and is dropped,
        // and a second presenter with the same key replaces the first.
        Class key = findPresenterClass(presenter.getClass());
        if (key != null) {
            mPresenters.put(key, presenter);
        }
    }

    // 查找 clazz 实现的 Presenter 子接口，作为 map 的 key
    private Class findPresenterClass(Class clazz) {
        // The search is depth first: the class itself if it is such an interface, then each
        // directly implemented interface in declaration order, then the superclass chain. A class
        // that implements Presenter directly yields Presenter.class.
        if (clazz.isInterface() && Presenter.class.isAssignableFrom(clazz)) {
            return clazz;
        }
        Class[] interfaces = clazz.getInterfaces();
        for (Class clz : interfaces) {
            Class result = findPresenterClass(clz);
            if (result != null) {
                clazz = result;
                return clazz;
            }
        }
        if (clazz.getSuperclass() != null) {
            clazz = findPresenterClass(clazz.getSuperclass());
            return clazz;
        }
        clazz = null;
        return clazz;
    }

    // 非线程安全
    @Override
    public <T extends Presenter> T getPresenter(Class<T> key) {
        if (mPresenters == null) {
            return null;
        }
        return (T) mPresenters.get(key);
    }

}
