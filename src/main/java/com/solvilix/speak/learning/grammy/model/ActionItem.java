/*
 * Plain holder that pairs an icon resource and a label with a click listener.
 */
package com.solvilix.speak.learning.grammy.model;

import android.view.View;

public class ActionItem {

    public int iconRes;
    public String label;
    public View.OnClickListener clickListener;

}
