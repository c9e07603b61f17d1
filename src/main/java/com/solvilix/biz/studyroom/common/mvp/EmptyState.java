/*
 * An immutable group of an icon resource, a title and a subtitle that StudyRoomListAdapter binds
 * to its empty item.
 */
package com.solvilix.biz.studyroom.common.mvp;

/** What a study room list shows when it has nothing: an icon, a line and a smaller line. */
public class EmptyState {
    public final int iconRes;
    public final String title;
    public final String subtitle;

    public EmptyState(int iconRes, String title, String subtitle) {
        this.iconRes = iconRes;
        this.title = title;
        this.subtitle = subtitle;
    }
}
