/*
 * Fulfils the LoginRequester contract by asking BadgeRepository for the badge count tied to
 * requestFrom. It maps each BadgeCount result down to its count field, so subscribers receive only
 * the integer.
 */
package badge;

import android.content.Context;

import com.solvilix.biz.badge.api.BadgeRepository;
import com.solvilix.biz.badge.api.V3BadgeApi;

import rx.functions.Func1;

import login.api.LoginRequester;

import rx.Observable;

/**
 * 徽章数量查询实现类
 */
public class BadgeCountProvider implements LoginRequester {

  @Override public Observable<Integer> requestLogin(Context context, String requestFrom) {
    return BadgeRepository.getInstance(context).fetchBadgeCount(requestFrom).map(new Func1<V3BadgeApi.BadgeCount, Integer>() {
      @Override public Integer call(V3BadgeApi.BadgeCount badgeCount) {
        return badgeCount.count;
      }
    });
  }
}
