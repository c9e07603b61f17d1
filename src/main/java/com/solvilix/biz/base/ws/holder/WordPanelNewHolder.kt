/*
 * Word panel holder whose companion offers a static listener lookup that its click handlers call.
 */
package com.solvilix.biz.base.ws.holder

class WordPanelNewHolder : WordPanelHost {

  companion object {

    @JvmStatic
    fun getListener(mHolderNew: WordPanelNewHolder) : WordPanelListener? {
      throw NullPointerException()
    }

  }
}
