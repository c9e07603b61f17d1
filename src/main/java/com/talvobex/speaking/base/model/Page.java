/*
 * Page of results kept by @Keep: the objects list plus page, ipp and total ints.
 */
package com.talvobex.speaking.base.model;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class Page<T> {
    public int ipp;
    public List<T> objects;
    public int page;
    public int total;
}
