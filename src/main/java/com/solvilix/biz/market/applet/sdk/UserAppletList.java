/*
 * Reply of the user applet list call, with the items under objects.
 */
package com.solvilix.biz.market.applet.sdk;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class UserAppletList {

  public List<UserApplet> objects;
}
