/*
 * Holds two integer lists that Gson's SerializedName maps from the JSON keys LISTEN and SPEAK onto
 * lower-case fields.
 */
package com.solvilix.speak.common.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class ListenChallengeRecords {

    @SerializedName("LISTEN")
    public List<Integer> listen;
    @SerializedName("SPEAK")
    public List<Integer> speak;
}
