package com.solvilix.speak.learning.paragraph.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.solvilix.speak.R
import com.solvilix.speak.learning.paragraph.mvvm.vm.DetailViewModel

/**
 * One paragraph of the learning screen, opened from the list and for the next paragraph: loads the
 * paragraph and the learner's first-round choice into the shared view model and holds the
 * container (container_content) the choose and practice pages replace each other in.
 */
class ParagraphDetailFragment : Fragment() {

    private val viewModel: DetailViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_paragraph_detail, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val id = requireArguments().getString(ARG_PARAGRAPH_ID) ?: return
        val title = view.requireViewById<TextView>(R.id.tv_paragraph_title)
        viewModel.paragraphData.observe(viewLifecycleOwner) { paragraph ->
            if (paragraph?.id == id) title.text = paragraph.enTitle
        }
        viewModel.fetchDetail(id)
        viewModel.fetchFirstChooseLevel(id)
    }

    companion object {
        private const val ARG_PARAGRAPH_ID = "paragraph_id"

        fun newInstance(paragraphId: String): ParagraphDetailFragment =
            ParagraphDetailFragment().apply {
                arguments = Bundle().apply { putString(ARG_PARAGRAPH_ID, paragraphId) }
            }
    }
}
