/*
 * onCreate checks the id extra and loads the paragraph in the lifecycle scope. showParagraph then
 * builds two text views per sentence and scrolls to the anchor. A failed load only shows a toast
 * with the HTTP code (or -1) and the message, and the screen stays open with its list empty.
 */
package com.solvilix.speak.learning.paragraph.v2

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.solvilix.speak.R
import com.solvilix.speak.learning.paragraph.api.ParagraphApi
import com.solvilix.speak.learning.paragraph.mvvm.data.DetailRepository
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import retrofit2.HttpException

/**
 * Learns one paragraph: loads it by id and shows its sentences with their translations, scrolled to the
 * sentence at the anchor index.
 */
class ParagraphLearnV2Activity : AppCompatActivity() {

    /**
     * Created on first use, which comes after the id check has passed.
     */
    private val repository by lazy { DetailRepository() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.hide()
        setContentView(R.layout.activity_paragraph_learn_v2)
        // The toolbar text doubles as the back control: tapping it closes the screen.
        requireViewById<TextView>(R.id.paragraph_toolbar).setOnClickListener { finish() }
        val id = intent.getStringExtra(EXTRA_PARAGRAPH_ID)
        // A missing or empty id closes the screen before any load.
        if (id.isNullOrEmpty()) {
            finish()
            return
        }
        lifecycleScope.launch {
            try {
                showParagraph(repository.getParagraph(id), intent.getIntExtra(EXTRA_ANCHOR, 0))
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                // Failures that are not HTTP errors show -1, as in "-1,timeout"; an HTTP 404 shows
                // "404," followed by the exception's message.
                val code = (e as? HttpException)?.code() ?: -1
                Toast.makeText(this@ParagraphLearnV2Activity, "$code,${e.message}", Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun showParagraph(paragraph: ParagraphApi.Paragraph, anchor: Int) {
        requireViewById<TextView>(R.id.paragraph_toolbar).text = paragraph.enTitle
        requireViewById<TextView>(R.id.tv_paragraph_cn_title).text = paragraph.cnTitle
        val container = requireViewById<LinearLayout>(R.id.ll_paragraph_sentences)
        // Cleared first, so a second call never duplicates the rows.
        container.removeAllViews()
        paragraph.sentences.forEachIndexed { index, sentence ->
            container.addView(TextView(this).apply {
                text = sentence.content
                textSize = 17f
                // Only the anchor's sentence line is coloured, not its translation.
                if (index == anchor) setTextColor(Color.parseColor("#28BEA0"))
            })
            container.addView(TextView(this).apply {
                text = sentence.translation
                setPadding(0, 0, 0, 24)
            })
        }
        // Children alternate sentence and translation, so sentence i is child 2i and anchor 3 is
        // child 6. An anchor past the end, or a negative one, gives null and no scroll.
        val target = container.getChildAt(anchor * 2) ?: return
        val scroll = requireViewById<ScrollView>(R.id.paragraph_scroll)
        // Posted so the scroll runs after layout, when target.top holds its real value.
        scroll.post { scroll.scrollTo(0, target.top) }
    }

    companion object {
        const val EXTRA_PARAGRAPH_ID = "paragraph_id"
        const val EXTRA_ANCHOR = "anchor"

        /** The same factory under the name the web listeners use. */
        val intentFactory get() = this

        fun newIntent(context: Context, paragraphId: String, anchor: Int): Intent =
            Intent(context, ParagraphLearnV2Activity::class.java)
                .putExtra(EXTRA_PARAGRAPH_ID, paragraphId)
                .putExtra(EXTRA_ANCHOR, anchor)

        /**
         * Builds the same intent as newIntent.
         */
        fun create(context: Context, paragraphId: String, anchor: Int): Intent = newIntent(context, paragraphId, anchor)
    }
}
