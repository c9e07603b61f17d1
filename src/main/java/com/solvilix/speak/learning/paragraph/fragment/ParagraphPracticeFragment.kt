/*
 * A fragment that takes a learner through a paragraph one sentence at a time, with a pair of
 * buttons driving a LearnStep state machine. The activity-scoped view model pushes the current
 * sentence, the playback position and a listening flag through LiveData, and the fragment draws
 * the sentence in a ParagraphView. The view gets its content from a ParagraphSource that shares
 * the single mutable ParagraphRenderer. Every step change goes through setLearnStep, which stores
 * the step and lets updateButtons apply labels, masking, translation visibility and view-model
 * calls. onCreateView must run before onViewCreated, because the lateinit binding and dialog are
 * created there.
 */
package com.solvilix.speak.learning.paragraph.fragment

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import background.CoolGradientBackground
import background.WarmGradientBackground
import com.solvilix.biz.common.utils.NightModeUtils
import com.solvilix.biz.common.utils.TypefaceCache
import com.solvilix.biz.ws.window.WindowAttribute
import com.solvilix.lib.texas.renderer.SpanTouchEventHandler
import com.solvilix.lib.texas.renderer.TouchEvent
import com.solvilix.lib.texas.renderer.ui.text.ParagraphView
import com.solvilix.speak.R
import com.solvilix.speak.databinding.FragmentParagraphPracticeBinding
import com.solvilix.speak.learning.paragraph.api.ParagraphApi
import com.solvilix.speak.learning.paragraph.mvvm.vm.DetailViewModel
import com.solvilix.speak.learning.paragraph.renderer.ParagraphRenderer
import com.solvilix.speak.learning.paragraph.sentence.ParagraphSource
import com.solvilix.speak.learning.paragraph.sentence.alignWords
import com.solvilix.speak.misc.ws.dialog.WordDialogHelper
import guide.GuideTipHelper
import app.wordselect.ui.FloatPanel
import app.listen.tracking.ListenTracker

class ParagraphPracticeFragment : Fragment() {

    /**
     * Assigned in onCreateView; any access before that throws.
     */
    private lateinit var binding: FragmentParagraphPracticeBinding

    /**
     * Aligned copy of the current sentence, read only by highlightWordAt for word start times.
     */
    private var sentence: ParagraphApi.Sentence? = null
    /**
     * True when the current sentence equals the paragraph's last one; it switches the right
     * button's label to checking results and its target from NEXT to CHECK.
     */
    private var lastSentence = false
    private lateinit var searchDialog: WordDialogHelper
    /**
     * The same instance is passed to each new ParagraphSource, so changing isMasked or
     * currentIndex and then calling redraw changes what is drawn without rebuilding the source.
     */
    private val rendererOption = ParagraphRenderer()

    private val viewModel by activityViewModels<DetailViewModel>()

    /**
     * Written only through setLearnStep, so the stored step and the button state stay in step.
     */
    private var learnStep = LearnStep.INIT

    /**
     * INIT and UNKNOWN both go to KNOWN with dictation on and a vibration. KNOWN, UNKNOWN_AGAIN
     * and PLAY_AGAIN turn dictation off and go to CHECK on the last sentence, otherwise to NEXT.
     * NEXT and CHECK are ignored.
     */
    private fun handleRightButton() {
        // Any press hides the tip shown by either guide method.
        binding.unknownGuide.visibility = View.GONE
        when (learnStep) {
            LearnStep.INIT -> {
                viewModel.setDictation(true)
                setLearnStep(LearnStep.KNOWN)
                ListenTracker.getInstance().trackSentencesClick("听懂了")
                vibrate()
            }

            LearnStep.KNOWN -> {
                viewModel.setDictation(false)
                val step = if (lastSentence) {
                    LearnStep.CHECK
                } else {
                    ListenTracker.getInstance().trackSentencesClick("下一句")
                    LearnStep.NEXT
                }
                setLearnStep(step)
            }

            LearnStep.UNKNOWN -> {
                viewModel.setDictation(true)
                setLearnStep(LearnStep.KNOWN)
                vibrate()
            }

            LearnStep.UNKNOWN_AGAIN -> {
                viewModel.setDictation(false)
                val step = if (lastSentence) LearnStep.CHECK else LearnStep.NEXT
                setLearnStep(step)
            }

            LearnStep.PLAY_AGAIN -> {
                viewModel.setDictation(false)
                val step = if (lastSentence) LearnStep.CHECK else LearnStep.NEXT
                setLearnStep(step)
            }

            else -> {
            }
        }
    }

