/*
 * An Android screen lets the user edit text, shows an optional image and posts both to the Weibo
 * Web API. startShare saves any bitmap to a file through ImageLoader and then launches the screen
 * with createIntent's extras under request code 1515. onCreate reads those extras, sets a default
 * result, builds the input field and loads the image. Pressing the share menu item reads the
 * stored token: without one, share starts authorization, and the auth listener's onSuccess calls
 * share again with the new token. Each outcome replaces the activity result through setResult, so
 * the last call before finishing is what the caller receives.
 */
package com.solvilix.bay.lib.sns.weibo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonElement;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.solvilix.bay.biz.sharing.R;
import com.solvilix.bay.biz.sharing.helper.image.ImageLoaderImpl;
import com.solvilix.bay.lib.sns.weibo.auth.WeiboAuthHelperImpl;
import com.solvilix.bay.lib.sns.weibo.h5.WeiboShareApi;
import com.solvilix.bay.lib.sns.weibo.h5.WeiboWebError;
import com.solvilix.biz.common.BizActivity;
import com.solvilix.biz.sharing.sdk.image.ImageLoader;
import com.solvilix.biz.sharing.sdk.weibo.WeiboAuthHelper;
import com.solvilix.biz.sharing.sdk.weibo.WeiboShareData;
import com.sina.weibo.sdk.auth.AccessTokenHelper;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.io.IOException;
import java.util.Locale;

import okhttp3.ResponseBody;

import retrofit2.adapter.rxjava.HttpException;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 通过微博 Web API 分享文字和可选的图片；没有已保存的 access token 时先进行授权。
 */

public class WeiboWebShareActivity extends BizActivity {

    /**
     * Shown by showRetryAuth after an auth or share failure; tapping it runs authorize again, and
     * the listener set in onCreate then continues into share.
     */
    private TextView retryAuthButton;
    private EditText contentEditText;
    private ImageView imageView;
    private TextView limitTextView;
    private WeiboAuthHelper shareClient;
    private ImageLoader imageLoader;
    private WeiboShareApi shareApi;

    /**
     * Null or empty when there is no image; share uses it to choose between shareText and
     * shareTextWithImage.
     */
    private String imageFilePath;
    /**
     * Appended after a single space to every post, and its length is subtracted from the input
     * limit.
     */
    private String shareLink;

