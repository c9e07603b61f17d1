/*
 * Holds the one finish handler that the countdown component's listener registers.
 */
package app.timer

/**
 * 直播页倒计时控件事件
 */

class CountTimerCallbacks {

  var action: (() -> Unit)? = null
    private set

  fun onFinish(action: () -> Unit) {
    this.action = action
  }
}
