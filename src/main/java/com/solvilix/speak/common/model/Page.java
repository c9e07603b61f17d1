/*
 * Generic page of objects of type T, with ipp, page and total counts.
 */
package com.solvilix.speak.common.model;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class Page<T> {

    public int ipp;
    public int page;
    public int total;
    public List<T> objects;
}
