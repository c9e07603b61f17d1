// Stand-in for the ad SDK's AIDL register (not served by any registry): the binder AppDetailService hands to the
// SDK's other processes. It holds the application context it is given and answers no app-detail calls.
package com.norrinix.aidl;

import android.content.Context;
import android.os.Binder;

public class AppDetailInterfaceRegister extends Binder {
    private static final AppDetailInterfaceRegister INSTANCE = new AppDetailInterfaceRegister();
    private Context context;

    public static AppDetailInterfaceRegister getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
