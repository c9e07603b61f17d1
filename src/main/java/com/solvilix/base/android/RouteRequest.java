/*
 * startActivityForResult lets the route's page return a result to the calling Activity or Fragment
 * under requestCode.
 */
package com.solvilix.base.android;

import android.content.Intent;

/**
 * What a router navigates from: an Activity or Fragment that implements it already has both
 * methods, so a route starts its page through the caller instead of a bare Context.
 */
public interface RouteRequest {

    void startActivity(Intent intent);

    void startActivityForResult(Intent intent, int requestCode);
}
