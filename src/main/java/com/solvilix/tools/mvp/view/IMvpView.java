package com.solvilix.tools.mvp.view;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.solvilix.tools.mvp.MvpEventListener;

@Keep
public interface IMvpView<E extends MvpEventListener> {
    //This field allows passing event from child view to it's presenter directly, without
    //asking it's parent presenter to pass events
    void setEventListener(E eventListener);

    void addInnerView(IMvpView view);

    /**
     * Null when no child view was added under this interface.
     */
    @Nullable <T extends IMvpView> T getInnerView(Class<T> clazz);
}
