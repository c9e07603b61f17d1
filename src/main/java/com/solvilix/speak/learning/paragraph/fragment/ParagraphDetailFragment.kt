/*
 * Every playback request goes through the activity-scoped view model: the status, part-listen and
 * collected observers all call replay, which plays whatever sentenceData currently holds. Each
 * play first releases the previous player, so at most one MediaPlayer exists at a time. The player
 * is prepared asynchronously; once prepared it seeks to the start, starts, and sets a 50 ms ticker
 * running on the main-thread handler. The ticker posts positions and ends the listening at endMs,
 * and completion, errors and setup failures end it the same way. The player is released only by
 * the next play or when the view is destroyed.
 */
package com.solvilix.speak.learning.paragraph.fragment

import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.commit
import com.solvilix.speak.R
import com.solvilix.speak.learning.paragraph.api.ParagraphApi
import com.solvilix.speak.learning.paragraph.mvvm.vm.DetailViewModel
import com.solvilix.speak.learning.paragraph.sentence.parseTimeMillis

/**
 * One paragraph of the learning screen, opened from the list and for the next paragraph: loads the
 * paragraph and the learner's first-round choice into the shared view model, holds the container
 * (container_content) the choose and practice pages replace each other in, starting with the
 * choose page, and plays the sentence the practice page asks for (its PART_LISTEN status, given
 * for each new sentence): the stretch of the paragraph's audio from the sentence's start to its
 * end, posting the listening flag (on while it plays) and the position (for the word highlight);
 * "not understood" (the part-listen flag) replays it at 0.8x, "listen again" (the collected flag)
 * at normal speed. With no audio the listening ends at once.
 */
class ParagraphDetailFragment : Fragment() {

    /**
     * Scoped to the host activity, so its data outlives this fragment's view and is shared with
     * any fragment of that activity that requests it the same way.
     */
    private val viewModel: DetailViewModel by activityViewModels()
    /**
     * Main-looper handler, so the ticker and the position it posts run on the UI thread; the same
     * instance is needed to remove the ticker again.
     */
    private val handler = Handler(Looper.getMainLooper())
    private var player: MediaPlayer? = null
    /**
     * Sentence end in ms. It is Long.MAX_VALUE when the sentence has no parsable end, so the
     * ticker never stops playback and only the end of the audio does.
     */
    private var endMs = Long.MAX_VALUE

    /**
     * Polls every 50 ms while playing. For example, with endMs 4200 and a position of 4210, it
     * posts 4210 and then finishes instead of re-posting. Once release has nulled player, it
     * returns without posting.
     */
    private val ticker = object : Runnable {
        override fun run() {
            val p = player ?: return
            val position = p.currentPosition.toLong()
            viewModel.setDuration(position)
            if (position >= endMs) finishListening() else handler.postDelayed(this, 50)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_paragraph_detail, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Without an id argument, nothing is observed or loaded and the content container stays
        // empty.
        val id = requireArguments().getString(ARG_PARAGRAPH_ID) ?: return
        val title = view.requireViewById<TextView>(R.id.tv_paragraph_title)
        // The paragraph data is activity-wide, so a value left over from another paragraph is
        // ignored until the paragraph with this id arrives.
        viewModel.paragraphData.observe(viewLifecycleOwner) { paragraph ->
            if (paragraph?.id == id) title.text = paragraph.enTitle
        }
        // A PART_LISTEN status plays the current sentenceData value at normal speed.
        viewModel.learnStatusData.observe(viewLifecycleOwner) {
            if (it == DetailViewModel.LearnStatus.PART_LISTEN) replay(1f)
        }
        // Only true replays; false or null do nothing.
        viewModel.partListenFlagData.observe(viewLifecycleOwner) { if (it == true) replay(0.8f) }
        viewModel.collectedData.observe(viewLifecycleOwner) { if (it == true) replay(1f) }
        // Runs only on first creation. After a configuration change the child manager restores
        // whichever page was showing, and replacing it here would reset the screen to the choose
        // page.
        if (childFragmentManager.findFragmentById(R.id.container_content) == null) {
            childFragmentManager.commit { replace(R.id.container_content, ParagraphChooseFragment.newInstance(false)) }
        }
        // Loads the paragraph, whose title feeds the observer above and whose audio URL play
        // reads, and the first-round choice for this id.
        viewModel.fetchDetail(id)
        viewModel.fetchFirstChooseLevel(id)
    }

    private fun replay(speed: Float) {
        viewModel.sentenceData.value?.let { play(it, speed) }
    }

    private fun play(sentence: ParagraphApi.Sentence, speed: Float) {
        // Drops any earlier player and its ticker first, so a replay in the middle of a sentence
        // restarts rather than overlapping.
        release()
        // Every play counts as an attempt, including one that ends at once for lack of audio.
        viewModel.incrementAttemptCount()
        viewModel.setListenFlag(true)
        val url = viewModel.paragraphData.value?.audioUrl
        // A start that fails to parse is treated like missing audio: the listening flag is set and
        // then cleared at once by finishListening.
        val startMs = runCatching { parseTimeMillis(sentence.start) }.getOrNull()
        if (url.isNullOrEmpty() || startMs == null) {
            finishListening()
            return
        }
        // A start parsing to 3000 and an end parsing to 5500 play from 3000 to 5500 ms; a null or
        // unparsable end leaves the stretch open to the end of the file.
        endMs = sentence.end?.let { runCatching { parseTimeMillis(it) }.getOrNull() } ?: Long.MAX_VALUE
        try {
            player = MediaPlayer().apply {
                setDataSource(url)
                // Speed and seek are applied only once the player is prepared; speed is changed
                // only when it differs from 1.
                setOnPreparedListener {
                    if (speed != 1f) it.playbackParams = it.playbackParams.setSpeed(speed)
                    it.seekTo(startMs.toInt())
                    it.start()
                    handler.post(ticker)
                }
                setOnCompletionListener { finishListening() }
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener.
                setOnErrorListener { _, _, _ -> finishListening(); true }
                prepareAsync()
            }
        } catch (e: Exception) {
            finishListening()
        }
    }

    private fun finishListening() {
        handler.removeCallbacks(ticker)
        // Pauses rather than releases, so the player stays until the next release. isPlaying
        // throws in an invalid player state, and that case is treated as not playing.
        player?.takeIf { runCatching { it.isPlaying }.getOrDefault(false) }?.pause()
        viewModel.setListenFlag(false)
    }

    private fun release() {
        handler.removeCallbacks(ticker)
        // Called before each play and from onDestroyView; with player nulled, a ticker already
        // queued returns without posting.
        player?.release()
        player = null
    }

    override fun onDestroyView() {
        release()
        super.onDestroyView()
    }

    companion object {
        private const val ARG_PARAGRAPH_ID = "paragraph_id"

        fun newInstance(paragraphId: String): ParagraphDetailFragment =
            ParagraphDetailFragment().apply {
                arguments = Bundle().apply { putString(ARG_PARAGRAPH_ID, paragraphId) }
            }
    }
}
