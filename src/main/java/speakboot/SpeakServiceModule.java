package speakboot;

import android.content.Context;

import com.solvilix.biz.account.user.UserAccountService;
import com.solvilix.biz.account.user.sdk.UserAccountSdk;
import com.solvilix.biz.payment.sdk.PaymentService;
import com.solvilix.biz.payment.sdk.UnpaidPaymentService;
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
        registry.register(PaymentService.class, new UnpaidPaymentService());
    }
}
