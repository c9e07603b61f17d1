/*
 * Request body for the user applet toggle call, carrying the disable flag.
 */
package com.solvilix.biz.market.applet.http;

import androidx.annotation.Keep;

@Keep
public class RequestUpdateUserApplet {

  public boolean disable;
}
