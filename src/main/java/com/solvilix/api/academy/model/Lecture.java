/*
 * Model holding a single roomId string, returned by the lecture fetch endpoint.
 */
package com.solvilix.api.academy.model;

import com.solvilix.base.http.Model;

public class Lecture extends Model{

    public String roomId;

}
