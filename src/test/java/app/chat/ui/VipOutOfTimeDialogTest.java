/*
 * Shows the out-of-time dialog over an activity and checks that purchase hands back the same
 * VipInfo and that close calls the cancel callback once.
 */
package app.chat.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.View;

import com.solvilix.speak.R;
import com.talvobex.speaking.biz.chat.api.ChatApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import kotlin.Unit;

@RunWith(RobolectricTestRunner.class)
public class VipOutOfTimeDialogTest {

    @Test
    public void purchaseIsOfferedWithTheInfoAndCloseCancels() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ChatApi.VipInfo info = new ChatApi.VipInfo(false, "", "Buy");
        // One-element arrays hold what the lambdas record, because a Java lambda cannot assign a
        // captured local.
        ChatApi.VipInfo[] bought = new ChatApi.VipInfo[1];
        int[] cancels = new int[1];
        VipOutOfTimeDialog dialog = new VipOutOfTimeDialog(activity, info, R.layout.dialog_bottom_chat_out_of_time,
                it -> {
                    bought[0] = it;
                    return Unit.INSTANCE;
                }, () -> {
                    cancels[0]++;
                    return Unit.INSTANCE;
                });
        dialog.show();
        // With this info, the content text is hidden.
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_content).getVisibility());
        dialog.findViewById(R.id.btn_purchase).performClick();
        dialog.findViewById(R.id.iv_close).performClick();
        assertSame(info, bought[0]);
        assertEquals(1, cancels[0]);
    }
}
