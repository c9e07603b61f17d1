/*
 * Describes a tab's icons by name and URL for the active and inactive states, with a parallel set
 * for night mode. The display name may be null.
 */
package com.solvilix.biz.app.sdk.home.user.entity;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

@Keep
public class TabIcon {
    public String activeIconName;
    public String inactiveIconName;
    public String activeIconUrl;
    public String inactiveIconUrl;
    @Nullable
    public String displayName;

    // 以下为夜间模式字段
    public String activeNightIconName;
    public String inactiveNightIconName;
    public String activeNightIconUrl;
    public String inactiveNightIconUrl;
}
