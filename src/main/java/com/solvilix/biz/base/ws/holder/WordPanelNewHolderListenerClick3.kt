/*
 * On click, also passes false to toggleAction, as in WordPanelNewHolderListenerClick2; null
 * listener or action means no call.
 */
package com.solvilix.biz.base.ws.holder

import android.view.View

private class WordPanelNewHolderListenerClick3(
  private val holder: WordPanelNewHolder
) : (View) -> Unit {
  override fun invoke(view: View) {
    WordPanelNewHolder.getListener(holder)?.run {
      toggleAction?.invoke(false)
    }
  }

}
