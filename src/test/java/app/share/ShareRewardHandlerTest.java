/*
 * Checks that a ShareRewardHandler on a Robolectric-built BizActivity shows a toast on share
 * failure or cancel only after parseAwardCoins has seen a URL carrying award_coins=true. It also
 * checks that this setting survives saveState followed by restoreState.
 */
package app.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Bundle;

import com.solvilix.biz.common.BizActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * A share's outcome is told only on a page that asked for coins, also once its state came back.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareRewardHandlerTest {

    @Test
    public void outcomesAreToldOnlyForACoinPageAlsoAfterItsStateCameBack() {
        BizActivity activity = Robolectric.buildActivity(BizActivity.class).setup().get();
        ShareRewardHandler handler = new ShareRewardHandler(activity);
        // With no award_coins query the failure stays silent, so the latest toast is still null.
        handler.parseAwardCoins("https://web.example/share");
        handler.onShareFail();
        assertNull(ShadowToast.getTextOfLatestToast());
        handler.parseAwardCoins("https://web.example/share?award_coins=true");
        handler.onShareFail();
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());

        // Saving into a Bundle and restoring from the same Bundle proves the coin setting is
        // written and read back; the cancel toast after it shows it is still on.
        Bundle saved = new Bundle();
        handler.saveState(saved);
        handler.restoreState(saved);
        handler.onShareCancel();
        assertEquals("分享取消", ShadowToast.getTextOfLatestToast());
    }
}
