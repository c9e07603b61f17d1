/*
 * Listen settings holder; recommendOption is true unless data sets it otherwise.
 */
package com.solvilix.speak.common.model;

import androidx.annotation.Keep;

@Keep
public class ListenConfig {

    public boolean recommendOption = true;
}
