/*
 * Click helpers that pass only the first click in each throttle window to the listener. For
 * example, with 500 ms, clicks at 0, 200 and 600 ms fire at 0 and 600.
 */
package ui.click

import android.view.View
import com.jakewharton.rxbinding.view.RxView
import rx.Subscription
import java.util.concurrent.TimeUnit

/**
 * 节流：两次点击间隔时间
 * */
@JvmOverloads
fun View.throttleClicks(
    duration: Long = 500L,
    unit: TimeUnit = TimeUnit.MILLISECONDS,
    listener: View.OnClickListener
): Subscription = RxView.clicks(this)
    .throttleFirst(duration, unit)
    .subscribe { listener.onClick(this) }

/**
 * 防抖时间用默认值
 * */
fun View.throttleClicksWithDefault(listener: View.OnClickListener): Subscription {
    return throttleClicks(listener = listener)
}
