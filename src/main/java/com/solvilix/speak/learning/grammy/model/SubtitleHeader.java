/*
 * Header data for a subtitle view, with a title, intro image and tip flag. The official button
 * text defaults to an app string resource.
 */
package com.solvilix.speak.learning.grammy.model;

import androidx.annotation.Keep;

import com.solvilix.base.android.AppContext;
import com.solvilix.speak.R;

@Keep
public class SubtitleHeader {

    public String title;
    public String introImage;
    public boolean showTip;
    /**
     * Resolved through AppContext each time an instance is created, so that context must be
     * available before construction.
     */
    public String officialButtonText = AppContext.getContext().getString(R.string.learning_extensive_open_member_unlock_official_translation);

}