    /**
     * INIT goes to UNKNOWN and may show a tip. UNKNOWN goes to UNKNOWN_AGAIN, and KNOWN or
     * UNKNOWN_AGAIN go to PLAY_AGAIN.
     */
    private fun handleLeftButton() {
        binding.unknownGuide.visibility = View.GONE
        when (learnStep) {
            LearnStep.INIT -> {
                setLearnStep(LearnStep.UNKNOWN)
                showUnknownAgainGuide()
                ListenTracker.getInstance().trackSentencesClick("没听懂")
            }

            LearnStep.KNOWN -> {
                setLearnStep(LearnStep.PLAY_AGAIN)
                ListenTracker.getInstance().trackSentencesClick("再听")
            }

            LearnStep.UNKNOWN -> setLearnStep(LearnStep.UNKNOWN_AGAIN)
            LearnStep.UNKNOWN_AGAIN -> setLearnStep(LearnStep.PLAY_AGAIN)
            LearnStep.PLAY_AGAIN -> {
                // Re-entering the same step still runs updateButtons, so setCollected(true) is
                // called again on each press.
                setLearnStep(LearnStep.PLAY_AGAIN)
                ListenTracker.getInstance().trackSentencesClick("再听")
            }

            else -> {
            }
        }
    }

    /**
     * Runs on every setLearnStep call, even when the step is unchanged.
     */
    private fun updateButtons(step: LearnStep) {
        when (step) {
            LearnStep.INIT -> {
                binding.leftBtn.text = "没听懂"
                binding.rightBtn.text = "听懂了"
                // The buttons stay hidden until listenFlagData reports false.
                binding.leftBtn.visibility = View.GONE
                binding.rightBtn.visibility = View.GONE

                viewModel.setLearnStatus(DetailViewModel.LearnStatus.PART_LISTEN)
            }

            LearnStep.KNOWN -> {
                binding.tvTranslate.visibility = View.VISIBLE
                // Unmasks and redraws so the full text shows together with the translation.
                rendererOption.isMasked = false
                binding.sentence.redraw()
                binding.leftBtn.text = "重听"
                if (lastSentence) {
                    binding.rightBtn.text = "检验成果"
                } else {
                    binding.rightBtn.text = "下一句"
                }
                viewModel.setLearnStatus(DetailViewModel.LearnStatus.KNOW)
            }

            LearnStep.UNKNOWN -> {
                binding.leftBtn.text = "没听懂"
                binding.tvTranslate.visibility = View.GONE
                // Guarded so a redraw happens only when the mask actually changes.
                if (!rendererOption.isMasked) {
                    rendererOption.isMasked = true
                    binding.sentence.redraw()
                }
                viewModel.setPartListenFlag(true)
                viewModel.setLearnStatus(DetailViewModel.LearnStatus.UNKNOWN)
            }

            LearnStep.UNKNOWN_AGAIN -> {
                binding.leftBtn.text = "重听"
                binding.tvTranslate.visibility = View.VISIBLE
                if (lastSentence) {
                    binding.rightBtn.text = "检验成果"
                } else {
                    binding.rightBtn.text = "下一句"
                }
                if (rendererOption.isMasked) {
                    // Resetting to -1 lets highlightWordAt advance again from the first word.
                    rendererOption.currentIndex = -1
                    rendererOption.isMasked = false
                    binding.sentence.redraw()
                }
                viewModel.setPartListenFlag(true)
            }

            LearnStep.PLAY_AGAIN -> {
                viewModel.setCollected(true)
            }

            // The view model's next sentence reaches the sentenceData observer, which resets the
            // step to INIT. On the last sentence this falls back to KNOWN instead.
            LearnStep.NEXT -> {
                if (!lastSentence) {
                    viewModel.nextSentence()
                } else {
                    setLearnStep(LearnStep.KNOWN)
                }
            }

            // Advances, marks the status FINISH and replaces this fragment in container_content.
            LearnStep.CHECK -> {
                viewModel.nextSentence()
                viewModel.setLearnStatus(DetailViewModel.LearnStatus.FINISH)
                parentFragmentManager.beginTransaction().replace(
                    R.id.container_content,
                    ParagraphChooseFragment.newInstance(true)
                ).commit()
            }
        }
    }

