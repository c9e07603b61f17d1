/*
 * Checks two parts of the SDK. DeviceAdapterFactory maps sub-brands to the OAID provider of their
 * maker. RequestParamBuilder.buildAuthParams fills its keys from the context and the Build fields,
 * and includes i7 with the flag at its starting value but leaves i7 out once
 * SdkState.signEnabledFlag is 1.
 */
package com.chuanglan.shanyan_sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Build;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ShanyanSdkTest {

    @Test
    public void brandsShareTheirMakersOaidProvider() {
        assertTrue(DeviceAdapterFactory.getAdapterForBrand("IQOO") instanceof VivoOaidProvider);
        assertTrue(DeviceAdapterFactory.getAdapterForBrand("REDMI") instanceof XiaomiOaidProvider);
        assertTrue(DeviceAdapterFactory.getAdapterForBrand("HONOR") instanceof HuaweiOaidProvider);
    }

    @Test
    public void authParamsAreSignedOnlyWhileSigningIsOn() {
        Context context = RuntimeEnvironment.getApplication();
        Map<String, Object> params = RequestParamBuilder.getInstance().buildAuthParams("app1", context);
        assertEquals(context.getPackageName(), params.get("i8"));
        assertEquals(Build.BRAND + "|" + Build.MODEL + "|" + Build.VERSION.RELEASE, params.get("i6"));
        // Only the length of i2 is checked: 32 characters.
        assertEquals(32, ((String) params.get("i2")).length());
        assertTrue(params.containsKey("i7"));

        SdkState.signEnabledFlag = 1;
        // The flag is static and shared by the whole run, so finally sets it to 0 even when the
        // assertion fails.
        try {
            assertFalse(RequestParamBuilder.getInstance().buildAuthParams("app1", context).containsKey("i7"));
        } finally {
            SdkState.signEnabledFlag = 0;
        }
    }
}
