/*
 * A BaseViewModel over PgWsCommon whose inner ListenerBuilder gathers optional callbacks for
 * param, retry, close and toggle events.
 */
package com.solvilix.biz.base.ws

import base.BaseViewModel
import com.solvilix.biz.base.ws.api.pg.model.PgWsCommon
import com.solvilix.biz.base.ws.api.pg.model.PgWsParam

class PgWsDialog :
    BaseViewModel<PgWsCommon>() {

    /**
     * # Event Listeners
     * */
    inner class ListenerBuilder {
        /**
         * All four callbacks start null and stay null until their setter runs, and a later setter
         * call replaces the earlier callback.
         */
        private var onRetry: (() -> Unit)? = null
        private var onClose: (() -> Unit)? = null
        private var onToggle: ((Boolean) -> Unit)? = null
        private var onParam: ((PgWsParam) -> Unit)? = null

        fun setOnParam(action: ((PgWsParam) -> Unit)) {
            this.onParam = action
        }

        fun setOnRetry(action: (() -> Unit)) {
            this.onRetry = action
        }

        fun setOnClose(action: (() -> Unit)) {
            this.onClose = action
        }

        fun setOnToggle(action: ((Boolean) -> Unit)) {
            this.onToggle = action
        }
    }
}
