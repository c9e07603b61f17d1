/*
 * Reports whether particular sign-in apps are installed and builds the login screen's agreement
 * sentence with two tappable names. Each install check is a PackageManager lookup of one fixed
 * package name through the shared helper. setupProtocolText appends plain text and linked names in
 * order into one builder and then switches on link handling. Each link looks up UserApi in
 * ObjectRegistry only when it is tapped.
 */
package accountutil;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import app.registry.ObjectRegistry;
import privacy.PrivacyManager;
import user.api.UserApi;

/**
 * The sign-in channels the device offers (the social apps installed) and the agreement line of the
 * login screen.
 */
public final class LoginChannels {

    private LoginChannels() {
    }

    /**
     * The returned package info is discarded. Only NameNotFoundException means the app is not
     * installed; any other exception from the lookup reaches the caller.
     */
    private static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isQqInstalled(Context context) {
        return isInstalled(context, "com.tencent.mobileqq");
    }

    /** TIM, which also signs in with a QQ account. */
    public static boolean isQqVariantInstalled(Context context) {
        return isInstalled(context, "com.tencent.tim");
    }

    public static boolean isWechatInstalled(Context context) {
        return isInstalled(context, "com.tencent.mm");
    }

    public static boolean isWeiboInstalled(Context context) {
        return isInstalled(context, "com.sina.weibo");
    }

    /**
     * "我已阅读并同意《用户协议》和《隐私政策》", the two names in the given colour, each opening its page.
     */
    public static void setupProtocolText(final Context context, TextView textView, @ColorRes int colorRes) {
        // The colour is resolved once, here, and both spans capture it. A bad resource id
        // therefore fails during setup, not on a tap.
        final int color = ContextCompat.getColor(context, colorRes);
        SpannableStringBuilder text = new SpannableStringBuilder("我已阅读并同意");
        appendLink(text, "《用户协议》", color, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The agreement page gets api.getToken(context) as the second argument of
                // createWebIntent. The privacy link below passes PrivacyManager's content URL
                // there instead.
                UserApi api = ObjectRegistry.getInstance().get(UserApi.class);
                context.startActivity(api.createWebIntent(context, api.getToken(context)));
            }
        });
        text.append("和");
        appendLink(text, "《隐私政策》", color, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserApi api = ObjectRegistry.getInstance().get(UserApi.class);
                context.startActivity(api.createWebIntent(context, PrivacyManager.getContentUrl(context)));
            }
        });
        textView.setText(text);
        // Without LinkMovementMethod the coloured spans are still drawn, but taps never reach
        // ClickableSpan.onClick.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * The start offset is read before the append, so the span covers exactly the name. After the
     * seven characters of 我已阅读并同意, the first name spans offsets 7 to 13. SPAN_EXCLUSIVE_EXCLUSIVE
     * keeps the 和 appended next from joining the link.
     */
    private static void appendLink(SpannableStringBuilder text, String name, final int color,
                                   final View.OnClickListener listener) {
        int start = text.length();
        text.append(name);
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                listener.onClick(widget);
            }

            @Override
            public void updateDrawState(android.text.TextPaint ds) {
                ds.setColor(color);
                ds.setUnderlineText(false);
            }
        }, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
