/*
 * Loads a question through QuestionValleRexViewModel by the question_id extra, then shows its
 * title and one row per sentence, followed by a complete-exercise row. Tapping a sentence checks
 * microphone permission, then starts recognition on one reused SpeechEngineImpl, with the
 * sentence's sequence as the request extra. When a result arrives, that sequence finds the
 * matching row: its paragraph is marked and redrawn, and the view model uploads the result. The
 * click handler and the result handler both rely on sentences and paragraphs sharing indices.
 */
package com.solvilix.speak.question.speak

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import resource.Resource
import com.solvilix.speak.R
import com.solvilix.speak.question.model.UserAnswerData
import com.solvilix.speak.question.renderer.CompleteExerciseRenderer.CompleteExerciseData
import com.solvilix.speak.question.renderer.ExamQuestionRenderer.ExamQuestionData
import com.solvilix.speak.misc.ws.dialog.WordDialogHelper
import com.solvilix.ui.cview.rv.ext.ItemAdapter
import com.solvilix.speak.question.viewmodel.QuestionValleRexViewModel
import com.talvobex.speaking.biz.selvodex.speech.ISpeechEngine
import com.talvobex.speaking.biz.selvodex.speech.SpeechEngineImpl

/**
 * Reading an exam question aloud (the page's follow_reading link opens it): the question's
 * sentences, each drawn by ExamQuestionRenderer (its words on a texas paragraph, its translation
 * below), and the complete-exercise button (CompleteExerciseRenderer) after them; tapping a
 * sentence records it, its score is sent with the recording and its misread phrases are marked;
 * tapping a word looks it up in the word dialog.
 */
class QuestionValleRexActivity : AppCompatActivity(), ISpeechEngine.Listener {

    companion object {
        private const val EXTRA_QUESTION_ID = "question_id"
        private const val REQ_RECORD = 301

        /**
         * A null id is stored as is, and onCreate turns a missing extra into an empty string.
         */
        fun createIntent(context: Context, questionId: String?): Intent =
            Intent(context, QuestionValleRexActivity::class.java).putExtra(EXTRA_QUESTION_ID, questionId)
    }

    private lateinit var viewModel: QuestionValleRexViewModel
    private lateinit var title: TextView
    private lateinit var list: RecyclerView
    private var engine: ISpeechEngine? = null
    private val adapter by lazy { ItemAdapter(this) }
    private val wordDialog by lazy { WordDialogHelper(this) }
    private var sentences: List<UserAnswerData.Content> = emptyList()
    private var paragraphs: List<ExamQuestionData> = emptyList()
    /**
     * Holds the one sentence that waits for the permission answer; a second tap before the answer
     * replaces it.
     */
    private var pending: UserAnswerData.Content? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_question_valle_rex)
        title = findViewById<TextView>(R.id.tv_question_title)!!
        list = findViewById<RecyclerView>(R.id.rv_question_sentences)!!
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter
        // Positions past the sentences, such as the trailing complete-exercise row, give null and
        // start nothing.
        adapter.setOnItemClickListener(ItemAdapter.OnItemClickListener { position ->
            sentences.getOrNull(position)?.let { read(it) }
        })
        viewModel = ViewModelProvider(this)[QuestionValleRexViewModel::class.java]
        // Any state other than success or error, such as loading, shows the loading text in the
        // title.
        viewModel.userAnswerState.observe(this) { state ->
            when (state) {
                is Resource.Success -> show(state.data)
                is Resource.ErrorState -> title.text = getString(R.string.question_valle_rex_failed)
                else -> title.text = getString(R.string.question_valle_rex_loading)
            }
        }
        viewModel.uploadState.observe(this) { state ->
            if (state is Resource.ErrorState) {
                Toast.makeText(this, R.string.question_valle_rex_upload_failed, Toast.LENGTH_SHORT).show()
            }
        }
        viewModel.getUserAnswer(intent.getStringExtra(EXTRA_QUESTION_ID) ?: "")
    }

    private fun show(data: UserAnswerData) {
        title.text = data.question?.title
        sentences = data.question?.contents ?: emptyList()
        // Built in the same order as sentences, so position i means the same sentence in the
        // adapter and in both lists.
        paragraphs = sentences.map { sentence ->
            ExamQuestionData(PronunciationParagraph(sentence.content ?: ""), sentence.translation ?: "") { _, word ->
                wordDialog.showWord(word)
            }
        }
        adapter.clearItems()
        // The complete-exercise row always comes last; tapping it only sets its clicked flag and
        // redraws it.
        adapter.addItems(paragraphs + CompleteExerciseData(false) { item ->
            item.clicked = true
            item.invalidate()
        })
    }

    private fun read(sentence: UserAnswerData.Content) {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
            != PackageManager.PERMISSION_GRANTED
        ) {
            pending = sentence
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.RECORD_AUDIO), REQ_RECORD)
            return
        }
        // The engine is created on first use and then reused. A tap while it is recording is
        // dropped, not queued.
        val speech = engine ?: SpeechEngineImpl(this).also { engine = it }
        if (speech.isRecording()) return
        speech.recognize(ISpeechEngine.RecognitionRequest(sentence.content ?: "", listener = this, extra = sentence.sequence))
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        val sentence = pending
        // pending is cleared for any request code, and read checks the permission again before it
        // records.
        pending = null
        if (requestCode == REQ_RECORD && sentence != null &&
            grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED
        ) {
            read(sentence)
        }
    }

    override fun onStart2(engine: ISpeechEngine, request: ISpeechEngine.RecognitionRequest) {
    }

    /**
     * Overloads the engine listener's onStop; it is separate from the activity's no-argument
     * onStop.
     */
    override fun onStop(engine: ISpeechEngine, request: ISpeechEngine.RecognitionRequest) {
    }

    override fun onError3(engine: ISpeechEngine, request: ISpeechEngine.RecognitionRequest, message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    override fun onRecognitionResult(
        engine: ISpeechEngine,
        request: ISpeechEngine.RecognitionRequest,
        result: ISpeechEngine.SpeechResult
    ) {
        // extra is always the Int sequence set in read. If no sentence has that sequence,
        // indexOfFirst gives -1 and no row is marked, but the result is still uploaded.
        val sequence = request.extra as Int
        val index = sentences.indexOfFirst { it.sequence == sequence }
        paragraphs.getOrNull(index)?.let { item ->
            // Assumed: a score of 0 marks the whole sentence, any other the misread phrases.
            item.source.setErrorPhrases(result.errors.toMutableList())
            item.source.setErrorIndex(if (result.score == 0) 0 else 1)
            item.invalidate()
        }
        viewModel.uploadAudio(sequence, request, result)
    }

    override fun onDestroy() {
        // The engine is released before the activity is torn down; it is null if nothing was ever
        // read.
        engine?.release()
        super.onDestroy()
    }
}
