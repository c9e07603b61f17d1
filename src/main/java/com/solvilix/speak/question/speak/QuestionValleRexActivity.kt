package com.solvilix.speak.question.speak

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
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
import com.solvilix.speak.question.viewmodel.QuestionValleRexViewModel
import com.talvobex.speaking.biz.selvodex.speech.ISpeechEngine
import com.talvobex.speaking.biz.selvodex.speech.SpeechEngineImpl

/**
 * Reading an exam question aloud (the page's follow_reading link opens it): the question's
 * sentences with their translations and the scores read so far; tapping a sentence records it,
 * and its score is sent with the recording.
 */
class QuestionValleRexActivity : AppCompatActivity(), ISpeechEngine.Listener {

    companion object {
        private const val EXTRA_QUESTION_ID = "question_id"
        private const val REQ_RECORD = 301

        fun createIntent(context: Context, questionId: String?): Intent =
            Intent(context, QuestionValleRexActivity::class.java).putExtra(EXTRA_QUESTION_ID, questionId)
    }

    private lateinit var viewModel: QuestionValleRexViewModel
    private lateinit var title: TextView
    private lateinit var list: RecyclerView
    private var engine: ISpeechEngine? = null
    private var sentences: List<UserAnswerData.Content> = emptyList()
    private var scores: Map<Int, Int> = emptyMap()
    private var pending: UserAnswerData.Content? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_question_valle_rex)
        title = findViewById<TextView>(R.id.tv_question_title)!!
        list = findViewById<RecyclerView>(R.id.rv_question_sentences)!!
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = SentenceAdapter()
        viewModel = ViewModelProvider(this)[QuestionValleRexViewModel::class.java]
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
        scores = data.userAnswer?.contents?.associate { it.sequence to it.score } ?: emptyMap()
        list.adapter?.notifyDataSetChanged()
    }

    private fun read(sentence: UserAnswerData.Content) {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
            != PackageManager.PERMISSION_GRANTED
        ) {
            pending = sentence
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.RECORD_AUDIO), REQ_RECORD)
            return
        }
        val speech = engine ?: SpeechEngineImpl(this).also { engine = it }
        if (speech.isRecording()) return
        speech.recognize(ISpeechEngine.RecognitionRequest(sentence.content ?: "", listener = this, extra = sentence.sequence))
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        val sentence = pending
        pending = null
        if (requestCode == REQ_RECORD && sentence != null &&
            grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED
        ) {
            read(sentence)
        }
    }

    override fun onStart2(engine: ISpeechEngine, request: ISpeechEngine.RecognitionRequest) {
    }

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
        val sequence = request.extra as Int
        scores = scores + (sequence to result.score)
        list.adapter?.notifyDataSetChanged()
        viewModel.uploadAudio(sequence, request, result)
    }

    override fun onDestroy() {
        engine?.release()
        super.onDestroy()
    }

    private inner class SentenceAdapter : RecyclerView.Adapter<SentenceHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = SentenceHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_question_valle_rex_sentence, parent, false)
        )

        override fun getItemCount() = sentences.size

        override fun onBindViewHolder(holder: SentenceHolder, position: Int) {
            val sentence = sentences[position]
            holder.content.text = sentence.content
            holder.translation.text = sentence.translation
            val score = scores[sentence.sequence]
            holder.score.text = score?.toString() ?: ""
            holder.itemView.setOnClickListener { read(sentence) }
        }
    }

    private class SentenceHolder(view: View) : RecyclerView.ViewHolder(view) {
        val content: TextView = view.findViewById<TextView>(R.id.tv_sentence_content)!!
        val translation: TextView = view.findViewById<TextView>(R.id.tv_sentence_translation)!!
        val score: TextView = view.findViewById<TextView>(R.id.tv_sentence_score)!!
    }
}
