/*
 * Tests the web share screen, which is opened for result from a caller activity with the share
 * data. open captures the intent the caller starts and checks request code 1515. It then builds
 * the share activity from that intent. The tests check the character-limit counter, the failed
 * authorization path taken when no token is saved, the saving and display of a picture, and how
 * input is capped.
 */
package com.solvilix.bay.lib.sns.weibo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvilix.biz.sharing.sdk.weibo.WeiboShareData;
import com.solvilix.speak.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WeiboWebShareActivityTest {

    /**
     * With an empty link in the share data, the counter arithmetic counts this 33-character link.
     * For the content "hello", the counter shows 130 − 33 − 5 = 92.
     */
    private static final String DEFAULT_LINK = "https://www.sharing-site.example/";

    /**
     * The share screen is never started directly. It is rebuilt from the intent that startShare
     * gives to the caller, so the extras are exactly the ones startShare writes.
     */
    private static WeiboWebShareActivity open(String content) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        WeiboWebShareActivity.startShare(caller, "key", "https://redirect.example", "all",
                WeiboShareData.create("t", content, "", null));
        ShadowActivity.IntentForResult started = Shadows.shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(1515, started.requestCode);
        return Robolectric.buildActivity(WeiboWebShareActivity.class, started.intent).setup().get();
    }

    @Test
    public void shareWithNoSavedTokenAuthorizesAndOffersRetryWhenSignInFails() {
        WeiboWebShareActivity activity = open("hello");
        TextView limit = activity.findViewById(R.id.biz_sharing_weibo_web_share_limit);
        assertEquals("剩余可输入字数：" + (130 - DEFAULT_LINK.length() - 5), limit.getText().toString());

        // With no saved token, sharing first tries to authorize, and that fails in the test
        // environment. The screen shows the retry button, sets result code 5002 with a message
        // ending in "--1", and shows a toast with the failure prefix.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.biz_sharing_actionbar_item_share));

        assertEquals(View.VISIBLE, activity.findViewById(R.id.biz_sharing_weibo_web_retry_auth).getVisibility());
        assertEquals(5002, Shadows.shadowOf(activity).getResultCode());
        Intent result = Shadows.shadowOf(activity).getResultIntent();
        assertTrue(result.getStringExtra("msg").endsWith("--1"));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("授权失败："));
    }

    @Test
    public void aSharedPictureIsSavedFirstAndShownOnTheScreen() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        WeiboWebShareActivity.startShare(caller, "key", "https://redirect.example", "all",
                WeiboShareData.create("t", "hello", "https://speak.example/s", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        // With a bitmap, startShare saves it to a file before starting the screen, so the start
        // arrives later. This polls up to about five seconds for it.
        ShadowActivity.IntentForResult started = null;
        for (int i = 0; i < 100 && started == null; i++) {
            Thread.sleep(50);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            started = Shadows.shadowOf(caller).getNextStartedActivityForResult();
        }
        // The started intent carries the path of the saved picture, and the file already has bytes
        // in it.
        String path = started.intent.getStringExtra("intent_share_img_file_path");
        assertTrue(new File(path).length() > 0);

        WeiboWebShareActivity activity = Robolectric.buildActivity(WeiboWebShareActivity.class, started.intent).setup().get();
        ImageView image = activity.findViewById(R.id.biz_sharing_weibo_web_share_img);
        // The screen loads the picture from the file asynchronously, so this polls until the
        // ImageView has a drawable.
        for (int i = 0; i < 100 && image.getDrawable() == null; i++) {
            Thread.sleep(50);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(image.getDrawable());
    }

    @Test
    public void typingStopsAtTheLimitLeftBesideTheLink() {
        WeiboWebShareActivity activity = open("hi");
        EditText input = activity.findViewById(R.id.biz_sharing_weibo_share_content);
        // max is 130 − 33 = 97. "hi" is already there, so inserting 97 x's would make 99
        // characters. The input keeps only 95 of them, which leaves "hi" at the end and the
        // counter at 0.
        int max = 130 - DEFAULT_LINK.length();

        input.getText().insert(0, new String(new char[max]).replace('\0', 'x'));

        assertEquals(max, input.getText().length());
        assertTrue(input.getText().toString().endsWith("hi"));
        assertEquals("剩余可输入字数：0",
                ((TextView) activity.findViewById(R.id.biz_sharing_weibo_web_share_limit)).getText().toString());
    }
}
