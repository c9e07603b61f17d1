/*
 * Holds one category's id and display title.
 */
package com.solvilix.speak.common.model;

import androidx.annotation.Keep;

@Keep
public class ExtensiveCategory {
    public String id;

    public String title;
}
