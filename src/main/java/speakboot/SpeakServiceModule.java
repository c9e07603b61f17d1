package speakboot;

import android.content.Context;

import com.solvilix.biz.account.user.UserAccountService;
import com.solvilix.biz.account.user.sdk.UserAccountSdk;
import com.solvilix.biz.checkin.sdk.CheckinSdkService;
import com.solvilix.biz.checkin.sdk.CheckinService;
import com.solvilix.biz.quote.DailyQuoteServiceImpl;
import com.solvilix.biz.quote.sdk.DailyQuoteService;
import com.solvilix.biz.skeleton.boot.module.BootModule;

import app.registry.ObjectRegistry;

/**
 * Registers the app's services where the screens look them up.
 */
public final class SpeakServiceModule implements BootModule {
    @Override
    public void init(Context context) {
        ObjectRegistry registry = ObjectRegistry.getInstance();
        registry.register(UserAccountSdk.class, new UserAccountService());
        registry.register(DailyQuoteService.class, new DailyQuoteServiceImpl());
        registry.register(CheckinService.class, new CheckinSdkService());
    }
}
