package com.solvilix.speak.learning.daily

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solvilix.base.http.SBRespHandler
import com.solvilix.base.http.exception.RespException
import com.solvilix.biz.common.cview.IndicatorWrapper
import com.solvilix.speak.R
import com.solvilix.speak.common.api.ExtensiveApi.DailySpeakLesson
import com.solvilix.speak.common.api.ExtensiveApi.DailySpeakSentence
import com.solvilix.speak.common.api.service.ExtensiveService
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import rx.subscriptions.CompositeSubscription

/**
 * The daily speak lesson DailySpeakActivity shows: it loads the lesson by id and lists its
 * sentences (text and translation) under the lesson's title; a failed load is retried by a tap.
 */
class DailySpeakFragment : Fragment() {

    private lateinit var indicator: IndicatorWrapper
    private lateinit var recyclerView: RecyclerView
    private val subscriptions = CompositeSubscription()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.fragment_daily_speak, container, false)
        indicator = root.findViewById(R.id.indicator_wrapper)!!
        recyclerView = root.findViewById(R.id.recycler_view)!!
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        indicator.setOnHandleFailureListener { loadLesson() }
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadLesson()
    }

    private fun loadLesson() {
        indicator.showLoading()
        val id = requireArguments().getString(EXTRA_LESSON_ID)
        subscriptions.add(ExtensiveService.getInstance(requireContext()).getDailySpeakLesson(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SBRespHandler<DailySpeakLesson>() {
                override fun onSuccess(lesson: DailySpeakLesson) {
                    activity?.title = lesson.enTitle
                    recyclerView.adapter = SentenceAdapter(lesson.sentences ?: emptyList())
                    indicator.showContent()
                }

                override fun onFailure(e: RespException) {
                    indicator.showFailure()
                }
            }))
    }

    override fun onDestroyView() {
        subscriptions.clear()
        super.onDestroyView()
    }

    private class SentenceAdapter(private val sentences: List<DailySpeakSentence>) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(android.R.layout.simple_list_item_2, parent, false)
            return object : RecyclerView.ViewHolder(view) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val sentence = sentences[position]
            holder.itemView.findViewById<TextView>(android.R.id.text1)!!.text = sentence.content
            holder.itemView.findViewById<TextView>(android.R.id.text2)!!.text = sentence.translation
        }

        override fun getItemCount(): Int = sentences.size
    }

    companion object {
        private const val EXTRA_LESSON_ID = "lesson_id"

        fun newInstance(lessonId: String): DailySpeakFragment {
            val fragment = DailySpeakFragment()
            fragment.arguments = Bundle().apply { putString(EXTRA_LESSON_ID, lessonId) }
            return fragment
        }
    }
}
