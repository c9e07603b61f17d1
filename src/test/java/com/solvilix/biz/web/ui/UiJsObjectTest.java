/*
 * Checks that a native dialog opened for a web page reports the button press back to the page as
 * JavaScript. A dynamic proxy stands in for WebView2. It hands out a plain View attached to a real
 * activity and records every script passed to evaluateJavascript.
 */
package com.solvilix.biz.web.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import app.webview.core.WebView2;

@RunWith(RobolectricTestRunner.class)
public class UiJsObjectTest {

    @Test
    public void dialogButtonsRunThePageCallbackScripts() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final View view = new View(activity);
        activity.setContentView(view);
        final List<String> scripts = new ArrayList<>();
        // Every other method returns null. A proxy returning null for a primitive return type
        // throws NullPointerException, so this works only while UiJsObject calls no such WebView2
        // method on this path.
        WebView2 webView = (WebView2) Proxy.newProxyInstance(WebView2.class.getClassLoader(),
                new Class<?>[]{WebView2.class}, (proxy, method, args) -> {
                    if (method.getName().equals("getView") || method.getName().equals("getRawWebView")) {
                        return view;
                    }
                    if (method.getName().equals("evaluateJavascript")) {
                        scripts.add((String) args[0]);
                    }
                    return null;
                });
        UiJsObject ui = new UiJsObject(webView);

        ui.showDialogWithPositiveButton("Title", "Saved", "OK");
        // Idling lets any posted show call run before the latest dialog is looked up.
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The looper is idled again so the work triggered by the click has run before the scripts
        // are counted.
        ShadowLooper.idleMainLooper();

        assertEquals(1, scripts.size());
        // The script calls the handler only if the page defined it, so a page without one gets no
        // JavaScript error.
        assertEquals("window.bayui.onDialogPositiveClicked&&window.bayui.onDialogPositiveClicked()", scripts.get(0));
    }
}
