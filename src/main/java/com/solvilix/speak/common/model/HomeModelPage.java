/*
 * A titled home-page block with a visibility flag and a list of items of any type T.
 */
package com.solvilix.speak.common.model;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class HomeModelPage<T> {
    public boolean visible;
    public String code;
    public String title;
    public String description;
    public List<T> objects;
}
