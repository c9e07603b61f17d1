/*
 * Expects BdcSettingUtils to keep a separate audio setting for each signed-in user. User a saves
 * the 英音 mode and reads UK. User b, with nothing saved, reads US, then saves the 关闭发音 mode and
 * still reads US. Signing a back in gives UK again, so b's save did not overwrite a's setting.
 */
package com.solvilix.biz.common.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.solvilix.biz.common.UserUtils;
import com.solvilix.biz.common.constant.AudioType;
import com.solvilix.biz.common.model.BdcSetting;
import com.solvilix.biz.common.model.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BdcSettingUtilsTest {

    /**
     * Saving a User with only userIdStr set is how the test switches which user's setting the
     * utils read and write.
     */
    private static void signIn(Context context, String id) {
        User user = new User();
        user.userIdStr = id;
        UserUtils.saveUser(context, user);
    }

    @Test
    public void eachUserHasOwnSettingAndMuteIsReadBackAsAmerican() {
        Context context = RuntimeEnvironment.getApplication();
        signIn(context, "a");
        BdcSetting british = new BdcSetting();
        british.autoPlayMode = "英音";
        BdcSettingUtils.saveBdcSetting(context, british);
        assertEquals(AudioType.UK, BdcSettingUtils.getAudioTypeForUser(context));

        signIn(context, "b");
        assertEquals(AudioType.US, BdcSettingUtils.getAudioTypeForUser(context));
        BdcSetting mute = new BdcSetting();
        mute.autoPlayMode = "关闭发音";
        BdcSettingUtils.saveBdcSetting(context, mute);
        // Both getAudioTypeForUser and getAudioType are used; the test expects them to agree for
        // the signed-in user.
        assertEquals(AudioType.US, BdcSettingUtils.getAudioType(context));

        signIn(context, "a");
        assertEquals(AudioType.UK, BdcSettingUtils.getAudioType(context));
    }
}
