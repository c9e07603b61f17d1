/*
 * Static holder of the Application, used to read dimension resources.
 */
package com.talvobex.speaking.utils;

import android.app.Application;

import androidx.annotation.DimenRes;

public class AppContext {

    private static Application application;

    /**
     * Must be called before getDimenPixelSize, which otherwise reads a null field.
     */
    public static void setApplication(Application application) {
        AppContext.application = application;
    }

    public static int getDimenPixelSize(@DimenRes int id) {
        return application.getResources().getDimensionPixelSize(id);
    }

}
