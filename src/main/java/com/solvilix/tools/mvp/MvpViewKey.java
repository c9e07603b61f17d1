package com.solvilix.tools.mvp;

import com.solvilix.tools.mvp.view.BaseMvpView;

//Invoke keys for views
public interface MvpViewKey<T extends BaseMvpView> extends Invoker<Class<T>, T> {
}
