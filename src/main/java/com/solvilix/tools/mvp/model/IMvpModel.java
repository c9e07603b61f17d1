package com.solvilix.tools.mvp.model;

import androidx.annotation.Keep;

@Keep
public interface IMvpModel {
    //called when the presenter detaches, here we should do model clean stuff, like cancel requests,
    //stop all workers, etc...
    void detachPresenter();
}
