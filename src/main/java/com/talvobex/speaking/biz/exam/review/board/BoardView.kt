package com.talvobex.speaking.biz.exam.review.board

interface BoardView{
    fun showMessage(role: String, content: String)
    fun hideMessage()
    fun startListening()
    fun stopListening()
    fun pause()
    fun resume()
    fun showHint(title: String, hint: String)
    fun showTimer(role: String, durationMillis: Long)
    /**
     * The boot listener is optional here; setOnBootListener sets one separately.
     */
    fun renderBoot(onBootListener: (() -> Unit)? = null)
    fun setOnBootListener(onBootListener: () -> Unit)
    fun clearBoard()
    fun release()
    // Members the board implements under the names the screen and the board call them by.
    fun showReferenceAnswer()
    fun renderWelcome(onNext: () -> Unit)
    fun renderShare()
}
