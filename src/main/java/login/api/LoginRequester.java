/*
 * Declares one login request for a user id, which emits an Integer.
 */
package login.api;

import android.content.Context;

import rx.Observable;

public interface LoginRequester {

    /**
     * 请求登录
     */
    Observable<Integer> requestLogin(Context context, String userId);

}
