/*
 * Registers the account module's services, URL handlers and web listeners at startup, then
 * prefetches the logged-in user's detail into one shared holder. init subscribes a
 * UserDetailObserver to a user-detail request on the io scheduler with a 2000 ms limit. The
 * observer stores the result, or clears the holder on error; a start without login clears it at
 * once. fetchUserDetail hands that prefetched detail out, waiting up to 2000 ms for it if it has
 * not arrived. Because taking the detail nulls it, only the first caller receives it and later
 * callers get null.
 */
package com.solvilix.biz.account.user

import android.content.Context
import android.text.TextUtils
import app.registry.ObjectRegistry
import com.solvilix.biz.account.user.sdk.v3bay.UserDetail
import com.solvilix.biz.common.isLoggedIn
import com.solvilix.kit.BayUtilMisc
import cookie.CookieEntry
import cookie.CookieRegistry
import cookie.CookieSyncListener
import init.api.Initializer
import log.e
import login.LoginConfig
import rx.Observable
import rx.Subscriber
import rx.schedulers.Schedulers
import user.api.UserApi
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

class UserInitializer constructor(private val loginConfig: LoginConfig) : Initializer {

    override fun init(context: Context) {
        ObjectRegistry.getInstance().let { registry ->
            AccountModuleRegistrar(loginConfig).register(registry)
            AccountInitializer().registerUrlHandlers()
            AccountInitializer().registerWebListeners()
            registry.get(UserApi::class.java).also { userApi ->
                CookieRegistry.addListener(UserInitListener(userApi))
                if (!context.isLoggedIn()) {
                    userDetailHolder.clear()
                } else {
                    userApi.getUserDetail(context)
                        .subscribeOn(Schedulers.io())
                        .timeout(2000, TimeUnit.MILLISECONDS)
                        .subscribe(UserDetailObserver())
                }
            }
        }
    }

    companion object {

        /**
         * Process-wide, so it is shared by every UserInitializer and every fetchUserDetail caller.
         */
        internal val userDetailHolder = UserDetailHolder()

        @JvmStatic
        fun fetchUserDetail(): Observable<UserDetail?> {
            // Once loaded, the first call emits the stored detail and every later call emits null.
            return if (userDetailHolder.isLoaded()) {
                Observable.just(userDetailHolder.takeDetail())
            } else {
                Observable.create(::emitUserDetail)
            }
        }

        /**
         * Blocks the subscribing thread for up to 2000 ms and emits null when the wait runs out.
         */
        private fun emitUserDetail(subscriber: Subscriber<in UserDetail?>) {
            subscriber.onStart()
            subscriber.onNext(userDetailHolder.awaitDetail(2000))
            subscriber.onCompleted()
        }
    }

    internal class UserDetailObserver : Subscriber<UserDetail?>() {

        override fun onCompleted() {

        }

        override fun onNext(t: UserDetail?) {
            userDetailHolder.store(t)
        }

        override fun onError(e: Throwable) {
            userDetailHolder.clear()
        }
    }

    // Holds the user detail fetched at startup; a stored detail can be taken only once.
    internal class UserDetailHolder {

        /**
         * Set by both store and clear; the latch counts down only once, so later calls overwrite
         * detail without waking anyone again.
         */
        private var loaded = false

        private var detail: UserDetail? = null

        private val latch = CountDownLatch(1)

        @Synchronized
        fun isLoaded(): Boolean {
            return loaded
        }

        @Synchronized
        fun clear() {
            loaded = true
            detail = null
            latch.countDown()
        }

        @Synchronized
        fun store(userDetail: UserDetail?) {
            loaded = true
            detail = userDetail
            latch.countDown()
        }

        @Synchronized
        fun takeDetail(): UserDetail? {
            return detail.also {
                detail = null
            }
        }

        /**
         * Not synchronized, so a waiting caller does not hold the monitor that store and clear
         * need. An interrupt is logged and the current detail is taken anyway.
         */
        fun awaitDetail(timeout: Long): UserDetail? {
            try {
                latch.await(timeout, TimeUnit.MILLISECONDS)
            } catch (t: Throwable) {
                "AuthService".e(t)
            }
            return takeDetail()
        }
    }

    internal class UserInitListener(private val userApi: UserApi) : CookieSyncListener {

        override fun onCookiesSynced(context: Context?, cookies: List<CookieEntry>?, anyDomain: String?) {}

        override fun onCookieRemoved(context: Context?, name: String?) {}

        /**
         * Logs out only when the reset OAID equals this device's OAID; TextUtils.equals also
         * treats two nulls as equal.
         */
        override fun onCookiesReset(context: Context?, currentOaid: String?) {
            if (!TextUtils.equals(currentOaid, BayUtilMisc.getOaid(context))) {
                return
            }
            userApi.logout(context)
        }
    }
}
