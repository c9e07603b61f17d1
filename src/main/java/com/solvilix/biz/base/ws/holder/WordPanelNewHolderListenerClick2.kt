/*
 * On click, passes false to the holder listener's toggleAction; a null listener or action does
 * nothing.
 */
package com.solvilix.biz.base.ws.holder

import android.view.View

private class WordPanelNewHolderListenerClick2(
  private val holder: WordPanelNewHolder
) : (View) -> Unit {
  override fun invoke(view: View) {
    WordPanelNewHolder.getListener(holder)?.run {
      toggleAction?.invoke(false)
    }
  }

}
