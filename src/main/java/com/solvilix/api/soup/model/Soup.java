/*
 * Campaign data model with a comparison helper that counts two Soups as the same only when every
 * field matches.
 */
package com.solvilix.api.soup.model;

import com.solvilix.base.http.Model;

import java.util.List;

import org.apache.commons.lang.StringUtils;

public class Soup extends Model {
  public String id;

  public String title;

  public List<String> imgUrls;

  public String url;

  public int status;

  /**
   * Each string is compared with StringUtils.equals, so two null titles match. The getClass check
   * means an instance of a subclass never matches this class.
   */
  public boolean sameAs(Soup sp) {
    if (this == sp) {
      return true;
    } else if (sp == null || getClass() != sp.getClass()) {
      return false;
    } else if (!StringUtils.equals(id, sp.id) || !StringUtils.equals(title, sp.title)
        || !StringUtils.equals(url, sp.url) || status != sp.status) {
      return false;
    } else {
      // Two null imgUrls lists match, but a null list never matches an empty one.
      if (imgUrls != null ? !imgUrls.equals(sp.imgUrls) : sp.imgUrls != null) {
        return false;
      }
    }
    return true;
  }
}
