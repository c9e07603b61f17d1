/*
 * One page of results of type T, with total, ipp and page counts.
 */
package com.solvilix.speak.common.model;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class SearchPage<T> {
    public int total;
    public int ipp;
    public int page;
    public List<T> objects;
}
