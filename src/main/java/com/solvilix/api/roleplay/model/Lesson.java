/*
 * Role-play lesson with a title, video, background images, status and share data;
 * computeVideoNameMD5 hashes videoName through the two private helpers and returns it as a hex
 * string.
 */
package com.solvilix.api.roleplay.model;

import com.google.gson.annotations.SerializedName;
import com.solvilix.api.common.ShareUrls;
import com.solvilix.api.studyroom.model.StudyRoomShareContent;
import com.solvilix.base.http.Model;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

public class Lesson extends Model {

  public class BgiUrls extends Model {
    /**
     * Java names cannot start with a digit, so the JSON key 1x is bound to the field x1.
     */
    @SerializedName("1x")
    public List<String> x1;
  }

  public String id;

  public Title title;

  public String description;

  public List<String> videoUrls;

  public BgiUrls bgiUrls;

  public String videoName;

  public int status;

  public int reviewStatus;

  public int cosplayStars;

  public StudyRoomShareContent shareContent;

  public String shareText;

  public String shareImgUrl;

  public ShareUrls shareUrls;

  public String computeVideoNameMD5() {
    return computeMD5(this.videoName);
  }

  /**
   * A null text throws NullPointerException at getBytes, so videoName must be set before
   * computeVideoNameMD5 is called.
   */
  private static String computeMD5(String text) {
    try {
      MessageDigest messageDigest = MessageDigest.getInstance("MD5");
      messageDigest.update(text.getBytes());
      byte[] bytes = messageDigest.digest();
      return bytesToHexString(bytes);
    } catch (NoSuchAlgorithmException e) {
      // MD5 is an algorithm every Java platform must provide, so this checked exception is
      // rethrown unchecked rather than declared.
      throw new IllegalStateException(e);
    }
  }

  private static String bytesToHexString(byte[] bytes) {
    StringBuilder sb = new StringBuilder();
    for (byte b : bytes) {
      // %02x writes each byte as two lowercase hex digits and treats negative bytes as unsigned,
      // so 10 gives 0a and -1 gives ff; 16 digest bytes make 32 characters.
      sb.append(String.format("%02x", b));
    }
    return sb.toString();
  }

  public boolean isPublished() {
    return status == 1;
  }

}
