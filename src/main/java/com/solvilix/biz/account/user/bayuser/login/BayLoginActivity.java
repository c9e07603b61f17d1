/*
 * Extends LoginActivity and changes only what happens after a successful sign-in. The two intent
 * factories set the extras that goToHome reads later. Without the internal flag it defers to
 * LoginActivity; with it, the activity packs the stored cookies into a JSON extra and finishes
 * with RESULT_OK. The opener then calls getCookiesFromResult on that result, which turns the JSON
 * back into SBCookie objects through CookieValue, the shape both sides share.
 */
package com.solvilix.biz.account.user.bayuser.login;

import android.content.Context;
import android.content.Intent;

import com.solvilix.base.http.Model;
import com.solvilix.base.http.cookiestore.PersistentCookieStore;
import com.solvilix.base.http.cookiestore.SBCookie;
import com.solvilix.biz.account.login.LoginActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The account-and-password sign-in (LoginActivity) as the sign-in screens open it. Opened with
 * createIntent it goes on to home like LoginActivity; opened with createInternalIntent it returns
 * RESULT_OK to its caller instead, with the new session's cookies (getCookiesFromResult).
 * The mode (1 after a failed one-click sign-in, 2 chosen by the user) is kept as the "mode" extra.
 */
public class BayLoginActivity extends LoginActivity {

    /**
     * These keys are written by the factories and by setResult, and read back by goToHome and
     * getCookiesFromResult, so both sides must use the same names.
     */
    private static final String EXTRA_MODE = "mode";
    private static final String EXTRA_INTERNAL = "internal";
    private static final String EXTRA_COOKIES = "cookies";

    public static Intent createIntent(Context context, int mode) {
        return new Intent(context, BayLoginActivity.class).putExtra(EXTRA_MODE, mode);
    }

    public static Intent createInternalIntent(Context context, int mode) {
        // Built on createIntent, so the mode extra is set here as well.
        return createIntent(context, mode).putExtra(EXTRA_INTERNAL, true);
    }

    public static List<SBCookie> getCookiesFromResult(Intent data) {
        // A missing result intent or a missing cookies extra yields null rather than an empty
        // list.
        String json = data == null ? null : data.getStringExtra(EXTRA_COOKIES);
        if (json == null) {
            return null;
        }
        List<CookieValue> values = Model.fromJsonToList(json, CookieValue.class);
        List<SBCookie> cookies = new ArrayList<>();
        for (CookieValue value : values) {
            // Only name, value and domain survive the round trip; the rebuilt cookie takes the
            // builder's defaults for everything else, and a null domain or name makes the cookie
            // builder throw.
            cookies.add(new SBCookie(new okhttp3.Cookie.Builder().name(value.name).value(value.value)
                    .domain(value.domain).build()));
        }
        return cookies;
    }

    @Override
    public void goToHome() {
        // The flag defaults to false, so an intent from createIntent keeps LoginActivity's own
        // behaviour.
        if (!getIntent().getBooleanExtra(EXTRA_INTERNAL, false)) {
            super.goToHome();
            return;
        }
        List<CookieValue> values = new ArrayList<>();
        // Copies every cookie in the persistent store, not only those set by this sign-in.
        for (SBCookie cookie : PersistentCookieStore.getIntance(this).getCookies()) {
            values.add(new CookieValue(cookie.name(), cookie.value(), cookie.domain()));
        }
        // setResult has to come before finish, or the caller does not receive RESULT_OK and the
        // cookies.
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_COOKIES, Model.toJson(values)));
        finish();
    }

    /**
     * Model.toJson and Model.fromJsonToList both go through these fields, so their names fix the
     * JSON keys in both directions.
     */
    private static final class CookieValue {
        String name;
        String value;
        String domain;

        CookieValue(String name, String value, String domain) {
            this.name = name;
            this.value = value;
            this.domain = domain;
        }
    }
}
