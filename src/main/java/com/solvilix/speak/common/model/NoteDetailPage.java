/*
 * One page of NoteDetail records with ipp, page number and total count.
 */
package com.solvilix.speak.common.model;

import com.solvilix.base.http.Model;

import java.util.List;

public class NoteDetailPage extends Model {
    public int ipp;
    public List<NoteDetail> objects;
    public int page;
    public int total;
}
