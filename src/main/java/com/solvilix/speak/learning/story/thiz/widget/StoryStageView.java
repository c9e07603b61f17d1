/*
 * Drives the story screen's stage: a background picture, an NPC and a user character each drawn
 * from body, eye and mouth images, and an NPC speech bubble. The outer object finds the picture
 * view in the activity and builds three inner holders, which bind their own views from the same
 * activity. The picture and each character's body and mouth load through Glide in loadImage, which
 * retries a failed url. Callers show a character with a CharacterPose and then start or stop its
 * eye and mouth animators by a type number from 1 to 4. hideStage, reset and release undo this,
 * and release stops all later loads.
 */
package com.solvilix.speak.learning.story.thiz.widget;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.solvilix.lib.anr.mt.MethodTrace;
import com.solvilix.speak.R;

import logging.Logger;
import util.ViewHelper;

import java.util.ArrayList;
import java.util.List;

import images.ImageUrls;
import views.ViewUtils;
import com.bumptech.glide.request.target.DrawableImageViewTarget;

public class StoryStageView {
  /**
   * Read by the inner holders when they bind their views, so it must be set before they are
   * created.
   */
  private Activity activity;
  private RequestManager glideManager;

  private ImageView stageImage;
  private NPCView npcView;
  private NPCSpeakView npcSpeakView;
  private UserView userView;

  /**
   * Must run after the activity's content view is set, because the picture and every character
   * view are found by id in it and the bindings throw on a missing id.
   */
  public StoryStageView(Activity activity) {
    MethodTrace.enter(5679);
    this.activity = activity;
    stageImage = (ImageView) activity.findViewById(R.id.stage_image);
    npcView = new NPCView();
    npcSpeakView = new NPCSpeakView();
    userView = new UserView();
    glideManager = Glide.with(activity);
    MethodTrace.exit(5679);
  }

  /**
   * Loads url into imageView. times is the number of retries already made and maxTimes is the
   * limit. With the 0 and 3 used throughout, a url that keeps failing is tried four times: the
   * first load, then retries with times 1, 2 and 3. After the last failure nothing more is posted,
   * because 3 is not below 3.
   */
  private void loadImage(ImageView imageView, String url, int times, int maxTimes) {
    MethodTrace.enter(5689);
    // Null only after release; a retry posted earlier also ends here.
    if (glideManager == null) {
      MethodTrace.exit(5689);
      return;
    }

    // Overriding onLoadStarted and onLoadCleared with empty bodies skips the base image target's
    // handling, so no placeholder or cleared drawable is put on the view. The same holds for the
    // error drawable in onLoadFailed.
    glideManager
        .load(url)
        .into(
            new DrawableImageViewTarget(imageView) {
              {
                MethodTrace.enter(5567);
                MethodTrace.exit(5567);
              }

              @Override
              public void onLoadStarted(@Nullable Drawable drawable) {
                MethodTrace.enter(5569);
                MethodTrace.exit(5569);
              }

              @Override
              public void onLoadCleared(@Nullable Drawable drawable) {
                MethodTrace.enter(5570);
                MethodTrace.exit(5570);
              }

              @Override
              public void onLoadFailed(@Nullable Drawable drawable) {
                MethodTrace.enter(5568);
                Logger.e("StoryStageView", "load image failed. " + url);
                // The retry starts a fresh request with times + 1, so the count is carried by the
                // arguments rather than by any field. It is posted, as no load may start inside a
                // target callback.
                if (times < maxTimes) {
                  Logger.e("StoryStageView", "retry : " + (times + 1) + " " + maxTimes);
                  imageView.post(() -> loadImage(imageView, url, times + 1, maxTimes));
                }
                MethodTrace.exit(5568);
              }
            });
    MethodTrace.exit(5689);
  }

  /**
   * type 1 is the NPC's eyes, 2 the NPC's mouth, 3 the user's eyes and 4 the user's mouth. Any
   * other value does nothing. stopAnimation uses the same numbers.
   */
  public void startAnimation(int type) {
    MethodTrace.enter(5687);
    switch (type) {
      case 1:
        npcView.startEyeAnimation();
        break;
      case 2:
        npcView.startMouthAnimation();
        break;
      case 3:
        userView.startEyeAnimation();
        break;
      case 4:
        userView.startMouthAnimation();
        break;
    }
    MethodTrace.exit(5687);
  }

  /**
   * Calls pause, not stop, on both characters' eye and mouth animators. Visibility and the speech
   * bubble are left as they are.
   */
  public void pauseAnimations() {
    MethodTrace.enter(5680);
    npcView.pauseAnimations();
    userView.pauseAnimations();
    MethodTrace.exit(5680);
  }

