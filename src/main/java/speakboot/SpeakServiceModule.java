/*
 * Boot step that fills the ObjectRegistry singleton with one implementation per service interface,
 * keyed by the interface class. A lookup by that class then finds the object registered here. It
 * must run before any screen looks up these services, because all objects are created and
 * registered eagerly at this point.
 */
package speakboot;

import android.content.Context;

import com.solvilix.biz.account.user.UserAccountService;
import com.solvilix.biz.account.user.sdk.UserAccountSdk;
import com.solvilix.biz.checkin.sdk.CheckinSdkService;
import com.solvilix.biz.checkin.sdk.CheckinService;
import com.solvilix.biz.payment.PaymentScreens;
import com.solvilix.biz.payment.sdk.PaymentService;
import com.solvilix.biz.payment.sdk.UnpaidPaymentService;
import com.solvilix.biz.quote.DailyQuoteServiceImpl;
import com.solvilix.biz.quote.sdk.DailyQuoteService;
import com.solvilix.biz.skeleton.boot.module.BootModule;

import app.registry.ObjectRegistry;
import payment.PaymentApi;
import intents.IntentProvider;
import message.service.MessageServiceImpl;
import share.DefaultSharingService;
import share.api.SharingService;
import user.api.UserApi;

/**
 * Registers the app's services where the screens look them up.
 */
public final class SpeakServiceModule implements BootModule {
    @Override
    public void init(Context context) {
        ObjectRegistry registry = ObjectRegistry.getInstance();
        // One UserAccountService instance serves both UserAccountSdk and UserApi, so lookups
        // through either interface share its state.
        UserAccountService accounts = new UserAccountService();
        registry.register(UserAccountSdk.class, accounts);
        registry.register(UserApi.class, accounts);
        registry.register(DailyQuoteService.class, new DailyQuoteServiceImpl());
        registry.register(CheckinService.class, new CheckinSdkService());
        // Two separate GuidanceCourseRouter instances are created, one per interface, so the
        // course router and the course service are distinct objects.
        registry.register(com.solvilix.biz.course.sdk.CourseActivityRouter.class, new com.solvilix.biz.course.guidance.GuidanceCourseRouter());
        registry.register(com.solvilix.biz.course.sdk.CourseService.class, new com.solvilix.biz.course.guidance.GuidanceCourseRouter());
        registry.register(com.solvilix.biz.exam.plan.router.EvaluationActivityRouter.class, new com.solvilix.biz.exam.plan.router.WebEvaluationActivityRouter());
        // Payment lookups get UnpaidPaymentService, while PaymentApi on the next line is bound to
        // PaymentScreens.
        registry.register(PaymentService.class, new UnpaidPaymentService());
        registry.register(PaymentApi.class, new PaymentScreens());
        registry.register(SharingService.class, new DefaultSharingService());
        registry.register(share.ShareService.class, new sharedialog.ShareDialogService());
        registry.register(IntentProvider.class, new MessageServiceImpl());
        // The registrar adds its own entries into the same registry after the ones above.
        new app.components.FileSourceRegistrar(0).register(registry);
    }
}
