package com.solvilix.biz.message.center.helper;

import androidx.recyclerview.widget.g_2;

/**
 * Base for swipe handling on the RecyclerView helper type it extends.
 */
public abstract class SwipeHelper extends g_2.h_2 {}