  /**
   * ImageUrls.pickUrl chooses the single url to load from the list, and the load gets the usual
   * three retries.
   */
  public void showImages(List<String> urls) {
    MethodTrace.enter(5681);
    loadImage(stageImage, ImageUrls.pickUrl(urls), 0, 3);
    MethodTrace.exit(5681);
  }

  /**
   * The views are made visible even when showPose returns early, whether for an unchanged pose or
   * an empty body url. In that case they show whatever images they already hold.
   */
  public void showNpc(CharacterPose pose) {
    MethodTrace.enter(5683);
    npcView.setVisible(true);
    npcView.showPose(pose);
    MethodTrace.exit(5683);
  }

  /**
   * Replaces the bubble text and shows the bubble; hideNpcSpeech or hideStage hide it again.
   */
  public void showNpcSpeech(String content) {
    MethodTrace.enter(5686);
    npcSpeakView.setSpeechText(content);
    npcSpeakView.setSpeechVisible(true);
    MethodTrace.exit(5686);
  }

  /**
   * Same order as showNpc, but the user's views are hidden with GONE rather than INVISIBLE; see
   * UserView.setVisible.
   */
  public void showUser(CharacterPose pose) {
    MethodTrace.enter(5684);
    userView.setVisible(true);
    userView.showPose(pose);
    MethodTrace.exit(5684);
  }

  /**
   * Hides both characters, stopping their animators, and the speech bubble. The background picture
   * stays; reset clears it as well.
   */
  public void hideStage() {
    MethodTrace.enter(5690);
    hideCharacters();
    npcSpeakView.setSpeechVisible(false);
    MethodTrace.exit(5690);
  }

  /** The story screen's stage: its picture from the lesson's background addresses. */
  public void setStages(List<String> urls) {
    showImages(urls);
  }

  /** The stage back to empty: characters and speech hidden, picture taken away. */
  public void reset() {
    hideStage();
    clear();
  }

  /** The screen is going: animations stop and no picture loads any more. */
  public void release() {
    hideStage();
    // Nothing sets the manager again, so from here on every loadImage call returns at once and
    // this object can no longer load pictures.
    glideManager = null;
  }

  /** Takes the stage picture away (the stage shows nothing until showImages). */
  public void clear() {
    stageImage.setImageDrawable(null);
  }

  public void hideNpcSpeech() {
    MethodTrace.enter(5685);
    npcSpeakView.setSpeechVisible(false);
    MethodTrace.exit(5685);
  }

  /**
   * Hides each character's views and stops its eye and mouth animators. Each holder keeps its
   * remembered pose, so showing that same pose later reloads nothing.
   */
  public void hideCharacters() {
    MethodTrace.enter(5682);
    npcView.setVisible(false);
    npcView.stopAnimations();
    npcView.stopEyeAnimation();
    npcView.stopMouthAnimation();

    userView.setVisible(false);
    userView.stopAnimations();
    MethodTrace.exit(5682);
  }

  /**
   * Same type numbers as startAnimation; unknown values are ignored.
   */
  public void stopAnimation(int type) {
    MethodTrace.enter(5688);
    switch (type) {
      case 1:
        npcView.stopEyeAnimation();
        break;
      case 2:
        npcView.stopMouthAnimation();
        break;
      case 3:
        userView.stopEyeAnimation();
        break;
      case 4:
        userView.stopMouthAnimation();
        break;
    }
    MethodTrace.exit(5688);
  }

  /**
   * Holds the user character's three image views, the last pose it showed, and one animator each
   * for the eyes and the mouth. It is an inner class so it can reach activity and loadImage.
   */
  class UserView {
    @BindView(R.id.iv_user_body)
    ImageView mIvBody;

    @BindView(R.id.iv_user_eye)
    ImageView mIvEye;

    @BindView(R.id.iv_user_mouth)
    ImageView mIvMouth;

    /**
     * The last pose applied. showPose compares each new pose against it to skip work.
     */
    CharacterPose pose;
    CharacterAnimator eyeAnimator;
    CharacterAnimator mouthAnimator;

    /**
     * Binding must come first, because the animators are built on mIvEye and mIvMouth, which stay
     * null until bind fills them.
     */
    UserView() {
      MethodTrace.enter(5579);
      ButterKnife.bind(this, activity);
      eyeAnimator = new CharacterAnimator(mIvEye);
      mouthAnimator = new CharacterAnimator(mIvMouth);
      MethodTrace.exit(5579);
    }

