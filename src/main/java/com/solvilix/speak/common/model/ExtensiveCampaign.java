/*
 * Campaign record that can be passed between Android components as a Parcelable or built field by
 * field.
 */
package com.solvilix.speak.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

@Keep
public class ExtensiveCampaign implements Parcelable {
    public String cover;              // 封面
    public String id;                 // 活动ID
    public String title;              // campaign标题
    public String url;                // 运营入口跳转链接
    public int status;                // campaign 状态(1：待审核, 2：通过审核, 3：未过审, 4：下线, 5：已删除)
    public String description;        // 描述

    /**
     * Reads in exactly the order writeToParcel writes: cover, id, title, url, status, then
     * description. Changing one side without the other misreads every later field.
     */
    protected ExtensiveCampaign(Parcel in) {
        cover = in.readString();
        id = in.readString();
        title = in.readString();
        url = in.readString();
        status = in.readInt();
        description = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cover);
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(url);
        dest.writeInt(status);
        dest.writeString(description);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    /**
     * The Parcelable contract requires this static creator; the platform uses it to rebuild
     * instances and arrays.
     */
    public static final Parcelable.Creator<ExtensiveCampaign> CREATOR = new Creator<ExtensiveCampaign>() {
        @Override
        public ExtensiveCampaign createFromParcel(Parcel source) {
            return new ExtensiveCampaign(source);
        }

        @Override
        public ExtensiveCampaign[] newArray(int size) {
            return new ExtensiveCampaign[size];
        }
    };

    /**
     * Empty constructor for building instances directly, as HomeRecommendItem.asCampaign does.
     */
    public ExtensiveCampaign() {
    }
}
