/*
 * Routes URLs on the native speak scheme to app screens. isSupportedUrl tells whether a URL
 * matches a known route, and handleNativeUrl checks the same patterns and prefixes, reads query
 * parameters with Uri and starts the matching activity through the Renderable. The desktop widget
 * route instead chooses between a guide article, a permission dialog, a pin request and a toast,
 * and the pin callbacks fall back to the guide article on failure. Every member is static and no
 * state is kept between calls.
 */
package com.solvilix.speak.common.web;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.talvobex.speaking.biz2.moses.chat.review.ChatReviewActivity;
import com.solvilix.biz.web.WebPageIntentBuilder;
import com.solvilix.biz.web.handler.DefaultWebViewListener;
import com.solvilix.lib.runtime.ui.Renderable;
import com.solvilix.speak.home.main.search.activity.SearchActivity;
import com.solvilix.speak.home.thiz.activity.HomeActivity;
import com.solvilix.speak.learning.daily.DailySpeakActivity;
import com.solvilix.speak.learning.extensive.course.ExtensiveCourseActivity;
import com.solvilix.speak.learning.extensive.model.Lesson;
import com.solvilix.speak.learning.extensive.model.ReviewOption;
import com.solvilix.speak.learning.extensive.review.activity.ExtensiveReviewActivity;
import com.solvilix.speak.learning.extensive.review.fragment.speak.phonme.PhonemeReviewActivity;
import com.solvilix.speak.widget.permission.ShortcutPermission;
import com.solvilix.speak.widget.utils.WidgetPinner;

import app.registry.ObjectRegistry;
import intents.IntentProvider;
import ui.dialog2.GotoPermissionDialog;
import tracking.EventTracker;
import logging.Logger;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.Unit;

import device.DeviceRom;

public class NativeUrlHandler {
  /**
   * The group takes everything after tab= to the end of the URL, including any further query
   * parameters.
   */
  private static final Pattern HOMEPAGE_TAB_PATTERN =
      Pattern.compile("solvilix.native.app://speak/homepage\\?tab=(.*)");

  private static final Pattern GOPLAN_PATTERN =
      Pattern.compile("^solvilix.native.app://speak/goplan");

  /**
   * Accepts the same two patterns and the same prefixes that handleNativeUrl acts on, so a caller
   * can check support before handling.
   */
  public static boolean isSupportedUrl(String url) {
    if (HOMEPAGE_TAB_PATTERN.matcher(url).find()) {
      return true;
    }

    if (GOPLAN_PATTERN.matcher(url).find()) {
      return true;
    }

    return url.startsWith("solvilix.native.app://speak/lessons")
        || url.startsWith("solvilix.native.app://speak/1steplearning")
        || url.startsWith("solvilix.native.app://speak/lesson/review")
        || url.startsWith("solvilix.native.app://speak/dailyoral")
        || url.startsWith("solvilix.native.app://speak/oral/phoneme/review")
        || url.startsWith("solvilix.native.app://speak/checkin_widget_home")
        || url.startsWith("solvilix.native.app://speak/desktop_widget/install")
        || url.startsWith("solvilix.native.app://speak/hibay/chat")
        || url.startsWith("solvilix.native.app://speak/search")
        || url.startsWith("solvilix.native.app://speak/notification")
        || url.startsWith("solvilix.native.app://speak/oral-challenge/speak")
        || url.startsWith("solvilix.native.app://speak/oral-challenge/chat");
  }

  /**
   * Opens a fixed web page with the default listener; the widget route uses it when the device
   * needs a guide or when pinning fails.
   */
  private static void openImmersiveArticle(Context context) {
    String url = "https://web.speakapp.example/cms/articles/btjryq?solvilix_immersive_mode=true";
    context.startActivity(
        new WebPageIntentBuilder(context)
            .setUrl(url)
            .setHandler(DefaultWebViewListener.class)
            .build());
  }