    void startEyeAnimation() {
      MethodTrace.enter(5585);
      eyeAnimator.start();
      MethodTrace.exit(5585);
    }

    void startMouthAnimation() {
      MethodTrace.enter(5583);
      mouthAnimator.start();
      MethodTrace.exit(5583);
    }

    void pauseAnimations() {
      MethodTrace.enter(5582);
      mouthAnimator.pause();
      eyeAnimator.pause();
      MethodTrace.exit(5582);
    }

    /**
     * Loads the body and mouth images, gives the eye and mouth frame lists to the animators, and
     * rotates all three views. pose must not be null: the first check lets null through, and
     * reading bodyUrl then throws.
     */
    void showPose(CharacterPose pose) {
      MethodTrace.enter(5581);
      if (pose != null && this.pose != null && pose.equals(this.pose)) {
        // same pose
        MethodTrace.exit(5581);
        return;
      }

      // A null or empty body url leaves the views and the remembered pose unchanged.
      if (TextUtils.isEmpty(pose.bodyUrl)) {
        MethodTrace.exit(5581);
        return;
      }

      // load images
      loadImage(mIvBody, ImageUrls.resolveUrl(pose.bodyUrl), 0, 3);
      loadImage(mIvMouth, ImageUrls.resolveUrl(pose.mouthUrl), 0, 3);

      // Set only after the body check, so a pose skipped for an empty body is not remembered and
      // will be tried again next time.
      this.pose = pose;

      // setup eyes
      List<CharacterAnimator.Frame> eyeFrames = new ArrayList<>();
      eyeFrames.add(new CharacterAnimator.Frame(ImageUrls.resolveUrl(pose.eyeUrl), 100));
      eyeFrames.add(new CharacterAnimator.Frame(ImageUrls.resolveUrl(pose.eyeFrameA), 100));
      eyeFrames.add(new CharacterAnimator.Frame(ImageUrls.resolveUrl(pose.eyeFrameB), 100));
      eyeFrames.add(new CharacterAnimator.Frame(ImageUrls.resolveUrl(pose.eyeFrameA), 100));
      eyeFrames.add(new CharacterAnimator.Frame(ImageUrls.resolveUrl(pose.eyeUrl), 2000, 4000));

      eyeAnimator.setFrames(eyeFrames);

      // setup mouth
      List<CharacterAnimator.Frame> mouthFrames = new ArrayList<>();
      mouthFrames.add(new CharacterAnimator.Frame(ImageUrls.resolveUrl(pose.mouthUrl), 100));
      mouthFrames.add(new CharacterAnimator.Frame(ImageUrls.resolveUrl(pose.mouthFrameA), 100));
      mouthFrames.add(new CharacterAnimator.Frame(ImageUrls.resolveUrl(pose.mouthFrameB), 100));
      mouthFrames.add(new CharacterAnimator.Frame(ImageUrls.resolveUrl(pose.mouthFrameA), 100));
      mouthFrames.add(new CharacterAnimator.Frame(ImageUrls.resolveUrl(pose.mouthUrl), 100));

      mouthAnimator.setFrames(mouthFrames);

      // mirror
      float rotation = pose.mirrored ? 180f : 0f;
      ViewUtils.setRotation(mIvBody, rotation);
      ViewUtils.setRotation(mIvMouth, rotation);
      ViewUtils.setRotation(mIvEye, rotation);
      MethodTrace.exit(5581);
    }

    /**
     * GONE takes the hidden views out of layout. NPCView.setVisible uses INVISIBLE instead, which
     * keeps their space.
     */
    void setVisible(boolean visible) {
      MethodTrace.enter(5580);
      mIvBody.setVisibility(visible ? View.VISIBLE : View.GONE);
      mIvEye.setVisibility(visible ? View.VISIBLE : View.GONE);
      mIvMouth.setVisibility(visible ? View.VISIBLE : View.GONE);
      MethodTrace.exit(5580);
    }

    void stopAnimations() {
      MethodTrace.enter(5587);
      stopMouthAnimation();
      stopEyeAnimation();
      MethodTrace.exit(5587);
    }

    void stopEyeAnimation() {
      MethodTrace.enter(5586);
      eyeAnimator.stop();
      MethodTrace.exit(5586);
    }

    void stopMouthAnimation() {
      MethodTrace.enter(5584);
      mouthAnimator.stop();
      MethodTrace.exit(5584);
    }
  }

