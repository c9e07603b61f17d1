/*
 * Shows a paragraph's lesson title, its sentence list and a like toggle, driven by a
 * DetailViewModel. Click handlers are wired at construction, but the view model is read only after
 * bind supplies it with a lifecycle owner and starts the observers. Each paragraph update can ask
 * for the lesson's collected state, and that state then drives the like icon.
 */
package com.solvilix.speak.learning.paragraph.v2

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import com.solvilix.speak.databinding.LayoutParagraphExamineBinding
import com.solvilix.speak.learning.paragraph.mvvm.vm.DetailViewModel
import com.solvilix.ui.cview.rv.ext.ItemAdapter

class ExamineView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    
    private val binding = LayoutParagraphExamineBinding.inflate(LayoutInflater.from(context), this, true)
    private val sentenceAdapter = ItemAdapter(context)
    
    /**
     * Both are set only by bind, and the like click handler reads the view model, so a like tap
     * before bind throws UninitializedPropertyAccessException.
     */
    private lateinit var _viewModel: DetailViewModel
    private lateinit var _viewLifecycleOwner: LifecycleOwner
    
    interface ExamineListener {
        fun onViewOriginal()
        fun onComplete()
    }
    
    private var examineListener: ExamineListener? = null
    
    init {
        initViews()
    }
    
    private fun initViews() {
        val layoutManager = LinearLayoutManager(context)
        binding.rvSentenceList.layoutManager = layoutManager
        binding.rvSentenceList.adapter = sentenceAdapter
        
        // The icon's selected state, set by the collected-status observer, picks the call:
        // selected removes the lesson from collections, unselected adds it. Nothing happens when
        // there is no paragraph or no lesson id.
        binding.ivLike.setOnClickListener {
            val paragraph = _viewModel.paragraphData.value
            paragraph?.source_lesson?.id?.let { lessonId ->
                if (binding.ivLike.isSelected) {
                    _viewModel.deleteLessonCollected(lessonId)
                } else {
                    _viewModel.postLessonCollected(lessonId)
                }
            }
        }
        
        // Taps are dropped while no listener is set.
        binding.tvViewOriginal.setOnClickListener {
            examineListener?.onViewOriginal()
        }
        
        binding.tvComplete.setOnClickListener {
            examineListener?.onComplete()
        }
    }
    
    private fun observeViewModel() {
        // A null or empty lesson id hides the title block and skips the collected-status fetch,
        // but the sentence list is still refreshed.
        _viewModel.paragraphData.observe(_viewLifecycleOwner) { paragraph ->
            paragraph ?: return@observe
            
            // 显示标题
            if (paragraph.source_lesson?.id.isNullOrEmpty()) {
                binding.llTitleContainer.isVisible = false
            } else {
                binding.llTitleContainer.isVisible = true
                binding.tvTitle.text = paragraph.source_lesson.en_title
                binding.tvTitleTranslate.text = paragraph.source_lesson.cn_title
                // The result of this fetch reaches the like icon through the collectedStatusData
                // observer below.
                _viewModel.fetchLessonCollected(paragraph.source_lesson.id)
            }
            
            // 显示句子列表
            sentenceAdapter.setItems(paragraph.sentences)
        }
        
        _viewModel.collectedStatusData.observe(_viewLifecycleOwner) { collected ->
            binding.ivLike.isSelected = collected
        }
    }
    
    /**
     * Each call adds another pair of observers, so it is meant to run once per view.
     */
    fun bind(viewModel: DetailViewModel, lifecycleOwner: LifecycleOwner) {
        this._viewModel = viewModel
        this._viewLifecycleOwner = lifecycleOwner
        observeViewModel()
    }
    
    fun setOnExamineListener(listener: ExamineListener) {
        this.examineListener = listener
    }
}