    /**
     * These codes are what the caller sees in onActivityResult; only RESULT_SHARE_SUCCESS comes
     * with a finish() from this class.
     */
    private static final int RESULT_FAIL_AUTH_CANCEL = 5001;
    private static final int RESULT_FAIL_AUTH_ERROR = 5002;
    private static final int RESULT_FAIL_SHARE_ERROR = 5004;
    private static final int RESULT_SHARE_SUCCESS = 200;
    private static final int RESULT_OK = 5003;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.biz_sharing_activity_weibo_web_share);
        Intent i = getIntent();
        String appKey = i.getStringExtra("intent_app_key");
        String redirectUrl = i.getStringExtra("intent_redirect_url");
        String scope = i.getStringExtra("intent_scope");
        String shareContent = i.getStringExtra("intent_share_content");
        imageFilePath = i.getStringExtra("intent_share_img_file_path");
        shareLink = i.getStringExtra("intent_share_link");

        // Default result, so leaving before any auth or share attempt reports RESULT_OK (5003)
        // unless a later step overwrites it.
        setResult(RESULT_OK);

        shareClient = new WeiboAuthHelperImpl(this, appKey, redirectUrl, scope);
        shareClient.setAuthListener(new WeiboAuthHelper.AuthListener() {
            // Sharing resumes automatically once authorization succeeds, using the token just
            // granted; uid is not used.
            @Override public void onSuccess(String token, String uid) {
                logDebug("auth success");
                share(token);
            }

            @Override public void onCancel() {
                logDebug("auth onCancel");
                showToast("授权取消");
                // Cancelling only sets the result and shows a toast; the screen stays open and the
                // retry button is not shown.
                setResult(RESULT_FAIL_AUTH_CANCEL);
            }

            @Override public void onFailure(String code, String msg) {
                logDebug("auth failure: " + msg + " / " + code);
                showToast("授权失败：" + msg + " / " + code);
                Intent intent = new Intent();
                intent.putExtra("msg", msg + "-" + code);
                setResult(RESULT_FAIL_AUTH_ERROR, intent);
                showRetryAuth();
            }
        });

        imageLoader = new ImageLoaderImpl(this);
        shareApi = new WeiboShareApi();

        // Must run before any share call, because share reads contentEditText.
        setupContentInput(shareContent);
        loadShareImage();
    }

    private void setupContentInput(String content) {
        imageView = (ImageView) findViewById(R.id.biz_sharing_weibo_web_share_img);
        limitTextView = (TextView) findViewById(R.id.biz_sharing_weibo_web_share_limit);
        retryAuthButton = (TextView) findViewById(R.id.biz_sharing_weibo_web_retry_auth);
        retryAuthButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                shareClient.authorize();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // 计算最多可以输入多少字
        final int maxLength = 130 - countChars(shareLink);
        // The initial counter uses the prefilled content; with the default link (33 chars)
        // maxLength is 97, so 100 chars of content show 0 rather than -3. The separating space is
        // not counted.
        limitTextView.setText(buildRemainingText(maxLength - countChars(content)));

        contentEditText = (EditText) findViewById(R.id.biz_sharing_weibo_share_content);
        contentEditText.setText(content);
        if (!TextUtils.isEmpty(content)) {
            // Places the cursor at the end of the prefilled text.
            contentEditText.setSelection(content.length());
        }

        // The filter is installed after setText, so prefilled text longer than maxLength is kept
        // whole; only later edits are limited.
        contentEditText.setFilters(new InputFilter[]{new ContentLengthFilter(maxLength)});
        contentEditText.addTextChangedListener(new TextWatcher() {

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override public void afterTextChanged(Editable s) {
                // Recomputed from the full text after every edit; the counter never goes below 0
                // because of buildRemainingText.
                int currentInputCount = countChars(s.toString());
                int remaining = maxLength - currentInputCount;
                limitTextView.setText(buildRemainingText(remaining));
            }
        });
    }

    private void loadShareImage() {
        // Without an image path, no dialog is shown and nothing is loaded.
        if (!TextUtils.isEmpty(imageFilePath)) {
            showProgressDialog("加载分享图片");
            // The bitmap is decoded on the io scheduler and delivered on the main thread;
            // bindUntilEvent(DESTROY) unsubscribes on destroy so no callback reaches released
            // views.
            Observable.just(imageFilePath)
                    .map(new Func1<String, Bitmap>() {
                        @Override public Bitmap call(String imgFilePath) {
                            return imageLoader.loadBitmap(imgFilePath);
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(this.<Bitmap>bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(new Subscriber<Bitmap>() {
                        @Override public void onCompleted() {
                        }

                        // The image stays blank, but imageFilePath is unchanged, so share still
                        // uploads the file.
                        @Override public void onError(Throwable e) {
                            dismissProgressDialog();
                            showToast("图片加载失败");
                        }

                        @Override public void onNext(Bitmap bitmap) {
                            dismissProgressDialog();
                            imageView.setImageBitmap(bitmap);
                        }
                    });
        }
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // Releases both helpers created in onCreate; the subscriptions were already cut by
        // bindUntilEvent.
        shareClient.release();
        imageLoader.release();
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the auth helper so that its flow can reach the AuthListener.
        shareClient.handleActivityResult(requestCode, resultCode, data);
    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.biz_sharing_actionbar_weibo_web_share, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.biz_sharing_actionbar_item_share) {
            // Reads the saved token; a null token passes null to share, which starts authorization
            // instead of posting.
            Oauth2AccessToken token = AccessTokenHelper.readAccessToken(this);
            share(token != null ? token.getAccessToken() : null);
            SensorsDataAutoTrackHelper.trackMenuItem(this, item);
            return true;
        }
        boolean result = super.onOptionsItemSelected(item);
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        return result;
    }

    private void share(String accessToken) {
        // An empty token triggers authorization; the AuthListener's onSuccess re-enters this
        // method with the new token.
        if (TextUtils.isEmpty(accessToken)) {
            shareClient.authorize();
            return;
        }
        Observable<JsonElement> shareObservable;
        if (TextUtils.isEmpty(imageFilePath)) {
            shareObservable = shareApi.shareText(
                accessToken,
                contentEditText.getText().toString() + " " + shareLink);
        } else {
            shareObservable = shareApi.shareTextWithImage(accessToken,
                                         contentEditText.getText().toString() + " " + shareLink,
                                         imageFilePath);
        }

        showProgressDialog();
        shareObservable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(this.<JsonElement>bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(new Subscriber<JsonElement>() {
                  @Override public void onCompleted() {
                  }

                  // An HttpException with an error body passes that body as "msg"; if the body is
                  // null, setResult is skipped and the earlier result stays.
                  @Override public void onError(Throwable e) {
                      if (e instanceof HttpException) {
                          HttpException exception = (HttpException) e;
                          ResponseBody errorBody = exception.response().errorBody();
                          if (errorBody != null) {
                              Intent intent = new Intent();
                              try {
                                  intent.putExtra("msg", errorBody.string());
                              } catch (IOException e1) {
                                  intent.putExtra("msg", "get error body fail ");
                              }
                              setResult(RESULT_FAIL_SHARE_ERROR, intent);
                          }
                      } else {
                          Intent intent = new Intent();
                          intent.putExtra("msg", e.getMessage());
                          setResult(RESULT_FAIL_SHARE_ERROR, intent);
                      }

                      dismissProgressDialog();
                      logDebug("api failed: " + e.getMessage());
                      // parseError gives structured Weibo error fields when it returns non-null;
                      // otherwise the toast shows the raw exception message.
                      WeiboWebError error = shareApi.parseError(e);
                      if (error == null) {
                          showToast("分享失败：" + e.getMessage());
                      } else {
                          showToast("分享失败：" + error.error_code + " / " + error.error);
                      }

                      // Shown after any share error, whatever its cause.
                      showRetryAuth();
                  }

                  @Override public void onNext(JsonElement response) {
                      handleSuccess(response);
                  }

                  private void handleSuccess(JsonElement response) {
                      dismissProgressDialog();
                      logDebug("api success: " + response);
                      // Reports 200 and closes the screen; this is the only path here that calls
                      // finish().
                      setResult(RESULT_SHARE_SUCCESS);
                      finish();
                  }
              }

            );
    }

    private void showRetryAuth() {
        retryAuthButton.setVisibility(View.VISIBLE);
    }

    private String buildRemainingText(int remaining) {
        // Clamps negative counts to 0; Locale.US keeps the digits in ASCII form.
        return String.format(Locale.US, "剩余可输入字数：%d", Math.max(remaining, 0));
    }

    protected void logDebug(String msg) {
        Log.d("WeiboWebShare", msg);
    }

    /**
     * Null and empty both count as 0; length() counts UTF-16 units, so a character outside the
     * BMP, such as most emoji, counts as 2.
     */
    private static int countChars(String str) {
        if (TextUtils.isEmpty(str)) {
            return 0;
        }
        return str.length();
    }

    /**
     * The extra keys must match the ones onCreate reads; a null imgFilePath means a text-only
     * share.
     */
    static Intent createIntent(Context context,
                               String appKey,
                               String redirectUrl,
                               String scope,
                               String shareContent,
                               String shareLink,
                               String imgFilePath) {
        Intent intent = new Intent(context, WeiboWebShareActivity.class);
        intent.putExtra("intent_app_key", appKey);
        intent.putExtra("intent_redirect_url", redirectUrl);
        intent.putExtra("intent_scope", scope);
        intent.putExtra("intent_share_content", shareContent);
        intent.putExtra("intent_share_link", shareLink);
        intent.putExtra("intent_share_img_file_path", imgFilePath);
        return intent;
    }

    static void startShare(final Activity activity,
                           final String appKey,
                           final String redirectUrl,
                           final String scope,
                           WeiboShareData data) {

        final ImageLoader imageLoader = new ImageLoaderImpl(activity);

        final String content = data.getContent();
        String link = data.getLink();
        // Falls back to a fixed link when none is given, so shareLink is never empty and always
        // reduces the limit.
        final String shareLink = TextUtils.isEmpty(link) ? "https://www.sharing-site.example/" : link;

        // With no bitmap the screen starts at once; otherwise it starts only after the bitmap is
        // saved and a file path is available.
        if (data.getImgBitmap() == null) {
            Intent intent = WeiboWebShareActivity.createIntent(activity, appKey, redirectUrl, scope, content, shareLink,
                                                               null);
            // The caller receives 1515 as requestCode together with one of the result codes above.
            activity.startActivityForResult(intent, 1515);
        } else {
            imageLoader.saveBitmap(data.getImgBitmap(), new ImageLoader.ImageCallback() {
                @Override public void onSuccess(String imagePath) {
                    Intent intent = WeiboWebShareActivity.createIntent(activity, appKey, redirectUrl, scope, content, shareLink,
                                                                       imagePath);
                    activity.startActivityForResult(intent, 1515);
                    // This loader is separate from the activity's and is released in both
                    // callbacks after its single use.
                    imageLoader.release();
                }

                @Override public void onFailure(Throwable throwable) {
                    // On a failed save no screen is started, so the caller gets no activity
                    // result.
                    Toast.makeText(activity, "缓存图片失败. " + throwable.getMessage(), Toast.LENGTH_SHORT).show();
                    imageLoader.release();
                }
            });
        }

    }

    /**
     * Trims each edit so that the text never grows beyond maxLength UTF-16 units, counting the
     * selection being replaced as freed space.
     */
    private static class ContentLengthFilter implements InputFilter {

        private int maxLength;

        public ContentLengthFilter(int maxLength) {
            this.maxLength = maxLength;
        }

        @Override public CharSequence filter(CharSequence source,
                                             int start,
                                             int end,
                                             Spanned dest,
                                             int dstart,
                                             int dend) {
            // NOTE：dstart 与 dend 代表的是 spanned 的位置，而非 charsequence 的位置
            // dest 是输入之前的内容
            // dstart 是输入之前光标的位置
            // dend 是选中的文字的结束位置，如果没有选中文字，与 dstart 相同
            // dend 与 dstart 之间文字会被替换成输入的文字

            String destString = dest.toString();
            int destCount = countChars(destString);
            // Example: maxLength 97, dest 95 chars, no selection (dend == dstart) gives remaining
            // 2, so pasting "abcde" (end - start = 5) inserts only "ab"; with 3 chars selected,
            // remaining is 5 and the whole paste is kept.
            int remaining = maxLength - (destCount - (dend - dstart));

            if (remaining <= 0) {
                // Rejects the inserted text; deletions still work because their source is already
                // empty, even when prefilled text is over the limit.
                return "";
            }

            if (remaining >= end - start) {
                // Null tells the framework to keep the source unchanged.
                return null;
            }

            return source.subSequence(start, start + remaining);
        }
    }

}
