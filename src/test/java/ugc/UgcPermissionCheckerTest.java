/*
 * Checks UgcPermissionChecker.isWriteForbidden, which returns true and shows a toast when posting
 * is refused. An account without a bound phone is refused with the server's msg. Content whose
 * flags lack the value 2 is refused with the caller's text. A null user with the write bit set is
 * allowed.
 */
package ugc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.solvilix.speak.common.model.UserPermission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UgcPermissionCheckerTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Builds a UserPermission with only the three fields these tests vary.
     */
    private static UserPermission user(boolean ugc, boolean phone, String msg) {
        UserPermission p = new UserPermission();
        p.ugcPermission = ugc;
        p.boundPhone = phone;
        p.msg = msg;
        return p;
    }

    @Test
    public void anAccountWithoutABoundPhoneIsRefusedWithTheServersMessage() {
        // ugcPermission is true, so the missing phone alone causes the refusal, and the toast
        // shows the user's msg rather than "no comments".
        assertTrue(UgcPermissionChecker.isWriteForbidden(context, user(true, false, "bind a phone"), 3, "no comments"));
        assertEquals("bind a phone", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void contentWithoutTheWriteBitIsRefusedWithTheCallersMessage() {
        // With a bound phone and an empty msg, flags 1 lack the 2 bit, so the caller's text is
        // toasted.
        assertTrue(UgcPermissionChecker.isWriteForbidden(context, user(true, true, ""), 1, "no comments"));
        assertEquals("no comments", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void writableContentForAPermittedAccountIsAllowed() {
        assertFalse(UgcPermissionChecker.isWriteForbidden(context, user(true, true, ""), 3, "no comments"));
        // A null user is not refused when the flags, here 2, carry the write bit.
        assertFalse(UgcPermissionChecker.isWriteForbidden(context, null, 2, "no comments"));
    }
}
