/*
 * Wraps the platform clipboard so that reads can be withheld: each overridden query logs its call,
 * then forwards to the real ClipboardManager only when the flag given at construction is set and
 * Shield reports the foreground. Otherwise clip queries return null and presence checks return
 * false. Methods not overridden here, such as writes, go straight to the superclass.
 */
package com.solvilix.lib.shield.mirror;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Handler;
import android.os.ServiceManager;

import androidx.annotation.Nullable;

import com.solvilix.lib.shield.Shield;

import logging.Logger;

@SuppressLint("PrivateApi")
public class ShieldClipboardManager extends ClipboardManager {

  /**
   * Built once as the prefix plus the given name and used as the tag for every log call.
   */
  private String mTag;
  /**
   * When false, the overridden reads are blocked even in the foreground.
   */
  private boolean mUseClipboardManagerWhenForeground;

  /**
   * Can throw ServiceNotFoundException, which the super constructor declares.
   */
  public ShieldClipboardManager(Context context, Handler handler, String name, boolean useClipboardManagerWhenForeground) throws ServiceManager.ServiceNotFoundException {
    super(context, handler);

    this.mTag = new StringBuilder("ShieldContext_").append(name).toString();
    this.mUseClipboardManagerWhenForeground = useClipboardManagerWhenForeground;
  }

  private void log(String message) {
    Logger.info(mTag, message);
  }

  @Nullable
  @Override
  public ClipData getPrimaryClip() {
    log("get primary clip");
    // Both conditions are tested on each call, so a change in foreground state takes effect on the
    // next read. When the flag is false, Shield.isForeground is not called at all.
    if (this.mUseClipboardManagerWhenForeground && Shield.isForeground()) {
      return super.getPrimaryClip();
    }
    return null;
  }

  @Nullable
  @Override
  public ClipDescription getPrimaryClipDescription() {
    log("get primary clip description");
    if (this.mUseClipboardManagerWhenForeground && Shield.isForeground()) {
      return super.getPrimaryClipDescription();
    }
    return null;
  }

  @Override
  public CharSequence getText() {
    log("get text");
    if (this.mUseClipboardManagerWhenForeground && Shield.isForeground()) {
      return super.getText();
    }
    return null;
  }

  @Override
  public boolean hasPrimaryClip() {
    log("has primary clip");
    if (this.mUseClipboardManagerWhenForeground && Shield.isForeground()) {
      return super.hasPrimaryClip();
    }
    return false;
  }

  @Override
  public boolean hasText() {
    log("has text");
    if (this.mUseClipboardManagerWhenForeground && Shield.isForeground()) {
      return super.hasText();
    }
    return false;
  }
}
