/*
 * Checks that ImageSelectActivity, opened through newIntent with 2, handles a successful result
 * for request code 1 by posting an ImageSelectedEvent with a non-null uri and then finishing. The
 * Selected listener is registered only around the onActivityResult call, so it catches just the
 * event that call posts.
 */
package com.solvilix.biz.exam.assistant.misc;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.solvilix.biz.common.utils.EventBusHelper;
import com.solvilix.biz.exam.assistant.misc.event.ImageSelectedEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageSelectActivityTest {

    /**
     * Keeps the last ImageSelectedEvent delivered to its public onEvent method, or null if none
     * arrived.
     */
    public static class Selected {
        ImageSelectedEvent event;

        public void onEvent(ImageSelectedEvent e) {
            event = e;
        }
    }

    @Test
    public void aTakenPhotoIsHandedOnAndTheScreenCloses() {
        ImageSelectActivity activity = Robolectric.buildActivity(ImageSelectActivity.class,
                ImageSelectActivity.newIntent(RuntimeEnvironment.getApplication(), 2)).setup().get();
        Selected selected = new Selected();
        EventBusHelper.register(selected);
        // The result intent is null, so the uri must come from state the activity already held,
        // not from returned data.
        activity.onActivityResult(1, Activity.RESULT_OK, null);
        EventBusHelper.unregister(selected);
        assertNotNull(selected.event.uri);
        assertTrue(activity.isFinishing());
    }
}
