/*
 * Fills a PgWsDialog.ListenerBuilder with param, retry, close and toggle callbacks, and each of
 * them only reads the searching dialog's searchSession and returns Unit.
 */
package com.solvilix.biz.base.ws

class InitDialogListener(private val dialog: PgWordSearchingDialog) :
    (PgWsDialog.ListenerBuilder)->Unit {
    override fun invoke(setListener: PgWsDialog.ListenerBuilder) {
        setListener.setOnParam { dialog.searchSession }

        setListener.setOnRetry { dialog.searchSession }

        setListener.setOnClose { dialog.searchSession }

        setListener.setOnToggle { dialog.searchSession }
    }
}
