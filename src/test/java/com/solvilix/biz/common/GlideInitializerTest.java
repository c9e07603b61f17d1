/*
 * Resets Glide's static tag-use flag, runs the initializer, then starts a load into a fresh
 * ImageView. It checks that the request lands under R.id.glide_tag_id, leaving the view's plain
 * tag null for app code.
 */
package com.solvilix.biz.common;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.widget.ImageView;

import com.bumptech.glide.request.target.ViewTarget;
import com.solvilix.biz.common.glide.GlideImageLoader;
import com.solvilix.speak.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GlideInitializerTest {

    @Test
    public void glideKeepsItsRequestUnderItsOwnTagSoTheViewTagStaysFree() throws Exception {
        // The app runs this initializer in a fresh process; other tests in this JVM may already have used Glide.
        java.lang.reflect.Field used = ViewTarget.class.getDeclaredField("isTagUsedAtLeastOnce");
        used.setAccessible(true);
        // Static field, hence the null target; set back to false as in a fresh process.
        used.setBoolean(null, false);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new GlideInitializer().init(activity);
        ImageView view = new ImageView(activity);
        // Only the tag placed when the request is bound to the view matters here, not whether the
        // image loads.
        GlideImageLoader.with(activity).load("http://localhost:1/a.png").into(view).start();

        assertNull(view.getTag());
        assertNotNull(view.getTag(R.id.glide_tag_id));
    }
}
