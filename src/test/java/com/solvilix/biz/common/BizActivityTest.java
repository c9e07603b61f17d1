/*
 * Checks two services BizActivity gives its subclasses: a progress dialog that shows a given
 * message until dismissed, and Rx streams bound to the lifecycle that end only at destroy. Screen
 * is a minimal subclass that adds nothing but an AppCompat theme.
 */
package com.solvilix.biz.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.TextView;

import com.solvilix.speak.R;
import com.trello.rxlifecycle.android.ActivityEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import rx.Subscription;
import rx.subjects.PublishSubject;

@RunWith(RobolectricTestRunner.class)
public class BizActivityTest {

    public static class Screen extends BizActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // Set before super.onCreate, because AppCompat rejects an activity whose theme is not
            // an AppCompat one while it creates.
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
            super.onCreate(savedInstanceState);
        }
    }

    @Test
    public void progressDialogShowsItsMessageUntilDismissed() {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();

        screen.showProgressDialog("Saving");
        // Robolectric's most recent dialog is the one showProgressDialog just opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Saving", ((TextView) dialog.findViewById(R.id.msg)).getText().toString());

        screen.dismissProgressDialog();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void streamBoundUntilDestroyEndsWithTheScreen() {
        ActivityController<Screen> controller = Robolectric.buildActivity(Screen.class).setup();
        PublishSubject<String> source = PublishSubject.create();
        Subscription subscription = source.compose(controller.get().<String>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe();

        // Pause and stop leave the subscription alive; only the DESTROY event ends it.
        controller.pause().stop();
        assertFalse(subscription.isUnsubscribed());
        controller.destroy();
        assertTrue(subscription.isUnsubscribed());
    }
}
