/*
 * Three share actions a host screen carries out on a chosen channel: a course poster, a link with
 * title and description, or an image.
 */
package navigator;

/**
 * The course page's share callback (CourseDetailDelegate's "share/action handler"): its host
 * screen shares the course by the channel the share panel chose.
 */
public interface CourseNavigator {

    void openPoster(String courseId, String channelId);

    void shareLink(String channelId, String link, String title, String description);

    void shareImage(String courseId, String channelId, boolean toFriends);
}
