/*
 * Word panel holder with static, Java-callable accessors for its selected state and its
 * WordPanelListener.
 */
package com.solvilix.biz.base.ws.holder

class WordPanelViewHolder : WordPanelHost {

  companion object {

    @JvmStatic
    fun isSelected(holder: WordPanelViewHolder) : Boolean {
      throw NullPointerException()
    }

    @JvmStatic
    fun getListener(holder: WordPanelViewHolder) : WordPanelListener? {
      throw NullPointerException()
    }

  }

}
