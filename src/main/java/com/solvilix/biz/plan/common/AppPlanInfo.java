/*
 * Model carrying a plan's name, title, plan text and a planType matching one of the TYPE constants
 * below.
 */
package com.solvilix.biz.plan.common;

import com.solvilix.base.http.Model;

public class AppPlanInfo extends Model {

    public String name;
    public String title;
    public String plan;
    public int planType;

    public static final int TYPE_READ = 0;
    public static final int TYPE_SENTENCE = 1;
    public static final int TYPE_LISTEN = 2;
}
