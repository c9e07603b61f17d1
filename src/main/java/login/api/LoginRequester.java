package login.api;

import android.content.Context;

import rx.c_2;

/**
 * Login request that emits an Integer result for the given user.
 */
public interface LoginRequester {

    /**
     * 请求登录
     */
    c_2<Integer> requestLogin(Context context, String userId);

}
