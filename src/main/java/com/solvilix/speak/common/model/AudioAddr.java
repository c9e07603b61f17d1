/*
 * Keeps an audio name together with a queue of candidate URLs, which next hands out front to back
 * so callers can try each in turn.
 */
package com.solvilix.speak.common.model;

import com.solvilix.base.http.Model;

import java.util.LinkedList;
import java.util.List;

/**
 * 多个地址链接的音频资源。
 */
public class AudioAddr extends Model {

  private List<String> urls = new LinkedList<>();

  private String name;


  /**
   * Copies the given entries into its own list, so later changes to the caller's list do not touch
   * this queue; a null list leaves it empty.
   */
  public AudioAddr(String name, List<String> urls) {
    this.name = name;
    if (urls != null) {
      this.urls.addAll(urls);
    }
  }

  public List<String> getAllUrls() {
    return urls;
  }

  public String getOriName() {
    return name;
  }

  public boolean isEmpty() {
    return urls.isEmpty();
  }

  /**
   * Removes and returns the head URL, or null once all are used; two URLs give two results, then
   * null.
   */
  public String next() {
    return isEmpty() ? null : urls.remove(0);
  }

}
