/*
 * Looks up view ids, layouts and animations by resource name in the package reported by
 * DeviceInfoProvider, through one lazily built shared instance. getInstance builds it from the
 * application context, and each lookup returns 0 or null rather than throwing when a resource is
 * missing.
 */
package com.chuanglan.shanyan_sdk;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ResourceHelper {
    private static volatile ResourceHelper instance = null;
    private Context appContext = null;
    private LayoutInflater layoutInflater;
    private int defaultId = 0;
    private Resources resources;

    /**
     * If construction throws, e.g. for a null context, the error is logged and null is returned,
     * and the next call tries again.
     */
    public static ResourceHelper getInstance(Context context) {
        if (instance == null) {
            try {
                instance = new ResourceHelper(context);
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.e("ExceptionShanYanLogger", "LCMResource  Exception_e=", e);
            }
        }
        return instance;
    }

    public int getIdResource(String str) {
        Resources resources = this.resources;
        if (resources != null) {
            // getIdentifier returns 0 for an unknown name, the same value as defaultId.
            return resources.getIdentifier(str, "id", DeviceInfoProvider.getInstance().getPackageName(this.appContext));
        }
        return this.defaultId;
    }

    public View inflateLayout(String str) {
        LayoutInflater layoutInflater;
        Resources resources = this.resources;
        if (resources != null) {
            int identifier = resources.getIdentifier(str, "layout", DeviceInfoProvider.getInstance().getPackageName(this.appContext));
            // Null is returned when the name matches no layout or no inflater exists. The view is
            // inflated with no parent, so its root layout params are ignored.
            if (identifier != 0 && (layoutInflater = this.layoutInflater) != null) {
                return layoutInflater.inflate(identifier, (ViewGroup) null);
            }
            return null;
        }
        return null;
    }

    private ResourceHelper(Context context) {
        if (context != null) {
            this.appContext = context.getApplicationContext();
        }
        // A null context leaves appContext null, so this line throws and getInstance catches it.
        this.resources = this.appContext.getResources();
        this.layoutInflater = LayoutInflater.from(this.appContext);
    }

    public int getAnimResource(String str) {
        try {
            Resources resources = this.resources;
            if (resources != null) {
                return resources.getIdentifier(str, "anim", DeviceInfoProvider.getInstance().getPackageName(this.appContext));
            }
            return this.defaultId;
        } catch (Exception e) {
            e.printStackTrace();
            return this.defaultId;
        }
    }
}
