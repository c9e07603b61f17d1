/*
 * Click handler for a word panel row: calls the holder listener's toggle action, and does nothing
 * when there is no listener or no action.
 */
package com.solvilix.biz.base.ws.holder

import android.view.View

private class WordPanelViewHolderToggleClick(
  private val holder: WordPanelViewHolder
) : (View) -> Unit {
  override fun invoke(view: View) {
    WordPanelViewHolder.getListener(holder)?.run {
      // Passes the holder's current selection state rather than a fixed value, unlike the
      // new-holder clicks.
      toggleAction?.invoke(WordPanelViewHolder.isSelected(this@WordPanelViewHolderToggleClick.holder))
    }
  }

}
