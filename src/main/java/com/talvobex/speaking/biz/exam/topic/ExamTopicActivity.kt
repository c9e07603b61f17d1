/*
 * Shows one exam topic from the topic_id and name extras that createIntent puts in. load starts
 * three independent requests on one service. The topic fills the header titles, and the topic
 * progress fills the header progress bar. The questions, chained to their per-question progress,
 * fill the list that QuestionAdapter reads. The loading state hides on the question result or on a
 * topic or question error, and tapping a row opens the review screen.
 */
package com.talvobex.speaking.biz.exam.topic

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.talvobex.speaking.biz.exam.review.ExamReviewActivity
import com.solvilix.base.http.ktx.bindLifecycleKt
import com.talvobex.speaking.base.SpeakingActivity
import com.talvobex.speaking.base.model.Page
import com.talvobex.speaking.biz.exam.api.ExamApi
import com.talvobex.speaking.databinding.ActivityExamTopicBinding
import com.talvobex.speaking.databinding.ItemExamTopicHeaderBinding
import com.talvobex.speaking.databinding.ItemExamTopicQuestionBinding
import com.talvobex.speaking.utils.HttpUtils
import rx.Observable
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * A speaking exam topic (the page's topic list opens it): its title, how many of its questions
 * are done, and its questions.
 */
class ExamTopicActivity : SpeakingActivity() {

    companion object {
        fun createIntent(context: Context, topicId: String, name: String): Intent =
            Intent(context, ExamTopicActivity::class.java)
                .putExtra("topic_id", topicId)
                .putExtra("name", name)
    }

    private lateinit var binding: ActivityExamTopicBinding
    private lateinit var header: ItemExamTopicHeaderBinding
    /**
     * Backing list for QuestionAdapter, replaced whole on each question result.
     */
    private val questions = mutableListOf<ExamApi.Question>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityExamTopicBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.toolbar.title = intent.getStringExtra("name")
        binding.toolbar.setNavigationOnClickListener { finish() }
        // Inflated against the container for its layout params but not attached; addHeaderView
        // adds it.
        header = ItemExamTopicHeaderBinding.inflate(layoutInflater, binding.container, false)
        binding.container.addHeaderView(header.root)
        binding.container.setAdapter(QuestionAdapter())
        // A missing topic_id falls back to an empty id, which is still requested.
        load(intent.getStringExtra("topic_id") ?: "")
    }

    private fun load(topicId: String) {
        val api = HttpUtils.createApiV3Service(this, ExamApi::class.java)
        showLoading()
        api.fetchTopic(topicId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .bindLifecycleKt(this)
            .subscribe(object : Subscriber<ExamApi.Topic>() {
                override fun onNext(topic: ExamApi.Topic) {
                    header.emoji.text = topic.titleCnEmoji
                    header.cn.text = topic.titleCnWithoutEmoji
                    header.en.text = topic.titleEn
                }

                override fun onError(e: Throwable) {
                    hideLoading()
                    // Both this and the question error can fire, each showing its own toast; the
                    // fixed text is used when the error has no message.
                    showToast(e.message ?: "加载失败")
                }

                override fun onCompleted() {
                }
            })
        api.fetchTopicProgress(topicId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .bindLifecycleKt(this)
            .subscribe(object : Subscriber<Page<ExamApi.TopicProgress>>() {
                override fun onNext(page: Page<ExamApi.TopicProgress>) {
                    // Only the first entry is used; an empty or null list leaves the bar as it is.
                    val progress = page.objects?.firstOrNull() ?: return
                    header.progress.setProgress(progress.finishedCount, progress.total)
                }

                // Failure is silent and leaves the loading state alone.
                override fun onError(e: Throwable) {
                }

                override fun onCompleted() {
                }
            })
        api.fetchQuestions(topicId, 1, 50)
            .flatMap { page ->
                val ids = page.objects.orEmpty().joinToString(",") { it.id }
                // An empty page skips the progress request and passes straight on.
                if (ids.isEmpty()) Observable.just(page)
                else api.fetchQuestionProgress(ids).map { progress ->
                    page.objects.forEachIndexed { i, question -> question.progress = progress.objects?.getOrNull(i) }
                    page
                }
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .bindLifecycleKt(this)
            .subscribe(object : Subscriber<Page<ExamApi.Question>>() {
                override fun onNext(page: Page<ExamApi.Question>) {
                    hideLoading()
                    questions.clear()
                    questions.addAll(page.objects ?: emptyList())
                    // A full refresh, as the whole list was replaced.
                    binding.container.adapter?.notifyDataSetChanged()
                }

                override fun onError(e: Throwable) {
                    hideLoading()
                    showToast(e.message ?: "加载失败")
                }

                override fun onCompleted() {
                }
            })
    }

    private inner class QuestionAdapter : RecyclerView.Adapter<QuestionHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            QuestionHolder(ItemExamTopicQuestionBinding.inflate(layoutInflater, parent, false))

        override fun getItemCount() = questions.size

        override fun onBindViewHolder(holder: QuestionHolder, position: Int) {
            val question = questions[position]
            holder.binding.question.text = question.content
            holder.binding.tag.text = "Part ${question.partType}"
            holder.binding.indicator.visibility =
                if (question.progress?.isFinished == true) View.VISIBLE else View.INVISIBLE
            holder.itemView.setOnClickListener {
                // Passes the whole question and the topic name, read again from the launch intent.
                startActivity(ExamReviewActivity.createIntent(this@ExamTopicActivity, question, intent.getStringExtra("name") ?: ""))
            }
        }
    }

    private class QuestionHolder(val binding: ItemExamTopicQuestionBinding) : RecyclerView.ViewHolder(binding.root)
}
