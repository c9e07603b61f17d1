/*
 * Declares the display calls a BadgePresenter makes on its view, covering user details, a list of
 * badges, an article, follow state and an empty state; every call returns nothing.
 */
package app.speak.view;

import com.solvilix.speak.common.model.UserArticle;
import com.solvilix.speak.common.model.UserBadge;

import java.util.List;

import mvp.BaseView;

import nm.BadgePresenter;

public interface BadgeView extends BaseView<BadgePresenter> {

    void showNickname(String name);

    void showPoints(int points);

    void showBadges(List<UserBadge.Badge> badges);

    void showAvatar(String photo);

    void showArticle(UserArticle userArticle);

    void showEmpty();

    void setFollowing(boolean following);

    void showTitle(String title);

    void showSubtitle(String subtitle);
}
