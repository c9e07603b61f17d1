/*
 * Shows the listening papers of one paper set. onCreate reads the title and paperSetsId from the
 * launching Intent, builds the list component, installs a retry handler and starts the first
 * fetch. Each fetch puts indicator_wrapper into its loading state. It then either maps the
 * returned PaperListWrapper through PaperListMapper into the component, or switches to failure and
 * reports the error. Picking an entry opens ListenSectionActivity with that paper's id and title.
 */
package com.solvilix.biz.exam.plan.paper.listen.list

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import com.solvilix.biz.base.ktx.bindUntilDestroy as bindToLifecycle
import com.solvilix.biz.base.ktx.subscribeSafely
import com.solvilix.biz.common.BizActivity
import com.solvilix.biz.common.error.ErrorReporter
import com.solvilix.biz.exam.plan.R
import com.solvilix.biz.exam.plan.common.api.WelriZaApiService
import com.solvilix.biz.exam.plan.common.api.model.PaperListWrapper
import com.solvilix.biz.exam.plan.paper.listen.list.components.paperlist.PaperListComponent
import com.solvilix.biz.exam.plan.paper.listen.list.mapper.PaperListMapper
import com.solvilix.biz.exam.plan.paper.listen.section.ListenSectionActivity
import com.solvilix.biz.common.cview.IndicatorWrapper.FailureListener
import kotlinx.android.synthetic.main.biz_exam_plan_activity_listen_paper_list.*

class ListenPaperListActivity : BizActivity() {

    companion object {

        private const val KEY_PAPER_LIST_TITLE = "key_paper_list_title"
        private const val KEY_PAPER_SETS_ID = "key_paper_sets_id"

        /**
         * Both extras are needed, because onCreate applies !! to the paperSetsId extra, so an
         * Intent built without it crashes the activity.
         */
        fun createIntent(context: Context, title: String, paperSetsId: String): Intent {
            val intent = Intent(context, ListenPaperListActivity::class.java)
            intent.putExtra(KEY_PAPER_LIST_TITLE, title)
            intent.putExtra(KEY_PAPER_SETS_ID, paperSetsId)
            return intent
        }
    }

    private lateinit var mCmpPaperList: PaperListComponent
    // Stays empty until onCreate copies it from the Intent, and every fetch, retries included,
    // reuses this value.
    private var paperSetsId = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.biz_exam_plan_activity_listen_paper_list)

        intent?.let { intent ->
            setTitle(intent.getStringExtra(KEY_PAPER_LIST_TITLE))
            paperSetsId = intent.getStringExtra(KEY_PAPER_SETS_ID)!!

            // The component must exist before the fetch, because showPaperList reads the lateinit
            // mCmpPaperList.
            setupComponents()
            setupFailureHandler()
            fetchPaperListWrapperData()
        }
    }

    private fun fetchPaperListWrapperData() {
        indicator_wrapper.showLoading()
        WelriZaApiService.getInstance(this).fetchPaperListWrapper(paperSetsId).bindToLifecycle(this).subscribeSafely(
                { paperListWrapper ->
                    indicator_wrapper.showContent()
                    showPaperList(paperListWrapper)
                },
                { e ->
                    indicator_wrapper.showFailure()
                    // The failure branch renders nothing, and the listener from
                    // setupFailureHandler starts the same fetch again.
                    ErrorReporter.report(e)
                }
        )
    }

    private fun showPaperList(wrapper: PaperListWrapper) {
        mCmpPaperList.render(PaperListMapper.map(wrapper))
    }

    private fun setupFailureHandler() {
        indicator_wrapper.setOnHandleFailureListener(object : FailureListener {
            override fun onHandleFailure() {
                fetchPaperListWrapperData()
            }
        })
    }

    private fun setupComponents() {
        // The chosen entry's paperId and title go straight into the section screen's Intent.
        mCmpPaperList = PaperListComponent(this, paper_list_view_root) {
            onChooseSet { paperId, title ->
                startActivity(ListenSectionActivity.createIntent(this@ListenPaperListActivity, paperId, title))
            }
        }
    }

    // The !! throws if the inflated layout has no toolbar_white view.
    override fun getToolbar(): Toolbar = findViewById(R.id.toolbar_white)!!
}
