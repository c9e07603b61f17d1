/*
 * Base for application start-up code: it holds the Application given at construction and offers
 * empty attach and create hooks for subclasses.
 */
package com.solvilix.biz.skeleton.boot;

import android.app.Application;
import android.content.Context;

public abstract class ApplicationBootstrap {
    
    private final Application mApplication;
    
    public ApplicationBootstrap(Application application) {
        mApplication = application;
    }
    
    public void onBaseContextAttached(Context base) {
    }
    
    public void onCreate() {
    }
    
    public Application getApplication() {
        return mApplication;
    }
    
}