    private fun searchWord(word: String) {
        searchDialog.showTrimmed(word)
    }

    /**
     * The only writer of learnStep.
     */
    private fun setLearnStep(step: LearnStep) {
        learnStep = step
        updateButtons(step)
    }

    private fun initSentenceListeners() {
        // onClick returns false while the sentence is masked, so hidden words can't be looked up.
        // Long clicks always return false, and a touch move returns true only while it stays on
        // the same span.
        binding.sentence.setSpanTouchEventHandler(object : SpanTouchEventHandler {
            override fun onClick(span: Any?): Boolean {
                return !rendererOption.isMasked
            }

            override fun onLongClick(span: Any?, span2: Any?): Boolean {
                return false
            }

            override fun onTouchMove(span: Any?, span2: Any?): Boolean {
                return span == span2
            }
        })
        binding.sentence.setOnClickedListener(object :
            ParagraphView.OnClickedListener {
            override fun onSpanLongClicked(
                paragraphView: ParagraphView,
                event: TouchEvent,
                span: Any?
            ) {
            }

            override fun onSpanClicked(
                paragraphView: ParagraphView,
                event: TouchEvent,
                span: Any?
            ) {
                // Only word tags lead to a lookup; other span types are ignored.
                if (span !is ParagraphSource.WordsTag) {
                    return
                }
                // Uses rawWord when it is present and falls back to the displayed text when it is
                // null.
                val word = span.word.rawWord ?: span.word.text
                searchWord(word)
            }

            override fun onClicked(paragraphView: ParagraphView, event: TouchEvent) {
            }

            override fun onLongClicked(paragraphView: ParagraphView, event: TouchEvent) {
            }
        })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentParagraphPracticeBinding.inflate(inflater, container, false)
        // Created per view with the activity as its host; the lateinit searchWord depends on this.
        searchDialog = WordDialogHelper(requireActivity(), 32)
        searchDialog.setDismissListener(object : FloatPanel.StateListener{
            override fun onPanelStateChanged(panel: FloatPanel<*>?, state: WindowAttribute?) {
            }

            override fun onPanelDismissed(panel: FloatPanel<*>?) {
                // Clears the tapped word's selection when the lookup panel closes.
                binding.sentence.selection?.clear()
            }
        })
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Closes the panel so it does not outlive the view.
        searchDialog.dismissDialog()
    }

    private fun showSlowReplayGuide() {
        // Each tip shows only while GuideTipHelper allows it and is then marked as shown.
        if (GuideTipHelper.canShowSlowReplayGuide(requireContext())) {
            binding.tvUnknownGuide.text = "\uD83D\uDCA1没听懂没关系，将以0.8x慢速重新播放"
            binding.unknownGuide.visibility = View.VISIBLE
            GuideTipHelper.markSlowReplayGuideShown(requireContext())
        }
    }

    private fun showUnknownAgainGuide() {
        if (GuideTipHelper.canShowUnknownAgainGuide(requireContext())) {
            binding.tvUnknownGuide.text = "\uD83D\uDCA1还是没听懂？将展示中英文配合慢速播放"
            binding.unknownGuide.visibility = View.VISIBLE
            GuideTipHelper.markUnknownAgainGuideShown(requireContext())
        }
    }

    /**
     * Moves the highlight forward only: for each later index whose start is at or before t, it
     * sets currentIndex and redraws. With starts 0, 400 and 900, t=500 and an index of -1, i=0
     * sets 0, i=1 sets 1 and i=2 is skipped, leaving 1 after two redraws. A smaller t never lowers
     * the index until it is reset to -1.
     */
    private fun highlightWordAt(t: Long) {
        // Does nothing before the first sentence arrives or when rawWords is null.
        val sentence = sentence ?: return
        val words = sentence.rawWords ?: return
        words.forEachIndexed { i, w ->
            if (t >= w.start && rendererOption.currentIndex < i) {
                rendererOption.currentIndex = i
                binding.sentence.redraw()
            }
        }
    }

