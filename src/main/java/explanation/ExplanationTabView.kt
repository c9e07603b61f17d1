package explanation

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.LayoutRes
import com.solvilix.speak.R
import com.solvilix.ui.cview.tablayout.TabAdapter

class ExplanationTabView(
    context: Context,
    @LayoutRes private val layoutRes: Int = R.layout.extensive_vocab_explanation_tab,
) : TabAdapter<ExplanationTabItem>(context) {

    /**
     * Inflates the tab view from the given layout
     */
    override fun createView(layoutInflater: LayoutInflater, group: ViewGroup?): View {
        // attachToRoot is false so the tab adapter can add the view itself.
        return layoutInflater.inflate(layoutRes, group, false)
    }

    /**
     * Binds the title, selection state and text size of the tab
     */
    override fun bindView(rootView: View, data: ExplanationTabItem) {
        (rootView as TextView).apply {
            text = data.title
            isSelected = data.isSelected
            // Text size is taken from the topMargin value in styles, in the default sp unit.
            textSize = data.styles.topMargin.toFloat()
        }
    }

}