  /**
   * Patterns are tried first, then prefixes. The first match starts its screen and returns true,
   * except that a lessons URL with bad parameters returns false.
   */
  public static boolean handleNativeUrl(Renderable renderable, String url) {
    Matcher matcher = HOMEPAGE_TAB_PATTERN.matcher(url);
    if (matcher.find()) {
      String tabIndex = matcher.group(1);
      // Example: tab=2 gives index 2, while tab=abc, an empty tab= or tab=2&x=1 throws
      // NumberFormatException and falls back to tab 0.
      int index = 0;
      try {
        index = Integer.parseInt(tabIndex);
      } catch (NumberFormatException e) {
        index = 0;
      }
      renderable.startActivity(
          HomeActivity.createSelectTabIntent(renderable.getContext(), index)
      );
      return true;
    }

    if (GOPLAN_PATTERN.matcher(url).find()) {
      renderable.startActivity(new WebPageIntentBuilder(renderable.getContext())
          .setHandler(DefaultWebViewListener.class)
          .setUrl("https://web.speakapp.example/grammy/app/study-plans/")
          .build());
      return true;
    }

    // A missing or non-numeric sequence makes parseInt throw, and the catch turns any such failure
    // into false so the caller sees the URL as unhandled.
    if (url.startsWith("solvilix.native.app://speak/lessons")) {
      try {
        Uri uri = Uri.parse(url);
        String id = uri.getQueryParameter("id");
        int sequence = Integer.parseInt(uri.getQueryParameter("sequence"));
        ReviewOption option = new ReviewOption(new Lesson(id));
        option.setSeekToSequence(sequence);
        renderable.startActivity(ExtensiveReviewActivity.newIntentWithOption(renderable.getContext(), option));
        return true;
      } catch (Throwable t) {
        return false;
      }
    } else if (url.startsWith("solvilix.native.app://speak/1steplearning")) {
      Uri uri = Uri.parse(url);
      String courseId = uri.getQueryParameter("course_id");
      String recommendLessonId = uri.getQueryParameter("lesson_id");
      int mode = Integer.parseInt(uri.getQueryParameter("mode"));
      renderable.startActivity(
          ExtensiveCourseActivity.createOneStepIntent(
              renderable.getContext(), courseId, mode, recommendLessonId));
      return true;
    } else if (url.startsWith("solvilix.native.app://speak/lesson/review")) {
      Uri uri = Uri.parse(url);
      String id = uri.getQueryParameter("lesson_id");
      String mode = uri.getQueryParameter("mode");
      ReviewOption option = new ReviewOption(new Lesson(id));
      // "review", "listen" and "speak" map to the normal, listen and speak advise modes. Any
      // other value, including none, leaves the ReviewOption default.
      if (TextUtils.equals(mode, "review")) {
        option.setAdviseMode(Lesson.ADVISE_MODE_NORMAL);
      } else if (TextUtils.equals(mode, "listen")) {
        option.setAdviseMode(Lesson.ADVISE_MODE_LISTEN);
      } else if (TextUtils.equals(mode, "speak")) {
        option.setAdviseMode(Lesson.ADVISE_MODE_SPEAK);
      }
      renderable.startActivity(ExtensiveReviewActivity.newIntentWithOption(renderable.getContext(), option));
      return true;
    } else if (url.startsWith("solvilix.native.app://speak/dailyoral")) {
      Uri uri = Uri.parse(url);
      String id = uri.getQueryParameter("id");
      renderable.startActivity(DailySpeakActivity.Companion.createIntent(renderable.getContext(), id));
      return true;
    } else if (url.startsWith("solvilix.native.app://speak/oral/phoneme/review")) {
      Uri uri = Uri.parse(url);
      String id = uri.getQueryParameter("id");
      String from = uri.getQueryParameter("from");
      startPhonemeReview(renderable, id, from);
      return true;
    } else if (url.startsWith("solvilix.native.app://speak/checkin_widget_home")) {
      try {
        Uri params = Uri.parse(url);
        String compentName = params.getQueryParameter("compent_name");
        String pictureName = params.getQueryParameter("picture_name");
        String timeRange = params.getQueryParameter("time_range");
        String isCompentCheckin = params.getQueryParameter("is_compent_checkin");
        EventTracker.getInstance()
            .event("Listen_Minicomponent_index_Enter")
            .put("compent_name", compentName)
            .put("picture_name", pictureName)
            .put("time_range", timeRange)
            .put("is_compent_checkin", isCompentCheckin)
            .report();
      } catch (Exception exception) {
        Logger.log("ListenAppInterceptor", "checkin_widget_home error", exception);
      }
      renderable.startActivity(
          HomeActivity.createSelectTabIntent(renderable.getContext(), 0));
      return true;
    } else if (url.startsWith("solvilix.native.app://speak/desktop_widget/install")) {
      Context context = renderable.getContext();
      // On devices that need a guide, the article is shown and no pinning is attempted.
      if (DeviceRom.isWidgetGuideRequired()) {
        openImmersiveArticle(context);
        return true;
      }
      // The class parameter names the widget provider component within this app's package context.
      String className = Uri.parse(url).getQueryParameter("class");
      ComponentName componentName = new ComponentName(context, className);
      // If the widget already has instances, a short toast is shown instead of a new pin request.
      if (!WidgetPinner.INSTANCE.hasWidgetInstances(context, componentName)) {
        if (DeviceRom.isShortcutPermissionRequired()) {
          // A non-zero permission type leads to a dialog pointing at the permission settings; zero
          // goes on to request the pin.
          int permissionType = ShortcutPermission.INSTANCE.getPermissionType(context);
          if (permissionType != 0) {
            new GotoPermissionDialog(context).show();
          } else {
            // The cast requires the Renderable's context to be an Activity; otherwise a
            // ClassCastException is thrown here.
            WidgetPinner.INSTANCE.requestPinWidget((Activity) context, componentName,
                success -> onShortcutInstallResult(context, success));
          }
        } else {
          WidgetPinner.INSTANCE.requestPinWidget((Activity) context, componentName,
              success -> onComponentInstallResult(context, success));
        }
      } else {
        Toast.makeText(context, "已安装", Toast.LENGTH_SHORT).show();
      }
      return true;
    } else if (url.startsWith("solvilix.native.app://speak/hibay/chat")) {
      Uri uri = Uri.parse(url);
      String sceneId = uri.getQueryParameter("scene_id");
      Context context = renderable.getContext();
      renderable.startActivity(ChatReviewActivity.Companion.createIntent(context, sceneId, null));
      return true;
    } else if (url.startsWith("solvilix.native.app://speak/search")) {
      renderable.startActivity(SearchActivity.createIntent(renderable.getContext()));
      return true;
    } else if (url.startsWith("solvilix.native.app://speak/notification")) {
      Context context = renderable.getContext();
      Uri uri = Uri.parse(url);
      String from = uri.getQueryParameter("from");
      Intent outIntent =
          ObjectRegistry.getInstance().get(IntentProvider.class).createIntent(context,
              from);
      renderable.startActivity(outIntent);
      return true;
    } else if (url.startsWith("solvilix.native.app://speak/oral-challenge/speak")) {
      Context context = renderable.getContext();
      Uri uri = Uri.parse(url);
      String lessonId = uri.getQueryParameter("lesson_id");
      String challengeId = uri.getQueryParameter("challenge_id");

      ReviewOption reviewOption =
          ExtensiveReviewActivity.buildOralChallengeOption(Lesson.to(lessonId));
      Intent intent = ExtensiveReviewActivity.newIntentWithOption(context, reviewOption);
      // The challenge id rides along as an extra on the review intent rather than inside the
      // ReviewOption.
      intent.putExtra("extra_challenge_id", challengeId);
      renderable.startActivity(intent);
      return true;
    } else if (url.startsWith("solvilix.native.app://speak/oral-challenge/chat")) {
      Context context = renderable.getContext();
      Uri uri = Uri.parse(url);
      String sceneId = uri.getQueryParameter("scene_id");
      String challengeId = uri.getQueryParameter("challenge_id");
      // Same chat screen as the hibay route, but it passes the challenge id where that route
      // passes null.
      renderable.startActivity(ChatReviewActivity.Companion.createIntent(context, sceneId, challengeId));
      return true;
    }
    // Reached only for URLs that isSupportedUrl would also reject.
    return false;
  }

  private static void startPhonemeReview(Renderable renderable, String phonemeId, String from) {
    if (TextUtils.isEmpty(phonemeId)) {
      return;
    }

    Intent intent =
        PhonemeReviewActivity.Companion.createIntent(renderable.getContext(), phonemeId, from);
    renderable.startActivity(intent);
  }

  /**
   * Returning null typed as Unit satisfies the Kotlin callback type; a failed pin sends the user
   * to the guide article.
   */
  private static Unit onShortcutInstallResult(Context context, Boolean success) {
    if (!success) {
      openImmersiveArticle(context);
    }
    return null;
  }

  private static Unit onComponentInstallResult(Context context, Boolean success) {
    if (!success) {
      openImmersiveArticle(context);
    }
    return null;
  }
}
