/*
 * Each instance creates one inner SearchSession tied to it and exposes it as searchSession.
 */
package com.solvilix.biz.base.ws

class PgWordSearchingDialog {
    val searchSession = SearchSession()

    inner class SearchSession
}
