/*
 * Boots the app's module loader, then checks that an SdkInitializer module exists. It then checks
 * that the pay manager's channel list ends with a factory that builds a WxApiHandler. The list is
 * read by reflection from PayManager's private factories field, and only its last entry is
 * checked.
 */
package sdkinit;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.solvilix.biz.skeleton.boot.BootLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;

import app.wxpay.WxApiHandler;
import pay.PayFactory;
import pay.PayManager;

/** The app's boot runs the SDK module, which registers the WeChat pay channel with the pay manager. */
@RunWith(RobolectricTestRunner.class)
public class SdkInitializerTest {

    @Test
    public void bootRegistersTheWeChatPayChannel() throws Exception {
        assertNotNull(BootLoader.getInstance().getModule(SdkInitializer.class));
        // PayManager has no reader of its channels: nothing in the app pays through it yet.
        Field field = PayManager.class.getDeclaredField("factories");
        field.setAccessible(true);
        List<?> factories = (List<?>) field.get(PayManager.getInstance());
        // Each test's application boots again in the same class loader, so earlier boots' channels stay.
        PayFactory weChat = (PayFactory) factories.get(factories.size() - 1);
        // wx_app is passed as the app id. Only the type of the returned object is checked.
        assertTrue(weChat.createApi(RuntimeEnvironment.getApplication(), "wx_app") instanceof WxApiHandler);
    }
}
