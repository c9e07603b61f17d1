/*
 * ListenNote variant that also carries a numeric book id.
 */
package com.solvilix.speak.common.model;

public class ListenNoteBook extends ListenNote{

    public long bookId;
}