    private fun vibrate() {
        // Below S the method returns quietly when no service exists; from S on it takes the
        // default vibrator from VibratorManager.
        val vibrator: Vibrator? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val vibratorManager =
                ContextCompat.getSystemService(requireContext(), VibratorManager::class.java) as VibratorManager
            vibratorManager.defaultVibrator
        } else {
            ContextCompat.getSystemService(requireContext(), Vibrator::class.java) ?: return
        }
        vibrator!!
        // Uses three API tiers: a predefined effect from Q on, a 100 ms one-shot from O on, and
        // the duration overload below O.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                vibrator.vibrate(VibrationEffect.createPredefined(0))
            } else {
                vibrator.vibrate(VibrationEffect.createOneShot(100, -1))
            }
        } else {
            vibrator.vibrate(100)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.rootView.visibility = View.INVISIBLE

        // The playback position drives the word highlight; null values are skipped.
        viewModel.durationData.observe(viewLifecycleOwner) { t ->
            highlightWordAt(t ?: return@observe)
        }

        // A false flag clears the highlight, reveals both buttons and may show the slow-replay
        // tip.
        viewModel.listenFlagData.observe(viewLifecycleOwner) {
            if (it == false) {
                rendererOption.currentIndex = -1
                binding.sentence.redraw()

                binding.leftBtn.visibility = View.VISIBLE
                binding.rightBtn.visibility = View.VISIBLE

                showSlowReplayGuide()
            }
        }


        // Each new sentence resets the screen: it recomputes lastSentence, returns to INIT, masks
        // the text, clears the index and builds a fresh source on the shared renderer.
        viewModel.sentenceData.observe(viewLifecycleOwner) { sentence ->
            if (sentence == null) {
                return@observe
            }
            val paragraph = viewModel.paragraphData.value
            // With no paragraph this is null, so lastSentence becomes false.
            val lastSentence = paragraph?.sentences?.last()

            this.lastSentence = sentence == lastSentence
            setLearnStep(LearnStep.INIT)
            // ParagraphSource receives the sentence as delivered, while the aligned copy is kept
            // for highlightWordAt.
            this.sentence = alignWords(sentence)
            rendererOption.isMasked = true
            rendererOption.currentIndex = -1

            val source = ParagraphSource(sentence, rendererOption)
            val options = binding.sentence.createRendererOption().apply {
                setTypeface(
                    TypefaceCache.getTypeface(
                        requireContext(),
                        "Roboto-Medium.otf"
                    )
                )
            }
            binding.sentence.applyRendererOption(options)
            binding.sentence.setSource(source)
            // The page stays hidden until its first sentence is set, then shows.
            binding.rootView.visibility = View.VISIBLE

            // The translation stays hidden until KNOWN or UNKNOWN_AGAIN shows it.
            binding.tvTranslate.visibility = View.GONE
            binding.tvTranslate.text = sentence.translation

        }

        var startColor1: Int
        var endColor1: Int
        var startColor2: Int
        var endColor2: Int

        // Colours follow night mode: a warm gradient for the left button and a cool one for the
        // right.
        if (NightModeUtils.isNightModeActive()) {
            startColor1 = Color.parseColor("#2D2D2D")
            endColor1 = Color.parseColor("#37322F")
            startColor2 = Color.parseColor("#2D2D2D")
            endColor2 = Color.parseColor("#2D3433")
        } else {
            startColor1 = Color.parseColor("#FFF3ED")
            endColor1 = Color.parseColor("#FFDCCA")
            startColor2 = Color.parseColor("#D4F2EC")
            endColor2 = Color.parseColor("#BFECE3")
        }
        binding.leftBtn.background = WarmGradientBackground(
            radius = 40,
            startColor = startColor1,
            endColor = endColor1
        )

        binding.rightBtn.background = CoolGradientBackground(
            radius = 40,
            startColor = startColor2,
            endColor = endColor2
        )

        // Both clicks feed the LearnStep state machine.
        binding.leftBtn.setOnClickListener {
            handleLeftButton()
        }
        binding.rightBtn.setOnClickListener {
            handleRightButton()
        }

        initSentenceListeners()
    }

    /**
     * Neither button handler reacts to NEXT or CHECK; those steps only trigger their effects in
     * updateButtons.
     */
    enum class LearnStep {
        INIT,
        KNOWN,
        UNKNOWN,
        UNKNOWN_AGAIN,
        NEXT,
        PLAY_AGAIN,
        CHECK
    }

}
