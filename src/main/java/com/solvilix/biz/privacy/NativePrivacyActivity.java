package com.solvilix.biz.privacy;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.solvilix.biz.common.BizActivity;
import com.solvilix.biz.law.R;
import com.solvilix.biz.privacy.api.PrivacyApi;
import com.solvilix.biz.web.WebPageIntentBuilder;
import com.solvilix.lib.anr.mt.MethodTrace;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import logging.Logger;

import org.apache.commons.io.IOUtils;

public class NativePrivacyActivity extends BizActivity {

    /**
     * Link span that keeps the original URL but draws without an underline, and on click chooses
     * between a local policy, an external app and an in-app web page.
     */
    private class CustomUrlSpan extends URLSpan {
        CustomUrlSpan(String url) {
            super(url);
            MethodTrace.enter(19534);
            MethodTrace.exit(19534);
        }

        /**
         * Skipping the super call drops URLSpan's default underline; only the colour is set, taken
         * from the paint's linkColor.
         */
        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            MethodTrace.enter(19535);
            ds.setColor(ds.linkColor);
            MethodTrace.exit(19535);
        }

        /**
         * PrivacyPolicyManager is asked for a policy matching this URL; if one exists, this
         * activity opens again on its local file with its URL as fallback. Otherwise the URL goes
         * to any app handling ACTION_VIEW, and only if none exists to an in-app web page.
         * SensorsDataAutoTrackHelper records the click after either branch.
         */
        @Override
        @SensorsDataInstrumented
        public void onClick(View widget) {
            MethodTrace.enter(19536);
            PrivacyApi.Policy policy =
                PrivacyPolicyManager.getInstance(getApplication()).getPolicy(getURL());
            if (policy != null) {
                Intent intent =
                    NativePrivacyActivity.createIntent(
                        NativePrivacyActivity.this, policy.localFileUri, policy.url);
                startActivity(intent);
            } else {
                try {
                    Uri uri = Uri.parse(getURL());
                    Intent i = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(i);
                } catch (ActivityNotFoundException e) {
                    // Reached when no installed app handles the URI, for example one with an
                    // unusual scheme.
                    startActivity(new WebPageIntentBuilder(NativePrivacyActivity.this).setUrl(getURL()).build());
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(widget);
            MethodTrace.exit(19536);
        }
    }

    public NativePrivacyActivity() {
        MethodTrace.enter(19537);
        MethodTrace.exit(19537);
    }

    public static Intent createIntent(Context context, String location, String fallbackUrl) {
        MethodTrace.enter(19543);
        Intent intent = new Intent(context, NativePrivacyActivity.class);
        intent.putExtra("KEY_PRIVACY_FILE_LOCATION", location);
        intent.putExtra("KEY_PRIVACY_FILE_FALLBACK_URL", fallbackUrl);
        MethodTrace.exit(19543);
        return intent;
    }

    /**
     * Lines are appended with no separator because readLine drops terminators, so lines "a" and
     * "b" become "ab". Any exception, including a missing asset, returns an empty string, which
     * onCreate treats as failure.
     */
    private String readAsset(String filename) {
        MethodTrace.enter(19540);
        String result;
        StringBuilder stringBuilder = new StringBuilder();

        try {
            InputStream is = getAssets().open(filename);
            InputStreamReader isr = new InputStreamReader(is);
            BufferedReader bufferedReader = new BufferedReader(isr);
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line);
            }
            result = stringBuilder.toString();
        } catch (Exception e) {
            e.printStackTrace();
            MethodTrace.exit(19540);
            return "";
        }
        MethodTrace.exit(19540);
        return result;
    }

    /**
     * Reads the whole stream and decodes it with the platform default charset, which is UTF-8 on
     * Android; any exception returns an empty string, as readAsset does.
     */
    private String readUri(Uri uri) {
        MethodTrace.enter(19541);
        String result;
        try {
            InputStream inputStream = getContentResolver().openInputStream(uri);
            byte[] bytes = IOUtils.toByteArray(inputStream);
            result = new String(bytes);
        } catch (Exception e) {
            e.printStackTrace();
            MethodTrace.exit(19541);
            return "";
        }
        MethodTrace.exit(19541);
        return result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        MethodTrace.enter(19538);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.biz_law_activity_native_privacy_activity);
        String location = getIntent().getStringExtra("KEY_PRIVACY_FILE_LOCATION");
        String content;
        if (location.startsWith("file://")) {
            content = readAsset(location.replace("file:///android_asset/", ""));
        } else {
            content = readUri(Uri.parse(location));
        }
        // Empty text covers both a read failure and an empty document. The fallback then opens and
        // the activity finishes before the layout is filled, which is why the early return is
        // needed.
        if (TextUtils.isEmpty(content)) {
            Logger.log("NativePrivacyActivity", "can not read asset!!! fallback to webview");
            Intent i =
                new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(getIntent().getStringExtra("KEY_PRIVACY_FILE_FALLBACK_URL")));
            startActivity(i);
            finish();
            MethodTrace.exit(19538);
            return;
        }
        TextView textView = findViewById(R.id.tv_native_protocol);
        // Without LinkMovementMethod, taps on spans are not delivered, so CustomUrlSpan.onClick
        // would never run.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        Spanned spannedContent = Html.fromHtml(content);
        textView.setText(spannedContent);
        // 这里先判断textview的text是否是Spannable 以及是否含有URLSpan
        CharSequence text = textView.getText();
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable spannableBuilder = (Spannable) text;
            URLSpan[] urlSpans = spannableBuilder.getSpans(0, end, URLSpan.class);
            if (urlSpans != null && urlSpans.length > 0) {
                // 将textview中的text设置为SpannableStringBuilder 以便于操作上面的Span
                SpannableStringBuilder style = new SpannableStringBuilder(text);
                for (URLSpan urlSpan : urlSpans) {
                    //  这里我们自己定义了一个不带下划线的Span 主需要更新updateDrawState方法即可
                    CustomUrlSpan customUrlSpan = new CustomUrlSpan(urlSpan.getURL());
                    style.removeSpan(urlSpan);
                    // Offsets come from the original text, which the copy matches character for
                    // character, so a link over characters 10 to 15 gets its replacement over 10
                    // to 15.
                    style.setSpan(
                        customUrlSpan,
                        spannableBuilder.getSpanStart(urlSpan),
                        spannableBuilder.getSpanEnd(urlSpan),
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                }
                // The replacements were made on the copy, so the copy must be set back on the view
                // for them to take effect.
                textView.setText(style);
            }
        }
        MethodTrace.exit(19538);
    }
}
