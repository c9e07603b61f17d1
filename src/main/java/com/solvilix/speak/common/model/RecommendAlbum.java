/*
 * Wrapper holding a list of ExtensiveAlbumItem objects.
 */
package com.solvilix.speak.common.model;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class RecommendAlbum {

    public List<ExtensiveAlbumItem> objects;
}
