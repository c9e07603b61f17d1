/*
 * A home recommendation that is either a course or a campaign, as type says. asCourse and
 * asCampaign copy the matching client record into the shared Extensive model.
 */
package com.solvilix.speak.common.model;

import androidx.annotation.Keep;

@Keep
public class HomeRecommendItem {
    public static final int TYPE_COURSE = 1;
    public static final int TYPE_CAMPAIGN = 2;
    public ClientCourse course;
    public ClientCampaign campaign;
    public int type;

    public boolean isCourse() {
        return type == TYPE_COURSE;
    }

    /**
     * Reads only the course field, which must be non-null. Lesson count comes from
     * publishedLessonCount, while banner and isOral keep their defaults.
     */
    public ExtensiveCourse asCourse() {
        ExtensiveCourse course = new ExtensiveCourse();
        course.id = this.course.id;
        course.description = this.course.description;
        course.cover = this.course.cover;
        course.title = this.course.title;
        course.lessonCount = this.course.publishedLessonCount;
        course.subscribeNum = this.course.subscribedCount;
        course.memberOnly = this.course.memberOnly;
        return course;
    }

    /**
     * Needs a non-null campaign. redirectUrl becomes url, and id and status keep their defaults.
     */
    public ExtensiveCampaign asCampaign() {
        ExtensiveCampaign campaign = new ExtensiveCampaign();
        campaign.cover = this.campaign.cover;
        campaign.title = this.campaign.title;
        campaign.url = this.campaign.redirectUrl;
        campaign.description = this.campaign.description;
        return campaign;
    }

    @Keep
    public static class ClientCourse {
        public String id;
        public String description;
        public String cover;
        public String title;
        public int publishedLessonCount;
        public int subscribedCount;
        public boolean memberOnly;
    }

    @Keep
    public static class ClientCampaign {
        public String cover;
        public String title;
        public String description;
        public String redirectUrl;
    }
}
