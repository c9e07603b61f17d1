/*
 * Plugs NativeUrlHandler into the URL handler chain: only URLs starting with the speak path on the
 * native scheme qualify, then canHandle asks isSupportedUrl and handle delegates to
 * handleNativeUrl.
 */
package com.solvilix.speak.common.web;

import com.solvilix.lib.runtime.ui.Renderable;

import java.util.regex.Pattern;

import urlhandler.UrlHandler;

public class SpeakNativeListener extends UrlHandler {
  private static final Pattern SPEAK_URL_PATTERN =
      Pattern.compile("^solvilix.native.app://speak/.*");

  @Override public boolean canHandle(Renderable renderable, String url) {
    if (SPEAK_URL_PATTERN.matcher(url).find()) {
      return NativeUrlHandler.isSupportedUrl(url);
    }
    return false;
  }

  @Override public boolean handle(Renderable renderable, String url) {
    if (SPEAK_URL_PATTERN.matcher(url).find()) {
      return NativeUrlHandler.handleNativeUrl(renderable, url);
    }
    return false;
  }
}