  /**
   * The bubble is shown and hidden through mView while mTvContent holds the words, so hiding keeps
   * the old text until setSpeechText replaces it.
   */
  class NPCSpeakView {
    @BindView(R.id.view)
    View mView;

    @BindView(R.id.tv_content)
    TextView mTvContent;

    NPCSpeakView() {
      MethodTrace.enter(5656);
      ButterKnife.bind(this, activity);
      ViewHelper.applyStyle(mTvContent);
      MethodTrace.exit(5656);
    }

    void setSpeechText(String text) {
      MethodTrace.enter(5658);
      mTvContent.setText(text);
      MethodTrace.exit(5658);
    }

    void setSpeechVisible(boolean visible) {
      MethodTrace.enter(5657);
      mView.setVisibility(visible ? View.VISIBLE : View.GONE);
      MethodTrace.exit(5657);
    }
  }

  /**
   * Works like UserView, showPose included, but uses the npc ids and hides with INVISIBLE.
   */
  class NPCView {
    @BindView(R.id.iv_npc_body)
    ImageView mIvBody;

    @BindView(R.id.iv_npc_eye)
    ImageView mIvEye;

    @BindView(R.id.iv_npc_mouth)
    ImageView mIvMouth;

    CharacterPose pose;
    CharacterAnimator mouthAnimator;
    CharacterAnimator eyeAnimator;

    /**
     * As in UserView, bind must run before the animators are built on the bound views.
     */
    NPCView() {
      MethodTrace.enter(5639);
      ButterKnife.bind(this, activity);
      mouthAnimator = new CharacterAnimator(mIvMouth);
      eyeAnimator = new CharacterAnimator(mIvEye);
      MethodTrace.exit(5639);
    }

    void startEyeAnimation() {
      MethodTrace.enter(5645);
      eyeAnimator.start();
      MethodTrace.exit(5645);
    }

    void startMouthAnimation() {
      MethodTrace.enter(5643);
      mouthAnimator.start();
      MethodTrace.exit(5643);
    }

    void pauseAnimations() {
      MethodTrace.enter(5642);
      mouthAnimator.pause();
      eyeAnimator.pause();
      MethodTrace.exit(5642);
    }

    void showPose(CharacterPose pose) {
      MethodTrace.enter(5641);
      if (pose != null && this.pose != null && pose.equals(this.pose)) {
        // same pose
        MethodTrace.exit(5641);
        return;
      }

      if (TextUtils.isEmpty(pose.bodyUrl)) {
        MethodTrace.exit(5641);
        return;
      }

      // load images
      loadImage(mIvBody, ImageUrls.resolveUrl(pose.bodyUrl), 0, 3);
      loadImage(mIvMouth, ImageUrls.resolveUrl(pose.mouthUrl), 0, 3);

      this.pose = pose;

      // setup eyes
      List<CharacterAnimator.Frame> eyeFrames = new ArrayList<>();
      eyeFrames.add(new CharacterAnimator.Frame(ImageUrls.resolveUrl(pose.eyeUrl), 100));
      eyeFrames.add(new CharacterAnimator.Frame(ImageUrls.resolveUrl(pose.eyeFrameA), 100));
      eyeFrames.add(new CharacterAnimator.Frame(ImageUrls.resolveUrl(pose.eyeFrameB), 100));
      eyeFrames.add(new CharacterAnimator.Frame(ImageUrls.resolveUrl(pose.eyeFrameA), 100));
      eyeFrames.add(new CharacterAnimator.Frame(ImageUrls.resolveUrl(pose.eyeUrl), 2000, 4000));

      eyeAnimator.setFrames(eyeFrames);

      // setup mouth
      List<CharacterAnimator.Frame> mouthFrames = new ArrayList<>();
      mouthFrames.add(new CharacterAnimator.Frame(ImageUrls.resolveUrl(pose.mouthUrl), 100));
      mouthFrames.add(new CharacterAnimator.Frame(ImageUrls.resolveUrl(pose.mouthFrameA), 100));
      mouthFrames.add(new CharacterAnimator.Frame(ImageUrls.resolveUrl(pose.mouthFrameB), 100));
      mouthFrames.add(new CharacterAnimator.Frame(ImageUrls.resolveUrl(pose.mouthFrameA), 100));
      mouthFrames.add(new CharacterAnimator.Frame(ImageUrls.resolveUrl(pose.mouthUrl), 100));

      mouthAnimator.setFrames(mouthFrames);

      // mirror
      float rotation = pose.mirrored ? 180f : 0f;
      ViewUtils.setRotation(mIvBody, rotation);
      ViewUtils.setRotation(mIvMouth, rotation);
      ViewUtils.setRotation(mIvEye, rotation);
      MethodTrace.exit(5641);
    }

