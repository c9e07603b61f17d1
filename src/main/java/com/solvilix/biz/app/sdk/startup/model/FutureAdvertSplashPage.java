/*
 * objects is null, not an empty list, until something fills it.
 */
package com.solvilix.biz.app.sdk.startup.model;

import androidx.annotation.Keep;

import java.util.List;

/**
 * The coming days' adverts the server lists for preloading.
 */
@Keep
public class FutureAdvertSplashPage {
    public List<FutureAdvertSplash> objects;
}