    void setVisible(boolean visible) {
      MethodTrace.enter(5640);
      mIvBody.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
      mIvEye.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
      mIvMouth.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
      MethodTrace.exit(5640);
    }

    void stopAnimations() {
      MethodTrace.enter(5647);
      stopEyeAnimation();
      stopMouthAnimation();
      MethodTrace.exit(5647);
    }

    void stopEyeAnimation() {
      MethodTrace.enter(5646);
      eyeAnimator.stop();
      MethodTrace.exit(5646);
    }

    void stopMouthAnimation() {
      MethodTrace.enter(5644);
      mouthAnimator.stop();
      MethodTrace.exit(5644);
    }
  }

  /**
   * Plain data for one character pose: a mirror flag, a body url and the urls of the eye and mouth
   * frames. The fields are public and mutable, and showPose keeps the very object it was given.
   * Passing that same object again after changing its fields therefore compares equal and loads
   * nothing.
   */
  public static class CharacterPose {
    public boolean mirrored;

    public String bodyUrl;
    public String mouthUrl;
    public String mouthFrameA;
    public String mouthFrameB;
    public String eyeUrl;
    public String eyeFrameA;
    public String eyeFrameB;

    /**
     * Equal when the classes match exactly and the flag and all seven strings match, with two
     * nulls counting as equal. An instance of a subclass never equals a plain pose.
     */
    @Override
    public boolean equals(Object o) {
      MethodTrace.enter(5503);
      if (this == o) {
        MethodTrace.exit(5503);
        return true;
      }
      if (o == null || getClass() != o.getClass()) {
        MethodTrace.exit(5503);
        return false;
      }

      CharacterPose pose = (CharacterPose) o;

      if (mirrored != pose.mirrored) {
        MethodTrace.exit(5503);
        return false;
      }
      if (bodyUrl != null ? !bodyUrl.equals(pose.bodyUrl) : pose.bodyUrl != null) {
        MethodTrace.exit(5503);
        return false;
      }
      if (mouthUrl != null ? !mouthUrl.equals(pose.mouthUrl) : pose.mouthUrl != null) {
        MethodTrace.exit(5503);
        return false;
      }
      if (mouthFrameA != null ? !mouthFrameA.equals(pose.mouthFrameA) : pose.mouthFrameA != null) {
        MethodTrace.exit(5503);
        return false;
      }
      if (mouthFrameB != null ? !mouthFrameB.equals(pose.mouthFrameB) : pose.mouthFrameB != null) {
        MethodTrace.exit(5503);
        return false;
      }
      if (eyeUrl != null ? !eyeUrl.equals(pose.eyeUrl) : pose.eyeUrl != null) {
        MethodTrace.exit(5503);
        return false;
      }
      if (eyeFrameA != null ? !eyeFrameA.equals(pose.eyeFrameA) : pose.eyeFrameA != null) {
        MethodTrace.exit(5503);
        return false;
      }
      if (eyeFrameB != null ? !eyeFrameB.equals(pose.eyeFrameB) : pose.eyeFrameB != null) {
        MethodTrace.exit(5503);
        return false;
      }
      MethodTrace.exit(5503);
      return true;
    }

    /**
     * Built from the same eight fields as equals, so equal poses get equal hashes. It starts at 1
     * or 0 for the flag, then for each string multiplies by 31 and adds that string's hash, or 0
     * for null. An unmirrored pose with every string null hashes to 0.
     */
    @Override
    public int hashCode() {
      MethodTrace.enter(5504);
      int result = (mirrored ? 1 : 0);
      result = 31 * result + (bodyUrl != null ? bodyUrl.hashCode() : 0);
      result = 31 * result + (mouthUrl != null ? mouthUrl.hashCode() : 0);
      result = 31 * result + (mouthFrameA != null ? mouthFrameA.hashCode() : 0);
      result = 31 * result + (mouthFrameB != null ? mouthFrameB.hashCode() : 0);
      result = 31 * result + (eyeUrl != null ? eyeUrl.hashCode() : 0);
      result = 31 * result + (eyeFrameA != null ? eyeFrameA.hashCode() : 0);
      result = 31 * result + (eyeFrameB != null ? eyeFrameB.hashCode() : 0);
      MethodTrace.exit(5504);
      return result;
    }

    public CharacterPose() {
      MethodTrace.enter(5502);
      MethodTrace.exit(5502);
    }
  }
}
